/*
 * Pager of the scrollable poster banner.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Adds nothing to ViewPager: both constructors pass straight through, the second being the one
 * used when it is inflated from XML.
 */
public class ShowPosterScrollableViewPager extends ViewPager {
	public ShowPosterScrollableViewPager(Context context) {
		super(context);
	}

	public ShowPosterScrollableViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
