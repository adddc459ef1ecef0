/*
 * Supplies Jackson ObjectMapper instances that ignore unknown JSON properties during
 * deserialization.
 */
package com.obvira.commons.bpm.core.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public final class ObjectMapperUtils {
    public static ObjectMapper getDefault() {
        // Each call builds a new mapper, so one caller's extra configuration never affects
        // another's.
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        return objectMapper;
    }
}
