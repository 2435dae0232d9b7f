/*
 * A Gallery whose only change is to log the velocity of each fling and the distance of each scroll
 * before leaving the standard handling to Gallery, so the behaviour is the same as the base class.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.alsania.utils.DLog;

public class HotShowGallery extends Gallery {
	private static final String TAG = "HotShowGallery";
	public HotShowGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public HotShowGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	public HotShowGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Logs the fling velocities, then returns Gallery's own result, so whether the fling is
		// consumed is decided by the base class.
		DLog.i(TAG,"velocityX = "+velocityX+"  velocityY = "+velocityY);
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The distances logged are the deltas since the last scroll event, as Gallery reports
		// them.
		DLog.i(TAG,"distanceX = "+distanceX+"   distanceY = "+distanceY);
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
