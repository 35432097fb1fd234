/*
 * Checks how the app reconciles three copies of its settings: the bundled ones, the local JSON
 * copy under "prestige" with its version under "abusive", and the remote Firebase node holding a
 * version ("croatian") and settings ("welfare"). setUp loads the bundled settings into
 * preferences, notes their version from "noir" and empties the remote node, so each test starts
 * with nothing remote. A launch then uploads the local settings, adopts a remote node whose
 * version is higher, or keeps the local copy.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Bundled settings, the local "prestige" copy and the sync with the remote node. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {
    private SharedPreferences prefs;
    private DatabaseReference remote;
    private long bundledVersion;

    @Before
    public void emptyRemoteNode() {
        Context app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("buriedallegro", 0);
        // A bare Activity is enough as context; this puts the bundled strings, including the
        // version and the remote path keys, into "buriedallegro" before anything reads them.
        AdManager.loadBundledSettings(Robolectric.buildActivity(Activity.class).create().get());
        bundledVersion = Long.parseLong(prefs.getString("noir", ""));
        remote = FirebaseDatabase.getInstance().getReference(prefs.getString("kevalkumar", "") + prefs.getString("ladders", ""));
        // Clearing the node makes the first launch find no remote settings.
        remote.setValue(null);
    }

    private SyncedSettings stored() {
        return new Gson().fromJson(prefs.getString("prestige", ""), SyncedSettings.class);
    }

    private JsonObject remoteNode() {
        // The array lets the anonymous listener hand the value out; idle() delivers the event, and
        // the result is null when the node is empty.
        Object[] node = new Object[1];
        remote.addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                node[0] = snapshot.getValue(JsonObject.class);
            }

            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        Screens.idle();
        return (JsonObject) node[0];
    }

    private void seedRemote(long version, String config, long beach) {
        SettingsNode node = new SettingsNode();
        node.croatian = version;
        node.welfare = new SyncedSettings();
        node.welfare.profitable21 = config;
        node.welfare.beach = beach;
        node.welfare.volkswagen = "";
        remote.setValue(node);
    }

    @Test
    public void firstStartSavesBundledSettingsAndUploadsThem() throws Exception {
        Start.launchApp();
        assertEquals(bundledVersion, prefs.getLong("abusive", 0));
        SyncedSettings local = stored();
        assertEquals(prefs.getString("noticeable21", ""), local.profitable21);
        assertEquals(Long.parseLong(prefs.getString("rack", "")), local.beach);
        // First start also draws a value into "prose" for the "sector" placement; the test only
        // bounds it between 1 and the bundled version.
        long drawn = prefs.getLong("prose" + prefs.getString("sector", ""), 0);
        assertTrue(drawn >= 1 && drawn <= bundledVersion);

        JsonObject uploaded = remoteNode();
        assertEquals(bundledVersion, uploaded.get("croatian").getAsLong());
        // The uploaded welfare must serialize to exactly the stored "prestige" JSON, field order
        // included.
        assertEquals(prefs.getString("prestige", ""), uploaded.get("welfare").toString());
    }

    @Test
    public void higherRemoteVersionReplacesAndAppliesSettings() throws Exception {
        // A version one higher wins: its settings replace the local copy and also close the ad
        // gate.
        seedRemote(bundledVersion + 1, "1, 0, 1, 0, 1, 100, unity, 7#Remote", 0);
        Start.launchApp();
        Screens.idle();
        assertEquals(bundledVersion + 1, prefs.getLong("abusive", 0));
        assertEquals("1, 0, 1, 0, 1, 100, unity, 7#Remote", stored().profitable21);
        assertFalse(AdManager.adsEnabled);
    }

    @Test
    public void equalOrLowerRemoteVersionChangesNothing() throws Exception {
        for (long version : new long[]{bundledVersion, bundledVersion - 1}) {
            seedRemote(version, "remote", 0);
            // Removing the local copy and its version makes each launch a first start again, which
            // must keep the bundled version even though a remote node exists.
            prefs.edit().remove("prestige").remove("abusive").apply();
            Start.launchApp();
            Screens.idle();
            assertEquals(bundledVersion, prefs.getLong("abusive", 0));
            assertEquals(prefs.getString("noticeable21", ""), stored().profitable21);
            assertTrue(AdManager.adsEnabled);
        }
    }

    @Test
    public void offlineAsksNothingRemote() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app neither reads nor writes the remote node, so it stays as
        // setUp left it, empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        Start.launchApp();
        Screens.idle();
        assertNull(remoteNode());
        assertEquals(bundledVersion, prefs.getLong("abusive", 0));
    }
}
