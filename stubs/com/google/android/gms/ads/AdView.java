// Stand-in for the Google Mobile Ads SDK, which no registry here serves: an ad service is not
// rebuilt. The banner is a plain text view that shows where the ad would be once it is loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request, unlike the real SDK's network load.
     */
    public void loadAd(AdRequest adRequest) {
        setText("Ad");
    }
}
