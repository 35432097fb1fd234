/*
 * Drives AdManager's interstitial placements through the same calls the gallery and annex make,
 * then checks the day-keyed display and click counters it leaves in the "buriedallegro"
 * preferences. Each test starts from a fresh launch, whose first start has already stored the
 * settings under "prestige", and setUp reads the three tier keys and their config lines from
 * there. Tests push a tier out of the way by writing its counter up to a limit, or make a
 * network's next load fail through the ad classes' failNextLoad. They then read the outcome with
 * displays() and clicks().
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Gallery;

import com.google.android.gms.ads.AdRequest;
import com.google.gson.Gson;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Placement configs and the interstitial waterfall, through AdManager as the screens call it. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private hurditya main;
    private SharedPreferences prefs;
    private String[] keys;
    private String[] configs;
    private SyncedSettings settings;

    @Before
    public void start() throws Exception {
        // Launching must come first, because the settings parsed below are written by the app's
        // first start; the cast assumes the launcher activity is hurditya.
        main = (hurditya) Start.launchApp();
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("buriedallegro", 0);
        // If "prestige" were absent, Gson would return null for the empty string and setUp would
        // fail on the next statement.
        settings = new Gson().fromJson(prefs.getString("prestige", ""), SyncedSettings.class);
        // the after-action screen's three tiers: AdMob, Facebook, Unity
        keys = new String[]{prefs.getString("outlines", ""), prefs.getString("press", ""), prefs.getString("intensity", "")};
        // configs[i] pairs with keys[i]. A test may overwrite an entry, as the waterfall test does
        // with null, since setUp rebuilds both arrays before every test.
        configs = new String[]{settings.profitable21, settings.profitable22, settings.profitable23};
    }

    /** Preloads the first tier with room, as annex does on opening. */
    private void preload() {
        AdManager.preloadInterstitial(main, keys[0], configs[0], keys[1], configs[1], keys[2], configs[2], false);
        Screens.idle();
    }

    private long displays(String key) {
        // Today's display count for a placement, 0 when nothing has been shown today.
        return prefs.getLong(Screens.today("playful", key), 0);
    }

    private long clicks(String key) {
        return prefs.getLong(Screens.today("dansk", key), 0);
    }

    private boolean showInterstitial() {
        // Returns whether any tier started a show; idling afterwards lets the ad callbacks post
        // their counter updates before the test reads them.
        boolean started = AdManager.showInterstitial(main, keys[0], configs[0], keys[1], configs[1], keys[2], configs[2]);
        Screens.idle();
        return started;
    }

    @Test
    public void placementConfigLinesParse() {
        // Eight comma-separated fields in order: display limit, chains, click limit, requests
        // before the first show, show-every, draw limit, network, unit id. Spaces are trimmed and
        // the network is lower-cased, so "AdMob" becomes "admob"; a show-every of 0 comes back as
        // 1.
        PlacementConfig line = new PlacementConfig("5, 1, 3, 2, 0, 7, AdMob, unit/1");
        assertEquals(5, line.displayLimit);
        assertEquals(1, line.chains);
        assertEquals(3, line.clickLimit);
        assertEquals(2, line.requestsBeforeFirst);
        assertEquals(1, line.showEvery);
        assertEquals(7, line.drawLimit);
        assertEquals("admob", line.network);
        assertEquals("unit/1", line.unitId);

        // Each bad line either has only seven fields or has a numeric field that is empty or not a
        // number; every such line leaves all numbers at 0 and network and unit id empty, with no
        // partial parse.
        for (String bad : new String[]{"5, 1, 3, 2, 0, 7, admob", "x, 1, 3, 2, 1, 7, admob, u", "5, 1, 3, , 1, 7, admob, u", "5, 1, 3, 2, , 7, admob, u",
                "5, 1, 3, x, 1, 7, admob, u", "5, 1, 3, 2, y, 7, admob, u", "5, 1, 3, 2, 1, , admob, u"}) {
            PlacementConfig zero = new PlacementConfig(bad);
            assertEquals(bad, 0, zero.displayLimit + zero.chains + zero.clickLimit + zero.requestsBeforeFirst + zero.showEvery + zero.drawLimit);
            assertEquals("", zero.network + zero.unitId);
        }
    }

    @Test
    public void galleryHandsAdSettingsToShowInterstitialAfterCountedCells() {
        Gallery gallery = main.findViewById(R.id.roswell);
        String home = prefs.getString("sector", "");
        // Resetting the counter makes the cell count exact: 32 built cells leave nothing shown,
        // and the 33rd hands off to the placement under "sector", which also counts once under the
        // shared "target" key.
        main.adCounter = 0;
        for (int i = 0; i < 32; i++)
            gallery.getAdapter().getView(0, null, gallery);
        Screens.idle();
        assertEquals(0, displays(home));
        gallery.getAdapter().getView(0, null, gallery);
        Screens.idle();
        assertEquals(1, displays(home));
        assertEquals(1, displays(prefs.getString("target", "")));
        assertEquals(home, AdManager.lastShownPlacement());

        // with the first two placements at their daily limits, the next hand-off counts under the third's key
        String second = prefs.getString("viplab", ""), third = prefs.getString("balagovind", "");
        // Each limit is taken from its own config line (profitable11, profitable12), so both
        // placements are full for today whatever the stored numbers are.
        long secondLimit = new PlacementConfig(settings.profitable12).displayLimit;
        prefs.edit().putLong(Screens.today("playful", home), new PlacementConfig(settings.profitable11).displayLimit)
                .putLong(Screens.today("playful", second), secondLimit).apply();
        // Starting the counter at 25 makes a single built cell enough to reach the next hand-off.
        main.adCounter = 25;
        gallery.getAdapter().getView(0, null, gallery);
        Screens.idle();
        assertEquals(1, displays(third));
        assertEquals(secondLimit, displays(second));
    }

    @Test
    public void waterfallPassesOverTiersWithoutRoom() {
        // Five displays today fill the first tier, so the show falls to the second.
        prefs.edit().putLong(Screens.today("playful", keys[0]), 5).apply();
        assertTrue(showInterstitial());
        assertEquals(1, displays(keys[1]));

        // Three clicks today fill the second tier by its click limit rather than its display
        // limit, so the show falls to the third; "target" has now counted both shows.
        prefs.edit().putLong(Screens.today("dansk", keys[1]), 3).apply();
        assertTrue(showInterstitial());
        assertEquals(1, displays(keys[2]));
        assertEquals(2, displays(prefs.getString("target", "")));

        // With the third tier's config gone and the first two full, no tier has room: the call
        // returns false and no counter moves.
        configs[2] = null;
        assertFalse(showInterstitial());
        assertEquals(1, displays(keys[2]));
    }

    @Test
    public void isCappedLetsShowsThroughAfterTheFirstRequestsThenEveryNth() {
        String key = "capped_placement";
        // Limits of 50 and 100, two requests before the first show, then every third request; the
        // network comes from "cyprus".
        String config = "50, 0, 50, 2, 3, 100, " + prefs.getString("cyprus", "") + ", unit-capped";
        AdManager.preloadInterstitial(main, key, config, "", "", "", "", false);
        Screens.idle();
        long[] shown = new long[6];
        // Trace of the six requests: 1 and 2 are held back, 3 shows, 4 and 5 are skipped and 6
        // shows, giving [0, 0, 1, 1, 1, 2]. Every request, shown or not, adds one to "camino" +
        // key.
        for (int i = 0; i < 6; i++) {
            AdManager.showInterstitial(main, key, config, "", "", "", "");
            Screens.idle();
            shown[i] = displays(key);
        }
        assertEquals("[0, 0, 1, 1, 1, 2]", java.util.Arrays.toString(shown));
        assertEquals(6, prefs.getLong("camino" + key, 0));

        // With "camino" back at 2, the next request is the third, which showed above; "prose" at
        // 100, equal to the config's draw limit, holds it back, so displays stay at 2.
        prefs.edit().putLong("prose" + key, 100).putLong("camino" + key, 2).apply();
        AdManager.showInterstitial(main, key, config, "", "", "", "");
        assertEquals(2, displays(key));
    }

    @Test
    public void noFillPinsThePlacementAndLoadsTheNextTier() {
        // A no-fill on the preload pins the AdMob placement at 9999 displays for today, which
        // keeps it out of later waterfalls that day.
        com.google.android.gms.ads.interstitial.InterstitialAd.failNextLoad(AdRequest.ERROR_CODE_NO_FILL);
        preload();
        assertEquals(9999, displays(keys[0]));
        assertTrue(showInterstitial());
        assertEquals(1, displays(keys[1]));

        // The next Facebook load fails with 1001, which pins that tier too, yet the same call
        // still reaches Unity and returns true.
        com.facebook.ads.InterstitialAd.failNextLoad(1001);
        assertTrue(showInterstitial());
        assertEquals(9999, displays(keys[1]));
        assertEquals(1, displays(keys[2]));
    }

    @Test
    public void otherLoadErrorsMoveNothing() {
        // Load error 2 is not a no-fill, so the AdMob placement keeps a count of 0 instead of
        // being pinned.
        com.google.android.gms.ads.interstitial.InterstitialAd.failNextLoad(2);
        preload();
        assertEquals(0, displays(keys[0]) + displays(keys[1]));

        prefs.edit().putLong(Screens.today("playful", keys[0]), 5).apply();
        // Facebook error 2000 likewise pins nothing, and no show reaches the second or third tier,
        // so both stay at zero.
        com.facebook.ads.InterstitialAd.failNextLoad(2000);
        showInterstitial();
        assertEquals(0, displays(keys[1]) + displays(keys[2]));
    }

    @Test
    public void aShownUnityAdIsLoadedAgainForTheNextShow() {
        String key = "unity_placement";
        String config = "50, 0, 50, 0, 1, 100, " + prefs.getString("reminders", "") + ", 7#again";
        // Each round shows, clicks, then runs 5 seconds of delayed main-looper work; the second
        // click can only count if the Unity ad was loaded again after the first show.
        for (int shows = 1; shows <= 2; shows++) {
            AdManager.showInterstitial(main, key, config, "", "", "", "");
            Screens.idle();
            UnityAds.clickShown();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(shows, clicks(key));
        }
    }

    /** Preloads, then shows and clicks the ad while it is on screen. */
    private void showAndClick(Runnable click) {
        preload();
        // The click runs before idle(), so it reaches the ad this call just started.
        AdManager.showInterstitial(main, keys[0], configs[0], keys[1], configs[1], keys[2], configs[2]);
        click.run();
        Screens.idle();
    }

    @Test
    public void clicksCountForThePlacementShownAndTheTarget() {
        showAndClick(com.google.android.gms.ads.interstitial.InterstitialAd::clickShown);
        assertEquals(1, clicks(keys[0]));

        // Filling tier one sends the next preload and show to Facebook; tier two is filled the
        // same way below to reach Unity.
        prefs.edit().putLong(Screens.today("playful", keys[0]), 5).apply();
        showAndClick(com.facebook.ads.InterstitialAd::clickShown);
        assertEquals(1, clicks(keys[1]));

        prefs.edit().putLong(Screens.today("playful", keys[1]), 5).apply();
        showAndClick(UnityAds::clickShown);
        assertEquals(1, clicks(keys[2]));
        // Each network's click counts once under its own placement and once under the shared
        // "target" key, hence 3.
        assertEquals(3, clicks(prefs.getString("target", "")));
        assertEquals(1, displays(keys[2]));
    }
}
