/*
 * Shows a single-line spanned message that flies horizontally across a FrameLayout in three
 * chained TranslateAnimation phases: a fast entry from the screen's right edge to its centre, a
 * slower scroll until the text's right end reaches the centre, then a fast exit past the left
 * edge. initView must run before beginAnimation. setDuration should also be called first, because
 * both durations otherwise stay zero. Each phase's end listener starts the next one, and the last
 * phase empties the container and notifies the callback.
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

public class GlobalMsgFlyTextView extends TextView {
    private Spanned mSpanned;
    private FrameLayout mContainer;
    private int mParentWidth;
    private FlyEffectViewCallback mCallback;
    private int mNormalDuration;
    private int mFastDuration;
    private int mMeasuredWidth;

    public GlobalMsgFlyTextView(Context context) {
        super(context);
        init();
    }

    public void setDuration(int fastDuration, int normalDuration) {
        mFastDuration = fastDuration;
        mNormalDuration = normalDuration;
    }

    private void init() {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dip2px(getContext(), 14.0F));
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        setMaxLines(1);
    }

    public void initView(FrameLayout frameLayout, FlyEffectViewCallback callback) {
        mContainer = frameLayout;
        // The screen width from the display metrics is used rather than the container's width, so
        // every position assumes the container starts at the left edge of the screen.
        mParentWidth = getResources().getDisplayMetrics().widthPixels;
        this.mCallback = callback;
    }

    public void beginAnimation(Spanned msg) {
        mSpanned = msg;
        setText(mSpanned);
        int padding = DensityUtil.dip2px(30.0F);
        setPadding(padding, 0, padding, 0);
        // Zero specs are UNSPECIFIED, so the measured width is the text's natural single-line
        // width plus the 30dp padding on each side.
        measure(0, 0);

        mMeasuredWidth = getMeasuredWidth();
        int height = getMeasuredHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mMeasuredWidth, height);
        params.gravity = Gravity.CENTER_VERTICAL;
        // The view sits at x = 0 in the container; the translations alone give its visible
        // position.
        mContainer.addView(this, params);
        Animation translateAnimation = getEnterTranslateAnimation();
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        startAnimation(translateAnimation);

    }

    protected void beginNormalAnimation() {
        Animation translateAnimation = getNormalTranslateAnimation();
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                beginExitAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(translateAnimation);
    }

    protected void beginExitAnimation() {
        Animation translateAnimation = getExitTranslateAnimation();
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // This clears every child of the container, not only this view.
                mContainer.removeAllViews();
                if (mCallback != null) {
                    mCallback.flyAnimationFinish(GlobalMsgFlyTextView.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(translateAnimation);
    }

    private Animation getEnterTranslateAnimation() {
        // With a 1080px screen, the view's left edge moves from 1080 to 540, entering from
        // off-screen to the centre.
        TranslateAnimation translateAnimation = new TranslateAnimation(mParentWidth,
                (mParentWidth / 2), 0, 0);
        translateAnimation.setDuration(mFastDuration);
        return translateAnimation;
    }

    private Animation getNormalTranslateAnimation() {
        // With a 1080px screen and a 400px measured width, the view moves from 540 to 140, so its
        // right edge ends at the centre. The distance equals the text width, so longer messages
        // scroll faster over the same duration.
        TranslateAnimation translateAnimation = new TranslateAnimation(mParentWidth / 2,
                mParentWidth / 2 - mMeasuredWidth, 0, 0);
        translateAnimation.setDuration(mNormalDuration);
        return translateAnimation;
    }

    private Animation getExitTranslateAnimation() {
        // Continuing the example, the view moves from 140 to -400, which places it fully off the
        // left edge.
        TranslateAnimation translateAnimation = new TranslateAnimation(mParentWidth / 2 - mMeasuredWidth,
                (-mMeasuredWidth), 0, 0);
        translateAnimation.setDuration(mFastDuration);
        return translateAnimation;
    }

    /**
     * Called once per message after the exit phase ends, when the container has already been
     * emptied.
     */
    public interface FlyEffectViewCallback {
        void flyAnimationFinish(GlobalMsgFlyTextView flyAnimationSpanTextView);
    }
}
