package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (an ad service is not rebuilt): every load answers "no ad". */
public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
