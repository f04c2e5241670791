/*
 * Stand-in for Pangle's com.bytedance.sdk.openadsdk.TTNativeExpressAd (ad SDK, not served here):
 * a native ad; none is ever loaded here.
 */
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {

    void destroy();
}
