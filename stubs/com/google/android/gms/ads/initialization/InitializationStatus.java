/* Stand-in for Google Mobile Ads (not the real SDK): no network, no real ads. */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
