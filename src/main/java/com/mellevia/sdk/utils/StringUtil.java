/*
 * True for null or a zero-length string; spaces count as content.
 */
package com.mellevia.sdk.utils;

public final class StringUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
