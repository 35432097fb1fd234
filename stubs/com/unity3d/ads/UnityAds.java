/* Stand-in for Unity Ads (not the real SDK): no network, no real ads. */
// Initialising and loading answer on the main looper and always succeed. show() reports the ad
// started, and complete on the main looper; a test's clickShown() clicks it in between.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnityAds {
    private static IUnityAdsShowListener onScreen;
    private static String onScreenPlacement;

    public enum UnityAdsInitializationError {
    }

    public enum UnityAdsLoadError {
    }

    public enum UnityAdsShowError {
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onUnityAdsAdLoaded(placementId));
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        onScreen = listener;
        onScreenPlacement = placementId;
        listener.onUnityAdsShowStart(placementId);
        new Handler(Looper.getMainLooper()).post(() -> {
            onScreen = null;
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        });
    }

    /** Test hook: the user clicks the ad on screen. */
    public static void clickShown() {
        if (onScreen != null)
            onScreen.onUnityAdsShowClick(onScreenPlacement);
    }
}
