/*
 * Gives every JSON object whose elementType is Description a uid made of the MD5 hex digest of its
 * en value and a counter for that value. get rewrites the JSON with JsonPath and returns it as a
 * string. Counters start at 1 and last as long as the handler, so two descriptions with the same
 * en get suffixes 1 and 2, and a second get keeps counting.
 */
package com.obvira.commons.document.parser.core;

import com.jayway.jsonpath.JsonPath;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.StringUtils;
import org.springframework.util.DigestUtils;

public class TaskDescriptionUidHandler {

    private final static String TYPE_DEFAULT = "default";

    private Map<String, AtomicInteger> typeAtomic = new HashMap<>();

    private String jsonStr;

    public TaskDescriptionUidHandler(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    public String get() {
        return JsonPath.parse(jsonStr).map("$..[?(@.elementType=='Description')]", (currentValue, configuration) -> {
            Map map = (Map) currentValue;
            map.put("uid", getSeq((String) map.get("en")));
            return map;
        }).jsonString();
    }

    private String getSeq(String type) {
        // Blank or missing en values share the default counter.
        if (StringUtils.isBlank(type)) {
            type = TYPE_DEFAULT;
        }
        String key = DigestUtils.md5DigestAsHex(type.getBytes(StandardCharsets.UTF_8));
        // getOrDefault followed by put keeps the first counter created for a key, so later calls
        // increment that same one.
        AtomicInteger atomicInteger = typeAtomic.getOrDefault(key, new AtomicInteger(1));
        typeAtomic.put(key, atomicInteger);
        int seq = atomicInteger.getAndIncrement();
        return String.format("%s-%s", key, seq);
    }

}
