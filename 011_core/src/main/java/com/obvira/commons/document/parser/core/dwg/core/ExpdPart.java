/*
 * Quantities are held as strings, so no numeric check or conversion happens here.
 */
package com.obvira.commons.document.parser.core.dwg.core;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 视图中的零件: 件号、BOM数量、实际数量与描述
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExpdPart {
    private String partNo;
    private String bomQty;
    private String actQty;
    private String desc;
}
