// Stand-in for the maker's framework (com.zsxf.framework): Pangle native ad display; there is no ad to show here.
package com.zsxf.framework.ad.pangle;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zsxf.framework.ad.AdCallBackListener;

public class CSJNativeAdLoadUtils {

    /**
     * Shows nothing and reports "no ad" to the listener (if any).
     */
    public static void showAd(TTNativeExpressAd ad, ViewGroup container, Activity activity,
                              AdCallBackListener listener) {
        if (listener != null) {
            listener.fail("no ad");
        }
    }
}
