/*
 * Builds a larger banner with an avatar, rich text and a static or frame-animated background, and
 * adds itself to the container as soon as it is constructed. beginAnimation runs three phases one
 * after another: it slides in from the right edge to a resting spot near that edge, stays there,
 * then slides off past the left edge. When the phases end the view removes itself and notifies the
 * FlyListener. Tapping the banner routes its refer URL through handleClick, which shows a dialog,
 * opens a web view or starts an activity.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.utils.span.GifTextUtil;

import com.elbedex.ui.R;
import com.alsania.domain.flying.SuperFlyingInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;

public class SuperFlyScreenEffectView extends RelativeLayout {
	// 父布局
	private FrameLayout mContainer;
	private FlyListener mCallback;
	private float flyWidth;
	private int mParentWidth;
	private AnimatorSet animSet;
	private int marginRight;
	private float shownLeftPosition;
	// 动画总共执行的时间
	private int totalDuration;
	private int hoverDuration;
	private int flyDuration;
	private static final int FRAME_ANIMATION_INTERVAL = 100;

	@SuppressWarnings("unchecked")
	public SuperFlyScreenEffectView(final AudioShowActivity mActivity, FrameLayout container,
									final SuperFlyingInfo superFlyingInfo, float flyWidth) {
		super(mActivity);
		this.mContainer = container;
		this.mParentWidth = getResources().getDisplayMetrics().widthPixels;
		// Width comes from the dimension resource.
		this.flyWidth = getResources().getDimension(R.dimen.super_fly_screen_width);
		this.marginRight = DensityUtil.dip2px(6.0F);
		// Resting x keeps the right edge marginRight from the screen edge. For example, screen
		// 1080, width 900 and an 18 px margin give 162.
		this.shownLeftPosition = mParentWidth - this.flyWidth - marginRight;
		this.totalDuration = ResourceManager.getConstantsInt("fly.message.super.run.seconds") * 1000;
		// Half the total is spent resting and a quarter on each slide, so the phases add up to the
		// total. For example, 8 s gives 2000 + 4000 + 2000 ms.
		this.hoverDuration = totalDuration / 2;
		this.flyDuration = totalDuration / 4;
		init(superFlyingInfo, mActivity, flyWidth);
	}

	private void init(final SuperFlyingInfo superFlyingInfo, final AudioShowActivity mActivity, float flyWidth) {
		View view = inflate(mActivity, R.layout.layout_super_flying, this);
		RelativeLayout rl_super_flying = (RelativeLayout) view.findViewById(R.id.rl_super_flying);
		TextView tv_super_fly_text = (TextView) view.findViewById(R.id.tv_super_fly_text);
		ImageView iv_super_fly_avatar = (ImageView) view.findViewById(R.id.iv_super_fly_avatar);
		rl_super_flying.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				handleClick(mActivity, superFlyingInfo.refer, superFlyingInfo.templates);
			}
		});
		if (!TextUtils.isEmpty(superFlyingInfo.avatar)) {
			ImageLoadManager.loadImageCircle(getContext(), superFlyingInfo.avatar, iv_super_fly_avatar);
		}
		GifTextUtil.setTextWithReuseDrawable(tv_super_fly_text, superFlyingInfo.spannableString);
		// An empty or null bgList uses six bundled frames at 100 ms each. A single bitmap becomes
		// a static background. Several bitmaps become frames in list order.
		if (superFlyingInfo.bgList == null || superFlyingInfo.bgList.size() == 0) {
			AnimationDrawable animBg = new AnimationDrawable();
			animBg.addFrame(getResources().getDrawable(R.drawable.super_fly_bg1), FRAME_ANIMATION_INTERVAL);
			animBg.addFrame(getResources().getDrawable(R.drawable.super_fly_bg2), FRAME_ANIMATION_INTERVAL);
			animBg.addFrame(getResources().getDrawable(R.drawable.super_fly_bg3), FRAME_ANIMATION_INTERVAL);
			animBg.addFrame(getResources().getDrawable(R.drawable.super_fly_bg4), FRAME_ANIMATION_INTERVAL);
			animBg.addFrame(getResources().getDrawable(R.drawable.super_fly_bg5), FRAME_ANIMATION_INTERVAL);
			animBg.addFrame(getResources().getDrawable(R.drawable.super_fly_bg6), FRAME_ANIMATION_INTERVAL);
			rl_super_flying.setBackground(animBg);
			animBg.start();
		} else {
			int count = superFlyingInfo.bgList.size();
			if (count == 1) {
				rl_super_flying.setBackground(new BitmapDrawable(getResources(), superFlyingInfo.bgList.get(0)));
			} else {
				AnimationDrawable animBg = new AnimationDrawable();
				for (int i = 0; i < superFlyingInfo.bgList.size(); i++) {
					animBg.addFrame(new BitmapDrawable(getResources(), superFlyingInfo.bgList.get(i)), FRAME_ANIMATION_INTERVAL);
				}
				rl_super_flying.setBackground(animBg);
				animBg.start();
			}
		}
		// The view joins the container during construction, and beginAnimation then moves it.
		mContainer.addView(this);
	}

	public void beginAnimation() {

		// The hover animator keeps the same start and end value, so it only holds the view still
		// for hoverDuration between the two slides.
		ObjectAnimator xtranslationFrom = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, mParentWidth, shownLeftPosition);
		ObjectAnimator xtranslationHover = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, shownLeftPosition, shownLeftPosition);
		ObjectAnimator xtranslationGone = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, shownLeftPosition, -flyWidth);
		xtranslationFrom.setDuration(flyDuration);
		xtranslationHover.setDuration(hoverDuration);
		xtranslationGone.setDuration(flyDuration);
		animSet = new AnimatorSet();
		animSet.playSequentially(xtranslationFrom, xtranslationHover, xtranslationGone);
		animSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Removes itself before notifying, and passes itself so the listener can tell
				// which banner ended.
				mContainer.removeView(SuperFlyScreenEffectView.this);
				// 飞屏完毕，回调
				if (mCallback != null) {
					mCallback.flyAnimationFinish(SuperFlyScreenEffectView.this);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animSet.start();
	}

	private void handleClick(AudioShowActivity mActivity, String url, Object templates) {
		if (templates != null && templates instanceof ArrayList && ((ArrayList) templates).size() > 0) {
			String template = (String) ((ArrayList) templates).get(0);
		}
		// Compares the fourth "/" segment with the current room id. For example, "a/b/c/123" gives
		// tmp[3] = "123", which shows the already-in-room dialog when the room id is 123.
		String[] tmp = url.split("/");
		String roomId = String.valueOf(mActivity.getRoomId());

		if (tmp.length > 3 && roomId.equals(tmp[3])) {
			Utils.showDialogWithTwoButton(mActivity, null, mActivity.getString(R.string.already_in_the_current_room),
					null, 0, mActivity.getString(R.string.positive), mActivity.getResources().getColor(R.color.custom_dialog_positive),
					null, true);
			return;
		}
		Intent intent = null;
		try {
			// Parse exceptions are caught and printed, leaving intent null, so the tap does
			// nothing.
			intent = CustomUrlUtil.parseUrl(url, mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (intent != null) {
			// A halfwebview extra opens that page in the activity's web view instead of starting
			// an activity.
			String halfWeb = intent.getStringExtra("halfwebview");
			if (!TextUtils.isEmpty(halfWeb)) {
				mActivity.setWebView(halfWeb);
			} else {
				// 推拉进行中时不跳转
				if (mActivity instanceof AudioShowActivity) {
					if (mActivity.pushOrPull) {
						return;
					}
				}
				CustomUrlUtil.startActivity(mActivity, intent);
			}

		}
	}

	public void stopAnimation() {
		// end() fires onAnimationEnd, so stopping also removes the view and notifies the listener.
		if (animSet != null && animSet.isRunning()) {
			animSet.end();
		}
	}

	/**
	 * Optional. Without a listener the banner still removes itself at the end.
	 */
	public void setFlyListener(FlyListener callback) {
		this.mCallback = callback;
	}

	public interface FlyListener {
		void flyAnimationFinish(SuperFlyScreenEffectView screenEffectView);
	}
}
