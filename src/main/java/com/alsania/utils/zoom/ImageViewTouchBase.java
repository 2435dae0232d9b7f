/*
 * Image view that loads from a URL and shows its picture through a matrix: fitted to the view
 * (FIT_TO_SCREEN) and then scaled and moved by ImageViewTouch.
 */
package com.alsania.utils.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.alsania.utils.zoom.graphics.FastBitmapDrawable;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class ImageViewTouchBase extends NetworkImageView {

	public enum DisplayType {
		FIT_TO_SCREEN
	}

	protected final Matrix mMatrix = new Matrix();
	private DisplayType mDisplayType = DisplayType.FIT_TO_SCREEN;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/** Loads the URL, telling the listener (which may set the bitmap itself). */
	public void setImageUrl(String url, ImageLoader imageLoader, ImageLoader.ImageListener listener) {
		imageLoader.displayImage(url, this, listener);
	}

	public void setDisplayType(DisplayType type) {
		mDisplayType = type;
		fit();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		setImageDrawable(bm == null ? null : new FastBitmapDrawable(getResources(), bm));
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Back to the whole picture centred in the view. */
	protected void fit() {
		Drawable d = getDrawable();
		mMatrix.reset();
		if (d != null && getWidth() > 0 && mDisplayType == DisplayType.FIT_TO_SCREEN) {
			mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		setImageMatrix(mMatrix);
	}
}
