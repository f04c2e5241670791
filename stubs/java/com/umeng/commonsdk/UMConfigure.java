/*
 * Stand-in for Umeng's com.umeng.commonsdk.UMConfigure (analytics SDK, not served here): logs the
 * user's answer to the privacy policy and the set-up it is given.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appKey=" + appKey + ", channel=" + channel + ", deviceType=" + deviceType);
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        Log.i(TAG, "policy grant result: " + granted);
    }
}
