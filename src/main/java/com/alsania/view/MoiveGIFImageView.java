/*
 * Plays an animated Movie (such as a GIF) decoded from a raw resource, scaled to fill the width
 * the parent offers and centred in the view. Playback time is derived from SystemClock uptime
 * minus mMovieStart: each onDraw advances the time, draws that frame and, while the view is
 * visible, schedules the next draw, which keeps the animation loop going. In repeat mode the movie
 * loops forever. In play-once mode it stops on the last frame, marks itself paused and fires the
 * finish callback. setPaused and playGIF rebase the start time so playback continues from, or
 * restarts at, mCurrentAnimationTime.
 */
package com.alsania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.elbedex.ui.R;

import java.io.IOException;
import java.io.InputStream;

public class MoiveGIFImageView extends View {

    /**
     * Called from onDraw when a play-once run reaches its last frame.
     */
    interface GIFPlayInterface{
         void gifPlayFinishCallback();
    }

    /**
     * Fallback length in ms, used wherever the Movie reports a duration of 0.
     */
    private static final int DEFAULT_MOVIE_DURATION = 1000;
    private int mMovieResourceId;
    private Movie mMovie;
    /**
     * Uptime in ms that corresponds to movie time 0; the value 0 means not started, and
     * updateAnimationTime then sets it on the next frame.
     */
    private long mMovieStart;
    private int mCurrentAnimationTime = 0;
    private float mLeft;
    private float mTop;
    /**
     * View width divided by movie width, computed in onMeasure and applied to the canvas in
     * drawMovieFrame.
     */
    private float mScale;
    private int mMeasuredMovieWidth;
    private int mMeasuredMovieHeight;
    /**
     * Gates invalidateView, so the redraw loop stops while the view or its window is not visible.
     */
    private boolean mVisible = true;
    private GIFPlayInterface mGifPlayInterface =null;

    private volatile boolean mPaused = false;
    private boolean mRepeat = true;
    /**
     * End point for play-once mode, refreshed by playGIF and on each frame; onDraw stops once the
     * time reaches this value minus 1.
     */
    private int mTotalGifDuration = DEFAULT_MOVIE_DURATION;

    public MoiveGIFImageView(Context context) {
        this(context, null);
    }

