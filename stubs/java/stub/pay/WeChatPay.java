package stub.pay;

import android.content.Context;

/**
 * Stand-in for the WeChat pay SDK (app registration and pay request). There is no WeChat here:
 * registration succeeds locally and every payment answers unpaid (cancelled). Only test code
 * sets {@link #paid}.
 */
public final class WeChatPay {

    public static volatile boolean paid = false;

    private WeChatPay() {
    }

    /**
     * Registers the app id; true when registered.
     */
    public static boolean registerApp(Context context, String appId) {
        return appId != null;
    }

    /**
     * Pays the prepaid order; true when it was paid.
     */
    public static boolean pay(String appId, String prepayId) {
        return paid;
    }
}
