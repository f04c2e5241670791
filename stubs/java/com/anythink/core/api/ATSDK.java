/*
 * Stand-in for TopOn's com.anythink.core.api.ATSDK (ad SDK, not served here): logs its set-up;
 * no ad is ever served.
 */
package com.anythink.core.api;

import android.content.Context;
import android.util.Log;

public class ATSDK {

    private static final String TAG = "ATSDK";

    public static void setPersonalizedAdStatus(int status) {
        Log.i(TAG, "personalized ad status: " + status);
    }

    public static void init(Context context, String appId, String appKey) {
        Log.i(TAG, "init " + appId);
    }
}
