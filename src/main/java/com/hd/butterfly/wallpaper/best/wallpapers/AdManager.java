/*
 * Runs interstitial ads for the app through up to three ad SDKs (AdMob, Audience Network and Unity
 * Ads), keeping every setting and counter in the SharedPreferences file "buriedallegro".
 * loadBundledSettings must run first, because it fills that file from a bundled raw resource and
 * initAds, start and the settings writers parse numbers out of those entries. start calls initAds,
 * makes sure a settings JSON exists under "prestige" and applies it through loadSettings. It then
 * compares that settings version with one held in Firebase Realtime Database and pulls the remote
 * settings when their version is higher. showInterstitial and preloadInterstitial pick one of
 * three placements by a waterfall over daily display and click counters; loadAd loads it, and
 * showAd displays it and counts the display. All state is static, and the SDK callbacks read the
 * fields that the latest loadAd call wrote.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Holds no instance state; every member is static, so one pending load and one loaded ad exist for
 * the whole process. A loadAd call that gets past its adLoading guard drops the ad objects of the
 * previous load before starting a new one.
 */
public class AdManager {
    /**
     * Game id and placement id for Unity Ads, split from a placement's unit id at "#" in loadAd.
     * Both are reset to "" on each Unity load, so a unit id that does not split into exactly two
     * parts leaves them empty and no Unity load is made.
     */
    private static String unityAdUnitId = "";
    private static String unityGameId = "";
    /**
     * Random gate drawn in loadSettings. While it is false, showInterstitial and
     * preloadInterstitial neither load nor show anything.
     */
    public static boolean adsEnabled;
    /**
     * Application context taken in showInterstitial just before a show; the toasts in isAdReady,
     * showInterstitial and showAd use it.
     */
    private static Context appContext;
    /**
     * Placement key chosen by preloadInterstitial's waterfall, or " " when no tier qualifies.
     */
    private static String chosenKey;
    private static Context loadContext;
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    private static String unityKey;
    private static String adMobKey;
    private static String facebookKey;
    /**
     * Set by showAd right before it shows an ad and cleared by the SDK callbacks. While it is
     * true, showAd returns without showing anything or counting a display.
     */
    private static boolean adShowing;
    /**
     * Placement key chosen by showInterstitial's waterfall, or " " when no tier qualifies.
     */
    private static String selectedKey;
    public static InterstitialAd adMobInterstitial;
    private static AdRequest adRequest;
    /**
     * Network value of the latest loadAd. isAdReady returns false unless the requested placement
     * names this network and adUnitId, and preloadInterstitial sets both to null when no tier is
     * left.
     */
    private static String activeNetwork;
    private static String adUnitId;
    private static Activity adActivity;
    private static Activity currentActivity;
    private static String placementKey;
    private static Activity lastActivity;
    private static String logSuffix;
    /**
     * True only after AdMob's load callback has delivered an ad; loadAd clears it on every new
     * load.
     */
    private static boolean adMobLoaded;
    private static PlacementConfig selectedPlacement;
    private static PlacementConfig selectedConfig;
    /**
     * Guards against overlapping loads: loadAd sets it and returns at once while it is true. The
     * load-success and load-failure callbacks of each network clear it, and so do AdMob's dismiss
     * and failed-to-show callbacks.
     */
    private static boolean adLoading;
    private static boolean adStarted;
    /**
     * Number of loadAd calls since initAds last reset it to zero.
     */
    private static int loadAttempts;
    /**
     * Copied from loadAd's showOnReady. When true, each network's load callback shows the ad
     * straight away if isCapped lets it through.
     */
    private static boolean shouldLoadOnly;
    private static IUnityAdsShowListener unityShowListener;
    private static long pendingChains;
    /**
     * Placement passed to the latest showAd. The click callbacks add today's clicks under this
     * key, and lastShownPlacement returns it.
     */
    private static String trackedKey;
    /**
     * Settings version read from the local "abusive" entry, or baseValue when none is stored.
     * start compares it with remoteValue.
     */
    private static Long storedValue;
    /**
     * Settings version read from Firebase in start; it is null until that read returns.
     */
    private static Long remoteValue;
    /**
     * Set by Unity's load callback and cleared by showAd just before Unity shows, so each loaded
     * Unity ad passes isAdReady for one show.
     */
    private static boolean unityReady;
    /**
     * Placement of the latest loadAd. The load callbacks pass its cap values to isCapped and its
     * network to showAd.
     */
    private static PlacementConfig pendingPlacement;
    private static SharedPreferences preferences;
    private static int katranValue;
    /**
     * Version number parsed from the bundled "noir" entry. saveSettingsLocal stores it as the
     * local version and uploadSettings writes it as the remote one.
     */
    private static long baseValue;
    private static String emptyString;
    private static String separator;
    private static String dollsValue;
    /**
     * preloadInterstitial keeps its three keys and configs in these fields. The AdMob and Audience
     * Network failure paths pass them back into preloadInterstitial to try the next tier.
     */
    private static String adKeyOne;
    private static String adConfigOne;
    private static String adKeyTwo;
    private static String adConfigTwo;
    private static String adConfigThree;
    private static String adKeyThree;
    /**
     * Copied from start's startLoaded; loadSettings hands it to preloadInterstitial as
     * shouldLoadOnly.
     */
    private static boolean autoShow;
    /**
     * Activity given to start. The Firebase callbacks run later and use it for preferences,
     * settings and toasts.
     */
    private static Activity mainActivity;
    /**
     * loadSettings sets this. When it is false, most error paths only log or stay silent; when it
     * is true they also show a toast.
     */
    private static boolean showErrors;
    /**
     * Set in start after Firebase is initialised. syncRemoteSettings and uploadSettings read it,
     * so start must have reached that point first.
     */
    private static FirebaseDatabase database;

    // Decodes a hex string by XOR-ing each byte with the (repeated) key.
    private static String xorDecode(String encHex, String key) {
        StringBuilder sb = new StringBuilder();
        // The key is doubled until it has at least one character per encoded byte, because byte
        // i/2 reads key.charAt(i / 2).
        while (key.length() < encHex.length() / 2) {
            key += key;
        }
        for (int i = 0; i < encHex.length(); i += 2) {
            // Each pair of hex digits is one byte. Example: the pair "4a" parses to 74, which is
            // XOR-ed with the key character at the same byte index and appended as one char.
            int decInt = Integer.parseInt(encHex.substring(i, i + 2), 16);
            sb.append(Character.toString((char) (key.charAt(i / 2) ^ decInt)));
        }
        return sb.toString();
    }

