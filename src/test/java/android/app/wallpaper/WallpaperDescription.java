package android.app.wallpaper;

/**
 * Host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type in
 * its method signatures, and the SDK 35 framework lacks it, so WallpaperManager cannot load at all.
 * The type only has to exist; nothing on SDK 35 uses it.
 */
public final class WallpaperDescription {
}
