/*
 * Robolectric tests that launch the app's main screen and drive its gallery, preview, share, save
 * and set-as-wallpaper actions from start to finish. JUnit runs start() before every test, so each
 * test begins from a fresh launch and reads the same shared-prefs file the app writes to. Results
 * are checked through Robolectric shadows of the application, content resolver, wallpaper manager
 * and dialogs. The colour of each butterfly drawable shows which gallery item reached an output.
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
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Gallery;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** Browse, share, save and set as wallpaper, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperJobsTest {
    private Application app;
    private Activity main;
    private Gallery gallery;
    private SharedPreferences prefs;

    /**
     * Each test gets a newly launched activity, the gallery inside it, and the app's prefs file,
     * which holds the values later asserts compare against.
     */
    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        main = Start.launchApp();
        gallery = main.findViewById(R.id.roswell);
        prefs = app.getSharedPreferences("buriedallegro", 0);
    }

    /**
     * Granting both storage permissions before a click lets share and save run straight through,
     * while tests that skip this must answer the prompt through Screens.answerDexter.
     */
    private void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void startsWithGalleryFromArraysAndPreviewDecoded() {
        assertTrue(main instanceof hurditya);
        // The gallery holds one item per entry of the chandler array and starts on item 0, whose
        // preview must match the blue drawable.
        assertEquals(app.getResources().getStringArray(R.array.chandler).length, gallery.getCount());
        assertEquals(0, gallery.getSelectedItemPosition());
        assertEquals(Screens.colourOf(R.drawable.butterfly_blue), Screens.previewColour(main));
    }

    @Test
    public void selectingAnotherItemDecodesItsPicture() throws Exception {
        gallery.setSelection(1);
        int orange = Screens.colourOf(R.drawable.butterfly_orange);
        // The preview is checked through Screens.waitFor rather than asserted at once, so the new
        // decode may finish after setSelection returns.
        Screens.waitFor(() -> Screens.previewColour(main) == orange);
    }

    @Test
    public void shareWritesJpegIntoMediaStoreAndOpensChooser() throws Exception {
        grantStorage();
        gallery.setSelection(1);
        Uri expected = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // Fixing the next insert id at 1 makes the inserted row's URI equal expected, so the
        // registered stream captures the JPEG bytes the app writes.
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(1);
        shadowOf(app.getContentResolver()).registerOutputStream(expected, written);
        main.findViewById(R.id.curve).performClick();
        Screens.idle();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and its stream extra must be the
        // MediaStore row set up above.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        assertEquals(expected, share.getParcelableExtra(Intent.EXTRA_STREAM));
        byte[] jpeg = written.toByteArray();
        // Decoding the captured bytes and matching the orange colour shows that the shared image
        // is item 1, not the first item.
        Screens.assertColour(Screens.colourOf(R.drawable.butterfly_orange), BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    @Test
    public void shareAsksThroughDexterAndSharesOnlyWhenAllowed() {
        // Without granted storage, the first click is denied and must start nothing. The second
        // click is allowed and must open the chooser, so both answers are covered in order.
        main.findViewById(R.id.curve).performClick();
        Screens.answerDexter(false);
        assertNull(shadowOf(app).getNextStartedActivity());

        main.findViewById(R.id.curve).performClick();
        Screens.answerDexter(true);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void saveWritesJpegToDownloadsAndOpensAnnex() {
        grantStorage();
        gallery.setSelection(1);
        main.findViewById(R.id.mitul).performClick();
        Screens.idle();

        // The expected file name is rebuilt from prefs: prominent with its spaces removed, then
        // swinging, then butterfly_orange, then webcams. With prominent "A B" and swinging "_",
        // for example, the name would begin "AB_butterfly_orange".
        String name = prefs.getString("prominent", "").replace(" ", "") + prefs.getString("swinging", "")
                + "butterfly_orange" + prefs.getString("webcams", "");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        Screens.assertColour(Screens.colourOf(R.drawable.butterfly_orange), BitmapFactory.decodeFile(saved.getPath()));
        // lavigne must hold tubs followed by that same name.
        assertEquals(prefs.getString("tubs", "") + name, prefs.getString("lavigne", ""));

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(annex.class.getName(), next.getComponent().getClassName());
        // Building annex from the started intent checks that its jacob view shows the lavigne
        // text.
        annex screen = Robolectric.buildActivity(annex.class, next).setup().get();
        assertEquals(prefs.getString("lavigne", ""), ((TextView) screen.findViewById(R.id.jacob)).getText().toString());
    }

    @Test
    public void deniedSaveWritesNothing() {
        main.findViewById(R.id.mitul).performClick();
        Screens.answerDexter(false);
        assertNull(shadowOf(app).getNextStartedActivity());
        // A denied save leaves lavigne unset, so the empty default comes back.
        assertEquals("", prefs.getString("lavigne", ""));
    }

    /**
     * Selects an item, opens the dialog with shah, presses the given button and checks that the
     * dialog closed. getLatestDialog must return the dialog that this click opened.
     */
    private void setFromDialog(int item, int button) {
        gallery.setSelection(item);
        main.findViewById(R.id.shah).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        Screens.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void setAsWallpaperAppliesEachChoiceWithItsFlags() {
        WallpaperManager wallpapers = WallpaperManager.getInstance(app);
        int blue = Screens.colourOf(R.drawable.butterfly_blue);
        int orange = Screens.colourOf(R.drawable.butterfly_orange);
        int green = Screens.colourOf(R.drawable.butterfly_green);

        // Order matters: the lock-only choice sets the lock wallpaper to blue and leaves system
        // empty; home-only then sets system to orange while lock keeps blue; both then sets green
        // on both.
        setFromDialog(0, R.id.lock_screen);
        assertNull(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(blue, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));

        setFromDialog(1, R.id.home_screen);
        assertEquals(orange, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(blue, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));

        setFromDialog(2, R.id.home_and_lock_screen);
        assertEquals(green, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0));
        assertEquals(green, shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_LOCK).getPixel(0, 0));

        // Three applied choices must leave 3 in both jukebox and faiyaz. Each choice starts one
        // annex screen, and the loop drains all three in order.
        assertEquals(3, prefs.getLong("jukebox", 0));
        assertEquals(3, prefs.getLong("faiyaz", 0));
        assertEquals(prefs.getString("prasiddhi", ""), prefs.getString("lavigne", ""));
        for (int i = 0; i < 3; i++)
            assertEquals(annex.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void closingTheWallpaperDialogChangesNothing() {
        // Pressing close sets no system wallpaper, leaves faiyaz at its default 0 and starts no
        // activity.
        setFromDialog(1, R.id.close);
        assertNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals(0, prefs.getLong("faiyaz", 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
