package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (an ad service is not rebuilt): every load answers "no ad". */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
