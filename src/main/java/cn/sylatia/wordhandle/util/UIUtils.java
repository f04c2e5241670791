/*
 * Gives the screen width in dp, for example 1080 px at density 3 gives 360.
 */
package cn.sylatia.wordhandle.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen metrics.
 */
public class UIUtils {

    public static float getScreenWidthDp(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        return dm.widthPixels / dm.density;
    }
}
