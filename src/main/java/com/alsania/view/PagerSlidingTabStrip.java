/*
 * Tab strip over a ViewPager: one text tab per page title, an indicator line under the current
 * tab that follows the scrolling, and a tap on a tab turns to its page. Tabs share the width
 * (setShouldExpand) or take their text width; setDividerStyle(1) draws dividers between them.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alsania.utils.DensityUtil;

public class PagerSlidingTabStrip extends HorizontalScrollView {
	private final LinearLayout mTabs;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mPager;
	/**
	 * Page under the scroll and its fraction toward the next page, fed by onPageScrolled; onDraw
	 * uses both to slide the indicator.
	 */
	private int mCurrent;
	private float mOffset;
	private int mIndicatorColor = Color.parseColor("#B75FFF");
	private int mIndicatorWidth;
	private int mIndicatorHeight;
	private int mSelectTextSize = 16, mUnSelectTextSize = 14;
	private boolean mShouldExpand = true;
	private int mDividerStyle;
	private int mPageType;
	private boolean mHomeTag;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Filling the viewport lets weighted tabs stretch across the whole strip when their text
		// is narrower than it.
		setFillViewport(true);
		setHorizontalScrollBarEnabled(false);
		// Without this the view skips onDraw, and neither the indicator nor the dividers would be
		// painted.
		setWillNotDraw(false);
		mTabs = new LinearLayout(context);
		addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicatorHeight = DensityUtil.dip2px(context, 2);
	}

	public void setViewPager(ViewPager pager) {
		mPager = pager;
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Scrolling moves only the indicator; tab colours and sizes change when a page is
				// selected.
				mCurrent = position;
				mOffset = positionOffset;
				invalidate();
			}

			@Override
			public void onPageSelected(int position) {
				setCurrentPosition(position);
			}
		});
		// Tabs are built from the adapter as it is now, so the pager needs its adapter first or
		// the strip stays empty until notifyDataSetChanged runs again.
		notifyDataSetChanged();
	}

	/** The strip spans width pixels (the screen width). */
	public void setViewPager(ViewPager pager, Context context, int width) {
		setMinimumWidth(width);
		setViewPager(pager);
	}

	public void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch each time; with no pager or adapter the strip is left
		// empty.
		mTabs.removeAllViews();
		if (mPager == null || mPager.getAdapter() == null) return;
		int count = mPager.getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(getContext());
			tab.setText(mPager.getAdapter().getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			int pad = DensityUtil.dip2px(getContext(), 12);
			tab.setPadding(pad, 0, pad, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPager.setCurrentItem(position);
				}
			});
			// Expanded tabs have zero width and weight 1, so they share the width equally;
			// otherwise each takes its text width. setShouldExpand only takes effect at this
			// rebuild.
			mTabs.addView(tab, mShouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
					: new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// Styling is reapplied to the new tabs; subclasses hook their own tab styling onto
		// setCurrentPosition.
		setCurrentPosition(mPager.getCurrentItem());
	}

	/** Marks the tab of this page as selected. */
	public void setCurrentPosition(int position) {
		mCurrent = position;
		// The offset is cleared so the indicator sits fully under the selected tab until the next
		// scroll callback.
		mOffset = 0;
		for (int i = 0; i < mTabs.getChildCount(); i++) {
			TextView tab = (TextView) mTabs.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? mIndicatorColor : Color.GRAY);
			// Sizes are in sp, so the sizes set through setTabSelectTextSize and
			// setTabUnSelectTextSize show from the next call here.
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? mSelectTextSize : mUnSelectTextSize);
		}
		invalidate();
	}

	public void setIndicatorColor(int color) {
		mIndicatorColor = color;
		// Reapplying the position lets the selected tab's text take the new colour at once.
		setCurrentPosition(mCurrent);
	}

	/** Fixed indicator width in pixels; 0 = the tab's width. */
	public void setCustomIndicatorWidth(int width) {
		mIndicatorWidth = width;
	}

	public void setTabSelectTextSize(int sp) {
		mSelectTextSize = sp;
	}

	public void setTabUnSelectTextSize(int sp) {
		mUnSelectTextSize = sp;
	}

	public void setShouldExpand(boolean shouldExpand) {
		mShouldExpand = shouldExpand;
	}

	public void setDividerStyle(int style) {
		mDividerStyle = style;
	}

	/** The screen the strip is shown on (1 while a medal page shows it, 0 after). */
	public void setPageType(int pageType, Context context) {
		mPageType = pageType;
	}

	/** Home style: no room between tabs and indicator. */
	public void setHomeTag() {
		mHomeTag = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Guards against an empty strip and a position past the rebuilt tabs.
		if (mTabs.getChildCount() == 0 || mCurrent >= mTabs.getChildCount()) return;
		View tab = mTabs.getChildAt(mCurrent);
		float left = tab.getLeft(), right = tab.getRight();
		// Edges slide linearly toward the next tab: tab 0 at 0–100 and tab 1 at 100–250 with
		// offset 0.5 give left 50 and right 175.
		if (mOffset > 0 && mCurrent + 1 < mTabs.getChildCount()) {
			View next = mTabs.getChildAt(mCurrent + 1);
			left += (next.getLeft() - left) * mOffset;
			right += (next.getRight() - right) * mOffset;
		}
		// A fixed width is centred on the sliding midpoint: centre 112.5 with width 40 gives 92.5
		// to 132.5.
		if (mIndicatorWidth > 0) {
			float center = (left + right) / 2;
			left = center - mIndicatorWidth / 2f;
			right = center + mIndicatorWidth / 2f;
		}
		// In home style the indicator touches the bottom edge; otherwise it is raised by its own
		// height, leaving a gap below.
		int bottom = getHeight() - (mHomeTag ? 0 : mIndicatorHeight);
		mPaint.setColor(mIndicatorColor);
		canvas.drawRect(left, bottom - mIndicatorHeight, right, bottom, mPaint);
		if (mDividerStyle == 1) {
			mPaint.setColor(Color.LTGRAY);
			// A divider is drawn at the left edge of every tab after the first, over the middle
			// half of the height.
			for (int i = 1; i < mTabs.getChildCount(); i++) {
				float x = mTabs.getChildAt(i).getLeft();
				canvas.drawLine(x, getHeight() / 4f, x, getHeight() * 3 / 4f, mPaint);
			}
		}
	}
}
