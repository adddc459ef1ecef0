/*
 * Models a graphic task made of sheets and reports its effective revision date, which is the later
 * of its own revDate and the newest sheet revDate.
 */
package com.obvira.commons.document.parser.core.element.graphic;

import com.goldgov.kduck.base.core.util.DateUtils;
import com.obvira.commons.document.parser.core.element.core.BaseTask;
import com.obvira.commons.document.parser.core.element.core.Description;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 通用模型：图表
 *
 */
@Getter
@Setter
public class Graphic extends BaseTask {

    private Description title;
    private List<Sheet> sheets = new ArrayList<>();

    /**
     * True when revDate equals the effective date; a null argument throws NullPointerException.
     */
    public boolean isChanged(String revDate) {
        return revDate.equals(getLastModifyRevDate());
    }


    public String getLastModifyRevDate() {
        if (CollectionUtils.isNotEmpty(getSheets())) {
            // Blank sheet dates are skipped; the rest are parsed with the pattern yyyyMMdd and the
            // latest string is kept, or null if none remain.
            String sheetMaxRevDate = getSheets().stream()
                    .map(Sheet::getRevDate)
                    .filter(revDate -> StringUtils.isNotBlank(revDate))
                    .max(Comparator.comparing(revDate -> DateUtils.parseDateStr(revDate, "yyyyMMdd")))
                    .orElse(null);

            // When the newest sheet date has the same text as the task's own date, nothing is
            // parsed; otherwise the later date wins, and a tie returns the task's date.
            if (sheetMaxRevDate != null && !sheetMaxRevDate.equals(getRevDate())) {
                Date subTaskMaxDate = DateUtils.parseDateStr(sheetMaxRevDate, "yyyyMMdd");
                Date taskRevDate = DateUtils.parseDateStr(getRevDate(), "yyyyMMdd");

                return subTaskMaxDate.after(taskRevDate) ? sheetMaxRevDate : getRevDate();
            }
        }

        return getRevDate();
    }

}
