/*
 * Poster pager that turns to the next page by itself every few seconds while its auto-flow timer
 * runs (startAutoFlowTimer/stopAutoFlowTimer, interval set by setTime).
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {
	private int mInterval = 3000;
	private boolean mFlowing;
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			if (!mFlowing) return;
			if (getAdapter() != null && getAdapter().getCount() > 1) setCurrentItem(getCurrentItem() + 1, true);
			postDelayed(this, mInterval);
		}
	};

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Interval of the automatic page turns in milliseconds. */
	public void setTime(int interval) {
		mInterval = interval;
	}

	/** Non-zero smooth scrolls to the page. */
	public void setCurrentItem(int item, int smooth) {
		setCurrentItem(item, smooth != 0);
	}

	public void startAutoFlowTimer() {
		stopAutoFlowTimer();
		mFlowing = true;
		postDelayed(mNext, mInterval);
	}

	public void stopAutoFlowTimer() {
		mFlowing = false;
		removeCallbacks(mNext);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoFlowTimer();
		super.onDetachedFromWindow();
	}
}
