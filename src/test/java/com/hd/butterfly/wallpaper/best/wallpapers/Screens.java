package com.hd.butterfly.wallpaper.best.wallpapers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

/** Test helper: drives the main looper while the app's background decode runs. */
class Screens {

    static void waitForPreview(Activity activity) throws InterruptedException {
        ImageView preview = activity.findViewById(R.id.mondo);
        for (int i = 0; i < 500 && preview.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
