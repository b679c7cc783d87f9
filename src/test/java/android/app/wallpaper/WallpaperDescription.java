package android.app.wallpaper;

/**
 * For the host alone: Robolectric 4.18.1's WallpaperManager shadow names this class of Android 16
 * in its methods, so on SDK 35, where it does not exist, WallpaperManager can't load. Nothing
 * calls it there; it only has to be found.
 */
public final class WallpaperDescription {
}
