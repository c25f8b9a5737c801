/* Stand-in for the AppLovin MAX ad SDK (ad services are not rebuilt): a network with no ad to give. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    public MaxNativeAdView(Context context) {
        super(context);
    }
}
