/* Stand-in for Google Mobile Ads (not the real SDK): no network, no real ads. */
// A load answers on the main looper and fills unless a test called failNextLoad. show() reports
// the ad shown, and dismissed on the main looper; a test's clickShown() clicks it in between.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {
    private static Integer nextError;
    private static InterstitialAd onScreen;
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        Integer error = nextError;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null)
                loadCallback.onAdLoaded(new InterstitialAd());
            else
                loadCallback.onAdFailedToLoad(new LoadAdError(error, "Ad failed to load: " + error));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        onScreen = this;
        if (callback != null)
            callback.onAdShowedFullScreenContent();
        new Handler(Looper.getMainLooper()).post(() -> {
            onScreen = null;
            if (callback != null)
                callback.onAdDismissedFullScreenContent();
        });
    }

    /** Test hook: the next load fails with this error code. */
    public static void failNextLoad(int code) {
        nextError = code;
    }

    /** Test hook: the user clicks the ad on screen. */
    public static void clickShown() {
        if (onScreen != null && onScreen.callback != null)
            onScreen.callback.onAdClicked();
    }
}
