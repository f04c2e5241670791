/*
 * Stand-in for the WeChat pay SDK (app registration and pay request). There is no WeChat here:
 * registration succeeds locally and every payment answers unpaid (cancelled).
 */
package stub.pay;

import android.content.Context;

public final class WeChatPay {

    private WeChatPay() {
    }

    /**
     * Registers the app id; true when registered.
     */
    public static boolean registerApp(Context context, String appId) {
        return appId != null;
    }

    /**
     * Pays the prepaid order; true when it was paid, which never happens here.
     */
    public static boolean pay(String appId, String prepayId) {
        return false;
    }
}
