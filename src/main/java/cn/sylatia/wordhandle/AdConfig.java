package cn.sylatia.wordhandle;

import com.blankj.utilcode.util.SPUtils;

/**
 * Ad and recommend switches stored from the server's configs; "0" means on.
 */
public class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isAdOpen() {
        return "0".equals(SPUtils.getInstance().getString("app.ad.switch"));
    }

    public boolean isOpenRecommendFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.recommend.switch"));
    }
}
