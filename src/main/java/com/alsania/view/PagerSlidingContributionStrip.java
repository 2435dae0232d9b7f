/*
 * Tab strip of the contribution ranking (day, week, month, total): a PagerSlidingTabStrip whose tabs
 * have a fixed width and text size in pixels and whose indicator has a fixed width.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

public class PagerSlidingContributionStrip extends PagerSlidingTabStrip {
	private int mTabWidth, mTextSize;

	public PagerSlidingContributionStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingContributionStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Width of each tab in pixels. */
	public void setTabWidth(int width) {
		mTabWidth = width;
		setShouldExpand(width <= 0);
	}

	/** Text size of the tabs in pixels. */
	public void setTextSize(int size) {
		mTextSize = size;
	}

	public void setIndicatorWidth(int width) {
		setCustomIndicatorWidth(width);
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; mTabWidth > 0 && i < tabs.getChildCount(); i++) {
			tabs.getChildAt(i).getLayoutParams().width = mTabWidth;
		}
	}

	@Override
	public void setCurrentPosition(int position) {
		super.setCurrentPosition(position);
		ViewGroup tabs = (ViewGroup) getChildAt(0);
		for (int i = 0; mTextSize > 0 && i < tabs.getChildCount(); i++) {
			((TextView) tabs.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		}
	}
}
