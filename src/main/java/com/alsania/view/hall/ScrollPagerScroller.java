/*
 * Runs every scroll over the duration set through setDuration and ignores any duration the caller
 * passes, so the code that installs it controls the page slide speed. mDuration is 0 until
 * setDuration is called.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScrollPagerScroller extends Scroller {
	private int mDuration;
	
	public ScrollPagerScroller(Context context) {
		super(context);
	}

	public ScrollPagerScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}
	
	public void setDuration(int duration) {
		mDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, mDuration);
	}

}
