package com.facebook.ads;

import android.content.Context;

/* Stand-in for the Facebook Audience Network SDK (an ad service is not rebuilt): every load answers "no ad". */
public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        listener.onError(this, AdError.NO_FILL);
    }

    /** Nothing was loaded, so nothing is shown. */
    public boolean show() {
        return false;
    }
}
