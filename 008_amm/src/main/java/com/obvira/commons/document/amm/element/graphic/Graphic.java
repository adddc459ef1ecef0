/*
 * Graphic is a task holding a title and its sheets. It works out a last-change date as the later
 * of its own revision date and the newest sheet revision date, all parsed as yyyyMMdd. isChanged
 * then compares a given date string against that result.
 */
package com.obvira.commons.document.amm.element.graphic;

import com.goldgov.kduck.base.core.util.DateUtils;
import com.obvira.commons.document.amm.element.core.BaseTask;
import com.obvira.commons.document.amm.element.core.Description;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**
 * 表示数据库里的图表元素信息；
 * 可以转换局部图表(LocalGraphic);也可以转换共享图表(SharedGraphic).
 *
 */
@Getter
@Setter
public class Graphic  extends BaseTask {


    /**
     * <SheetGroup_Title>: 图表标题
     * <Description> 图表标题
     */
    private Description title;


    /**
     * <Sheet>: 包含的图片或文字信息的SVG格式图片即其他指定格式的媒体信息
     * [1..*] 1-到多个
     */
    private List<Sheet> sheets=new ArrayList<Sheet>();

    public boolean isChanged(String revDate) {
        // Calls equals on the argument, so a null revDate throws NullPointerException; the result
        // is true only when the given date equals the computed last-change date.
        return revDate.equals(getLastModifyRevDate());
    }

    public String getLastModifyRevDate() {
        if(CollectionUtils.isNotEmpty(getSheets())){
            // The list is known to be non-empty here, so get() always finds a value; sheets are
            // ranked by their parsed date rather than by string order.
            String sheetMaxRevDate=getSheets().stream().map(sub->sub.getRevDate()).max(Comparator.comparing(revDate -> DateUtils.parseDateStr(revDate, "yyyyMMdd"))).get();

            if(!sheetMaxRevDate.equals(getRevDate())){
                Date subTaskMaxDate= DateUtils.parseDateStr(sheetMaxRevDate,"yyyyMMdd");
                Date taskRevDate=DateUtils.parseDateStr(getRevDate(),"yyyyMMdd");
                // For example, an own date of 20200101 and sheet dates 20200315 and 20191201 give
                // 20200315; if the newest sheet were earlier than the graphic's own date, the own
                // date would be kept.
                if(subTaskMaxDate.after(taskRevDate)){
                    return sheetMaxRevDate;
                }else{
                    return getRevDate();
                }
            }
        }
        return getRevDate();
    }

}
