/*
 * Stand-in for Umeng's com.umeng.umcrash.UMCrash (crash reporting, not served here): writes the
 * custom report to the log.
 */
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    private static final String TAG = "UMCrash";

    public static void generateCustomLog(String e, String type) {
        Log.e(TAG, e + ": " + type);
    }
}
