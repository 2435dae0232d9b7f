/*
 * Tab strip of the store's pages: a PagerSlidingTabStrip whose unselected tabs take the given text
 * colour (the selected tab and the indicator take the indicator colour).
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class PagerSlidingAnchorRankStrip extends PagerSlidingTabStrip {
	private int mTextColor;
	private boolean mHasTextColor;

	public PagerSlidingAnchorRankStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingAnchorRankStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Text colour of the tabs that are not selected. */
	public void setTextColor(int color) {
		mTextColor = color;
		mHasTextColor = true;
	}

	@Override
	public void setCurrentPosition(int position) {
		super.setCurrentPosition(position);
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; mHasTextColor && i < tabs.getChildCount(); i++) {
			if (i != position) ((TextView) tabs.getChildAt(i)).setTextColor(mTextColor);
		}
	}
}
