/*
 * Indicator title that grows while its page is selected and shrinks back when left.
 */
package com.alsania.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Title scale follows the pager's progress, each callback's percent running from 0 to 1.
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
	private static final float MIN_SCALE = 0.75f;

	public ScaleTransitionPagerTitleView(Context context) {
		super(context);
	}

	@Override
	public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
		super.onEnter(index, totalCount, enterPercent, leftToRight);
		// Grows from 0.75 to 1; half-way in, 0.75 + 0.25 × 0.5 = 0.875.
		setScale(MIN_SCALE + (1 - MIN_SCALE) * enterPercent);
	}

	@Override
	public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
		super.onLeave(index, totalCount, leavePercent, leftToRight);
		// The reverse of onEnter: fully left (leavePercent 1) is back at 0.75.
		setScale(1 - (1 - MIN_SCALE) * leavePercent);
	}

	/**
	 * The same factor on both axes, so the text keeps its proportions.
	 */
	private void setScale(float scale) {
		setScaleX(scale);
		setScaleY(scale);
	}
}
