/*
 * Vertical scroll view that reports every scroll change to an optional ScrollListener and lets
 * horizontal drags pass to its children, such as a pager.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.alsania.utils.ScrollListener;

public class ScrollViewForViewPager extends ScrollView{
    private GestureDetector mGestureDetector;
    private ScrollListener listener=null;
    public ScrollViewForViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
    }
    public void setScrollListener(ScrollListener listener){
        this.listener=listener;
    }
    /**
     * The listener receives the current scroll offsets, not the old values or the deltas.
     */
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener!=null){
            listener.ScrollChanged(getScrollX(),getScrollY());
        }
    }

    /**
     * Intercepts only when ScrollView itself would and the detector sees a move with more vertical
     * than horizontal distance. On a down event the detector returns false, so children always get
     * the first event.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Return false if we're scrolling in the x direction
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent((ev));
    }
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A step of 10 px vertically and 4 px horizontally counts as vertical; equal distances
            // do not.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }
}
