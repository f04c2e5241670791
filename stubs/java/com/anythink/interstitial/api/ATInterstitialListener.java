/*
 * Stand-in for TopOn's com.anythink.interstitial.api.ATInterstitialListener (ad SDK, not served
 * here): the answers to loading an interstitial ad.
 */
package com.anythink.interstitial.api;

import com.anythink.core.api.AdError;

public interface ATInterstitialListener {

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError adError);
}
