/*
 * Holds one sheet of a graphic with its numbers, media location, change marker, revision date and
 * deleted flag.
 */
package com.obvira.commons.document.parser.core.element.graphic;

import com.obvira.commons.document.parser.core.element.core.BasicDefinition;
import com.obvira.commons.document.parser.core.element.core.Description;
import com.obvira.commons.document.parser.core.element.core.RevisionAttrs;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * 通用模型：图表/表，对应着图号
 *
 */
@Getter
@Setter
public class Sheet extends BasicDefinition implements RevisionAttrs {
    private Description title;
    private String mediaUrl;
    private String key;
    private String graphicNumber;
    private String companionFileNumber;
    private String sheetNumber;
    private String imageArea;
    private String chg;
    /**
     * Graphic parses this as yyyyMMdd when it picks the latest sheet, and ignores it when blank.
     */
    private String revDate;
    /**
     * Boxed, so the setter can make it null.
     */
    private Boolean deleted = false;
    private List<String> changeList = new ArrayList<>();

}
