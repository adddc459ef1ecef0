package com.obvira.commons.util.excel.define.parser;

import org.apache.poi.ss.usermodel.CellType;

/**
 * 单元格内容解析
 */
public interface CellParser {

    /**
     * 解析方法
     * @param cellType 单格类型 CellType.STRING 、CellType.NUMERIC ...
     * @param origin 原值
     * @param customize 自定义参数
     * @return
     */
    public String parse(CellType cellType, String origin, String[] customize);

}
