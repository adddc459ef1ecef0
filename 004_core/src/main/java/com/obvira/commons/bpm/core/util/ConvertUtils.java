/*
 * Turns an object into a string-keyed map by writing it to JSON and reading it back with a shared
 * mapper.
 */
package com.obvira.commons.bpm.core.util;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

public final class ConvertUtils {

    private static ObjectMapper objectMapper  = ObjectMapperUtils.getDefault();

    public static <T> Map<String,Object> toMap(T entity) {

        try {
            String jsonString = objectMapper.writeValueAsString(entity);
            Map<String,Object> map =  objectMapper.readValue(jsonString, Map.class);
            return map;
        } catch (Exception e) {
            // Any serialization or parse failure is rethrown unchecked, wrapping the original
            // exception.
            throw new RuntimeException(e);
        }


    }
}
