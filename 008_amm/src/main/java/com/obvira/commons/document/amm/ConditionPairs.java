/*
 * Builds an ordered list of key/condition/value tests and checks them against a map from keys to
 * lists of strings. Calls to eq, neq and contains each append one ConditionPair and return the
 * same list, so they chain. match passes only when every pair passes, and a pair whose key is
 * absent from the map always fails.
 */
package com.obvira.commons.document.amm;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;

public class ConditionPairs extends ArrayList<ConditionPairs.ConditionPair> {

    private static ExpressionParser parser = new SpelExpressionParser();

    public static ConditionPairs getInstance() {
        return new ConditionPairs();
    }

    /**
     * Each adder appends through addPair and returns this list, so calls chain, e.g.
     * getInstance().eq("a","x").neq("b","y").
     */
    public ConditionPairs eq(String key, String value) {
        return addPair(Condition.eq, key, value);
    }

    public ConditionPairs neq(String key, String value) {
        return addPair(Condition.neq, key, value);
    }

    public ConditionPairs contains(String key, List<String> value) {
        return addPair(Condition.contains, key, value);
    }

    private ConditionPairs addPair(Condition condition, String key, Object value) {
        add(new ConditionPair(key, condition, value));
        return this;
    }

    /**
     * An empty ConditionPairs matches any map, because allMatch on an empty stream is true.
     */
    public boolean match(Map<String, List<String>> rawValues) {
        return stream().allMatch(pair -> pair.match(rawValues));
    }

    public static class ConditionPair {
        private String key;
        private ConditionPairs.Condition condition;
        private Object value;

        public ConditionPair(String key, ConditionPairs.Condition condition, Object value) {
            this.key = key;
            this.condition = condition;
            this.value = value;
        }

        public boolean match(Map<String, List<String>> rawValues) {
            // A key missing from the map fails every condition, neq included.
            if (rawValues.containsKey(key)) {
                List<String> values = rawValues.get(key);
                switch (condition) {
                    case eq:
                        // eq passes if any of the key's values equals value, e.g. {"a":["x","y"]}
                        // with eq("a","y") is true, and neq("a","y") is false.
                        return values.contains(value);
                    case neq:
                        return !values.contains(value);
                    case contains:
                        // contains passes when at least one of the key's values is in the given
                        // list, e.g. values ["x","y"] against ["y","z"] gives true; a non-List
                        // value always fails.
                        return values.stream().filter(item -> value instanceof List && ((List<?>) value).contains(item)).count() > 0;
                    default:
                        return false;
                }
            }
            return false;
        }
    }

    public static enum Condition {
        eq,
        neq,
        contains
    }
}
