/*
 * The hall's poster carousel: a ViewPager that turns to the next page every animInterval ms while
 * started, each slide lasting aimDuration ms through the ScrollPagerScroller it is given.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ScrollViewPager extends ViewPager {
	private int aimDuration = 500;
	private int animInterval = 5000;
	private boolean scrolling;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (scrolling && getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem(getCurrentItem() + 1, true);
			}
			if (scrolling) {
				postDelayed(this, animInterval);
			}
		}
	};

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAimDuration(int aimDuration) {
		this.aimDuration = aimDuration;
	}

	public void setAnimInterval(int animInterval) {
		this.animInterval = animInterval;
	}

	/**
	 * Installs the scroller in place of the ViewPager's own, so every slide takes aimDuration.
	 */
	public void setViewPagerScroller(ScrollPagerScroller scroller) {
		scroller.setDuration(aimDuration);
		try {
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, scroller);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startScroll() {
		stopScroll();
		scrolling = true;
		postDelayed(next, animInterval);
	}

	public void startScrollWithShortDelay() {
		stopScroll();
		scrolling = true;
		postDelayed(next, aimDuration);
	}

	public void stopScroll() {
		scrolling = false;
		removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		stopScroll();
		super.onDetachedFromWindow();
	}
}
