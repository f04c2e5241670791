/*
 * Stand-in for TopOn's com.anythink.interstitial.api.ATInterstitial (ad SDK, not served here): the
 * interstitial ad of a placement; loading it finds no ad and says so through the listener's
 * onInterstitialAdLoadFail, so there is never one to show.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.anythink.core.api.AdError;

public class ATInterstitial {

    private final String placementId;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onInterstitialAdLoadFail(new AdError("no interstitial ad for placement " + placementId));
    }

    public void show(Activity activity) {
        Log.i("ATInterstitial", "no ad loaded for placement " + placementId);
    }
}
