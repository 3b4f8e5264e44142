/*
 * Holds key-value strings in one static map for the whole process; the map is created on the first
 * put and dropped by clear.
 */
package com.mellevia.sdk.moduel.h5;

import java.util.HashMap;

public class WebStorage {

    private static HashMap<String, String> cache;

    public static void put(String key, String value) {
        if(cache == null) {
            cache = new HashMap<String, String>();
        }
        cache.put(key, value);
    }

    public static String get(String key) {
        // Before any put, or after clear, this returns null, the same result as for an absent key.
        if(cache == null) {
            return null;
        }
        return cache.get(key);
    }

    public static void clear() {
        if(cache != null) {
            cache.clear();
            cache = null;
        }
    }
}
