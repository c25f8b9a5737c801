/* Stand-in for the Google Mobile Ads SDK (ad services are not rebuilt): a network with no ad to give. */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
