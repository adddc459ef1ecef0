/*
 * A paragraph part whose displayed value is built from its CSN, English name and number through a
 * shared template.
 */
package com.obvira.commons.document.parser.core.element.core;

import static com.obvira.commons.document.parser.core.element.GlobalConstants.EXPENDABLEPART_VALUE_TPL;

import com.obvira.commons.document.parser.core.element.core.text.ParagraphPart;

import lombok.Getter;
import lombok.Setter;

/**
 * 消耗件, 显示为 "IPC-CSN(csn) 名称 (编号)"
 */
@Getter
@Setter
public class ExpendablePart extends BaseElement implements ParagraphPart {
    //消耗件类型
    private String type;
    //IPC目录顺序号
    private String csn;
    private CatalogSeqNumber ipcCsn;
    //名称
    private Description name;
    //编号
    private String number;
    private int nameRevised;
    private int numberRevised;

    @Override
    public String getValue() {
        // A null name renders as an empty string, but a null csn or number is formatted as the
        // text "null". The ipcCsn object and the revision flags play no part in the value.
        return String.format(EXPENDABLEPART_VALUE_TPL, csn, name == null ? "" : name.getEn(), number);
    }
}
