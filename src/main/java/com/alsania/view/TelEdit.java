/*
 * Draws black horizontal rules under the text lines of an EditText, like lined paper, and then
 * paints the text over them. The rules span the display width less 8 px on each side and are
 * spaced one line height apart.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.EditText;

public class TelEdit extends EditText {

	Context mContext;
	
	public TelEdit(Context context) {
		super(context);
		mContext = context;
	}

	public TelEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public TelEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);

		// The rule length comes from the display width, not the view's own width.
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		Paint paint = new Paint();

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.BLACK);

		int left = 8;
		int right = width - 8;
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();

		int top = getScrollY();
		// Canvas coordinates include the scroll offset, so top and right are shifted by it to
		// cover the visible area.
		right += getScrollX();
		int bottom = top + getHeight() - paddingBottom;
		int lineHeight = getLineHeight();
		// first ruled line below the visible top, aligned to the text line grid
		int i = top + (lineHeight - (top - paddingTop) % lineHeight);

		// Rules sit at paddingTop plus whole multiples of lineHeight. With paddingTop 10,
		// lineHeight 40 and a scroll of 100, 90 % 40 = 10 gives i = 130, the first grid line below
		// the top.
		while (i < bottom) {

			canvas.drawLine(left, i, right, i, paint);

			i += lineHeight;
		}

		// Called last so the text is painted over the rules.
		super.onDraw(canvas);

	}

}
