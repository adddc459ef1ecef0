/*
 * Holds one failed cell check: the cell's zero-based row and column, the validation type and its
 * message.
 */
package com.obvira.commons.util.excel.define;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 单元格校验错误
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CellError {
    private int rowIndex;
    private int columnIndex;
    private String validateType;
    private String errorMessage;
}
