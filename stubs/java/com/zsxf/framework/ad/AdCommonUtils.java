// Stand-in for the maker's framework (com.zsxf.framework): ad calls; no ad SDK here, so every request answers "no ad".
package com.zsxf.framework.ad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class AdCommonUtils {

    private static final String TAG = "AdCommonUtils";

    public static void sendAdRequest(ReqAdParamBean param, Activity activity, Activity context,
                                     ViewGroup container, AdCallBackListener listener) {
        sendAdRequest(param, activity, context, container, listener, false);
    }

    /**
     * Shows nothing and reports "no ad" to the listener (if any), so the caller's fallback runs.
     */
    public static void sendAdRequest(ReqAdParamBean param, Activity activity, Activity context,
                                     ViewGroup container, AdCallBackListener listener, boolean showClose) {
        noAd(param, listener);
    }

    /**
     * Adds no ad to the list and reports "no ad" to the listener (if any).
     */
    public static void sendNativeAdRequest(ReqAdParamBean param, Activity activity, Activity context,
                                           ViewGroup container, List<TTNativeExpressAd> ads,
                                           AdCallBackListener listener, boolean showClose) {
        noAd(param, listener);
    }

    private static void noAd(ReqAdParamBean param, AdCallBackListener listener) {
        String platform = param == null ? null : param.getAdPlatform();
        Log.d(TAG, "no ad for platform " + platform);
        if (listener != null) {
            listener.fail("no ad");
        }
    }
}
