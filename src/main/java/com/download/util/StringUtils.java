/*
 * Null-tolerant string helpers: null and "" count as empty, and normalize maps null to "" and
 * trims anything else.
 */
package com.download.util;

public final class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String normalize(String s) {
        return s == null ? "" : s.trim();
    }
}
