// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service is not
// rebuilt. It only lets the app's ad calls run.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** The real SDK starts its ad service here; the stand-in has none to start. */
    public static void initialize(Context context, String applicationCode) {
    }
}
