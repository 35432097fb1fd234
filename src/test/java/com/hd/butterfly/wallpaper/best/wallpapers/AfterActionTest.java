/*
 * Reaches the annex screen the way a user does, by saving the selected picture, and checks which
 * offer each visit shows and what its buttons open. Visits rotate through three offers: rating,
 * whose text is under "blinds", then the direct link, then more apps. A rating attempt, a closed
 * ad gate or an ad counted today changes that rotation. Opened screens and links are read back
 * from Robolectric's started-activity queue, and installStore() fakes a store app by registering
 * an activity for VIEW intents.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/** The annex screen after a save, its offers, and the more-apps screen chooses. */
@RunWith(RobolectricTestRunner.class)
public class AfterActionTest {
    private Application app;
    private Activity main;
    private SharedPreferences prefs;
    private ActivityController<annex> annexScreen;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        main = Start.launchApp();
        prefs = app.getSharedPreferences("buriedallegro", 0);
        // Storage permissions are granted before the first save, so visit() takes the next started
        // activity to be the annex intent.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Saves the selected picture, which opens annex, as the user reaches it. */
    private annex visit() {
        main.findViewById(R.id.mitul).performClick();
        Screens.idle();
        // Builds annex from the intent the save started and keeps its controller so tests can
        // pause and resume it; each visit replaces the previous controller.
        annexScreen = Robolectric.buildActivity(annex.class, shadowOf(app).getNextStartedActivity()).setup();
        Screens.idle();
        return annexScreen.get();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void assertOffer(annex screen, String textKey) {
        assertEquals(prefs.getString(textKey, ""), text(screen, R.id.tran));
        // The extra view R.id.digitally is expected only on the rating offer ("blinds").
        assertEquals(textKey.equals("blinds"), shown(screen, R.id.digitally));
    }

    private ComponentName installStore() {
        // The fake store is an activity in the package named by "earnings" that accepts VIEW
        // intents in the scheme of the "webring" link, so store links resolve to it; without it,
        // links fall back to the "wrought" prefix.
        ComponentName store = new ComponentName(prefs.getString("earnings", ""), "StoreActivity");
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(Uri.parse(prefs.getString("webring", "")).getScheme());
        pm.addIntentFilterForActivity(store, filter);
        return store;
    }

    /**
     * Tests mask with these flags, so a store launch must carry all three but may carry others.
     */
    private static final int STORE_FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP;

    @Test
    public void visitsRotateRateDirectMoreAppsThenRateAgain() {
        // The first visit shows the rating offer with its texts from "authority" and "lavigne",
        // and the ad button dhipin is visible.
        annex first = visit();
        assertOffer(first, "blinds");
        assertEquals(prefs.getString("authority", ""), text(first, R.id.barton));
        assertEquals(prefs.getString("lavigne", ""), text(first, R.id.jacob));
        assertTrue(shown(first, R.id.dhipin));
        assertOffer(visit(), "jumper");
        assertOffer(visit(), "chill");
        // The fourth visit returns to the rating offer but hides dhipin.
        annex fourth = visit();
        assertOffer(fourth, "blinds");
        assertFalse(shown(fourth, R.id.dhipin));
    }

    @Test
    public void afterARatingAttemptOrAnAdTodayVisitsAlternate() {
        // After a rating attempt the rotation drops rating and alternates more apps and the direct
        // link, starting with more apps.
        visit().findViewById(R.id.avadhesh).performClick();
        Screens.idle();
        assertOffer(visit(), "chill");
        assertOffer(visit(), "jumper");

        // Clearing the attempt but counting one "target" display today still gives more apps next,
        // so an ad shown today keeps the alternation too.
        prefs.edit().putLong("yaalvendan", 0).apply();
        prefs.edit().putLong(Screens.today("playful", prefs.getString("target", "")), 1).apply();
        assertOffer(visit(), "chill");
    }

    @Test
    public void closedAdGateOffersRatingOnly() {
        // With the ad gate closed, the second visit offers rating again instead of the direct
        // link, with dhipin hidden.
        AdManager.adsEnabled = false;
        visit();
        annex second = visit();
        assertOffer(second, "blinds");
        assertFalse(shown(second, R.id.dhipin));
    }

    @Test
    public void rateSavesAttemptAndFallsBackToStoreApp() {
        ComponentName store = installStore();
        annex screen = visit();
        screen.findViewById(R.id.avadhesh).performClick();
        Screens.idle();
        // The attempt is stored as 1 under "yaalvendan", and "mifflin" takes the "kausar" string.
        assertEquals(1, prefs.getLong("yaalvendan", 0));
        assertEquals(prefs.getString("kausar", ""), prefs.getString("mifflin", ""));

        // Exactly one start is expected: the store launch, whose data is the "webring" link
        // followed by this app's package name.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(store, opened.getComponent());
        assertEquals(Uri.parse(prefs.getString("webring", "") + app.getPackageName()), opened.getData());
        assertEquals(STORE_FLAGS, opened.getFlags() & STORE_FLAGS);
        assertNull(shadowOf(app).getNextStartedActivity());

        // After rating, the screen collapses to a single BACK button, and pressing it finishes
        // annex.
        assertEquals("BACK", text(screen, R.id.dhipin));
        assertTrue(shown(screen, R.id.dhipin));
        assertFalse(shown(screen, R.id.avadhesh) || shown(screen, R.id.digitally) || shown(screen, R.id.tran));
        screen.findViewById(R.id.dhipin).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rateWithoutStoreAppOpensFallbackLink() {
        visit().findViewById(R.id.avadhesh).performClick();
        Screens.idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        // No store is installed here, so the intent has no component and carries the "wrought"
        // link plus the package name.
        assertNull(opened.getComponent());
        assertEquals(Uri.parse(prefs.getString("wrought", "") + app.getPackageName()), opened.getData());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void directLinkOpensByItsSuffixAndReturnClosesAnnex() {
        visit();
        annex screen = visit();
        screen.findViewById(R.id.avadhesh).performClick();
        // The second visit's offer is the direct link, built from the "kosovo" prefix and the
        // "pneumatic" value; pausing and resuming annex, as on returning from the link, finishes
        // it.
        assertEquals(Uri.parse(prefs.getString("kosovo", "") + prefs.getString("pneumatic", "")), shadowOf(app).getNextStartedActivity().getData());
        annexScreen.pause().resume();
        assertTrue(screen.isFinishing());

        // Five visits in, the rotation is back at the direct offer; with "pneumatic" set to
        // "12345" the link takes the "competency" prefix instead, so the prefix depends on that
        // value.
        prefs.edit().putString("pneumatic", "12345").apply();
        visit();
        visit();
        visit().findViewById(R.id.avadhesh).performClick();
        assertEquals(Uri.parse(prefs.getString("competency", "") + "12345"), shadowOf(app).getNextStartedActivity().getData());
    }

    /** Opens chooses from annex's third offer, as the user reaches it. */
    private ActivityController<chooses> openChooses() {
        visit();
        visit();
        // The third visit's offer is more apps, and its button must start chooses.
        visit().findViewById(R.id.avadhesh).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(chooses.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(chooses.class, intent).setup();
    }

    @Test
    public void moreAppsOpensChoosesAndReturnClosesAnnex() {
        ActivityController<chooses> more = openChooses();
        annex screen = annexScreen.get();
        // followed finishes chooses; once chooses is destroyed, resuming annex finishes it too, as
        // after any answered offer.
        more.get().findViewById(R.id.followed).performClick();
        assertTrue(more.get().isFinishing());
        more.pause().stop().destroy();
        annexScreen.pause().resume();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unansweredOfferStaysOpenOnReturn() {
        annex screen = visit();
        // Resuming without acting on the offer leaves annex open, and johnny then closes it.
        annexScreen.pause().resume();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.johnny).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void dhipinShowsTheLoadedAdOrClosesWhenNoneIsLeft() {
        annex screen = visit();
        // dhipin shows the loaded ad of the first tier ("outlines") and counts one display,
        // leaving annex open.
        screen.findViewById(R.id.dhipin).performClick();
        Screens.idle();
        assertEquals(prefs.getString("outlines", ""), AdManager.lastShownPlacement());
        assertEquals(1, AdManager.displaysToday(screen, prefs.getString("outlines", "")));
        assertFalse(screen.isFinishing());

        annex next = visit();
        // With all three tiers at 9999 displays today no ad can show, so dhipin closes annex
        // instead.
        for (String key : new String[]{"outlines", "press", "intensity"})
            prefs.edit().putLong(Screens.today("playful", prefs.getString(key, "")), 9999).apply();
        next.findViewById(R.id.dhipin).performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void choosesOpensEachEntryThroughStoreAppOrFallback() {
        chooses screen = openChooses().get();
        // The four arrays line up by index: icon view, package key, name view and name-text key
        // for each of the eight entries.
        int[] icons = {R.id.caching, R.id.halloween, R.id.achieve, R.id.paraguay, R.id.disc, R.id.casserole, R.id.spaghetti, R.id.james};
        String[] packages = {"manish", "headings", "yates", "fetch", "turkey", "maestro", "comm", "sdram"};
        int[] names = {R.id.pleasure, R.id.meats, R.id.jhoomer, R.id.grafton, R.id.airmail, R.id.practiced, R.id.nedumaan, R.id.equities};
        String[] nameKeys = {"navy", "pharmacy", "token", "income", "hygiene", "pratul", "undercover", "withdraw"};
        // With no store installed, each icon opens the "wrought" link followed by its package,
        // with no target component.
        for (int i = 0; i < icons.length; i++) {
            assertEquals(prefs.getString(nameKeys[i], ""), text(screen, names[i]));
            screen.findViewById(icons[i]).performClick();
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertNull(opened.getComponent());
            assertEquals(Uri.parse(prefs.getString("wrought", "") + prefs.getString(packages[i], "")), opened.getData());
        }
        assertEquals(prefs.getString("schultz", ""), text(screen, R.id.evolving));
        // Opening chooses sets "mifflin" to the "emerson" string.
        assertEquals(prefs.getString("emerson", ""), prefs.getString("mifflin", ""));

        // Once a store is installed, the same entry opens through it with the "webring" prefix and
        // the store flags.
        ComponentName store = installStore();
        screen.findViewById(R.id.james).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(store, opened.getComponent());
        assertEquals(Uri.parse(prefs.getString("webring", "") + prefs.getString("sdram", "")), opened.getData());
        assertEquals(STORE_FLAGS, opened.getFlags() & STORE_FLAGS);

        screen.findViewById(R.id.cancel).performClick();
        assertTrue(screen.isFinishing());
    }
}
