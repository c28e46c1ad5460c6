/*
 * Host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class, which the
 * SDK 35 jar lacks; setBitmap throws NoClassDefFoundError until a class of this name is on the
 * test class path. It is empty, as nothing reads it on SDK 35.
 */
package android.app.wallpaper;

/**
 * Only the fully qualified name matters here, since the shadow just needs to load this class.
 */
public class WallpaperDescription {
}
