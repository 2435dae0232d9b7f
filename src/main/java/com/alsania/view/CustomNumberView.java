/*
 * Shows an integer as a row of single-character boxes, one TextView per character, all sharing one
 * background, a white centred text colour and one text size. The size and background are stored
 * first and read only when setNumber rebuilds the row, so changing them later has no effect until
 * the next setNumber call.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsania.utils.DensityUtil;

public class CustomNumberView extends LinearLayout {
	/**
	 * Kept so that the TextViews created in addTextView can be built outside the constructors.
	 */
	private Context mContext;
	/**
	 * The size is in dp and is converted to pixels for each box. It stays 0 unless setTextSize is
	 * called.
	 */
	private int mTextSize;
	private int mBackgoundResourceId;

	public CustomNumberView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public CustomNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CustomNumberView(Context context) {
		super(context);
		mContext = context;
	}

	public void setTextSize(int textSize) {
		mTextSize = textSize;
	}

	public void setNumberBackground(int resourceId) {
		mBackgoundResourceId = resourceId;
	}

	public void setNumber(int number) {
		setNumber(number, 10);
	}

	/**
	 * Rebuilds the row from scratch. For example, 305 gives the boxes "3", "0" and "5", and -7
	 * gives "-" and "7".
	 */
	public void setNumber(int number, int sep) {
		String str = String.valueOf(number);
		removeAllViews();
		for (int i = 0; i < str.length(); i++) {
			addTextView(str.subSequence(i, i + 1));
		}
	}

	private void addTextView(CharSequence str) {
		TextView textView = new TextView(mContext);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		textView.setBackgroundResource(mBackgoundResourceId);
		// Each box sits 10 px to the right of the one before, and the first box is offset by the
		// same amount.
		layoutParams.setMargins(10, 0, 0, 0);
		textView.setText(str);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DensityUtil.dip2px(mContext, mTextSize));
		textView.setTextColor(0xffffffff);
		textView.setGravity(Gravity.CENTER);
		addView(textView, layoutParams);
	}

}
