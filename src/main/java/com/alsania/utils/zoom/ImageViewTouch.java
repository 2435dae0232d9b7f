/*
 * Zoomable image: pinch to scale, drag to move, double tap to zoom in or back; a single tap goes
 * to the single-tap listener (which usually closes the viewer).
 */
package com.alsania.utils.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class ImageViewTouch extends ImageViewTouchBase {

	public interface OnImageViewTouchSingleTapListener {
		void onSingleTapConfirmed();
	}

	private OnImageViewTouchSingleTapListener mSingleTapListener;
	private final ScaleGestureDetector mScaleDetector;
	private final GestureDetector mGestureDetector;
	/**
	 * Zoom relative to the fitted picture: 1 means fitted, and pinches keep it between 1 and 4.
	 */
	private float mScale = 1f;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// The matrix factor is the clamped target over the current scale, e.g. mScale 3
				// with a gesture factor of 2 targets 6, clamps to 4, so the factor is 4/3 and
				// mScale becomes 4.
				float factor = Math.max(1f, Math.min(4f, mScale * d.getScaleFactor())) / mScale;
				mScale *= factor;
				mMatrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mSingleTapListener != null) mSingleTapListener.onSingleTapConfirmed();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap on a zoomed image returns it to the fitted view; on a fitted one it
				// zooms 2x around the tapped point.
				if (mScale > 1f) {
					mScale = 1f;
					fit();
				} else {
					mScale = 2f;
					mMatrix.postScale(2f, 2f, e.getX(), e.getY());
					setImageMatrix(mMatrix);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// At fitted scale there is nothing to pan, so the drag is left unhandled.
				if (mScale <= 1f) return false;
				mMatrix.postTranslate(-dx, -dy);
				setImageMatrix(mMatrix);
				return true;
			}
		});
	}

	public void setSingleTapListener(OnImageViewTouchSingleTapListener listener) {
		mSingleTapListener = listener;
	}

	@Override
	protected void fit() {
		// The scale is reset together with the matrix, so later pinches and double taps start from
		// 1 again.
		mScale = 1f;
		super.fit();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and the view consumes the whole gesture.
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// While zoomed, the parent (such as a pager) is kept from intercepting, so a drag pans the
		// image instead of scrolling the parent.
		if (mScale > 1f && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}
}
