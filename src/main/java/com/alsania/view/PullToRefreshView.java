/*
 * Pull-down-to-refresh container: a vertical layout whose first child is a header held above the
 * top. Pulling the content down while it is scrolled to the top reveals the header; releasing it
 * past its height starts a refresh and calls the listener, as does headerRefreshing().
 * onHeaderRefreshComplete hides the header again.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alsania.utils.DensityUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PullToRefreshView extends LinearLayout {
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	private final LinearLayout mHeader;
	private final TextView mHeaderText;
	private final ProgressBar mProgress;
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private OnHeaderRefreshListener mListener;
	private float mMovePercent = 0.5f;
	private boolean mIsSwipeSlide;
	private int mState = PULL;
	private float mDownX, mDownY, mLastY;
	private String mLastUpdated;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = DensityUtil.dip2px(context, 60);
		mHeader = new LinearLayout(context);
		mHeader.setGravity(Gravity.CENTER);
		mProgress = new ProgressBar(context);
		mProgress.setVisibility(GONE);
		mHeader.addView(mProgress, new LayoutParams(DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 24)));
		mHeaderText = new TextView(context);
		mHeaderText.setTextColor(Color.GRAY);
		mHeaderText.setPadding(DensityUtil.dip2px(context, 8), 0, 0, 0);
		mHeader.addView(mHeaderText);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		lp.topMargin = -mHeaderHeight;
		addView(mHeader, 0, lp);
		updateHeader(PULL);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mListener = listener;
	}

	/** Share of the finger's movement that the header follows (0.5 by default). */
	public void setMovePercent(float percent) {
		mMovePercent = percent;
	}

	/** The content slides sideways too (swipe menus): only clearly vertical drags pull. */
	public void setIsSwipeSlide(boolean isSwipeSlide) {
		mIsSwipeSlide = isSwipeSlide;
	}

	public void setHeaderTextColor(String color) {
		mHeaderText.setTextColor(Color.parseColor(color));
	}

	/** The header text colour from a colour resource. */
	public void setHeaderTextColor(int colorRes) {
		mHeaderText.setTextColor(getResources().getColor(colorRes));
	}

	/** Shows the refreshing header and asks the listener to refresh. */
	public void headerRefreshing() {
		setHeaderTop(0);
		updateHeader(REFRESHING);
		if (mListener != null) mListener.onHeaderRefresh(this);
	}

	public void onHeaderRefreshComplete() {
		setHeaderTop(-mHeaderHeight);
		updateHeader(PULL);
	}

	/** Also remembers when the data was last updated, shown on the next pull. */
	public void onHeaderRefreshComplete(long lastUpdated) {
		mLastUpdated = new SimpleDateFormat("HH:mm", Locale.US).format(new Date(lastUpdated));
		onHeaderRefreshComplete();
	}

	private View content() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private int headerTop() {
		return ((LayoutParams) mHeader.getLayoutParams()).topMargin;
	}

	private void setHeaderTop(int top) {
		LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
		lp.topMargin = top;
		mHeader.setLayoutParams(lp);
	}

	private void updateHeader(int state) {
		mState = state;
		mProgress.setVisibility(state == REFRESHING ? VISIBLE : GONE);
		String text = state == REFRESHING ? "正在刷新..." : state == RELEASE ? "松开刷新" : "下拉刷新";
		if (state != REFRESHING && mLastUpdated != null) text += "  " + mLastUpdated;
		mHeaderText.setText(text);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = e.getRawX();
				mDownY = mLastY = e.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = e.getRawY() - mDownY, dx = Math.abs(e.getRawX() - mDownX);
				View content = content();
				boolean atTop = content == null || !content.canScrollVertically(-1);
				boolean vertical = mIsSwipeSlide ? dy > 2 * dx : dy > dx;
				if (mState != REFRESHING && atTop && dy > mTouchSlop && vertical) {
					mLastY = e.getRawY();
					return true;
				}
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mState == REFRESHING) return super.onTouchEvent(e);
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = e.getRawY();
				return true;
			case MotionEvent.ACTION_MOVE:
				int top = (int) (headerTop() + (e.getRawY() - mLastY) * mMovePercent);
				mLastY = e.getRawY();
				setHeaderTop(Math.max(-mHeaderHeight, top));
				updateHeader(top >= 0 ? RELEASE : PULL);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (headerTop() >= 0) {
					headerRefreshing();
				} else {
					onHeaderRefreshComplete();
				}
				return true;
		}
		return super.onTouchEvent(e);
	}
}
