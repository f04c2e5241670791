/*
 * Stand-in for TopOn's com.anythink.splashad.api.ATSplashAdListener (ad SDK, not served here): the
 * answers to loading a splash ad.
 */
package com.anythink.splashad.api;

import com.anythink.core.api.AdError;

public interface ATSplashAdListener {

    void onAdLoaded();

    void onNoAdError(AdError adError);

    void onAdLoadTimeout();

    void onAdDismiss();
}
