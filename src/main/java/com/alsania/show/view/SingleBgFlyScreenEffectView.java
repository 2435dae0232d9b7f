/*
 * Builds a one-line scrolling banner with a single text background. initView must run first: it
 * sets the text, the background and the container. beginAnimation then adds the view to that
 * container at the given top offset and moves it linearly from off the right edge to off the left
 * edge. Along the way it reports once when the lane can take the next banner, then removes itself
 * and reports that it finished. Decoding options for nine-patch backgrounds are shared by all
 * instances.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.utils.span.GifTextUtil;

import com.elbedex.ui.R;
import com.alsania.domain.flying.FlyingInfo;
import com.alsania.ninePicTools.NinePatchChunk;
import com.alsania.resource.ResourceManager;
import com.alsania.show.utils.FlyScreenCallBack;
import com.alsania.show.utils.IFlyScreen;

public class SingleBgFlyScreenEffectView extends RelativeLayout implements IFlyScreen {
	private TextView tv_singlepic_tex;
	private ObjectAnimator animator;
	private FlyScreenCallBack mCallback;
	/**
	 * Built once by the first instance. Files are decoded as 320-dpi images scaled to the device
	 * dpi (density*160), so density 3.0 gives 480 and a 1.5x scale.
	 */
	private static BitmapFactory.Options sOptions;
	private int mMeasuredWidth;
	private FrameLayout mContainer;
	private int flySpace;
	// 飞屏动画的时间
	private int mAnimationRate = ResourceManager.getConstantsInt("fly.message.run.seconds") * 1000;
	private Context mContext;
	private int mScreenWidth;

	public SingleBgFlyScreenEffectView(Context c) {
		super(c);
		mContext = c;
		mScreenWidth = getResources().getDisplayMetrics().widthPixels;
		init();
	}

	private void init() {
		LayoutInflater.from(mContext).inflate(R.layout.danmu_layout_singlepic, this);
		tv_singlepic_tex = (TextView) findViewById(R.id.tv_singlepic_tex);
		this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		if (sOptions == null) {
			int density = (int) (getContext().getResources().getDisplayMetrics().density * 160);
			sOptions = new BitmapFactory.Options();
			sOptions.inDensity = 320;
			sOptions.inTargetDensity = density;
			sOptions.inScreenDensity = density;
		}
		if (mAnimationRate <= 0) {
			mAnimationRate = 5000;
		}
	}

	@Override
	public void initView(FrameLayout container, FlyingInfo flyingInfo, int flySpace,
						 FlyScreenCallBack callBack) {
		mContainer = container;
		mCallback = callBack;
		this.flySpace = flySpace;
		tv_singlepic_tex.setText(flyingInfo.text);
		GifTextUtil.setTextWithReuseDrawable(tv_singlepic_tex, flyingInfo.text);
		// Falls back to fly_bg_living when no path is given or the nine-patch cannot be built.
		if (!TextUtils.isEmpty(flyingInfo.flyBgNew)) {
			Drawable bg = getNinePatchDrawable(flyingInfo.flyBgNew);
			if (bg != null) {
				tv_singlepic_tex.setBackground(bg);
			} else {
				tv_singlepic_tex.setBackgroundResource(R.drawable.fly_bg_living);
			}
		} else {
			tv_singlepic_tex.setBackgroundResource(R.drawable.fly_bg_living);
		}
	}

	@Override
	public void beginAnimation(int top, final int index) {
		this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// 先测量，再取宽度
		this.measure(0, 0);
		// measure(0, 0) measures unspecified in both directions, so this is the natural content
		// width. It sets the layout width, the travel distance and the lane-reuse threshold.
		this.mMeasuredWidth = this.getMeasuredWidth();
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.mMeasuredWidth,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, top, 0, 0);
		mContainer.addView(this, layoutParams);
		animator = getTranslateAnimation();
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// Fires when the right edge is flySpace pixels inside the screen's right edge.
				// With screen 1080, width 600 and flySpace 100, the threshold is -600+1080-100 =
				// 380. Removing the update listeners makes flyChannelCanUse fire only once.
				Float value = (Float) animation.getAnimatedValue();
				/**
				 * 当飞屏到达可复用的位置,则回调
				 */
				if (value <= (-mMeasuredWidth + mScreenWidth - flySpace) && mCallback != null) {
					animator.removeAllUpdateListeners();
					mCallback.flyChannelCanUse(index);
				}
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Removes itself first, then tells the callback that the lane index is free.
				mContainer.removeView(SingleBgFlyScreenEffectView.this);
				// 飞屏完毕，回调
				if (mCallback != null) {
					mCallback.flyAnimationFinish(index);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.start();
	}

	/**
	 * Travel distance is width plus screen width, so the duration scales with it. With screen
	 * 1080, width 540 and rate 5000, temp is 1.5 and the duration is 7500 ms.
	 */
	private ObjectAnimator getTranslateAnimation() {
		// 设置开始坐标和结束坐标，出了屏幕
		ObjectAnimator animation = ObjectAnimator.ofFloat(this, View.TRANSLATION_X,
				mScreenWidth, -mMeasuredWidth);
		// 平均移动速度保证为mAnimationRate毫秒移动mScreenWidth
		float temp = (mMeasuredWidth + mScreenWidth) / (float) mScreenWidth;
		// 设置移动的时间
		animation.setDuration((long) (mAnimationRate * temp));
		// 设置移动的动画,这里用线性变化动画
		animation.setInterpolator(new LinearInterpolator());
		return animation;
	}

	// 停止动画
	@Override
	public void stopAnimation() {
		if (animator != null && animator.isRunning()) {
			// end() jumps to the final value and fires onAnimationEnd, so the view is removed and
			// flyAnimationFinish is called.
			animator.end();
		}
	}

	/**
	 * Decodes the file with the shared options and wraps the bitmap's nine-patch chunk and padding
	 * in a NinePatchDrawable. A null bitmap or any exception returns null so the caller uses the
	 * default background.
	 */
	private Drawable getNinePatchDrawable(String path) {
		try {
			Bitmap bmp = BitmapFactory.decodeFile(path, sOptions);
			if (bmp == null) {
				return null;
			}
			byte[] chunk = bmp.getNinePatchChunk();
			NinePatchChunk chunkObj = NinePatchChunk.parse(chunk);
			Drawable back = new NinePatchDrawable(mContext.getResources(), bmp, chunk, chunkObj.padding, null);
			return back;
		} catch (Exception e) {
			return null;
		}
	}
}
