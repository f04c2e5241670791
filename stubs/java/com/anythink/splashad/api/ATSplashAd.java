/*
 * Stand-in for TopOn's com.anythink.splashad.api.ATSplashAd (ad SDK, not served here): the splash
 * ad handed to the app's listeners; it never holds an ad.
 */
package com.anythink.splashad.api;

public class ATSplashAd {
}
