/*
 * Stand-in for the kduck framework's ParamMap, which no registry serves: a chained builder of named
 * SQL parameter values.
 */
package com.goldgov.kduck.dao;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParamMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public static ParamMap create() {
        return new ParamMap();
    }

    public ParamMap set(String name, Object value) {
        values.put(name, value);
        return this;
    }

    public Map<String, Object> toMap() {
        return values;
    }
}
