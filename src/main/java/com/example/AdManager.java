/*
 * Gives screens one shared object for ads, plus helpers for runtime permissions and the soft
 * keyboard. A banner is created, starts loading at once and is returned for the caller to place in
 * its layout. An interstitial is loaded and shown as soon as it arrives, and the caller's callback
 * runs when it is closed or fails, so the caller's next step waits on the ad either way. The only
 * state is the lazily created instance; the methods keep nothing between calls.
 */
package com.example;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.lymaker.friendshiplyricalmaker.R;

/**
 * Banner and interstitial ads, runtime permission checks and the soft keyboard.
 */
public class AdManager {
    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static AdManager instance;

    public interface InterstitialCallback {
        /** Called when the interstitial is closed, or when none could be loaded. */
        void onFinished();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public View createBannerAd(Activity activity) {
        // The placement id comes from a string resource, and the banner is fixed at 50 dp high.
        AdView adView = new AdView(activity, activity.getString(R.string.fbbanner), AdSize.BANNER_HEIGHT_50);
        adView.loadAd();
        return adView;
    }

    public void loadInterstitialAd(Activity activity, final InterstitialCallback callback) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity, activity.getString(R.string.fbinterstitial));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                callback.onFinished();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                callback.onFinished();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Showing from inside onAdLoaded makes the ad appear as soon as it is ready; the
                // caller never calls show itself.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    /** True only when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            // With no permissions passed the loop never runs and the method returns true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token belongs to the whole window, so the keyboard closes
        // whichever view has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
