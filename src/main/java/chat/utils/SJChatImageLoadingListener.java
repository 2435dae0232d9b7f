/*
 * Image-load callback that shows a delivered bitmap in the ImageView given at construction, then
 * passes the bitmap with its URI to EmojiUtil.saveToFile. A null bitmap is ignored and leaves the
 * view unchanged.
 */
package chat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import chat.Emoji.SJEmoji.util.EmojiUtil;

import com.renmezo.ImageLoadManager;

public class SJChatImageLoadingListener implements ImageLoadManager.ImageLoadBitmapCallBack {

	private ImageView imageView;

	public SJChatImageLoadingListener(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void onGetBitmap(String uri, Bitmap bitmap) {
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			EmojiUtil.saveToFile(uri, bitmap);
		}
	}
}
