/*
 * Fails a cell whose value is null or empty, reporting type Required with its message.
 */
package com.obvira.commons.util.excel.define.valid.impl;

import com.obvira.commons.util.excel.define.valid.BaseCellValidation;

import org.apache.commons.lang3.ObjectUtils;

/**
 * 必填验证
 */
public class RequiredValidation extends BaseCellValidation{

    @Override
    public String validateType() {
        return "Required";
    }

    @Override
    public String errorMessage() {
        return "不能为空";
    }

    @Override
    public boolean validate() {
        // ObjectUtils.isNotEmpty also treats an empty string, array or collection as missing.
        return ObjectUtils.isNotEmpty(super.getValue());
    }
}
