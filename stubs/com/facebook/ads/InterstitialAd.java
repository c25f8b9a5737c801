/* Stand-in for the Facebook Audience Network SDK (ad services are not rebuilt): a network with no ad to give. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private AdLoadConfig<InterstitialAdListener> config = new AdLoadConfig<>();

    public InterstitialAd(Context context, String placementId) {
    }

    public AdLoadConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig<>();
    }

    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        this.config = config;
        loadAd();
    }

    public void loadAd() {
        config.load(this);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }
}
