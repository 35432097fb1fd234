/*
 * Shows a list of other apps with texts taken from the "buriedallegro" preferences, and opens a
 * store page for each app. Every icon click reads its own package preference and passes it to
 * openStorePage. That method uses the store package and link prefixes cached in fields during
 * onCreate. Writing emerson into "mifflin" on create and destroy is what makes annex close itself
 * when the user comes back from here.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Lists eight store entries. Each icon opens the package name kept in its own preference, and the
 * screen keeps "mifflin" at emerson while shown.
 */
public class chooses extends AppCompatActivity {
    /**
     * Holds the "buriedallegro" preferences; the click listeners read package names from it at
     * click time.
     */
    SharedPreferences prefs;
    /**
     * Filled in onCreate. openStorePage reads the three store values from these fields, so it only
     * works after onCreate has set them. empty is the default for every lookup.
     */
    String storePackage, marketPrefix, fallbackPrefix, emerson, empty;

    /**
     * Adds no work to the base behavior.
     */
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dioxide);

        // Closes this screen, which sends the user back to annex with "mifflin" holding emerson.
        Button followed = findViewById(R.id.followed);
        followed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        prefs = getSharedPreferences("buriedallegro", Context.MODE_PRIVATE);
        empty = "";
        storePackage = prefs.getString("earnings", empty);
        emerson = prefs.getString("emerson", empty);
        marketPrefix = prefs.getString("webring", empty);
        fallbackPrefix = prefs.getString("wrought", empty);
        // annex.onResume closes annex when it finds emerson here, so returning from this list also
        // leaves annex.
        getSharedPreferences("buriedallegro", Context.MODE_PRIVATE).edit().
                putString("mifflin", emerson).apply();
        final TextView pleasure = findViewById(R.id.pleasure);
        // Each app entry pairs a title from its own key with a second line that always shows
        // "schultz".
        pleasure.setText(prefs.getString("navy", empty));

        final TextView cancel = findViewById(R.id.cancel);
        cancel.setText(prefs.getString("igor", empty));

        final TextView nishad = findViewById(R.id.nishad);
        nishad.setText(prefs.getString("schultz", empty));

        final ImageView caching = findViewById(R.id.caching);
        caching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the key on each click, so a changed value is used without recreating the
                // screen.
                openStorePage(chooses.this, prefs.getString("manish", empty));
            }
        });

        final TextView meats = findViewById(R.id.meats);
        meats.setText(prefs.getString("pharmacy", empty));

        final TextView nripesh = findViewById(R.id.nripesh);
        nripesh.setText(prefs.getString("schultz", empty));

        final ImageView halloween = findViewById(R.id.halloween);
        halloween.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern as the first icon; only the preference key differs.
                openStorePage(chooses.this, prefs.getString("headings", empty));
            }
        });

        final TextView jhoomer = findViewById(R.id.jhoomer);
        jhoomer.setText(prefs.getString("token", empty));

        final TextView cloudy = findViewById(R.id.cloudy);
        cloudy.setText(prefs.getString("schultz", empty));

        final ImageView achieve = findViewById(R.id.achieve);
        achieve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, with the package read from "yates".
                openStorePage(chooses.this, prefs.getString("yates", empty));
            }
        });

        final TextView grafton = findViewById(R.id.grafton);
        grafton.setText(prefs.getString("income", empty));

        final TextView rituparan = findViewById(R.id.rituparan);
        rituparan.setText(prefs.getString("schultz", empty));

        final ImageView paraguay = findViewById(R.id.paraguay);
        paraguay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, with the package read from "fetch".
                openStorePage(chooses.this, prefs.getString("fetch", empty));
            }
        });

        final TextView airmail = findViewById(R.id.airmail);
        airmail.setText(prefs.getString("hygiene", empty));

        final TextView arkansas = findViewById(R.id.arkansas);
        arkansas.setText(prefs.getString("schultz", empty));

        final ImageView disc = findViewById(R.id.disc);
        disc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, with the package read from "turkey".
                openStorePage(chooses.this, prefs.getString("turkey", empty));
            }
        });

        final TextView practiced = findViewById(R.id.practiced);
        practiced.setText(prefs.getString("pratul", empty));

        final TextView gender = findViewById(R.id.gender);
        gender.setText(prefs.getString("schultz", empty));

        final ImageView casserole = findViewById(R.id.casserole);
        casserole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, with the package read from "maestro".
                openStorePage(chooses.this, prefs.getString("maestro", empty));
            }
        });

        final TextView nedumaan = findViewById(R.id.nedumaan);
        nedumaan.setText(prefs.getString("undercover", empty));

        final TextView unstable = findViewById(R.id.unstable);
        unstable.setText(prefs.getString("schultz", empty));

        final ImageView spaghetti = findViewById(R.id.spaghetti);
        spaghetti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, with the package read from "comm".
                openStorePage(chooses.this, prefs.getString("comm", empty));
            }
        });

        final TextView equities = findViewById(R.id.equities);
        equities.setText(prefs.getString("withdraw", empty));

        final TextView evolving = findViewById(R.id.evolving);
        evolving.setText(prefs.getString("schultz", empty));

        final ImageView james = findViewById(R.id.james);
        james.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern, with the package read from "sdram".
                openStorePage(chooses.this, prefs.getString("sdram", empty));
            }
        });


        RelativeLayout l = findViewById(R.id.mainLL);
        // Paints the root layout black in code, whatever colour the layout file sets.
        l.setBackgroundColor(Color.rgb(0, 0, 0));

    }

    /**
     * Adds no work to the base behavior.
     */
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Writes emerson again before the screen goes away, so annex sees it on resume even if the
        // value was replaced while this screen was shown.
        getSharedPreferences("buriedallegro", Context.MODE_PRIVATE).edit().
                putString("mifflin", emerson).apply();
        super.onDestroy();


    }

    /**
     * Same store lookup as annex.openStorePage. queryIntentActivities gives an empty list when
     * nothing handles the link, and the fallback link is then opened.
     */
    public void openStorePage(Context context, String packageName) {
        // For example, a "webring" value of "m/" and the package "a.b" give the link "m/a.b". The
        // fallback link is built the same way from "wrought".
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketPrefix + packageName));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean marketOpened = false;
        for (ResolveInfo info : list) {
            if (info.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                marketOpened = true;
                ActivityInfo pInfo = info.activityInfo;
                ComponentName cc = new ComponentName(pInfo.applicationInfo.packageName, pInfo.name);
                // These flags start the store in a new task, reset that task if needed and clear
                // activities above the target.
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

    /**
     * Has the public single-View signature that a layout onClick attribute needs; it only closes
     * the screen.
     */
    public void exits(View v) {
        finish();
    }


}
