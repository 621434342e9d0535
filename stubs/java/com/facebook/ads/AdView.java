package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/* Stand-in for the Facebook Audience Network SDK (an ad service is not rebuilt): every load answers "no ad". */
public class AdView extends LinearLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** No ad comes, so the banner stays empty. */
    @Override
    public void loadAd() {
    }
}
