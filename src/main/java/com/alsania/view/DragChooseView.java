/*
 * Slider over a few labelled stops: touching or dragging moves the thumb to the nearest stop and
 * reports its position and label to the listeners.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DragChooseView extends View {

	public interface OnChooseItemListener {
		void chooseItem(int position, String name);
	}

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnChooseItemListener> mListeners = new ArrayList<>();
	private String[] mTexts = new String[0];
	/**
	 * Index of the highlighted stop; it is not checked against the labels, and an index outside
	 * them highlights none.
	 */
	private int mSelected;

	public DragChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * context.getResources().getDisplayMetrics().density);
	}

	public void setTextData(String... texts) {
		mTexts = texts;
		invalidate();
	}

	/**
	 * Only draws the choice; listeners are not told.
	 */
	public void setdefaultSelectedItem(int position) {
		mSelected = position;
		invalidate();
	}

	public void addOnChooseItemListener(OnChooseItemListener listener) {
		mListeners.add(listener);
	}

	private float stopX(int i) {
		// Each label gets an equal cell and a stop sits at its centre: width 400 with 4 labels
		// gives pad 50 and stops at 50, 150, 250 and 350; with one label the stop is the view's
		// centre.
		float pad = getWidth() / (2f * Math.max(mTexts.length, 1));
		return mTexts.length < 2 ? getWidth() / 2f : pad + i * (getWidth() - 2 * pad) / (mTexts.length - 1);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mTexts.length == 0) return;
		// Labels sit at 35% of the height; the track and the dots sit at 70%.
		float lineY = getHeight() * 0.7f;
		mPaint.setColor(Color.LTGRAY);
		mPaint.setStrokeWidth(4);
		canvas.drawLine(stopX(0), lineY, stopX(mTexts.length - 1), lineY, mPaint);
		for (int i = 0; i < mTexts.length; i++) {
			mPaint.setColor(i == mSelected ? Color.parseColor("#B75FFF") : Color.GRAY);
			canvas.drawCircle(stopX(i), lineY, i == mSelected ? 14 : 8, mPaint);
			canvas.drawText(mTexts[i], stopX(i), getHeight() * 0.35f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTexts.length == 0) return false;
		int nearest = 0;
		// The nearest stop is found by horizontal distance alone; on a tie the lower index wins,
		// because the comparison is strict.
		for (int i = 1; i < mTexts.length; i++) {
			if (Math.abs(event.getX() - stopX(i)) < Math.abs(event.getX() - stopX(nearest))) nearest = i;
		}
		// Down, move and up events are all treated alike, so listeners hear of each change of stop
		// during a drag, but never of a touch that stays on the current stop.
		if (nearest != mSelected) {
			mSelected = nearest;
			invalidate();
			for (OnChooseItemListener l : mListeners) l.chooseItem(nearest, mTexts[nearest]);
		}
		// Consuming the down event keeps the move events coming.
		return true;
	}
}
