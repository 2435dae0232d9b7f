/*
 * Starts the album picker: createAlbum gives a builder for the camera (true) or the album (false);
 * start opens AlbumActivity for a result whose extra "keyOfEvsaLixResult" lists the picked Photos.
 */
package evsalix;

import android.app.Activity;
import android.content.Intent;

import evsalix.result.Result;
import evsalix.setting.Setting;
import evsalix.ui.AlbumActivity;

public class EvsaLix {
    public static final String RESULT_PHOTOS = "keyOfEvsaLixResult";

    private final Activity activity;

    private EvsaLix(Activity activity) {
        this.activity = activity;
    }

    public static EvsaLix createAlbum(Activity activity, boolean isCamera, boolean useWidth, GlideEngine imageEngine) {
        Result.clear();
        Setting.onlyStartCamera = isCamera;
        Setting.useWidth = useWidth;
        Setting.imageEngine = imageEngine;
        Setting.count = 1;
        Setting.showVideo = false;
        return new EvsaLix(activity);
    }

    public EvsaLix setFileProviderAuthority(String authority) {
        Setting.fileProviderAuthority = authority;
        return this;
    }

    public EvsaLix setCount(int count) {
        Setting.count = count;
        return this;
    }

    public EvsaLix setVideo(boolean showVideo) {
        Setting.showVideo = showVideo;
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class), requestCode);
    }
}
