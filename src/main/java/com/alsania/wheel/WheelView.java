/*
 * Vertical picker wheel: shows a few items around the selected one in the middle; dragging
 * moves the selection item by item and tells the changing listeners.
 */
package com.alsania.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> mListeners = new ArrayList<>();
	private ArrayWheelAdapter<?> mAdapter;
	private int mVisibleItems = 5;
	/**
	 * mCurrent is the selected index; mDrag is the finger movement in pixels not yet turned into
	 * whole item steps, kept under one item height.
	 */
	private int mCurrent;
	private float mLastY, mDrag;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = count;
		invalidate();
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		mAdapter = adapter;
		// A new adapter starts at item 0 without telling the listeners.
		mCurrent = 0;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mListeners.add(listener);
	}

	public void setCurrentItem(int index) {
		// Out-of-range or unchanged indexes are ignored, so listeners hear only real changes,
		// after the view is invalidated.
		if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount() || index == mCurrent) return;
		int old = mCurrent;
		mCurrent = index;
		invalidate();
		for (OnWheelChangedListener l : mListeners) l.onChanged(this, old, index);
	}

	private float itemHeight() {
		return getHeight() / (float) Math.max(mVisibleItems, 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null) return;
		float h = itemHeight(), center = getHeight() / 2f;
		for (int i = 0; i < mAdapter.getItemsCount(); i++) {
			// Items sit one item height apart around the centre, shifted by the drag; those more
			// than one item off screen are skipped.
			float y = center + (i - mCurrent) * h + mDrag;
			if (y < -h || y > getHeight() + h) continue;
			mPaint.setColor(i == mCurrent ? Color.BLACK : Color.GRAY);
			canvas.drawText(String.valueOf(mAdapter.getItemText(i)), getWidth() / 2f, y + mPaint.getTextSize() / 3, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				mDrag += event.getY() - mLastY;
				mLastY = event.getY();
				// Whole item heights become steps: with items 40 px high, a drag of 95 gives 2
				// steps and leaves 15. Dragging down moves to earlier items, clamped to
				// 0..count-1; at an end the index stays but the steps still leave mDrag.
				int steps = (int) (mDrag / itemHeight());
				if (steps != 0) {
					mDrag -= steps * itemHeight();
					setCurrentItem(Math.max(0, Math.min(mCurrent - steps, mAdapter == null ? 0 : mAdapter.getItemsCount() - 1)));
				}
				invalidate();
				return true;
			default:
				// Lifting or cancelling drops the leftover drag, so the wheel snaps back onto the
				// selected item.
				mDrag = 0;
				invalidate();
				return true;
		}
	}
}
