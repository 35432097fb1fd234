/* Stand-in for Facebook Audience Network (not the real SDK): no network, no real ads. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
