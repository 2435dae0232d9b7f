/*
 * Stand-in for the SVGA player (com.opensource.svgaplayer; served only by jitpack): draws one frame
 * of an SVGA movie, fitted and centred in its bounds, with the dynamic images in place of the
 * movie's own.
 */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class SVGADrawable extends Drawable {
    private final SVGAVideoEntity mVideoItem;
    private final SVGADynamicEntity mDynamicItem;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix mMatrix = new Matrix();
    private int mCurrentFrame;
    private boolean mCleared;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        mVideoItem = videoItem;
        mDynamicItem = dynamicItem;
    }

    SVGAVideoEntity getVideoItem() {
        return mVideoItem;
    }

    void setCurrentFrame(int frame) {
        if (mCurrentFrame != frame) {
            mCurrentFrame = frame;
            invalidateSelf();
        }
    }

    /** A cleared drawable draws nothing until a frame is set again. */
    void setCleared(boolean cleared) {
        if (mCleared != cleared) {
            mCleared = cleared;
            invalidateSelf();
        }
    }

    /**
     * Only each sprite's bitmap is drawn: vector shapes and clip paths, which the SVGA player also
     * draws, never show. The movie is always fitted and centred here, whatever scale type the view
     * has, where the SVGA player follows the ImageView's scaleType.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mCleared || mVideoItem.viewBoxWidth <= 0 || mVideoItem.viewBoxHeight <= 0 || bounds.isEmpty()) {
            return;
        }
        float scale = Math.min(bounds.width() / mVideoItem.viewBoxWidth, bounds.height() / mVideoItem.viewBoxHeight);
        float dx = bounds.left + (bounds.width() - mVideoItem.viewBoxWidth * scale) / 2;
        float dy = bounds.top + (bounds.height() - mVideoItem.viewBoxHeight * scale) / 2;
        for (SVGAVideoEntity.Sprite sprite : mVideoItem.sprites) {
            if (mCurrentFrame >= sprite.frames.size() || sprite.imageKey == null) {
                continue;
            }
            SVGAVideoEntity.Frame frame = sprite.frames.get(mCurrentFrame);
            Bitmap bitmap = mDynamicItem.dynamicImages.get(sprite.imageKey);
            if (bitmap == null) {
                bitmap = mVideoItem.images.get(sprite.imageKey);
            }
            if (bitmap == null || frame.alpha <= 0 || frame.width <= 0 || frame.height <= 0) {
                continue;
            }
            mMatrix.reset();
            mMatrix.postScale(frame.width / bitmap.getWidth(), frame.height / bitmap.getHeight());
            mMatrix.postTranslate(frame.x, frame.y);
            if (frame.transform != null) {
                float[] t = frame.transform;
                Matrix transform = new Matrix();
                transform.setValues(new float[]{t[0], t[2], t[4], t[1], t[3], t[5], 0, 0, 1});
                mMatrix.postConcat(transform);
            }
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate(dx, dy);
            mPaint.setAlpha((int) (Math.min(1f, frame.alpha) * 255));
            canvas.drawBitmap(bitmap, mMatrix, mPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
