/*
 * Wraps android.util.Log behind the showDebugLog switch, which silences both debug and error
 * output when set to false. String.valueOf turns a null message into "null", so Log never receives
 * null.
 */
package cn.sylatia.wordhandle.util;

import android.app.Activity;
import android.util.Log;

public class LogUtil {

    public static boolean showDebugLog = true;

    public static void d(String tag, String msg) {
        if (showDebugLog) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, Throwable t) {
        if (showDebugLog) {
            Log.d(tag, String.valueOf(t), t);
        }
    }

    public static void e(String tag, String msg) {
        if (showDebugLog) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable t) {
        if (showDebugLog) {
            Log.e(tag, String.valueOf(t), t);
        }
    }

    /**
     * Tags the message with the activity's simple class name.
     */
    public static void e(Activity activity, String msg) {
        e(activity.getClass().getSimpleName(), msg);
    }
}
