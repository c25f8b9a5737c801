/* Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a network with no ad to give. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
