/* Stand-in for Facebook Audience Network (not the real SDK): no network, no real ads. */
package com.facebook.ads;

public interface Ad {
}