    /**
     * Reads the settings JSON stored under "prestige", which must already hold a valid object. An
     * empty value makes Gson return null, and the first field read then throws. start and
     * initAds make sure of this by writing local settings first when no version is stored.
     */
    private static void loadSettings(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // Turns the stored JSON back into the settings object that saveSettingsLocal or
        // syncRemoteSettings wrote.
        SyncedSettings s = gson.fromJson(sp.getString("prestige", emptyString), SyncedSettings.class);
        // r runs from 1 to 100, so adsEnabled is true with a chance of beach percent. Example:
        // beach 30 gives 30 %, 0 gives never, and 100 or more gives always.
        int r = new Random().nextInt(100) + 1;
        if (r > s.beach) {
            adsEnabled = false;
        } else {
            adsEnabled = true;
        }
        String cleanLine = sp.getString("playlist", emptyString);
        // Error toasts are turned on only when the stored "playlist" entry equals this settings
        // field. equals is called on the field, so the JSON must contain it.
        if (s.volkswagen.equals(cleanLine)) {
            showErrors = true;
        } else {
            showErrors = false;
        }
        // Placement keys come from bundled entries and configs from settings fields profitable11
        // to profitable13, so a settings sync changes which units load while the keys stay the
        // same. With autoShow true, the preloaded ad is shown as soon as it loads.
        String key2 = sp.getString("viplab", emptyString);
        String key3 = sp.getString("balagovind", emptyString);
        String key1 = sp.getString("sector", emptyString);
        preloadInterstitial(activity, key1, s.profitable11, key2, s.profitable12, key3, s.profitable13, autoShow);
    }

