/* Stand-in for Unity Ads (not the real SDK): no network, no real ads. */
// Initialising and loading answer on the main looper and always succeed. Each load fills one show:
// show() of a placement not loaded reports a failure, else the ad started, and complete five
// seconds later on the main looper; a test's clickShown() clicks it in between.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    private static IUnityAdsShowListener onScreen;
    private static String onScreenPlacement;
    private static final Set<String> loaded = new HashSet<>();

    public enum UnityAdsInitializationError {
    }

    public enum UnityAdsLoadError {
    }

    public enum UnityAdsShowError {
        NOT_READY
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationComplete);
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        });
    }

    public static void show(Activity activity, String placementId, UnityAdsShowOptions options, IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId)) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "not loaded");
            return;
        }
        onScreen = listener;
        onScreenPlacement = placementId;
        listener.onUnityAdsShowStart(placementId);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            onScreen = null;
            listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
        }, 5000);
    }

    /** Test hook: the user clicks the ad on screen. */
    public static void clickShown() {
        if (onScreen != null)
            onScreen.onUnityAdsShowClick(onScreenPlacement);
    }
}
