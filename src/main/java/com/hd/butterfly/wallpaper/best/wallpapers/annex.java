/*
 * Shows a closing screen that offers one of three actions, chosen by how many times the screen has
 * been created: a rating prompt, opening a configured link, or starting chooses. All texts, links
 * and ad ids come from the "buriedallegro" preferences. Ad settings come from the JSON in
 * "prestige", parsed into SyncedSettings and passed to AdManager, which preloads an interstitial
 * in onCreate and shows it from the dhipin button. The preference "mifflin" is the shared state:
 * it is set to teeth on create and destroy and to kausar before leaving for a link or review, and
 * onResume checks it to decide whether to close.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.gson.Gson;

import java.util.List;
import java.util.Objects;

public class annex extends AppCompatActivity {
    /**
     * Points at this screen so anonymous listeners and the review lambda can pass it to AdManager,
     * start activities and finish.
     */
    Activity activity;
    /**
     * Read once in onCreate; kausar, emerson and offered are the values onResume matches "mifflin"
     * against, and teeth is the value written on create and destroy.
     */
    String kausar, teeth, emerson, offered;
    String outlines, intensity, press, target;
    /**
     * The mode chosen in onCreate; the avadhesh click handler runs the branch of every flag that
     * is true.
     */
    boolean rateApp, openChooser, useDirect;
    SharedPreferences prefs;
    /**
     * resumeCount counts onResume calls of this instance only, openCount is the persisted
     * "set_or_save_count", and rateAttempts is the persisted "yaalvendan".
     */
    long resumeCount, openCount, rateAttempts;
    /**
     * Becomes true after a rating attempt.
     */
    boolean done = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Starts at zero so that the onResume that follows onCreate is counted as the first and
        // ignored.
        resumeCount = 0;
        prefs = getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        outlines = prefs.getString("outlines", "");
        rateAttempts = prefs.getLong("yaalvendan", 0);
        target = prefs.getString("target", "");
        press = prefs.getString("press", "");
        offered = prefs.getString("offered", "");
        emerson = prefs.getString("emerson", "");
        openCount = prefs.getLong("set_or_save_count", 0);
        kausar = prefs.getString("kausar", "");
        teeth = prefs.getString("teeth", "");
        intensity = prefs.getString("intensity", "");
        // Incremented before saving, so the first creation sees 1 and the next creation reads the
        // saved value and sees 2.
        openCount++;
        prefs.edit().putLong("set_or_save_count", openCount).apply();
        // Puts teeth into "mifflin"; only a later write of emerson, offered or kausar makes
        // onResume close the screen.
        getSharedPreferences("buriedallegro", Context.MODE_PRIVATE).edit().putString("mifflin", teeth).apply();
        setContentView(R.layout.hrithik);
        final Button dhipin = findViewById(R.id.dhipin);
        final RatingBar ratingBar = findViewById(R.id.digitally);
        ratingBar.setVisibility(View.GONE);
        TextView barton = findViewById(R.id.barton);
        barton.setText(prefs.getString("authority", ""));
        TextView jacob = findViewById(R.id.jacob);
        jacob.setText(prefs.getString("lavigne", ""));
        openChooser = false;
        useDirect = false;
        rateApp = false;
        // Three-way rotation by openCount: 1 rate, 2 direct, 3 chooser, 4 rate again. Once a
        // rating attempt is saved, or AdManager.displaysToday is non-zero, it alternates: odd
        // direct, even chooser.
        if (AdManager.displaysToday(this, target) == 0 && rateAttempts == 0) {
            if (openCount % 3 == 1) {
                rateApp = true;
            }
            if (openCount % 3 == 2) {
                useDirect = true;
            }
            if (openCount % 3 == 0) {
                openChooser = true;
            }
        } else {
            if (openCount % 2 == 1) {
                useDirect = true;
            } else {
                openChooser = true;
            }
        }
        // With ads disabled and no saved rating attempt, rate mode replaces whatever the rotation
        // chose, and dhipin is hidden so the ad button cannot be used.
        if (!AdManager.adsEnabled && rateAttempts == 0) {
            rateApp = true;
            openChooser = false;
            useDirect = false;
            dhipin.setVisibility(View.GONE);
        }
        if (rateApp) {
            ratingBar.setVisibility(View.VISIBLE);
            // In rate mode after the third creation, for example on the 4th or 7th, dhipin is
            // hidden.
            if (openCount > 3) {
                dhipin.setVisibility(View.GONE);
            }
        }

        final TextView tran = findViewById(R.id.tran);
        // The checks run in this order, so if more than one flag were true the rate text would
        // win.
        if (useDirect == true) {
            tran.setText(prefs.getString("jumper", ""));
        }
        if (openChooser == true) {
            tran.setText(prefs.getString("chill", ""));
        }
        if (rateApp == true) {
            tran.setText(prefs.getString("blinds", ""));
        }

        // Reads the saved JSON each time, so changes made after install are applied when the
        // screen is next created.
        String json = prefs.getString("prestige", "");
        Gson gson = new Gson();
        SyncedSettings s = gson.fromJson(json, SyncedSettings.class);
        // Preloads an interstitial from the three stored ids, each paired with a SyncedSettings
        // field, so it can be shown when dhipin is clicked.
        AdManager.preloadInterstitial(activity, outlines, s.profitable21, press, s.profitable22, intensity, s.profitable23, false);

        Button johnny = findViewById(R.id.johnny);
        johnny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });

        dhipin.setText(prefs.getString("assumes", ""));
        // Before a rating attempt, a click tries to show the interstitial and closes the screen
        // only when showInterstitial returns false. The settings are parsed again here so the
        // click uses the current "prestige" value.
        dhipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (done) {
                    activity.finish();
                } else {
                    SharedPreferences aPrefs = getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
                    String json = aPrefs.getString("prestige", "");
                    Gson gson = new Gson();
                    SyncedSettings s = gson.fromJson(json, SyncedSettings.class);
                    if (!AdManager.showInterstitial(activity, outlines, s.profitable21, press, s.profitable22, intensity, s.profitable23)) {
                        activity.finish();
                    }
                }

            }
        });


        final Button avadhesh = findViewById(R.id.avadhesh);
        avadhesh.setText(prefs.getString("library", ""));
        avadhesh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes kausar before leaving, so the onResume on return finds a match and closes
                // this screen.
                if (useDirect) {
                    getSharedPreferences("buriedallegro", Context.MODE_PRIVATE).edit().putString("mifflin", kausar).apply();
                    String app = prefs.getString("pneumatic", "");
                    // The target is the "pneumatic" value, completed with a prefix by openSuffix.
                    openSuffix(app);
                }
                if (openChooser) {
                    // chooses writes emerson into "mifflin", so returning from it also closes this
                    // screen.
                    Intent intent = new Intent(activity, chooses.class);
                    activity.startActivity(intent);
                }
                if (rateApp) {
                    getSharedPreferences("buriedallegro", Context.MODE_PRIVATE).edit().putString("mifflin", kausar).apply();
                    // Any saved attempt above zero switches later creations to the two-way
                    // alternation and ends the forced rate mode used when ads are disabled.
                    getSharedPreferences("buriedallegro", Context.MODE_PRIVATE).edit().putLong("yaalvendan", rateAttempts + 1).apply();
                    String packageName = getPackageName();
                    // Uses the in-app review flow on Lollipop and newer, and the store page
                    // directly on older versions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        requestReview(packageName);
                    } else
                        openStorePage(activity, packageName);
                    // Turns the screen into a plain back page: dhipin becomes a BACK button and
                    // the rating controls and avadhesh are hidden.
                    dhipin.setVisibility(View.VISIBLE);
                    dhipin.setText("BACK");
                    dhipin.setBackgroundResource(R.drawable.boost);
                    ratingBar.setVisibility(View.GONE);
                    tran.setVisibility(View.GONE);
                    avadhesh.setVisibility(View.GONE);
                    // After a rating attempt, dhipin only closes the screen and no longer calls
                    // AdManager.showInterstitial.
                    done = true;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        // Later calls mean the user came back to this screen. "mifflin" equal to emerson, offered
        // or kausar closes it; any other value keeps it open and preloads a new interstitial.
        if (resumeCount > 1) {
            boolean linkChanged = true;
            SharedPreferences configPrefs = getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
            String link = configPrefs.getString("mifflin", "");
            if (!link.equals(emerson) && !link.equals(offered) && !link.equals(kausar)) {
                linkChanged = true;
            } else {
                linkChanged = false;
            }
            if (linkChanged == true) {
                SharedPreferences aPrefs = getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
                String json = aPrefs.getString("prestige", "");
                Gson gson = new Gson();
                SyncedSettings s = gson.fromJson(json, SyncedSettings.class);
                AdManager.preloadInterstitial(activity, outlines, s.profitable21, press, s.profitable22, intensity, s.profitable23, false);

            }
            if (linkChanged == false) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Puts teeth back into "mifflin" as the screen goes away.
        getSharedPreferences("buriedallegro", Context.MODE_PRIVATE).edit().putString("mifflin", teeth).apply();
        super.onDestroy();
    }

    /**
     * Builds a link from a stored prefix and the suffix and opens it with a view intent.
     */
    private void openSuffix(String suffix) {
        SharedPreferences configPrefs = getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        String link = "";
        boolean isDigitsOnly = TextUtils.isDigitsOnly(suffix);
        // A digits-only suffix such as "12345" gets the "competency" prefix, and a suffix such as
        // "abc" gets the "kosovo" prefix.
        if (isDigitsOnly == true) {
            String prefix = configPrefs.getString("competency", "");
            link = prefix + suffix;
        } else {
            String prefix = configPrefs.getString("kosovo", "");
            link = prefix + suffix;
        }
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(link)));
    }

    /**
     * Requests review info asynchronously and launches the review flow from the result; nothing is
     * done when the flow completes.
     */
    private void requestReview(String packageName) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                });
            } else {
                // Show the error and fall back to the store page
                Toast.makeText(activity, Objects.requireNonNull(task.getException()).getMessage(), Toast.LENGTH_SHORT).show();
                // The store page also serves as the fallback on older Android versions.
                openStorePage(activity, packageName);
            }
        });

    }

    /**
     * Opens packageName in the store app named by "earnings" when it can handle the "webring"
     * link, otherwise opens the "wrought" link.
     */
    public void openStorePage(Context context, String packageName) {
        SharedPreferences configPrefs = getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        String fallbackPrefix = configPrefs.getString("wrought", "");
        String storePackage = configPrefs.getString("earnings", "");
        String marketPrefix = configPrefs.getString("webring", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix + packageName));
        // Lists every activity that can handle the link; only one whose app package equals the
        // stored store package is used.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean marketOpened = false;
        for (ResolveInfo info : list) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                marketOpened = true;
                ActivityInfo pInfo = info.activityInfo;
                ComponentName cc = new ComponentName(pInfo.applicationInfo.packageName, pInfo.name);
                // Aims the intent at that exact component so it does not go through the app
                // picker; break stops at the first match.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(cc);
                context.startActivity(intent);
                break;
            }
        }
        if (!marketOpened) {
            // no store app found, open the fallback link
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackPrefix + packageName)));
        }
    }

}
