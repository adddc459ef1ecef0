/*
 * Fails a cell when its field value equals the same field's value in any row of validationRows,
 * while an empty value always passes.
 */
package com.obvira.commons.util.excel.define.valid.impl;

import com.obvira.commons.util.excel.define.valid.BaseCellValidation;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 唯一性验证
 */
public class UniqueValidation extends BaseCellValidation{

    @Override
    public String validateType() {
        return "Unique";
    }

    @Override
    public String errorMessage() {
        return "不可重复";
    }

    @Override
    public boolean validate() {
        // With an empty list the loop never runs and the check passes; with row values A and B and
        // a current value of B, the check returns false on the second row.
        for(Object row:this.validationRows){
            Object value = super.getValue();
            if(ObjectUtils.isEmpty(value)){
                return true;
            }else if(value.equals(super.getValue(row))){
                return false;
            }
        }
        return true;
    }
}
