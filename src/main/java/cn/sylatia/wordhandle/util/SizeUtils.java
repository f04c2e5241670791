/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel: 3 dp at density 1.5
 * gives 4.5 + 0.5, cast down to 5.
 */
package cn.sylatia.wordhandle.util;

import android.content.Context;

/**
 * Unit conversions.
 */
public class SizeUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
