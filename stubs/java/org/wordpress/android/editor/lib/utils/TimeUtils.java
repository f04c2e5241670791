/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.utils.TimeUtils.
 */
package org.wordpress.android.editor.lib.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds since the epoch as local "yyyy-MM-dd HH:mm".
     */
    public static String timestampToDate(long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(timestamp));
    }
}
