/*
 * Stand-in for TopOn's com.anythink.splashad.api.ATSplashAd (ad SDK, not served here): the splash
 * ad of a placement; loading it finds no ad and says so through the listener's onNoAdError, so
 * there is never an ad to show.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.anythink.core.api.AdError;

public class ATSplashAd {

    private final String placementId;
    private final ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        listener.onNoAdError(new AdError("no splash ad for placement " + placementId));
    }

    public void show(Activity activity, ViewGroup container) {
    }
}
