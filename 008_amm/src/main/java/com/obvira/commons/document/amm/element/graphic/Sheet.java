package com.obvira.commons.document.amm.element.graphic;

import com.obvira.commons.document.amm.element.core.BasicDefinition;
import com.obvira.commons.document.amm.element.core.Description;
import com.obvira.commons.document.amm.element.core.RevisionAttrs;
import lombok.Getter;
import lombok.Setter;

import java.util.ArrayList;
import java.util.List;

/**
 *IETM DTD里sheet图片表述信息；
 */
@Getter
@Setter
public class Sheet extends BasicDefinition implements RevisionAttrs {

    /**
     * <Sheet_Title> 图片的重要的标题信息
     * [0..1] Description:故障代码检查
     */
    private Description title;

    /**
     * <Sheet_MediaInst> 图片的源文件的URL信息
     * [1..1] Identifyer:C61000
     */
    private String mediaUrl;

    /**
     * <SheetLocator> 图片以及图片的关键字信息
     * [1..1] Identifyer:3
     */
    private String key;

    /**
     * <GraphicNumber> conditional 图片在技术手册或图表编号中的编号信息。
     * 不是必选项，看怎么用
     * [0..1] Identifyer:3
     */
    private String   graphicNumber;


    /**<Companion_File_Number>;;
     * Additional means of referencing.
     */
    private String companionFileNumber;


    /**
     *  conditional 图片在当前文档里的所在页面
     *  不是必选项，可能很多文档里没有填写；
     * [0..1]
     * Identifyer:i
     * 1/4
     *
     */
    private String sheetNumber;


    /**
     * <ImageFormat>图片的所在区域，转换时定位使用；
     * ImageArea="5.5-18"
     * Notation="IETM:SVG"
     * IssueType="release"
     * IssueNumber="005-00"
     * 这里的issueNumber==ImageRevisionNumber

     */
    private String    imageArea;



    /**
     * <代码   (conditional on a)="">
     *        conditionalattribute inserted into the background job SVG file and used by Everest software. both <chg>and <changelist>have information related to the SVG file layer(s)/styling(s)/color(s)used in the job.
     * 3
     *
     */
    private String chg;


    /**
     * conditional on d:
     * Either an attribute
     * 1/4 to indicate the date when the graphic was changed the last time, or an element with a <Frame>/<Update>structure similar
     * <Sheet_ImgRevisionNumber>编号信息
     * to the one found in the Common IETM_Graphics Definition Document.
     */
    private  String revDate; // 对应的编号信息；


    /**
     * <a:      <(attribute)="">
     * use
     * 该用法，判定一个元素的状态存在；
     */
    private  Boolean deleted=false;



    /**
     * b:      Either an element with a <Frame>/<Update>structure similar
     * (conditional)
     * to the one found in the Common IETM_Graphics Definition Document or an attribute.
     *
     * (conditional)
     * <Changelist>    ; 这里换成对应的信息描述，一般用来描述内容的本质的变化；
     * <Desc>
     *
     *
     * 需要一个描述信息；专门用来表示
     */
    private List<Description> changeList=new ArrayList<Description>();



}
