/*
 * Stand-in for the SVGA player (com.opensource.svgaplayer; served only by jitpack): an ImageView that
 * plays the SVGA movie of its SVGADrawable frame by frame at the movie's frame rate, as many times
 * as setLoops says (0 for ever), and reports each step, repeat and the end to its callback. A
 * stopped or finished movie is cleared from the view.
 */
package com.opensource.svgaplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int mLoops;
    private SVGACallback mCallback;
    private ValueAnimator mAnimator;

    public SVGAImageView(Context context) {
        super(context);
    }

    /**
     * The attributes only reach ImageView here; the SVGA player also reads its own attributes from
     * them, such as source, autoPlay and loopCount, to load and start a movie from the layout.
     */
    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoops(int loops) {
        mLoops = loops;
    }

    public void setCallback(SVGACallback callback) {
        mCallback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        setImageDrawable(videoItem == null ? null : new SVGADrawable(videoItem));
    }

    public boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    public void startAnimation() {
        play(0);
    }

    /** Shows the frame at percentage of the movie (clamped to the last frame), and plays on from it when andPlay. */
    public void stepToPercentage(double percentage, boolean andPlay) {
        SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        int frames = drawable.getVideoItem().frames;
        int frame = Math.max(0, Math.min(frames - 1, (int) (frames * percentage)));
        if (andPlay) {
            play(frame);
        } else {
            cancelAnimator();
            drawable.setCleared(false);
            drawable.setCurrentFrame(frame);
        }
    }

    public void stopAnimation() {
        boolean wasRunning = isAnimating();
        cancelAnimator();
        SVGADrawable drawable = svgaDrawable();
        if (drawable != null) {
            drawable.setCleared(true);
        }
        if (wasRunning && mCallback != null) {
            mCallback.onPause();
        }
    }

    private SVGADrawable svgaDrawable() {
        Drawable drawable = getDrawable();
        return drawable instanceof SVGADrawable ? (SVGADrawable) drawable : null;
    }

    private void cancelAnimator() {
        if (mAnimator != null) {
            ValueAnimator animator = mAnimator;
            mAnimator = null;
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    private void play(int fromFrame) {
        cancelAnimator();
        final SVGADrawable drawable = svgaDrawable();
        if (drawable == null) {
            return;
        }
        final SVGAVideoEntity movie = drawable.getVideoItem();
        final int frames = Math.max(1, movie.frames);
        int fps = movie.fps > 0 ? movie.fps : 20;
        drawable.setCleared(false);
        drawable.setCurrentFrame(fromFrame);
        final ValueAnimator animator = ValueAnimator.ofInt(fromFrame, frames - 1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(Math.max(1, (frames - fromFrame) * 1000L / fps));
        animator.setRepeatCount(mLoops <= 0 ? ValueAnimator.INFINITE : mLoops - 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int frame = (Integer) animation.getAnimatedValue();
                drawable.setCurrentFrame(frame);
                if (mCallback != null) {
                    mCallback.onStep(frame, (frame + 1) / (double) frames);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                if (mCallback != null) {
                    mCallback.onRepeat();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator != animator) {
                    return;
                }
                mAnimator = null;
                // The movie is always cleared when playback ends; the SVGA player instead lets
                // clearsAfterStop and fillMode keep the first or last frame on screen.
                drawable.setCleared(true);
                if (mCallback != null) {
                    mCallback.onFinished();
                }
            }
        });
        mAnimator = animator;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimator();
        super.onDetachedFromWindow();
    }
}
