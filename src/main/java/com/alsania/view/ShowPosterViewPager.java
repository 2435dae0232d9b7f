/*
 * Pager of the room's poster banner.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A plain ViewPager under its own name; the AttributeSet constructor is the one XML layouts
 * inflate it through.
 */
public class ShowPosterViewPager extends ViewPager {
	public ShowPosterViewPager(Context context) {
		super(context);
	}

	public ShowPosterViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
