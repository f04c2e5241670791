package cn.sylatia.wordhandle.pay;

import com.blankj.utilcode.util.SPUtils;

/**
 * Pay switch stored by SplashActivtiy from the server's config; "0" means on.
 */
public class PayConfig {

    private static final PayConfig INSTANCE = new PayConfig();

    public static PayConfig getInstance() {
        return INSTANCE;
    }

    public boolean isPayOpen() {
        return "0".equals(SPUtils.getInstance().getString("app.pay.switch"));
    }
}
