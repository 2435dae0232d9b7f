/*
 * The gift-list tab strip: a PagerSlidingTabStrip with larger selected text.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

public class SlidingTabToPager extends PagerSlidingTabStrip {
	public SlidingTabToPager(Context context) {
		super(context);
	}

	public SlidingTabToPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
