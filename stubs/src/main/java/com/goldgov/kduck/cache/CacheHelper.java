/*
 * Stand-in for the kduck framework's CacheHelper (com.goldgov.kduck.cache), which no registry serves:
 * named in-memory caches whose entries expire after their time to live. A value read back is a copy.
 */
package com.goldgov.kduck.cache;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class CacheHelper {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private static final Map<String, Map<String, Entry>> CACHES = new ConcurrentHashMap<>();

    private CacheHelper() {
    }

    public static <T> T getByCacheName(String cacheName, String key, Class<T> type) {
        Entry entry = CACHES.getOrDefault(cacheName, Map.of()).get(key);
        if (entry == null || entry.expiresAt < System.currentTimeMillis()) {
            return null;
        }
        return entry.value == null ? null : MAPPER.convertValue(entry.value, type);
    }

    public static void put(String cacheName, String key, Object value, long ttlSeconds) {
        CACHES.computeIfAbsent(cacheName, name -> new ConcurrentHashMap<>())
                .put(key, new Entry(value, System.currentTimeMillis() + ttlSeconds * 1000));
    }

    public static void clear(String cacheName) {
        CACHES.remove(cacheName);
    }

    private static final class Entry {
        private final Object value;
        private final long expiresAt;

        private Entry(Object value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
