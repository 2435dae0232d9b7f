/*
 * Volley image callback that puts a loaded gift icon into one ImageView. On arrival it resizes the
 * view to a centred 75 dp square.
 */
package com.alsania.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * 网络加载礼物图标监听
 *
 */
public class ShowPropImageListener implements ImageLoader.ImageListener {
	private Context mContext;
	private ImageView mImageView;
	private LinearLayout.LayoutParams params;

	public ShowPropImageListener(ImageView iv, Context con) {
		this.mImageView = iv;
		this.mContext = con;
		// The layout params are built once per listener and applied on every successful response.
		params = new LinearLayout.LayoutParams(DensityUtil.dip2px(mContext, 75.0F), DensityUtil.dip2px(mContext, 75.0F));
		params.gravity = Gravity.CENTER;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
		// Volley calls onResponse immediately with a null bitmap when the image is not cached yet.
		// Skipping that call avoids resizing the view before the real image arrives.
		if (response == null || response.getBitmap() == null) {//返回为空则不处理
			return;
		} 
		mImageView.setLayoutParams(params);
		mImageView.setImageBitmap(response.getBitmap());
	}

}
