package cn.sylatia.wordhandle.util;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;

/**
 * TopOn ads for a screen: the splash ad, whose every answer goes on to the caller's StartListener,
 * and the interstitial, shown once loaded.
 */
public class AdToponUtils {

    /**
     * TopOn placement of the interstitial.
     */
    private static final String INTERSTITIAL_PLACEMENT_ID = "YOUR_PLACEMENT_ID";

    private final Activity activity;
    private final String tag;
    private ATSplashAd splashAd;

    public AdToponUtils(Activity activity, Activity context, String tag) {
        this.activity = activity;
        this.tag = tag;
    }

    /**
     * 插屏广告: loaded, then shown.
     */
    public void getPlatformAd() {
        final ATInterstitial interstitial = new ATInterstitial(activity, INTERSTITIAL_PLACEMENT_ID);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                interstitial.show(activity);
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogUtil.d(tag, adError.getFullErrorInfo());
            }
        });
        interstitial.load();
    }

    /**
     * 开屏广告: loads the splash ad of the ad code id and hands each answer on to the listener.
     */
    public void showSplashAd(String adCodeId, String adPosition, FrameLayout container, String adSetting, final StartListener listener) {
        splashAd = new ATSplashAd(activity, adCodeId, new ATSplashAdListener() {
            @Override
            public void onAdLoaded() {
                listener.onAdLoaded(splashAd);
            }

            @Override
            public void onNoAdError(AdError adError) {
                LogUtil.d(tag, adError.getFullErrorInfo());
                listener.onNoAdError(splashAd);
            }

            @Override
            public void onAdLoadTimeout() {
                listener.onAdLoadTimeout(splashAd);
            }

            @Override
            public void onAdDismiss() {
                listener.onAdDismiss(splashAd);
            }
        });
        splashAd.loadAd();
    }

    public interface StartListener {
        void onAdLoaded(ATSplashAd atSplashAd);

        void onNoAdError(ATSplashAd atSplashAd);

        void onAdLoadTimeout(ATSplashAd atSplashAd);

        void onAdDismiss(ATSplashAd atSplashAd);
    }
}
