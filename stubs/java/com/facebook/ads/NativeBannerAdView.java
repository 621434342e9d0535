package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/* Stand-in for the Facebook Audience Network SDK (an ad service is not rebuilt): every load answers "no ad". */
public class NativeBannerAdView {
    public enum Type {
        HEIGHT_100
    }

    /** A loaded ad's view; no ad ever loads here, so it is an empty one. */
    public static View render(Context context, NativeBannerAd nativeBannerAd, Type type) {
        return new LinearLayout(context);
    }
}
