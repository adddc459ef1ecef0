/*
 * Builds a list of conditions over a map from key to value list and tests a map against all of
 * them. The eq, neq and contains calls each append one pair and return the same list, so calls can
 * be chained. match then runs every pair and needs all of them to pass, so an empty list matches
 * any map.
 */
package com.obvira.commons.document.parser.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;

/**
 * 条件对
 */
public class ConditionPairs extends ArrayList<ConditionPairs.ConditionPair> {
    private static ExpressionParser parser = new SpelExpressionParser();

    public static ConditionPairs getInstance() {
        return new ConditionPairs();
    }

    public enum Condition {
        eq, neq, contains
    }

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

    public boolean match(Map<String, List<String>> rawValues) {
        return stream().allMatch(pair -> pair.match(rawValues));
    }

    public static class ConditionPair {
        private String key;
        private Condition condition;
        private Object value;

        public ConditionPair(String key, Condition condition, Object value) {
            this.key = key;
            this.condition = condition;
            this.value = value;
        }

        /**
         * 基于取值列表是否包含条件值进行匹配
         *
         * @param rawValues
         * @return
         */
        public boolean match(Map<String, List<String>> rawValues) {
            // A missing key fails every condition, neq included, so neq only passes when the key
            // is present and its list lacks the value.
            if (!rawValues.containsKey(key)) {
                return false;
            }
            List<String> values = rawValues.get(key);
            switch (condition) {
                case neq -> {
                    return !values.contains(value);
                }
                case eq -> {
                    return values.contains(value);
                }
                case contains -> {
                    // Every listed condition value must appear in the key's list; an empty
                    // condition list passes.
                    List<String> conditionValues = (List<String>) value;
                    return conditionValues.stream().allMatch(item -> values.contains(item));
                }
                default -> {
                    return false;
                }
            }
        }
    }


}
