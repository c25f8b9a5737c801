/* Stand-in for the AppLovin MAX ad SDK (ad services are not rebuilt): a network with no ad to give. */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** Every load fails: there is no ad to give. */
    public void loadAd() {
        if (listener != null) {
            listener.onAdLoadFailed(adUnitId, new MaxError() {
            });
        }
    }

    /**
     * Always false here, unlike MAX once an ad loads.
     */
    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
