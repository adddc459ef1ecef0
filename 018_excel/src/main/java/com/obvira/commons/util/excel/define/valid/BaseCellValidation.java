/*
 * Base for cell checks: ExcelFieldDef.validate fills fieldDef, row and validationRows through the
 * chained setters, and subclasses then read the field's value reflectively through getValue.
 * getValue needs fieldDef to be set first, because it reads the Field from it.
 */
package com.obvira.commons.util.excel.define.valid;

import com.goldgov.kduck.base.core.util.ClassFieldUtils;
import com.obvira.commons.util.excel.define.ExcelFieldDef;

import java.util.List;

/**
 * Excel导入单元格值验证
 */
public abstract class BaseCellValidation<T> implements CellValidation<T> {

    protected ExcelFieldDef fieldDef;
    protected T row;
    protected List<T> validationRows;

    public Object getValue(){
        return this.getValue(this.row);
    }

    public Object getValue(T entity){
        return ClassFieldUtils.getFieldValue(fieldDef.getField(), entity);
    }

    public BaseCellValidation<T> setFieldDef(ExcelFieldDef fieldDef) {
        this.fieldDef = fieldDef;
        return this;
    }

    public BaseCellValidation<T> setRowObject(T row) {
        this.row = row;
        return this;
    }


    public BaseCellValidation<T> setValidationRows(List<T> validationRows) {
        this.validationRows = validationRows;
        return this;
    }
}
