/*
 * The app's name for the chat library's round download-progress view.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

public class RoundProgressBar extends chat.view.RoundProgressBar {
	public RoundProgressBar(Context context) {
		super(context);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
