/*
 * The drawable of a zoomable image, holding its bitmap.
 */
package com.alsania.utils.zoom.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class FastBitmapDrawable extends BitmapDrawable {
	public FastBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}
}
