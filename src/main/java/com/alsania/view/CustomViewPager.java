/*
 * A ViewPager whose swiping can be turned off, and which reports down, move and up events to an
 * optional listener. An optional pre-touch callback also receives every touch event first, even
 * while scrolling is disabled.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
	public interface OnTouchListener {
		void touchMove(float x, float y);

		void touchDown(float x, float y);

		void touchUp(float x, float y);
	}

	/**
	 * When true, the pager neither intercepts nor handles touches, so events pass to its children
	 * or parent.
	 */
	private boolean noScroll = false;
	private OnTouchListener listener;
	private PreTouchCallBack preTouchCallBack;

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomViewPager(Context context) {
		super(context);
	}

	public void setNoScroll(boolean noScroll) {
		this.noScroll = noScroll;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// This runs before the noScroll check, so the callback still sees events while swiping is
		// disabled.
		if(preTouchCallBack !=null) {
			preTouchCallBack.onTouch(this, ev);
		}
		if (noScroll)
			return false;
		else {
			// Masking removes the pointer index, so multi-touch down and up events do not match
			// these cases.
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			switch (action) {
				case MotionEvent.ACTION_MOVE:
					if (listener != null) {
						// Raw coordinates are screen-relative, not relative to the pager.
						listener.touchMove(ev.getRawX(), ev.getRawY());
					}
					break;
				case MotionEvent.ACTION_DOWN:
					if (listener != null) {
						listener.touchDown(ev.getRawX(), ev.getRawY());
					}
					break;
				case MotionEvent.ACTION_UP:
					if (listener != null) {
						listener.touchUp(ev.getRawX(), ev.getRawY());
					}
					break;
			}

			return super.onTouchEvent(ev);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent arg0) {
		// Returning false lets the pages' own views keep the whole gesture.
		if (noScroll)
			return false;
		else
			return super.onInterceptTouchEvent(arg0);
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
	}

	public void setTouchListener(OnTouchListener listener) {
		this.listener = listener;
	}
	
	public void setPreTouchCallBack(PreTouchCallBack preTouchCallBack) {
		this.preTouchCallBack = preTouchCallBack;
	}
	
	public interface PreTouchCallBack{
		
		/**
		 * 触摸事件预拦截
		 *@param  v
		 *@param  event
		 */
		void onTouch(View v,MotionEvent event);
	}
}
