package com.obvira.commons.bpm.core.api;

import com.obvira.commons.bpm.core.util.ConvertUtils;
import com.obvira.commons.bpm.core.util.ObjectMapperUtils;

import java.util.Map;

/**
 * 值对象与流程变量之间的转换：属性名即变量名
 */
public abstract class BpmVariablesConvert<T> {

    public Map<String, Object> convert() {
        return ConvertUtils.toMap(this);
    }

    /**
     * 从流程变量中取出本对象的属性，其他变量忽略
     */
    @SuppressWarnings("unchecked")
    public T valueOf(Map<String, Object> variables) {
        return (T) ObjectMapperUtils.getDefault().convertValue(variables, getClass());
    }
}
