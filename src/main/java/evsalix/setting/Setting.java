/*
 * The options of the album being shown, set by EvsaLix before it starts: camera only or album,
 * how many items, whether videos are offered, and the FileProvider authority for camera files.
 */
package evsalix.setting;

import evsalix.GlideEngine;

public class Setting {
    public static boolean onlyStartCamera = false;
    public static boolean useWidth = false;
    public static int count = 1;
    public static boolean showVideo = false;
    public static String fileProviderAuthority = null;
    public static GlideEngine imageEngine = null;
}
