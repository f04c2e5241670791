package cn.sylatia.wordhandle.util;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.splashad.api.ATSplashAd;

/**
 * TopOn ads for a screen. TopOn is a stand-in here that has no ads, so every request answers
 * "no ad" and the caller goes on with its own fallback.
 */
public class AdToponUtils {

    private final String tag;

    public AdToponUtils(Activity activity, Activity context, String tag) {
        this.tag = tag;
    }

    /**
     * 插屏广告: no ad is shown.
     */
    public void getPlatformAd() {
        LogUtil.d(tag, "no ad");
    }

    /**
     * 开屏广告: answers onNoAdError, with no ad loaded.
     */
    public void showSplashAd(String adCodeId, String adPosition, FrameLayout container, String adSetting, StartListener listener) {
        LogUtil.d(tag, "no splash ad for " + adCodeId);
        listener.onNoAdError(null);
    }

    public interface StartListener {
        void onAdLoaded(ATSplashAd atSplashAd);

        void onNoAdError(ATSplashAd atSplashAd);

        void onAdLoadTimeout(ATSplashAd atSplashAd);

        void onAdDismiss(ATSplashAd atSplashAd);
    }
}