    public MoiveGIFImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoiveGIFImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setViewAttributes(context, attrs, defStyle);
    }

    public void setGIFPlayerCallback(GIFPlayInterface gifPlayerInterface){
        this.mGifPlayInterface = gifPlayerInterface;
    }

    @SuppressLint("NewApi")
    private void setViewAttributes(Context context, AttributeSet attrs, int defStyle) {
        // On API 11+ the view is drawn into a software layer, so Movie.draw always gets a software
        // canvas.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MoiveGIFImageView);
        // styleable indices: 0 = source resource, 1 = paused, 2 = repeat
        mPaused = array.getBoolean(1, false);
        mRepeat = array.getBoolean(2, true);
        // -1 means no source attribute, and no movie is decoded until setMovie or setMovieResource
        // is called.
        mMovieResourceId = array.getResourceId(0, -1);

        array.recycle();
        if (mMovieResourceId != -1) {
            mMovie = decodeMovieResource(mMovieResourceId);
        }
    }

    public void setMovieResource(int movieResId) {
        this.mMovieResourceId = movieResId;
        // requestLayout makes onMeasure recompute the scale and height for the new movie's size.
        mMovie = decodeMovieResource(mMovieResourceId);
        requestLayout();
    }

    private Movie decodeMovieResource(int resId) {
        InputStream is = getResources().openRawResource(resId);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setMovie(Movie movie) {
        mMovie = movie;
        requestLayout();
    }

    public Movie getMovie() {
        return mMovie;
    }

    /**
     * While paused, the next draw shows this frame. While running, updateAnimationTime overwrites
     * it from the clock unless setPaused(false) rebases the start time.
     */
    public void setMovieTime(int time) {
        mCurrentAnimationTime = time;
        invalidate();
    }
     /**
      * Only acts in play-once mode; in repeat mode it returns at once. A movie must already be
      * set. Playback restarts from 0 with the end point cached from the movie's duration.
      */
     public  void  playGIF(){
            if (mRepeat)return;
        mCurrentAnimationTime  = 0;
        mTotalGifDuration = mMovie.duration() == 0 ? DEFAULT_MOVIE_DURATION : mMovie.duration();
        setPaused(false);
     }

    public void setPaused(boolean paused) {
        this.mPaused = paused;
        if (!paused) {
            // Rebasing keeps the clock-derived time continuous. For example, paused at 400 ms and
            // resumed at uptime 10000, the start becomes 9600, so a draw at 10016 shows 416 ms.
            mMovieStart = android.os.SystemClock.uptimeMillis() - mCurrentAnimationTime;
        }
        invalidate();
    }

    public boolean isPaused() {
        return this.mPaused;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMovie != null) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED && maximumWidth == 0) {
                maximumWidth = movieWidth;
            }
            float scaleH = 1f;
            mScale = scaleH / (movieWidth / (float) maximumWidth);
            mMeasuredMovieWidth = maximumWidth;
            mMeasuredMovieHeight = (int) (movieHeight * mScale);
            setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Offsets are in view pixels; drawMovieFrame divides them by mScale because it draws on a
        // scaled canvas.
        mLeft = (getWidth() - mMeasuredMovieWidth) / 2f;
        mTop = (getHeight() - mMeasuredMovieHeight) / 2f;
        mVisible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie != null) {
            if (!mPaused) {
            if (mRepeat) {
                updateAnimationTime();
                drawMovieFrame(canvas);
                invalidateView();
            } else {
                // Keeps advancing while below the last millisecond. When elapsed time wraps,
                // updateAnimationTime clamps the time to duration-1 (999 for 1000 ms), so the next
                // draw takes the stop branch.
                if (mCurrentAnimationTime < mTotalGifDuration - 1) {
                    updateAnimationTime();
                    drawMovieFrame(canvas);
                    invalidateView();
                } else {
                    // The field is set directly, not through setPaused, so no invalidate is
                    // scheduled and the last frame stays on screen.
                    mPaused = true;
                    drawMovieFrame(canvas);
                        if (mGifPlayInterface!=null){
                           mGifPlayInterface.gifPlayFinishCallback();
                        }
                }
            }
            } else  {
                // Paused: redraws the current frame without scheduling another.
                drawMovieFrame(canvas);
            }
        }
    }

    @SuppressLint("NewApi")
    private void invalidateView() {
        if (mVisible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16+ the redraw is tied to the next display frame.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private  void  updateAnimationTime(){
        long now = android.os.SystemClock.uptimeMillis();
        if (mMovieStart == 0) {
            mMovieStart = now;
        }
        int duration = mMovie.duration();
        if (duration == 0) {
            duration = DEFAULT_MOVIE_DURATION;
        }
        mTotalGifDuration = duration;
        int previousTime = mCurrentAnimationTime;
        // Elapsed time is wrapped into [0, duration). For example, start 5000, now 6250 and
        // duration 1000 give 250.
        mCurrentAnimationTime = (int) ((now - mMovieStart) % duration);
        // when playing once, hold the last frame instead of wrapping around
        if (previousTime > mCurrentAnimationTime && !mRepeat){
            mCurrentAnimationTime = duration-1;
        }
    }
    private void drawMovieFrame(Canvas canvas) {
        mMovie.setTime(mCurrentAnimationTime);
        canvas.save();
        // The movie is drawn at its own size on a scaled canvas. restore keeps the scale from
        // affecting later drawing.
        canvas.scale(mScale, mScale);
        mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
        canvas.restore();
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Turning the screen back on restarts the redraw loop through invalidateView.
        mVisible = screenState == SCREEN_STATE_ON;
        invalidateView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The visibility argument belongs to changedView, which may be this view or an ancestor.
        mVisible = visibility == VISIBLE;
        invalidateView();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        mVisible = visibility == VISIBLE;
        invalidateView();
    }
}
