/*
 * Activity that shows bundled wallpapers in a scrolling Gallery, decodes the selected one in a
 * background task into a preview, and offers three buttons: share, save to Downloads, or apply as
 * wallpaper. onCreate caches settings from the "buriedallegro" preferences, resolves resource ids
 * from two string arrays and wires the views, and the later handlers use those cached fields.
 * While thumbnails are rendered, getView counts calls and periodically hands JSON-stored ad
 * settings to AdManager; onResume preloads an interstitial when the user returns. Saving and
 * applying update counters in the same preferences, then start annex.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class hurditya extends AppCompatActivity
        implements AdapterView.OnItemSelectedListener, View.OnClickListener {


    /** The gallery containing the wallpaper choices */
    private Gallery gallery;

    /** The resource IDs of the wallpaper thumbnails */
    private ArrayList<Integer> thumbIds;

    /** The resource IDs of the wallpapers */
    private ArrayList<Integer> wallpaperIds;

    /** Task used to load bitmaps in background */
    private ImageLoadTask loadTask;

    /**
     * Bitmap currently in preview; onPostExecute recycles it before putting a newly decoded one in
     * its place, so successive selections don't pile up full-size bitmaps.
     */
    private Bitmap currentBitmap;
    private ImageView preview;

    ///////////////////FROM SHARED PREFRENCES
    int jpegQuality;
    /**
     * Read once in onCreate from "buriedallegro". Later changes to those preferences are not seen
     * until the activity is created again. sector, viplab and balagovind hold the three placement
     * keys, each from the preference of its own name.
     */
    String prominentNoSpaces, resourceType, teeth, sector, viplab, empty, dolls, idiot, appName, balagovind, offered;
    /**
     * Reassigned after each apply; reads through it see values just applied, because apply updates
     * the in-memory store at once.
     */
    SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    AppCompatActivity context;
    /**
     * When true, onItemSelected still cancels a running decode but starts no new one.
     */
    boolean busy;

    /**
     * adsShown counts AdManager.showInterstitial calls made from getView; resumeCount counts
     * onResume calls since onCreate, where both are zeroed.
     */
    private long adsShown, resumeCount;
    /**
     * Thumbnail views built since the last ad call or the last onResume, whichever came later.
     */
    int adCounter;
    Activity activeActivity;

    /**
     * An unfinished load is cancelled, so AsyncTask routes its result to onCancelled instead of
     * onPostExecute, which would touch this activity's preview.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED){
            loadTask.cancel(true);
            loadTask = null;
        }
    }



    /**
     * Each selection first cancels an in-flight decode through both the options flag and the task,
     * then starts a new ImageLoadTask for the new position, so only the latest selection reaches
     * the preview.
     */
    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED)
            loadTask.cancelDecode();
        if (!busy) {
            loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }


    /**
     * Adapter over thumbIds whose item and id are just the position; the same position later
     * indexes wallpaperIds, so both lists must line up entry for entry.
     */
    private class ImageAdapter extends BaseAdapter {
        hurditya activity;
        ImageAdapter(hurditya activity) {
            this.activity = activity;
            inflater = activity.getLayoutInflater();
        }


        private LayoutInflater inflater;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // every so many thumbnails, hand the stored ad settings to AdManager.showInterstitial
            adCounter++;
            // The first ad call comes on the 33rd getView after onCreate or a resume (adCounter 33
            // > 32); later ones come every 26 calls, since adCounter restarts at 0 and must pass
            // 25. getView runs for each thumbnail the Gallery lays out, not per user tap.
            if((adsShown == 0 && adCounter>32) || (adsShown != 0 && adCounter>25)) {
                SharedPreferences settings = getSharedPreferences("buriedallegro", MODE_PRIVATE);
                Gson gson = new Gson();
                // Precondition: "prestige" holds a SyncedSettings JSON object, since config's
                // fields are read with no null check.
                SyncedSettings config = gson.fromJson(settings.getString("prestige", ""), SyncedSettings.class);
                adCounter = 0;
                // Each placement key cached in onCreate is passed next to its matching value from
                // the parsed settings.
                AdManager.showInterstitial(context, sector, config.profitable11, viplab, config.profitable12, balagovind, config.profitable13);
                adsShown += 1;
            }
            int thumbResId = activity.thumbIds.get(position);

            ImageView image;

            // A view the Gallery hands back for reuse is kept; otherwise a new ImageView is
            // inflated from the emulation layout without attaching it.
            if (convertView == null)
                image = (ImageView) inflater.inflate(R.layout.emulation, parent, false);
            else
                image = (ImageView) convertView;

            image.setImageResource(thumbResId);

            Drawable thumbDrawable = image.getDrawable();

            // A null drawable means the thumbnail id loaded nothing; it is only logged and the
            // blank view is still returned.
            if (thumbDrawable != null) {
                thumbDrawable.setDither(true);
            } else {
                Log.e("onsite", String.format(
                        "sankarshan", thumbResId, position));
            }

            return image;
        }

        public int getCount() {
            return activity.thumbIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

    }


    /**
     * Decodes one full wallpaper off the UI thread; each task owns its options, so
     * requestCancelDecode stops only this task's decode.
     */
    class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

        hurditya activity;
        ImageLoadTask(hurditya activity) {
            super();
            this.activity = activity;
            // ARGB_8888 without dithering on decode keeps full colour precision; dithering is
            // applied later on the drawable instead.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * Field initializers run before the constructor body, so options already exists when the
         * constructor sets it up.
         */
        BitmapFactory.Options options = new BitmapFactory.Options();

        /**
         * Setting the decoder's cancel flag and cancelling the task are both needed: the flag can
         * stop a decode already under way, and cancel(true) suppresses onPostExecute.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        };

        @Override
        protected Bitmap doInBackground(Integer... params) {


            // A task cancelled before it got a thread skips the decode entirely.
            if (isCancelled())
                return null;

            Bitmap b = null;
            try {
                b = BitmapFactory.decodeResource(activity.getResources(), activity.wallpaperIds.get(params[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }

            return b;
        }

        @Override
        protected void onPostExecute(Bitmap b) {

            if (b == null) return;

            // mCancel is the flag set by requestCancelDecode; either cancel signal sends the fresh
            // bitmap to recycle instead of the view.
            if (!isCancelled() && !options.mCancel) {

                // The old bitmap is freed before the view takes the new one; currentBitmap is then
                // updated so the next load frees this one.
                if (activity.currentBitmap != null) {
                    activity.currentBitmap.recycle();
                }

                ImageView view = activity.preview;
                view.setImageBitmap(b);

                activity.currentBitmap = b;

                Drawable d = view.getDrawable();
                d.setFilterBitmap(true);
                d.setDither(true);

                view.postInvalidate();

                // Clearing the reference means the next selection finds no task to cancel.
                activity.loadTask = null;
            } else {
                // A decoded but superseded bitmap is freed at once instead of waiting for garbage
                // collection.
                b.recycle();
            }
        }
    }


    @Override
    public void onCreate(Bundle icicle)
    {
        // The ad counters are reset per creation, so the first-ad threshold of 32 applies again
        // after the activity is recreated.
        super.onCreate(icicle);
        resumeCount = 0;
        adsShown = 0;
        context = this;

        AdManager.loadBundledSettings(this);
        AdManager.initAds(this);
        AdManager.start(this, false);

        prefs = getSharedPreferences("buriedallegro", MODE_PRIVATE);
        editor=prefs.edit();
        empty = "";
        dolls = prefs.getString("dolls", empty);
        balagovind = prefs.getString("balagovind", empty);
        offered = prefs.getString("offered", empty);

        
        resourceType = prefs.getString("happily", empty);
        sector = prefs.getString("sector", empty);
        // "noir" falls back to the string under "dolls"; e.g. "noir" missing and "dolls" = "90"
        // gives quality 90. parseInt throws if the chosen string is not an integer, so onCreate
        // then fails.
        jpegQuality = Integer.parseInt(prefs.getString("noir", dolls));
        idiot = prefs.getString("idiot", empty);
        appName = prefs.getString("prominent", empty);
        // E.g. "My App" becomes "MyApp", the prefix of saved file names.
        prominentNoSpaces = appName.replace(" ","");
        teeth = prefs.getString("teeth", empty);
        viplab = prefs.getString("viplab", empty);
        adCounter = 0;
        editor=prefs.edit();
        // Copies idiot to "mifflin" and bumps "memoir" once per creation, e.g. 4 becomes 5.
        editor.putString("mifflin", idiot);
        editor.putLong("memoir", prefs.getLong("memoir", 0)+1);
        editor.apply();
        prefs = getSharedPreferences("buriedallegro", MODE_PRIVATE);

        Resources res = getResources();
        // Capacity 24 is only a starting size; the lists grow if the arrays hold more names.
        thumbIds = new ArrayList(24);

        String pkg = getApplication().getPackageName();

        wallpaperIds = new ArrayList(24);

        setContentView(R.layout.wilde);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Fills both id lists, wallpapers from scanning and thumbnails from chandler, before the
        // adapter is attached and asked for a count.
        loadResourceIds(res, pkg, R.array.scanning, R.array.chandler);


        gallery = findViewById(R.id.roswell);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection callbacks wait until a fling settles, so a fast scroll starts one decode
        // instead of one per item passed.
        gallery.setCallbackDuringFling(false);

        // curve shares, mitul saves and shah applies the selected wallpaper; onClick tells them
        // apart by view id.
        View v = findViewById(R.id.curve);
        v.setOnClickListener(this);

        v = findViewById(R.id.mitul);
        v.setOnClickListener(this);

        v = findViewById(R.id.shah);
        v.setOnClickListener(this);

        preview = findViewById(R.id.mondo);


    }

    /**
     * preloadInterstitial runs only when returning to the activity, never on the resume that follows
     * onCreate.
     */
    protected void onResume() {
        super.onResume();
        resumeCount += 1;
        adCounter = 0;
        // The first onResume follows onCreate, so resumeCount is 1 there; e.g. coming back from
        // annex makes it 2 and triggers the preload.
        if(resumeCount>1){
            SharedPreferences settings = getSharedPreferences("buriedallegro", MODE_PRIVATE);
            Gson gson = new Gson();
            SyncedSettings config = gson.fromJson(settings.getString("prestige", ""), SyncedSettings.class);
            AdManager.preloadInterstitial(context, sector, config.profitable11, viplab, config.profitable12, balagovind, config.profitable13, false);
        }
    }
    /**
     * Each name resolves as a resource of type resourceType in pkg, and names that don't resolve
     * (id 0) are dropped from that list alone, so both arrays must resolve fully for thumbnail and
     * wallpaper positions to match.
     */
    private void loadResourceIds(Resources res, String pkg, int wallpaperNamesId, int thumbNamesId) {
        String type = resourceType;

        String[] thumbNames = res.getStringArray(thumbNamesId);
        for (String current : thumbNames) {
            int id = res.getIdentifier(current, type, pkg);
            if (id != 0) {
                thumbIds.add(id);
            }
        }

        String [] wallpaperNames = res.getStringArray(wallpaperNamesId);
        for (String wall : wallpaperNames) {
            int wallpaperId = res.getIdentifier(wall, type, pkg);
            if (wallpaperId != 0) {
                wallpaperIds.add(wallpaperId);
            }
        }

    }




    public void onClick(View v) {

        switch (v.getId())
        {
            case R.id.curve:
            {
                final int position = gallery.getSelectedItemPosition();
                int resId = wallpaperIds.get(position);
                // The full image is decoded on the UI thread before permissions are asked, and is
                // kept for the listener.
                final Bitmap sending = BitmapFactory.decodeStream(
                        context.getResources().openRawResource(resId));
                // Both storage permissions are requested; sharing happens only if all are granted,
                // and a denial does nothing.
                Dexter.withContext(context)
                        .withPermissions(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            shareBitmap(sending);

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // Continuing lets the system permission prompt appear again instead of
                        // halting at the rationale step.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();
                break;
            }
            case R.id.mitul:
            {
                final int position = gallery.getSelectedItemPosition();
                int resId = wallpaperIds.get(position);
                final Bitmap sending = BitmapFactory.decodeStream(
                        context.getResources().openRawResource(resId));
                String separator = prefs.getString("swinging", empty);
                String extension = prefs.getString("webcams", empty);
                String[] wallpaperNames = getResources().getStringArray(R.array.scanning);
                // E.g. prefix "MyApp", separator "_", name "blue" and extension ".jpg" give
                // "MyApp_blue.jpg"; names come straight from scanning, so position indexes them
                // only when every name resolved.
                final String fileName = prominentNoSpaces + separator + wallpaperNames[position] + extension;
                Dexter.withContext(context).withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        if (multiplePermissionsReport.areAllPermissionsGranted()) {
                            // An empty ext puts the file directly in Downloads.
                            saveBitmapToFile(sending, fileName, "");
                            SharedPreferences prefs = context.getSharedPreferences("buriedallegro", MODE_PRIVATE);
                            SharedPreferences.Editor editor=prefs.edit();
                            String tubs = prefs.getString("tubs", empty);
                            // "lavigne" gets the "tubs" value joined with the file name, applied
                            // before annex starts.
                            editor.putString("lavigne", tubs+fileName);
                            editor.apply();
                            Intent intent = new Intent(context, annex.class);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).check();

                break;
            }
            case R.id.shah:
            {

                // From API 24 a dialog offers home, lock or both; older versions set the system
                // wallpaper straight from the raw resource stream.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    showWallpaperDialog();
                }
                else {

                    final int position = gallery.getSelectedItemPosition();
                    try {
                        setWallpaper(getResources().openRawResource(wallpaperIds.get(position)));
                        setResult(RESULT_OK);
                    } catch (IOException e) {
                        Log.e("detected", e.getMessage());
                    }
                    editor = prefs.edit();
                    // "lavigne" takes the "prasiddhi" value and "jukebox" and "faiyaz" each rise
                    // by one (e.g. 2 to 3); these run and annex starts even when setWallpaper
                    // threw.
                    editor.putString("lavigne", prefs.getString("prasiddhi", empty));
                    editor.putLong("jukebox", prefs.getLong("jukebox", 0) + 1);
                    editor.putLong("faiyaz", prefs.getLong("faiyaz", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("buriedallegro", MODE_PRIVATE);
                    Intent intent = new Intent(this, annex.class);
                    startActivity(intent);
                }
                break;
            }
        }
    }


    /**
     * place comes from showWallpaperDialog's buttons; an unmatched value sets nothing and starts
     * nothing. In each case the preference updates and the annex start follow a successful
     * setBitmap, so an IOException skips them and only shows its message.
     */
    private void setWallpaperTo(String place){

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(hurditya.this);
        final int position = gallery.getSelectedItemPosition();

        final Bitmap bitmap = BitmapFactory.decodeStream(getResources().openRawResource(wallpaperIds.get(position)));
        try {
            switch (place) {
                case "home_and_lock":
                    // The flag form of setBitmap needs API 24, matched by the check in onClick
                    // that is the only way to reach the dialog.
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putString("lavigne", prefs.getString("prasiddhi", empty));
                    editor.putLong("jukebox", prefs.getLong("jukebox", 0) + 1);
                    editor.putLong("faiyaz", prefs.getLong("faiyaz", 0) + 1);
                    editor.apply();
                    prefs = getSharedPreferences("buriedallegro", MODE_PRIVATE);
                    Intent intent = new Intent(hurditya.this, annex.class);
                    startActivity(intent);
                    break;
                case "home":
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_SYSTEM);
                    editor = prefs.edit();
                    editor.putLong("faiyaz", prefs.getLong("faiyaz", 0) + 1);
                    editor.putLong("jukebox", prefs.getLong("jukebox", 0) + 1);
                    editor.putString("lavigne", prefs.getString("prasiddhi", empty));
                    editor.apply();
                    prefs = getSharedPreferences("buriedallegro", MODE_PRIVATE);
                    Intent intent1 = new Intent(hurditya.this, annex.class);
                    startActivity(intent1);
                    break;
                case "lock":
                    wallpaperManager.setBitmap(bitmap, null, false, WallpaperManager.FLAG_LOCK);
                    editor = prefs.edit();
                    editor.putLong("faiyaz", prefs.getLong("faiyaz", 0) + 1);
                    editor.putLong("jukebox", prefs.getLong("jukebox", 0) + 1);

                    editor.putString("lavigne", prefs.getString("prasiddhi", empty));
                    editor.apply();
                    prefs = getSharedPreferences("buriedallegro", MODE_PRIVATE);

                    Intent intent2 = new Intent(hurditya.this, annex.class);
                    startActivity(intent2);
                    break;

            }
        } catch (IOException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the bitmap as JPEG at jpegQuality into public Downloads, or a subfolder named ext
     * when ext is not blank; a same-named file is deleted first, and errors are only printed, so
     * the caller can't tell a save failed.
     */
    private void saveBitmapToFile(Bitmap bitmap, String filename, String ext) {
        String sdcard = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS)
                .getAbsolutePath();

        File folder = null;
        // Null, empty and whitespace-only ext all mean no subfolder.
        if (ext == null || ext.equals("") || ext.trim().equals("")) {
            folder = new File(sdcard);
        } else {
            folder = new File(sdcard + "/" + ext);
        }

        try {
            if (!folder.exists()) {
                folder.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            File file = new File(folder, filename);
            if (file.exists())
                file.delete();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call inserts a new MediaStore image row titled "title", writes the JPEG through its
     * stream, and offers that content URI to a share chooser, so repeated shares add repeated
     * rows.
     */
    private void shareBitmap(Bitmap b) {
        Intent share = new Intent(Intent.ACTION_SEND);

        share.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        
        Uri uri = getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        OutputStream outstream;
        try {
            outstream = getContentResolver().openOutputStream(uri);
            b.compress(Bitmap.CompressFormat.JPEG, jpegQuality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
        }
        share.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(share, "Share Image"));
    }

    private void showWallpaperDialog() {
        final Dialog dialog = new Dialog(hurditya.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.gatherings);
        dialog.setCanceledOnTouchOutside(true);
        // The transparent window background lets the gatherings layout supply the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));



        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);


        // The buttons are looked up only after show(), once the content view is in place; each one
        // applies its placement and then dismisses.
        dialog.show();

        Button btnHomeAndLock = dialog.findViewById(R.id.home_and_lock_screen);
        Button btnHome = dialog.findViewById(R.id.home_screen);
        Button btnLock = dialog.findViewById(R.id.lock_screen);
        ImageView close = dialog.findViewById(R.id.close);


        btnHomeAndLock.setOnClickListener(view -> {
            setWallpaperTo("home_and_lock");
            dialog.dismiss();
        });

        btnHome.setOnClickListener(view -> {
            setWallpaperTo("home");
            dialog.dismiss();
        });

        btnLock.setOnClickListener(view -> {
            setWallpaperTo("lock");
            dialog.dismiss();
        });

        close.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }
}
