package com.facebook.ads;

/* Stand-in for the Facebook Audience Network SDK (an ad service is not rebuilt): every load answers "no ad". */
public class AdError {
    public static final AdError NO_FILL = new AdError();
}
