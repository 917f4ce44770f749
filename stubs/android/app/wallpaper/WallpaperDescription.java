// Stand-in, on the test classpath only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class,
// which android-all 15 lacks, so WallpaperManager cannot start without it. Empty: nothing calls into it.
package android.app.wallpaper;

/**
 * Empty in this stub, unlike Android's class, which has members.
 */
public class WallpaperDescription
{
}
