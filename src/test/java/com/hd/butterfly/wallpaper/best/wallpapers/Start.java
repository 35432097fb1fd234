/*
 * Launches the app the way the launcher would and records its first screen. The test prints the
 * gallery size, the selected picture's name and the preview's size and first pixel, then draws the
 * decor view into target/start.png. NATIVE graphics mode is needed so that drawing yields real
 * pixels. launchApp() is shared with the other test classes and returns only once the preview
 * holds its first picture.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the app as its host does (the manifest's MAIN/LAUNCHER activity, created,
 * started and resumed), prints what the first screen holds and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void launch() throws Exception {
        Activity activity = launchApp();
        Gallery gallery = activity.findViewById(R.id.roswell);
        ImageView preview = activity.findViewById(R.id.mondo);
        System.out.println("Launched " + activity.getClass().getName());
        System.out.println("Thumbnails in the gallery: " + gallery.getCount());
        System.out.println("Selected item: " + gallery.getSelectedItemPosition() + " ("
                + activity.getResources().getStringArray(R.array.scanning)[gallery.getSelectedItemPosition()] + ")");
        Bitmap shown = ((BitmapDrawable) preview.getDrawable()).getBitmap();
        System.out.println("Preview holds its picture: " + shown.getWidth() + "x" + shown.getHeight()
                + String.format(", colour #%06X", shown.getPixel(0, 0) & 0xFFFFFF));
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; the PNG path is relative to the working directory,
        // which must already contain target.
        Bitmap png = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(png));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    /** Starts the launcher activity the manifest names and waits for the preview's first decode. */
    static Activity launchApp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first launcher activity in this package; an empty list throws here.
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(app, launcher.activityInfo.name);
        // setup() runs create, start, postCreate and resume, then makes the activity visible, as a
        // real launch would.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
        // The preview decodes off the main thread, so this waits until it has a drawable.
        Screens.waitForPreview(activity);
        return activity;
    }
}
