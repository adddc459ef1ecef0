/*
 * Stand-in for the kduck framework's ValueMap (com.goldgov.kduck.service), which no registry serves:
 * a map of column or property values with the typed getters this project calls.
 */
package com.goldgov.kduck.service;

import java.util.HashMap;
import java.util.Map;

public class ValueMap extends HashMap<String, Object> {

    public ValueMap() {
    }

    public ValueMap(Map<String, Object> values) {
        super(values == null ? new HashMap<>() : values);
    }

    public String getValueAsString(String name) {
        Object value = get(name);
        return value == null ? null : value.toString();
    }

    public Boolean getValueAsBool(String name) {
        Object value = get(name);
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return Boolean.valueOf(value.toString()) || "1".equals(value.toString());
    }
}
