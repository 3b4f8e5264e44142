/*
 * One process-wide in-memory map of login strings, lost when the process ends. Every access is
 * synchronized on the CACHE instance.
 */
package com.xy.group.data;

import java.util.HashMap;

/**
 * 登录相关的内存缓存；PREloginDef 为上次登录的令牌，独立平台静默登录（alignLogin）用它
 */
public class BaseCache {
    public static final BaseCache CACHE = new BaseCache();
    private static final String PRE_LOGIN_DEF = "PREloginDef";

    private final HashMap<String, String> cache = new HashMap<>();

    public synchronized void remove(String key) {
        cache.remove(key);
    }

    public synchronized void putPREloginDef(String token) {
        // Replaces any earlier token; a null token is stored too and reads back as null.
        cache.put(PRE_LOGIN_DEF, token);
    }

    public synchronized String getPREloginDef() {
        return cache.get(PRE_LOGIN_DEF);
    }

    public synchronized void removePREloginDef() {
        cache.remove(PRE_LOGIN_DEF);
    }
}
