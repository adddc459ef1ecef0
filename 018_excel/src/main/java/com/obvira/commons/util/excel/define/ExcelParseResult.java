package com.obvira.commons.util.excel.define;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个sheet的解析结果：行对象与校验错误
 */
@Data
public class ExcelParseResult<T> {
    /**
     * The parser only ever sets this to false, so a parse without errors stays successful.
     */
    private boolean success = true;
    private List<CellError> errors = new ArrayList<>();
    private List<T> results = new ArrayList<>();
}
