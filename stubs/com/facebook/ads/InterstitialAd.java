/* Stand-in for Facebook Audience Network (not the real SDK): no network, no real ads. */
// A load answers on the main looper and fills unless a test called failNextLoad. show() reports
// the ad displayed, and dismissed on the main looper; a test's clickShown() clicks it in between.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private static Integer nextError;
    private static InterstitialAd onScreen;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        Integer error = nextError;
        nextError = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onError(this, new AdError(error, "Ad failed to load: " + error));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded)
            return false;
        loaded = false;
        onScreen = this;
        listener.onInterstitialDisplayed(this);
        new Handler(Looper.getMainLooper()).post(() -> {
            onScreen = null;
            listener.onInterstitialDismissed(this);
        });
        return true;
    }

    /** Test hook: the next load fails with this error code. */
    public static void failNextLoad(int code) {
        nextError = code;
    }

    /** Test hook: the user clicks the ad on screen. */
    public static void clickShown() {
        if (onScreen != null)
            onScreen.listener.onAdClicked(onScreen);
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {
        private final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
