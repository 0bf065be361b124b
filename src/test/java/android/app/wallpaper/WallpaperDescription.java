package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's WallpaperManager shadow names this SDK 36 class in
 * its methods, and the SDK 35 runtime lacks it, so the shadow can't load without it.
 */
public final class WallpaperDescription {
}
