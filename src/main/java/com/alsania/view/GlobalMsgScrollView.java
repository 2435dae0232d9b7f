/*
 * Runs a single line of text as a ticker that scrolls right to left on its own. setText builds a
 * row with a blank spacer as wide as the view, followed by several copies of the text, each with a
 * 100dp gap after it, and records in endX how far the row can scroll. startScroll queues run, which
 * moves the row 2dp every 30 ms and sends it back to 0 once it passes endX. stopScroll clears the
 * row and stops the loop, so setText must be called again before the next start.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtil;

public class GlobalMsgScrollView extends HorizontalScrollView implements
		Runnable {
	/**
	 * Scroll offset at which the loop restarts: one text-and-gap block per copy, which is the
	 * farthest the view can scroll past the spacer.
	 */
	private int endX;
	private boolean mStop;
	private int currentScrollX;

	public GlobalMsgScrollView(Context context, AttributeSet attrs,
                               int defStyle) {
		super(context, attrs, defStyle);
	}

	public GlobalMsgScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GlobalMsgScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean arrowScroll(int direction) {
		return super.arrowScroll(direction);
	}

	/**
	 * Returning false means touches are never consumed, so the user cannot drag the ticker.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public void run() {
		// A run that is already queued does nothing once stopScroll has set the flag.
		if (mStop)
			return;
		currentScrollX += DensityUtil.dip2px(getContext(), 2);
		scrollTo(currentScrollX, 0);
		// The offset resets only after scrollTo has used it, so the jump back to 0 shows on the
		// next frame.
		if (currentScrollX >= endX) {
			currentScrollX = 0;
		}
		postDelayed(this, 30);
	}

	/**
	 * <开始文本滚动>
	 *
	 */

	public void startScroll() {
		currentScrollX = 0;
		// Drops any queued run first, so calling start twice does not make the row scroll at
		// double speed.
		removeCallbacks(this);
		mStop = false;
		post(this);
	}


	/**
	 * <停止文本滚动>
	 *
	 */
	public void stopScroll() {
		removeAllViews();
		removeCallbacks(this);
		mStop = true;
	}

	/**
	 * <给滚动的DIV设置文本内容>
	 *
	 * @param text
	 */
	public void setText(CharSequence text) {
		removeAllViews();
		// 外层容器
		LinearLayout layout = new LinearLayout(getContext());
		ViewGroup.LayoutParams parent_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(parent_params);
		// 与控件等宽的前置空白view
		View view = new View(getContext());
		// The spacer takes the view's current width, which is 0 before layout, and then the text
		// starts at the left edge.
		LayoutParams two_params = new LayoutParams(this.getWidth(), 0);
		view.setLayoutParams(two_params);

		layout.addView(view);
		endX = 0;
		Paint paint = new Paint();
		paint.setTextSize(DensityUtil.dip2px(getContext(), 16));
		int textWidth = (int) paint.measureText(text.toString());
		// 需要重复显示的文本数量
		int s = (int) Math.ceil(DensityUtil.dip2px(getContext(), 2) * 30000 / 30 / (DensityUtil.dip2px(getContext(), 100) + textWidth)) + 1;
		for (int i = 0; i < s; i++) {
			layout.addView(createTextView(text));
			layout.addView(createFillView());
		}
		addView(layout);
		// Each copy adds its text width plus the 100dp gap, which matches what the loop above
		// adds.
		endX += (textWidth + DensityUtil.dip2px(getContext(), 100)) * s;
	}

	/**
	 * <创建一个显示文本的view>
	 *
	 * @param text
	 * @return
	 */
	private TextView createTextView(CharSequence text) {
		TextView tv = new TextView(getContext());
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		tv.setText(text);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DensityUtil.dip2px(getContext(), 16));
		tv.setSingleLine();
		tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		return tv;
	}

	/**
	 * <创建一个100dp宽用于填充的view>
	 *
	 * @return
	 */
	private View createFillView() {
		View view = new View(getContext());
		LayoutParams params = new LayoutParams(DensityUtil.dip2px(
				getContext(), 100), 0);
		view.setLayoutParams(params);
		return view;
	}
}
