/*
 * Shared helpers for the Robolectric tests: they build the app's day-keyed counter names, drive
 * the paused main looper, read the first pixel of the preview or of a drawable, and play the
 * user's part on Dexter's permission screen. idle() only runs work that is already due, while
 * waitFor() also sleeps so that background threads can post their results.
 */
package com.hd.butterfly.wallpaper.best.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Test helpers: the main looper, the preview, colours and Dexter's permission screen. */
class Screens {

    /** The app's day-keyed counter name: counter + today's yyyymmdd + placement key. */
    static String today(String counter, String key) {
        // java.sql.Date prints yyyy-mm-dd in the default time zone, and dropping the dashes gives
        // yyyymmdd; a run that crosses midnight reads a different key than the app wrote earlier.
        return counter + new java.sql.Date(System.currentTimeMillis()).toString().replace("-", "") + key;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper while the app's background work runs, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of idle plus a 10 ms sleep, about five seconds; the assertion then
        // fails the test if the condition still does not hold.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static void waitForPreview(Activity activity) throws InterruptedException {
        ImageView preview = activity.findViewById(R.id.mondo);
        waitFor(() -> preview.getDrawable() != null);
    }

    static int previewColour(Activity activity) {
        ImageView preview = activity.findViewById(R.id.mondo);
        // Assumes the preview holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
    }

    static int colourOf(int drawableId) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawableId).getPixel(0, 0);
    }

    /** JPEG may move a channel by a step or two. */
    static void assertColour(int expected, Bitmap actual) {
        int got = actual.getPixel(0, 0);
        // Red, green and blue may each differ by up to 7; alpha is not compared.
        assertTrue(String.format("#%08X vs #%08X", expected, got), Math.abs(Color.red(expected) - Color.red(got)) < 8
                && Math.abs(Color.green(expected) - Color.green(got)) < 8 && Math.abs(Color.blue(expected) - Color.blue(got)) < 8);
    }

    /** Answers the permission request that Dexter's own screen makes, as the user would. */
    static void answerDexter(boolean allow) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), intent.getComponent().getClassName());
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, intent).setup().get();
        // Discarding this intent leaves later getNextStartedActivity calls with only the app's own
        // starts.
        shadowOf(app).getNextStartedActivity(); // the system's permission dialog
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow)
            shadowOf(app).grantPermissions(request.requestedPermissions);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();
    }
}
