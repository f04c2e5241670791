// Stand-in for the maker's framework (com.zsxf.framework): empty-string checks.
package com.zsxf.framework.util;

public class EmptyUtils {

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
