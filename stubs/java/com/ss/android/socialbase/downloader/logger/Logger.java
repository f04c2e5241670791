/*
 * Stand-in for com.ss.android.socialbase.downloader.logger.Logger (part of the Pangle SDK, not
 * served here): writes errors to the Android log.
 */
package com.ss.android.socialbase.downloader.logger;

import android.util.Log;

public class Logger {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
