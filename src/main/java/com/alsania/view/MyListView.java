/*
 * A ListView that passes mostly horizontal swipes to a listener and leaves vertical scrolling to
 * ListView. It records the down position and, on each move, checks that the horizontal travel is
 * past the touch slop and that vertical travel is under 0.7 of it. If so, it reports the direction
 * and does not intercept.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class MyListView extends ListView {

	private OnMyScrollListener onMyScrollListener;
	private int mTouchSlop;
    private int mLastDownXPos;
    private int mLastDownYPos;
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	public MyListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	public MyListView(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
        float xPos = ev.getX();
        float yPos = ev.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN: {
                mLastDownXPos = (int)xPos;
                mLastDownYPos = (int)yPos;
                break;
        }
        case MotionEvent.ACTION_MOVE: {
                // true when the finger moved right. For example, down at x=100 and now at 150
                // gives 100-150 < 0.
                boolean result = mLastDownXPos-xPos < 0;
                // mostly horizontal movement beyond the touch slop is handed to the listener
                if((int)Math.abs(mLastDownXPos-xPos)>mTouchSlop
                        && Math.abs(mLastDownYPos - yPos)/Math.abs(mLastDownXPos-xPos)<0.7){
                	// A listener must be set before touches arrive. It is called on every
                	// qualifying move event, not once per gesture.
                	onMyScrollListener.onScroll(result);
                    return false;
                }
              

                break;
        }
        }

        return super.onInterceptTouchEvent(ev);
	}

	public void setOnMyScrollListener(OnMyScrollListener onMyScrollListener) {
		this.onMyScrollListener = onMyScrollListener;
	}
	
	
	public static interface OnMyScrollListener{
		void onScroll(boolean result);
	}
	}
