/*
 * Stand-in for com.longtu.base.util.StringUtils (library not served here): empty-text check.
 */
package com.longtu.base.util;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
