/*
 * Stand-in for the Alipay SDK's pay call. There is no Alipay here: every payment answers unpaid
 * (failed). Only test code sets {@link #paid}.
 */
package stub.pay;

import android.app.Activity;

public final class Alipay {

    public static volatile boolean paid = false;

    private Alipay() {
    }

    /**
     * Pays the order; true when it was paid.
     */
    public static boolean pay(Activity activity, String orderInfo) {
        return paid;
    }
}