    /**
     * Returns true when it started a load or showed an ad. It returns false when ads are off, no
     * tier qualifies, isCapped holds the ad back or showAd threw. Null configs become empty
     * strings before parsing. An ad that is not ready yet is loaded with showOnReady true, so it
     * shows from the load callback while the caller already gets true.
     */
    public static boolean showInterstitial(Activity activity, String key1, String config1, String key2, String config2, String key3, String config3) {
        currentActivity = activity;
        if (config1 == null) {
            config1 = "";
        }
        PlacementConfig first = new PlacementConfig(config1);
        if (config2 == null) {
            config2 = "";
        }
        PlacementConfig second = new PlacementConfig(config2);
        if (config3 == null) {
            config3 = "";
        }
        PlacementConfig third = new PlacementConfig(config3);
        if (adsEnabled) {
            // Today's counters for the first key are read first; each later tier reads its own
            // counters before its test.
            long displays = displaysToday(activity, key1);
            long clicks = clicksToday(activity, key1);
            selectedPlacement = null;
            selectedKey = " ";
            // Waterfall: a placement is passed over when its config has no unit id, when today's
            // displays have reached displayLimit, or when today's clicks have reached clickLimit.
            // The next key is then checked the same way.
            if (first.unitId.equals("") || (displays >= first.displayLimit) || (clicks >= first.clickLimit)) {
                displays = displaysToday(activity, key2);
                clicks = clicksToday(activity, key2);
                if (second.unitId.equals("") || (displays >= second.displayLimit) || (clicks >= second.clickLimit)) {
                    displays = displaysToday(activity, key3);
                    clicks = clicksToday(activity, key3);
                    if (third.unitId.equals("") || (displays >= third.displayLimit) || (clicks >= third.clickLimit)) {
                    } else {
                        selectedPlacement = third;
                        selectedKey = key3;
                    }
                } else {
                    selectedPlacement = second;
                    selectedKey = key2;
                }
            } else {
                selectedPlacement = first;
                selectedKey = key1;
            }
            // selectedPlacement stays null when all three tiers fail, and the method returns
            // false. Example: the first tier has 3 displays today with displayLimit 3 and the
            // second has an empty unit id, so the third is picked with key3 if it still has room.
            if (selectedPlacement != null) {
                // isAdReady says yes only when the last completed load was for this exact network
                // and unit id. When the ad is ready, isCapped adds one to this placement's request
                // count, so every call that finds an ad ready moves the show-every cycle on; a
                // true result falls through to return false.
                if (!isAdReady(activity, selectedPlacement.network, selectedPlacement.unitId)) {
                    loadAd(selectedPlacement, activity, selectedKey, true);
                    return true;
                } else if (isCapped(activity, selectedKey, selectedPlacement.requestsBeforeFirst, selectedPlacement.showEvery, selectedPlacement.drawLimit)) {
                } else {
                    try {
                        lastActivity = activity;
                        // Saved for the toasts that showAd and isAdReady raise.
                        appContext = activity.getApplicationContext();
                        showAd(activity, selectedPlacement.network, selectedKey);
                        return true;
                    } catch (Exception e) {
                        Log.e("leukemia", e.getMessage() + logSuffix);
                        if (showErrors)
                            Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads today's display count for key, as written by showAd and by the load-failure pinning in
     * loadAd; the result is 0 when nothing has been stored today.
     */
    public static long displaysToday(Activity activity, String key) {
        SharedPreferences sp = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        // java.sql.Date.toString gives yyyy-mm-dd. With the dashes removed the key becomes
        // "playful" + yyyymmdd + key, so each new day starts from 0 while earlier days' entries
        // stay in the file.
        Date dt = new Date(System.currentTimeMillis());
        String strDt = dt.toString();
        if (strDt == null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            strDt = sdf.format(new java.util.Date());
        }
        strDt = strDt.replace("-", "");
        String todayPrefix = "playful";
        String counterSuffix = todayPrefix + strDt + key;
        return sp.getLong(counterSuffix, 0);
    }

    /**
     * Loads name/value pairs from the bundled raw resource into "buriedallegro". It must run
     * before initAds and start: they parse entries such as "noir" and "dolls" and throw
     * NumberFormatException when those are absent.
     */
    public static void loadBundledSettings(Activity activity) {
        SharedPreferences settings =
                activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        BufferedReader reader = null;
        try {
            // The whole raw resource is read as one string of hex text for xorDecode.
            InputStream is = activity.getResources().openRawResource(R.raw.repository);
            reader = new BufferedReader(new InputStreamReader(is));
            char[] data = new char[is.available()];
            reader.read(data);
            reader.close();
            // The decoding key is xorHex applied to two fixed strings, so it is the same on every
            // run.
            String cipher = xorHex("com.hd.butterfly.wallpaper.best.wallpapersgoogle", "srepapllaw.tseb.repapllaw.ylfrettub.dh.moc");
            String decryptedData = xorDecode(new String(data), cipher);
            SharedPreferences.Editor editor = settings.edit();
            // After decoding, each line holds a quoted name and value. Example: the line "a":"b"
            // splits on double quotes into "", a, : and b, so parts 1 and 3 give the name a and
            // the value b. Lines with fewer than four parts are skipped.
            String[] lines = decryptedData.split("\n");
            for (int i = 0; i < lines.length; i++) {
                String line = lines[i];
                String[] lineParts = line.split("\"");
                if (lineParts.length > 3) {
                    editor.putString(lineParts[1], lineParts[3]);
                }
            }
            // apply updates the in-memory preferences at once, so initAds can read the entries as
            // soon as this returns.
            editor.apply();
        } catch (IOException e) {
            // On a read failure the error is logged and the file keeps whatever it held before.
            Log.e("ContentValues", e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e("ContentValues", e.getMessage());
                }
            }
        }
    }

    /**
     * Same day-keyed scheme as displaysToday, under the "dansk" prefix, holding today's clicks.
     * The click callbacks in loadAd write these entries.
     */
    private static long clicksToday(Activity activity, String key) {
        SharedPreferences preferences = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        Date date = new Date(System.currentTimeMillis());
        String dateStr = date.toString();
        if (dateStr == null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            dateStr = format.format(new java.util.Date());
        }
        dateStr = dateStr.replace("-", "");
        String session = "dansk" + dateStr + key;
        return preferences.getLong(session, 0);
    }

    /**
     * Entry point. It initialises the ad SDKs and session state through initAds, makes sure local
     * settings exist, and applies them, which also starts the first preload. It then compares the
     * stored settings version with the one in Firebase. startLoaded becomes autoShow, which
     * decides whether a preloaded ad shows as soon as it loads.
     */
    public static void start(Activity activity, boolean startLoaded) {
        // initAds runs first because it sets emptyString, baseValue and the network keys that the
        // rest of start and loadSettings read; with emptyString still null, the "prestige" lookup
        // below could return null.
        initAds(activity);
        SharedPreferences sp = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        mainActivity = activity;
        String status = sp.getString("prestige", emptyString);
        autoShow = startLoaded;
        // The stored version is used only when a settings JSON exists. A missing JSON or a version
        // of 0 makes saveSettingsLocal rebuild the settings from the bundled entries, and the
        // version becomes baseValue.
        storedValue = 0L;

        if (!status.equals("")) {
            storedValue = sp.getLong("abusive", 0);
        }
        if (storedValue == 0) {
            saveSettingsLocal(activity);
            storedValue = baseValue;
        }
        // Local settings are applied before the network check, so ads work offline and before
        // Firebase answers.
        loadSettings(activity);
        // Firebase work happens only when a connection is reported; offline launches keep the
        // local settings.
        if (isOnline(activity)) {
            try {
                remoteValue = null;
                FirebaseApp.initializeApp(activity);
                database = FirebaseDatabase.getInstance();
                String channel = sp.getString("kevalkumar", emptyString);
                String username = sp.getString("ladders", emptyString);
                // The database path joins two bundled entries; uploadSettings and
                // syncRemoteSettings build the same path.
                DatabaseReference myRef = database.getReference(channel + username);
                ValueEventListener valueEventListener = new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Only the version child is read here. When no version exists remotely,
                        // the bundled settings are uploaded under version baseValue and compared
                        // as that.
                        remoteValue = dataSnapshot.getValue(Long.class);
                        if (remoteValue == null) {
                            uploadSettings(mainActivity);
                            remoteValue = baseValue;
                        }
                        // Only a strictly higher remote version pulls settings. Example: local 3
                        // and remote 5 trigger a sync, while remote 3 or 2 changes nothing.
                        if (remoteValue > storedValue) {
                            syncRemoteSettings(mainActivity);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                        if (showErrors)
                            Toast.makeText(mainActivity, error.getMessage(), Toast.LENGTH_LONG).show();
                    }
                };
                // This is a single read, not a lasting listener, so later remote changes are
                // picked up only on another start call.
                myRef.child("croatian").addListenerForSingleValueEvent(valueEventListener);
            } catch (Exception ex) {
                if (showErrors)
                    Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when the latest loadAd was for this network and unit id, an activity is known, at
     * least one load has been made since initAds, and the network's own loaded state is set. For
     * Audience Network it asks the SDK object; for the others it reads adMobLoaded or unityReady.
     * A network value that matches none of the three keys gives false.
     */
    private static boolean isAdReady(Activity activity, String network, String unitId) {
        currentActivity = activity;
        if (activeNetwork == null)
            return false;
        if (!activeNetwork.equals(network))
            return false;
        if (!adUnitId.equals(unitId))
            return false;
        if (adActivity == null)
            return false;
        if (activity == null)
            return false;
        try {
            if (loadAttempts == 0)
                return false;
            // Network values are compared with the keys that initAds read, so initAds must have
            // run before this.
            if (network.equals(adMobKey)) {
                if (adMobInterstitial == null)
                    return false;
                return adMobLoaded;
            } else if (network.equals(facebookKey)) {
                if (facebookInterstitial == null)
                    return false;
                return facebookInterstitial.isAdLoaded();
            } else if (network.equals(unityKey)) {
                if (unityShowListener == null)
                    return false;
                return unityReady;
            }
        } catch (Exception ex) {
            // An exception here is logged and treated as not ready.
            Log.e("leukemia", ex.getMessage() + logSuffix);
            if (showErrors)
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Same waterfall as showInterstitial, but it only starts a load. It returns true when a tier
     * was picked and loadAd was called, even when loadAd drops the call because a load is already
     * running.
     */
    public static boolean preloadInterstitial(Activity activity, String key1, String config1, String key2, String config2, String key3, String config3, boolean shouldLoadOnly) {
        // The arguments are kept in fields, with null configs then replaced by "", so a
        // load-failure callback can call this method again with the same set.
        adKeyTwo = key2;
        adConfigTwo = config2;
        adKeyOne = key1;
        adConfigOne = config1;
        adConfigThree = config3;
        adKeyThree = key3;

        if (adConfigOne == null)
            adConfigOne = "";
        PlacementConfig first = new PlacementConfig(adConfigOne);
        if (adConfigTwo == null)
            adConfigTwo = "";
        PlacementConfig second = new PlacementConfig(adConfigTwo);
        if (adConfigThree == null)
            adConfigThree = "";
        PlacementConfig third = new PlacementConfig(adConfigThree);

        if (adsEnabled) {
            long displays = displaysToday(activity, key1);
            long clicks = clicksToday(activity, key1);
            selectedConfig = null;
            // " " marks that no tier has been picked yet.
            chosenKey = " ";
            if (first.unitId.equals("") || (displays >= first.displayLimit) || (clicks >= first.clickLimit)) {
                displays = displaysToday(activity, key2);
                clicks = clicksToday(activity, key2);
                if (second.unitId.equals("") || (displays >= second.displayLimit) || (clicks >= second.clickLimit)) {
                    displays = displaysToday(activity, key3);
                    clicks = clicksToday(activity, key3);
                    if (third.unitId.equals("") || (displays >= third.displayLimit) || (clicks >= third.clickLimit)) {
                    } else {
                        selectedConfig = third;
                        chosenKey = key3;
                    }
                } else {
                    selectedConfig = second;
                    chosenKey = key2;
                }
            } else {
                selectedConfig = first;
                chosenKey = key1;
            }
            if (selectedConfig != null) {
                // selectedPlacement is updated too, so showInterstitial's readiness check matches
                // the ad being loaded.
                selectedPlacement = selectedConfig;
                loadAd(selectedConfig, activity, chosenKey, shouldLoadOnly);
                return true;
            } else {
                // With no tier left, the last load target is forgotten, so isAdReady returns false
                // for any placement.
                activeNetwork = null;
                adUnitId = null;
            }
        }
        return false;
    }

    /**
     * Fetches the whole remote node at the settings path and replaces the local settings with it.
     */
    private static void syncRemoteSettings(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        String channel = sp.getString("kevalkumar", emptyString);
        String username = sp.getString("ladders", emptyString);
        DatabaseReference dbRef = database.getReference(channel + username);
        ValueEventListener onChange = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A null node leaves the local settings unchanged.
                SettingsNode node = dataSnapshot.getValue(SettingsNode.class);
                if (!(node == null)) {
                    SharedPreferences sp = mainActivity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    Gson gson = new Gson();
                    // Only the settings part is stored as JSON. Its version goes into "abusive",
                    // so the next start compares against it.
                    String js = gson.toJson(node.welfare);
                    editor.putString("prestige", js);
                    editor.putLong("abusive", node.croatian);
                    editor.apply();
                    // loadSettings runs again, so adsEnabled is drawn anew and another preload
                    // starts with the new configs.
                    loadSettings(mainActivity);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // This toast shows whatever value showErrors holds.
                Toast.makeText(mainActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();
            }
        };
        dbRef.addListenerForSingleValueEvent(onChange);
    }

    // Counts a request for the placement and returns false when an ad may be shown now.
    private static Boolean isCapped(Activity activity, String key, Long requestsBeforeFirst, Long showEvery, Long drawLimit) {
        SharedPreferences sp = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Long requests;
        long drawn;
        Long sinceFirst;

        // The request counter under "camino" plus key is not keyed by day, so it keeps growing
        // across days and launches.
        String ck = "camino" + key;
        requests = sp.getLong(ck, 0);
        requests = requests + 1;
        editor.putLong(ck, requests);
        editor.apply();

        String key2 = "prose" + key;
        // The "prose" value is the random draw that initAds stores for this key on each call,
        // between 1 and "noir". Example: "noir" 10 and drawLimit 4 let draws 1 to 3 through, so in
        // about 3 of 10 initAds runs the placement can show, and in the others it stays capped
        // until the next initAds.
        drawn = sp.getLong(key2, 0);
        // sinceFirst is requests minus requestsBeforeFirst minus 1, so it is 0 on the first
        // request past the threshold.
        sinceFirst = requests - requestsBeforeFirst;
        sinceFirst = sinceFirst - 1;
        // Shows are allowed once the count passes requestsBeforeFirst, then on every showEvery-th
        // request after that. Example: requestsBeforeFirst 2 and showEvery 3 let counts 3, 6, 9
        // through (sinceFirst 0, 3, 6), and only while the "prose" value for this placement is
        // below drawLimit. A showEvery of 0 throws ArithmeticException, and a null Long argument
        // throws NullPointerException when unboxed.
        if (requests > requestsBeforeFirst) {
            if ((sinceFirst % showEvery) == 0) {
                if (drawn < drawLimit) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Must run before any load or show. It initialises the AdMob and Audience Network SDKs, sets
     * emptyString, baseValue and the three network keys, resets the session flags and draws each
     * placement's "prose" value. Unity Ads is initialised later, inside loadAd.
     */
    public static void initAds(Activity activity) {
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        AudienceNetworkAds.initialize(activity);
        emptyString = "";
        separator = "-";
        SharedPreferences sp = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        dollsValue = sp.getString("dolls", emptyString);
        // "noir" must hold an integer, with "dolls" as the fallback when it is absent; otherwise
        // Integer.parseInt throws and initAds stops here.
        int inx = Integer.parseInt(sp.getString("noir", dollsValue));
        dollsValue = sp.getString("dolls", emptyString);
        baseValue = Long.parseLong(sp.getString("noir", dollsValue));
        String balagovind = sp.getString("balagovind", emptyString);
        String blizzard = sp.getString("blizzard", emptyString);
        String gill = sp.getString("gill", emptyString);
        String outlines = sp.getString("outlines", emptyString);
        String satyavan = sp.getString("satyavan", emptyString);
        String violet = sp.getString("violet", emptyString);
        String routes = sp.getString("routes", emptyString);
        String fireplace = sp.getString("fireplace", emptyString);
        String arithmetic = sp.getString("arithmetic", emptyString);
        String employer = sp.getString("employer", emptyString);
        String press = sp.getString("press", emptyString);
        String potassium = sp.getString("potassium", emptyString);
        String sector = sp.getString("sector", emptyString);
        String viplab = sp.getString("viplab", emptyString);
        String intensity = sp.getString("intensity", emptyString);
        String modems = sp.getString("modems", emptyString);
        String flexible = sp.getString("flexible", emptyString);
        String temp = sp.getString("temp", emptyString);
        // Session flags start clear. adsEnabled is true only until loadSettings draws it.
        adShowing = false;
        showErrors = false;
        adsEnabled = true;
        adLoading = false;
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("clearwater", 0);
        editor.putLong("nature", 0);
        editor.putLong("jukebox", 0);

        // Each placement key gets a fresh draw in 1..inx, stored under "prose" plus the key for
        // isCapped to compare with drawLimit. Example: inx 10 can store any value from 1 to 10.
        // nextInt throws IllegalArgumentException when inx is 0 or negative.
        String key = "prose" + violet;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        Random rn = new Random();
        long ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + temp;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + balagovind;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + press;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + flexible;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + gill;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + blizzard;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + viplab;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + outlines;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + employer;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + intensity;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + sector;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + modems;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + fireplace;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + arithmetic;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + potassium;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + routes;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);

        key = "prose" + satyavan;
        inx = Integer.parseInt(sp.getString("noir", dollsValue));
        rn = new Random();
        ln = rn.nextInt(inx) + 1;
        editor.putLong(key, ln);
        // A single apply saves all the draws above together.
        editor.apply();

        // Zero makes isAdReady return false until the next loadAd.
        loadAttempts = 0;
        // Appended to the error logs from loadAd, isAdReady and showInterstitial.
        logSuffix = sp.getString("shocked", emptyString);
        dollsValue = sp.getString("dolls", emptyString);
        katranValue = Integer.parseInt(sp.getString("katran", dollsValue));
        // These three values identify the networks. loadAd, isAdReady and showAd compare a
        // placement's network value against them.
        unityKey = sp.getString("reminders", emptyString);
        adMobKey = sp.getString("cyprus", emptyString);
        facebookKey = sp.getString("dancer", emptyString);
        storedValue = 0L;
        String status = sp.getString("prestige", emptyString);
        // Same version check as in start, so calling initAds alone also leaves a "prestige"
        // entry in place.
        if (!status.equals("")) {
            storedValue = sp.getLong("abusive", 0);
        }
        if (storedValue == 0) {
            saveSettingsLocal(activity);
            storedValue = baseValue;
        }
    }

    /**
     * Starts one load for adPlacement's network and unit and returns before it finishes. Results
     * arrive in the network callbacks, which read the static fields set here. With showOnReady
     * true, the callback shows the ad once it has loaded, if isCapped allows. A call made while
     * another load is running is dropped.
     */
    private static void loadAd(PlacementConfig adPlacement, Activity activity, String key, boolean showOnReady) {
        if (adLoading)
            return;
        adLoading = true;
        // These fields belong to the pending load. A later loadAd overwrites them, and the
        // callbacks always read the current values.
        preferences = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        loadContext = activity.getApplicationContext();
        // Any value above zero tells isAdReady that a load has been made since initAds.
        loadAttempts = loadAttempts + 1;
        shouldLoadOnly = showOnReady;
        currentActivity = activity;
        pendingChains = adPlacement.chains;
        activeNetwork = adPlacement.network;
        adActivity = activity;
        adUnitId = adPlacement.unitId;
        pendingPlacement = adPlacement;
        placementKey = key;
        try {
            // Handles from the previous load are dropped first, so isAdReady stays false until
            // this load's callback sets them.
            adMobLoaded = false;
            unityShowListener = null;
            adStarted = false;
            unityReady = false;
            adMobInterstitial = null;
            facebookInterstitial = null;
            if (activeNetwork.equals(adMobKey)) {
                RequestConfiguration config =
                        new RequestConfiguration.Builder().setTestDeviceIds(Arrays.asList("your device id should go here")).build();
                MobileAds.setRequestConfiguration(config);
                // A default request; the callback objects below are built before the load so the
                // load callback can attach them.
                adRequest = new AdRequest.Builder().build();
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    // Dismissal and a failed show both free the manager for the next load and
                    // show.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        adLoading = false;
                        adShowing = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared once the ad is on screen, so isAdReady returns false and the
                        // next showInterstitial call loads a new ad.
                        adMobInterstitial = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        adLoading = false;
                        adShowing = false;
                    }

                    // Adds one to today's click count for the placement last shown (trackedKey)
                    // and to the total under the key held in the "target" entry. clicksToday reads
                    // these counts, so the waterfall can skip a placement that has reached its
                    // clickLimit.
                    @Override
                    public void onAdClicked() {
                        SharedPreferences sp =
                                currentActivity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        Date dt = new Date(System.currentTimeMillis());
                        String strDt = dt.toString();
                        if (strDt == null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            strDt = sdf.format(new java.util.Date());
                        }
                        strDt = strDt.replace("-", "");
                        String session = "dansk" + strDt + trackedKey;  // daily number of clicks for an ad placement.
                        long tmpl = sp.getLong(session, 0);
                        tmpl = tmpl + 1;
                        editor.putLong(session, tmpl);
                        session = "dansk" + strDt + sp.getString("target", emptyString);   // daily number of total clicks.
                        tmpl = sp.getLong(session, 0);
                        tmpl = tmpl + 1;
                        editor.putLong(session, tmpl);
                        editor.apply();
                        adShowing = false;
                    }
                };
                InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd mInterstitialAd) {
                        // adMobLoaded and the stored ad are what isAdReady checks for AdMob.
                        adLoading = false;
                        adMobLoaded = true;
                        adMobInterstitial = mInterstitialAd;
                        adMobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                        if (shouldLoadOnly) {
                            // This isCapped call counts as a request, just like one made from
                            // showInterstitial.
                            if (!isCapped(currentActivity, placementKey, pendingPlacement.requestsBeforeFirst, pendingPlacement.showEvery, pendingPlacement.drawLimit)) {
                                showAd(currentActivity, pendingPlacement.network, placementKey);
                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.i("acronym", adError.getMessage());
                        adMobInterstitial = null;
                        // adLoading has to be cleared before the preloadInterstitial retry below.
                        // loadAd returns at once while it is set, so otherwise the next tier would
                        // never be requested.
                        adLoading = false;
                        // Only the no-fill and invalid-request codes move on to the next tier; any
                        // other error just ends the load.
                        if (adError.getCode() == AdRequest.ERROR_CODE_NO_FILL || adError.getCode() == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                            SharedPreferences sp =
                                    currentActivity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            Date dt = new Date(System.currentTimeMillis());
                            String strDt = dt.toString();
                            if (strDt == null) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                strDt = sdf.format(new java.util.Date());
                            }
                            strDt = strDt.replace("-", "");
                            String session = "playful" + strDt + placementKey;
                            // Pinning today's display count for this placement at 9999 makes the
                            // retry below skip it. The waterfall drops a tier once its count
                            // reaches displayLimit, so with any displayLimit up to 9999 this tier
                            // now fails and the next one is tried.
                            editor.putLong(session, 9999);
                            editor.apply();
                            // Retries with the keys and configs saved by the last
                            // preloadInterstitial call. The placement just pinned is skipped and
                            // the next tier with room is loaded.
                            preloadInterstitial(currentActivity, adKeyOne, adConfigOne, adKeyTwo, adConfigTwo, adKeyThree, adConfigThree, shouldLoadOnly);
                        }
                    }
                };
                // Uses adActivity and adUnitId, both set above for this load.
                InterstitialAd.load(adActivity, adUnitId, adRequest, callback);
            } else if (activeNetwork.equals(facebookKey)) {
                // A new Audience Network object is made for each load, and isAdReady asks it
                // whether it has loaded.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(adActivity, adUnitId);
                InterstitialAdListener adListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Cleared first for the same reason as on the AdMob failure path: the
                        // preloadInterstitial retry below goes through loadAd, which ignores calls
                        // while adLoading is set.
                        adLoading = false;
                        adShowing = false;
                        facebookInterstitial = null;
                        System.out.println(adError.getErrorMessage());
                        if (showErrors)
                            Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        // Only the listed codes pin the placement and retry; other errors end the
                        // load.
                        if ((adError.getErrorCode() == 1001) || (adError.getErrorCode() == 1002) || (adError.getErrorCode() == 1011)
                                || (adError.getErrorCode() == 1012) || (adError.getErrorCode() == 1203)) {
                            SharedPreferences sp =
                                    currentActivity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            Date dt = new Date(System.currentTimeMillis());
                            String strDt = dt.toString();
                            if (strDt == null) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                strDt = sdf.format(new java.util.Date());
                            }
                            strDt = strDt.replace("-", "");
                            String session = "playful" + strDt + placementKey;  // daily number of displays for an ad placement
                            // Same pinning as on the AdMob path. With today's count at 9999 this
                            // tier fails its displayLimit unless it is above 9999.
                            editor.putLong(session, 9999);
                            editor.apply();
                            preloadInterstitial(currentActivity, adKeyOne, adConfigOne, adKeyTwo, adConfigTwo, adKeyThree, adConfigThree, shouldLoadOnly);
                        }
                    }

                    // Dropping the object after dismissal makes isAdReady return false, so the
                    // next showInterstitial loads again.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        adShowing = false;
                        facebookInterstitial = null;
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // No loaded flag is set here; isAdReady asks the SDK object through
                        // isAdLoaded.
                        adLoading = false;
                        if (shouldLoadOnly) {
                            if (!isCapped(currentActivity, placementKey, pendingPlacement.requestsBeforeFirst, pendingPlacement.showEvery, pendingPlacement.drawLimit)) {
                                showAd(currentActivity, pendingPlacement.network, placementKey);
                            }
                        }
                    }

                    // Same click counting as the AdMob path. The ad object is then dropped, so the
                    // next request loads a new one.
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences sp =
                                currentActivity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        Date dt = new Date(System.currentTimeMillis());
                        String strDt = dt.toString();
                        if (strDt == null) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            strDt = sdf.format(new java.util.Date());
                        }
                        strDt = strDt.replace("-", "");
                        String session = "dansk" + strDt + trackedKey;  // daily number of clicks for an ad placement.
                        long tmpl = sp.getLong(session, 0);
                        tmpl = tmpl + 1;
                        editor.putLong(session, tmpl);
                        session = "dansk" + strDt + sp.getString("target", emptyString);   // daily number of total clicks.
                        tmpl = sp.getLong(session, 0);
                        tmpl = tmpl + 1;
                        editor.putLong(session, tmpl);
                        editor.apply();
                        facebookInterstitial = null;
                        adShowing = false;
                    }

                    // adShowing is cleared as soon as the ad is displayed, so it blocks a second
                    // show only between show() and this callback.
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        adShowing = false;
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        adShowing = false;
                    }
                };
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build());
            } else if (activeNetwork.equals(unityKey)) {
                // Unity unit ids take the form "game#placement". Example: "g1#p1" gives the game
                // id g1 and the placement p1.
                String name[] = adUnitId.split("#");
                unityGameId = "";
                unityAdUnitId = "";
                if (name.length == 2) {
                    unityGameId = name[0];
                    unityAdUnitId = name[1];
                    // Every show outcome clears adShowing; a click also adds to today's click
                    // counters, as on the other networks.
                    unityShowListener = new IUnityAdsShowListener() {
                        @Override
                        public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                            adShowing = false;
                        }

                        @Override
                        public void onUnityAdsShowStart(String s) {
                            adShowing = false;
                        }

                        @Override
                        public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                            adShowing = false;
                        }

                        @Override
                        public void onUnityAdsShowClick(String s) {
                            adShowing = false;
                            SharedPreferences sp =
                                    currentActivity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            Date dt = new Date(System.currentTimeMillis());
                            String strDt = dt.toString();
                            if (strDt == null) {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                strDt = sdf.format(new java.util.Date());
                            }
                            strDt = strDt.replace("-", "");
                            String session = "dansk" + strDt + trackedKey;  // daily number of clicks for an ad placement.
                            long tmpl = sp.getLong(session, 0);
                            tmpl = tmpl + 1;
                            editor.putLong(session, tmpl);
                            session = "dansk" + strDt + sp.getString("target", emptyString);   // daily number of total clicks.
                            tmpl = sp.getLong(session, 0);
                            tmpl = tmpl + 1;
                            editor.putLong(session, tmpl);
                            editor.apply();
                        }
                    };
                    IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
                        // A failed Unity load only clears adLoading. Unlike AdMob and Audience
                        // Network, there is no pinning and no retry.
                        @Override
                        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                            adLoading = false;
                            Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                        }

