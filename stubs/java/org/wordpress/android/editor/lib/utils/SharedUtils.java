/*
 * Stand-in for the modified editor module's org.wordpress.android.editor.lib.utils.SharedUtils.
 */
package org.wordpress.android.editor.lib.utils;

import android.content.Context;
import android.util.TypedValue;

public class SharedUtils {

    /**
     * The color resource of the app theme's colorPrimary (a holo blue when the theme sets none).
     */
    public static int getThemeColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true)
                && value.resourceId != 0) {
            return value.resourceId;
        }
        return android.R.color.holo_blue_dark;
    }
}
