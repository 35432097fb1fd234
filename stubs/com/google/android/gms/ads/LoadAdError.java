/* Stand-in for Google Mobile Ads (not the real SDK): no network, no real ads. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
