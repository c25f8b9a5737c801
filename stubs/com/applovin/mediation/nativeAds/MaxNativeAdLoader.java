/* Stand-in for the AppLovin MAX ad SDK (ad services are not rebuilt): a network with no ad to give. */
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /** Every load fails: there is no ad to give. */
    public void loadAd() {
        if (listener != null) {
            listener.onNativeAdLoadFailed(adUnitId, new MaxError() {
            });
        }
    }

    public void destroy(MaxAd ad) {
    }

    /** Releases the loader: no more callbacks reach the listener. */
    public void destroy() {
        listener = null;
    }
}
