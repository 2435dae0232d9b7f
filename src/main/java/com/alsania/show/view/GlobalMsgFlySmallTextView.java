/*
 * Plays a one-line message as a sliding banner inside a FrameLayout, then removes it and notifies
 * a callback. After initView supplies the container and callback and setDuration sets the two
 * timings, beginAnimation measures the text, adds the view and chains translate animations through
 * their end listeners: slide in from the left, hold, then either leave directly or, for text wider
 * than 258dp, scroll left to reveal the tail before leaving. Each stage starts the next from its
 * onAnimationEnd, so the order is fixed and only one animation runs on the view at a time.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtil;

/**
 * 飞屏动画view
 *
 */
public class GlobalMsgFlySmallTextView extends TextView {

    private Spanned mSpanned;

    private int mParentWidth;
    private FrameLayout mContainer;

    private int mNormalDuration;
    private int mFastDuration;
    private int mMeasuredWidth;

    private FlyEffectViewCallback mCallback;

    public GlobalMsgFlySmallTextView(Context context) {
        super(context);
        init();
    }

    /**
     * Both values are in milliseconds and default to 0, which makes the enter, hold and short exit
     * stages end immediately.
     */
    public void setDuration(int fast, int normal) {
        mNormalDuration = normal;
        mFastDuration = fast;
    }

    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(getContext(), 15));
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        setMaxLines(1);
    }

    public void initView(FrameLayout container, FlyEffectViewCallback callback) {
        mContainer = container;
        mParentWidth = getResources().getDisplayMetrics().widthPixels;
        mCallback = callback;
    }

    public void beginAnimation(Spanned spanned) {
        mSpanned = spanned;
        setText(spanned);

        // The bottom padding is set before measuring so the measured height used for the layout
        // includes it.
        setPadding(0, 0, 0, DensityUtil.dip2px(getContext(), 6));

        // Zero specs are UNSPECIFIED in both directions, so the width is the full single-line text
        // width and is not clipped to the container.
        measure(0, 0);
        mMeasuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mMeasuredWidth, measuredHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        // Must follow initView, since mContainer is null before it.
        mContainer.addView(this, layoutParams);

        Animation enterTranslateAnimation = getEnterTranslateAnimation();
        enterTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                beginNormalAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(enterTranslateAnimation);
    }

    protected void beginNormalAnimation() {
        Animation normalTranslateAnimation = getNormalTranslateAnimation();
        normalTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //如果该view的宽度大于258，则进入偏移，然后退出动画，否则直接退出
                if (mMeasuredWidth > DensityUtil.dip2px(getContext(), 258)) {
                    beginNormal2Animation();
                } else {
                    beginExitAnimation();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(normalTranslateAnimation);
    }

    protected void beginNormal2Animation() {
        Animation normalTranslate2Animation = getNormalTranslate2Animation();
        normalTranslate2Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                beginExit2Animation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(normalTranslate2Animation);
    }

    protected void beginExitAnimation() {
        Animation exitTranslateAnimation = getExitTranslateAnimation();
        exitTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears every child of the container, not just this view, before reporting
                // completion.
                mContainer.removeAllViews();
                if (mCallback != null) {
                    mCallback.flyAnimationFinish(GlobalMsgFlySmallTextView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(exitTranslateAnimation);
    }

    protected void beginExit2Animation() {
        Animation ExitTranslate2Animation = getExitTranslate2Animation();
        ExitTranslate2Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mContainer.removeAllViews();
                if (mCallback != null) {
                    mCallback.flyAnimationFinish(GlobalMsgFlySmallTextView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(ExitTranslate2Animation);
    }

    public interface FlyEffectViewCallback {
        void flyAnimationFinish(GlobalMsgFlySmallTextView view);
    }

    private Animation getEnterTranslateAnimation() {
        // Starts fully off-screen at -width and ends 8dp in; the following stages start at 8dp, so
        // there is no visible jump when this one ends.
        Animation animation = new TranslateAnimation(-mMeasuredWidth, DensityUtil.dip2px(getContext(), 8), 0, 0);
        animation.setDuration(mFastDuration);
        return animation;
    }

    private Animation getNormalTranslateAnimation() {
        Animation animation = new TranslateAnimation(DensityUtil.dip2px(getContext(), 8), DensityUtil.dip2px(getContext(), 8), 0, 0);
        animation.setDuration(mNormalDuration);
        return animation;
    }

    private Animation getNormalTranslate2Animation() {
        // Moves the left edge from 8dp to -(width - 258dp), so the right edge ends at 258dp; for a
        // 400px message at density 1 it ends at -142.
        Animation animation = new TranslateAnimation(DensityUtil.dip2px(getContext(), 8), -(mMeasuredWidth - DensityUtil.dip2px(getContext(), 258)), 0, 0);
        animation.setDuration(2000);
        return animation;
    }

    private Animation getExitTranslateAnimation() {
        // From and to are equal, so this stage keeps the text still at 8dp for the fast duration
        // before removal.
        Animation animation = new TranslateAnimation(DensityUtil.dip2px(getContext(), 8), DensityUtil.dip2px(getContext(), 8), 0, 0);
        animation.setDuration(mFastDuration);
        return animation;
    }

    private Animation getExitTranslate2Animation() {
        // Holds at the scrolled offset for 2000ms so the tail stays readable before removal.
        Animation animation = new TranslateAnimation(-(mMeasuredWidth - DensityUtil.dip2px(getContext(), 258)), -(mMeasuredWidth - DensityUtil.dip2px(getContext(), 258)), 0, 0);
        animation.setDuration(2000);
        return animation;
    }
}
