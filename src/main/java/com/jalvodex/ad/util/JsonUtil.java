package com.jalvodex.ad.util;

import com.alibaba.fastjson2.JSON;

public class JsonUtil {
    /**
     * Parses text into the given class; null for empty or malformed text, so callers can fall
     * back. The flags argument is accepted for the callers' signature; parsing uses fastjson2's
     * defaults.
     */
    public static Object parseObject(String text, int flags, Class<?> type) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