                        @Override
                        public void onUnityAdsAdLoaded(String placementId) {
                            // isAdReady reads this flag for Unity.
                            unityReady = true;
                            adLoading = false;
                            if (shouldLoadOnly) {
                                if (isCapped(currentActivity, placementKey, pendingPlacement.requestsBeforeFirst, pendingPlacement.showEvery, pendingPlacement.drawLimit)) {
                                } else {
                                    showAd(currentActivity, pendingPlacement.network, placementKey);
                                }
                            }

                        }
                    };
                    IUnityAdsInitializationListener initializationListener = new IUnityAdsInitializationListener() {
                        @Override
                        public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                            adLoading = false;
                        }

                        @Override
                        public void onInitializationComplete() {
                            // The load starts only once initialisation reports complete; if
                            // initialisation fails, nothing loads.
                            UnityAds.load(unityAdUnitId, loadListener);
                        }
                    };
                    // Test mode is off.
                    UnityAds.initialize(adActivity, unityGameId, false, initializationListener);
                }

            } else {
                // Reached when network matches none of the three network keys.
                if (showErrors)
                    Toast.makeText(loadContext, loadContext.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE).getString("balamurugan", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            // Any exception thrown while starting a load is logged with logSuffix, and toasted
            // only when showErrors is on.
            System.out.println(ex.getMessage());
            Log.e("leukemia", ex.getMessage() + logSuffix);
            if (showErrors)
                Toast.makeText(loadContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reports true only when an active network exists and says it is connected; start skips
     * Firebase otherwise.
     */
    private static boolean isOnline(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            if (info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the ad already loaded for network and adds one to today's display counters, both for
     * this placement and for the "target" total. placement becomes trackedKey so later clicks are
     * counted against it. The display counters use placementKey from the last loadAd.
     */
    private static void showAd(Activity activity, String network, String placement) {
        SharedPreferences sp = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        trackedKey = placement;
        try {
            // The "offered" entry is copied into another entry before the adShowing check, so the
            // copy happens even when the show is skipped.
            String offered = sp.getString("offered", emptyString);
            if (network.equals(adMobKey)) {
                if (adMobInterstitial != null) {
                    sp.edit().putString("mifflin", offered).apply();
                    // Returns before counting, so a skipped show does not add to the display
                    // counters.
                    if (adShowing) {
                        return;
                    }
                    adShowing = true;
                    SharedPreferences.Editor editor = sp.edit();
                    Date dt = new Date(System.currentTimeMillis());
                    String strDt = dt.toString();
                    if (strDt == null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        strDt = sdf.format(new java.util.Date());
                    }
                    strDt = strDt.replace("-", "");
                    // loadAd's callbacks pass placementKey as the placement argument, so for shows
                    // started there the display counters and trackedKey use the same key.
                    String session = "playful" + strDt + placementKey;  // daily number of displays for an ad placement
                    long tmpl = sp.getLong(session, 0);
                    tmpl = tmpl + 1;
                    editor.putLong(session, tmpl);
                    session = "playful" + strDt + sp.getString("target", emptyString);   // daily number of total displays
                    tmpl = sp.getLong(session, 0);
                    tmpl = tmpl + 1;
                    editor.putLong(session, tmpl);
                    editor.apply();
                    // The show call comes after the counters are saved, so a display is counted
                    // even if the show then fails.
                    adMobInterstitial.show(activity);
                }
            } else if (network.equals(facebookKey)) {
                if (facebookInterstitial != null) {
                    sp.edit().putString("mifflin", offered).apply();
                    if (adShowing) {
                        return;
                    }
                    adShowing = true;
                    SharedPreferences.Editor editor = sp.edit();
                    Date dt = new Date(System.currentTimeMillis());
                    String strDt = dt.toString();
                    if (strDt == null) {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        strDt = sdf.format(new java.util.Date());
                    }
                    strDt = strDt.replace("-", "");
                    String session = "playful" + strDt + placementKey;  // daily number of displays for an ad placement
                    long tmpl = sp.getLong(session, 0);
                    tmpl = tmpl + 1;
                    editor.putLong(session, tmpl);
                    session = "playful" + strDt + sp.getString("target", emptyString);   // daily number of total displays
                    tmpl = sp.getLong(session, 0);
                    tmpl = tmpl + 1;
                    editor.putLong(session, tmpl);
                    editor.apply();
                    facebookInterstitial.show();
                }
            } else if (network.equals(unityKey)) {
                // Unlike the other two branches, this one does not check for a loaded object. Both
                // callers reach it only after isAdReady or Unity's load callback has seen
                // unityReady set.
                sp.edit().putString("mifflin", offered).apply();
                if (adShowing) {
                    return;
                }
                adShowing = true;
                SharedPreferences.Editor editor = sp.edit();
                Date dt = new Date(System.currentTimeMillis());
                String strDt = dt.toString();
                if (strDt == null) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    strDt = sdf.format(new java.util.Date());
                }
                strDt = strDt.replace("-", "");
                String session = "playful" + strDt + placementKey;  // daily number of displays for an ad placement
                long tmpl = sp.getLong(session, 0);
                tmpl = tmpl + 1;
                editor.putLong(session, tmpl);
                session = "playful" + strDt + sp.getString("target", emptyString);   // daily number of total displays
                tmpl = sp.getLong(session, 0);
                tmpl = tmpl + 1;
                editor.putLong(session, tmpl);
                editor.apply();
                // A shown ad is used up: the next showInterstitial call loads a new one.
                unityReady = false;
                UnityAds.show(activity, unityAdUnitId, new UnityAdsShowOptions(), unityShowListener);
            } else {
                // A network matching none of the keys shows no ad; it shows a stored message when
                // showErrors is on.
                if (showErrors)
                    Toast.makeText(appContext, sp.getString("balamurugan", emptyString), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Log.e("leukemia", ex.getMessage());
            if (showErrors)
                Toast.makeText(appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the settings object from the bundled entries and writes it to Firebase as version
     * baseValue. "cannabis", "rack", "signup" and "spotted" must hold numbers; an empty value
     * throws NumberFormatException. database must already have been set by start.
     */
    private static void uploadSettings(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        // Same fields as saveSettingsLocal, read from the bundled entries; market is set to 0.
        SyncedSettings s = new SyncedSettings();
        s.profitable33 = sp.getString("noticeable33", "");
        s.profitable21 = sp.getString("noticeable21", "");
        s.seats = sp.getString("pneumatic", emptyString);
        s.profitable23 = sp.getString("noticeable23", "");
        s.profitable26 = sp.getString("noticeable26", "");
        s.dentist = Long.parseLong(sp.getString("cannabis", emptyString));
        s.profitable34 = sp.getString("noticeable34", "");
        s.profitable15 = sp.getString("noticeable15", "");
        s.beach = Long.parseLong(sp.getString("rack", emptyString));
        s.market = 0;
        s.profitable14 = sp.getString("noticeable14", "");
        s.profitable22 = sp.getString("noticeable22", "");
        s.profitable35 = sp.getString("noticeable35", "");
        s.profitable32 = sp.getString("noticeable32", "");
        s.profitable13 = sp.getString("noticeable13", "");
        s.chintan = sp.getString("electro", emptyString);
        s.profitable16 = sp.getString("noticeable16", "");
        s.pine = Long.parseLong(sp.getString("signup", emptyString));
        s.profitable24 = sp.getString("noticeable24", "");
        s.profitable25 = sp.getString("noticeable25", "");
        s.profitable11 = sp.getString("noticeable11", "");
        s.occurrence = sp.getString("versus", emptyString);
        s.volkswagen = sp.getString("suche", emptyString);
        s.profitable36 = sp.getString("noticeable36", "");
        s.profitable31 = sp.getString("noticeable31", "");
        s.profitable12 = sp.getString("noticeable12", "");
        s.sushanta = Long.parseLong(sp.getString("spotted", emptyString));
        // Version and settings go into one node. syncRemoteSettings reads back this shape, and
        // start reads its version child.
        SettingsNode node = new SettingsNode();
        node.croatian = baseValue;
        node.welfare = s;
        String channel = sp.getString("kevalkumar", emptyString);
        String username = sp.getString("ladders", emptyString);
        DatabaseReference myRef = database.getReference(channel + username);
        // setValue replaces whatever is stored at that path.
        myRef.setValue(node);
    }

    /**
     * Builds the settings from the bundled entries and stores them as JSON under "prestige", with
     * version baseValue under "abusive"; loadSettings reads both. As in uploadSettings, the same
     * four entries must hold numbers, or Long.parseLong throws.
     */
    private static void saveSettingsLocal(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);

        SyncedSettings s = new SyncedSettings();
        s.profitable26 = sp.getString("noticeable26", "");
        s.profitable36 = sp.getString("noticeable36", "");
        s.profitable16 = sp.getString("noticeable16", "");
        s.profitable22 = sp.getString("noticeable22", "");
        s.profitable12 = sp.getString("noticeable12", "");
        s.profitable23 = sp.getString("noticeable23", "");
        s.profitable32 = sp.getString("noticeable32", "");
        s.dentist = Long.parseLong(sp.getString("cannabis", emptyString));
        s.profitable13 = sp.getString("noticeable13", "");
        s.profitable31 = sp.getString("noticeable31", "");
        s.profitable35 = sp.getString("noticeable35", "");
        s.market = 0;
        s.sushanta = Long.parseLong(sp.getString("spotted", emptyString));
        s.profitable33 = sp.getString("noticeable33", "");
        s.profitable25 = sp.getString("noticeable25", "");
        s.profitable15 = sp.getString("noticeable15", "");
        s.occurrence = sp.getString("versus", emptyString);
        s.pine = Long.parseLong(sp.getString("signup", emptyString));
        s.profitable21 = sp.getString("noticeable21", "");
        s.profitable34 = sp.getString("noticeable34", "");
        s.chintan = sp.getString("electro", emptyString);
        s.profitable24 = sp.getString("noticeable24", "");
        s.beach = Long.parseLong(sp.getString("rack", emptyString));
        s.volkswagen = sp.getString("suche", emptyString);
        s.profitable11 = sp.getString("noticeable11", "");
        s.profitable14 = sp.getString("noticeable14", "");
        s.seats = sp.getString("pneumatic", emptyString);
        Gson gson = new Gson();
        // toJson of this object gives the form that loadSettings parses back with fromJson.
        String js = gson.toJson(s);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("abusive", baseValue);
        editor.putString("prestige", js);
        editor.apply();
    }

    // XORs each character with the (repeated) key and returns the result as hex.
    private static String xorHex(String a, String key) {
        String tmp = "";
        String res = "";
        int n, kl;
        kl = key.length();
        // The key is doubled until it is at least as long as the input, because character i uses
        // key.charAt(i).
        while (kl < a.length()) {
            key = key + key;
            kl = key.length();
        }
        for (int i = 0; i < a.length(); i++) {
            n = Character.valueOf(a.charAt(i));
            n = n ^ Character.valueOf(key.charAt(i));
            tmp = Integer.toHexString(n);
            // Each result is written as two hex digits, zero-padded. Example: 10 gives "a", which
            // is padded to "0a", so xorDecode can read the output back in pairs.
            if (tmp.length() < 2) {
                tmp = "0" + tmp;
            }
            if (i == 0) {
                res = tmp;
            } else {
                res = res + tmp;
            }
        }

        return res;
    }

    /**
     * Returns the placement of the latest showAd, or null before any show in this process.
     */
    public static String lastShownPlacement() {
        return trackedKey;
    }

}
