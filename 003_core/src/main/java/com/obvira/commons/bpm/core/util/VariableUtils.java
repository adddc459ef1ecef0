package com.obvira.commons.bpm.core.util;

import java.util.Map;

public class VariableUtils {

    /**
     * 获取值(值也可能为null)
     *
     * @param variables 集合
     * @param property  key
     * @return value
     */
    public static Object getValue(Map<String, Object> variables, String property) {
        // A missing key and a key mapped to null both yield null; variables must not be null.
        if (variables.containsKey(property)) {
            return variables.get(property);
        }
        return null;
    }

    /**
     * 获取值的字符串形式(值为null时返回"null")
     *
     * @param variables 集合
     * @param property  key
     * @return value
     */
    public static String getValueAsString(Map<String, Object> variables, String property) {
        Object value = getValue(variables, property);
        // value is typed Object, so null becomes the text "null", not null.
        return String.valueOf(value);
    }
}
