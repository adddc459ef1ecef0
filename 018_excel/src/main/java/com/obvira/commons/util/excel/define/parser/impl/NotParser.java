/*
 * Pass-through parser that returns the original text, ignoring the cell type and customize
 * arguments.
 */
package com.obvira.commons.util.excel.define.parser.impl;

import com.obvira.commons.util.excel.define.parser.CellParser;

import org.apache.poi.ss.usermodel.CellType;

public class NotParser implements CellParser {
    @Override
    public String parse(CellType cellType, String origin, String[] customize) {
        return origin;
    }
}
