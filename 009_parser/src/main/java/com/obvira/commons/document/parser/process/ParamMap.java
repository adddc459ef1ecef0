/*
 * Small fluent builder for string-to-string parameter maps. Create a Param, chain set calls, then
 * take the result with toMap.
 */
package com.obvira.commons.document.parser.process;

import java.util.HashMap;
import java.util.Map;

public class ParamMap {

    public static Param create() {
        return new Param();
    }

    public static Param create(String name, String value) {
        return new Param(name, value);
    }

    public static final class Param {
        private Map<String, String> paramMap = new HashMap<>();

        public Param() {
        }

        public Param(String name, String value) {
            paramMap.put(name, value);
        }

        /**
         * Overwrites any earlier value for the same name and returns this Param so calls can be
         * chained.
         */
        public Param set(String name, String value) {
            paramMap.put(name, value);
            return this;
        }

        /**
         * Returns the live backing map rather than a copy, so later set calls show through to it.
         */
        public Map<String, String> toMap() {
            return paramMap;
        }
    }
}
