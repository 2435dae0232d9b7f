/*
 * Loads the album's thumbnails and pictures with Glide.
 */
package evsalix;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideEngine {
    private static GlideEngine instance;

    public static GlideEngine getInstance() {
        // The instance is created on the first call; the second check inside the lock keeps two
        // threads that both saw null from each making one.
        if (instance == null) {
            synchronized (GlideEngine.class) {
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }

    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        // centerCrop scales the picture to fill the whole view and cuts off what overflows.
        Glide.with(context).load(uri).centerCrop().into(imageView);
    }
}
