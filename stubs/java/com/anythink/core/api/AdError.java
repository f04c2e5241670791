/*
 * Stand-in for TopOn's com.anythink.core.api.AdError (ad SDK, not served here): why no ad was
 * loaded.
 */
package com.anythink.core.api;

public class AdError {

    private final String info;

    public AdError(String info) {
        this.info = info;
    }

    public String getFullErrorInfo() {
        return info;
    }
}
