/*
 * A ProgressBar that draws a percentage label, in black with the default Paint, centred over
 * itself. The label is rebuilt on each setProgress as progress/10 with integer division, so a
 * progress of 1000 shows 100%.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar{
	private Paint paint;
	private String text;
	private Rect rect;
	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initText();
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initText();
	}

	public MyProgressBar(Context context) {
		super(context);
		initText();
	}

	private void initText() {
		paint = new Paint();
		paint.setColor(Color.BLACK);
		rect = new Rect();
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// For example, 457 becomes "45%".
		text = progress/10+"%";
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		this.paint.getTextBounds(this.text, 0, this.text.length(), rect);
		// Text bounds are measured from the baseline, so subtracting their centre puts the label's
		// centre at the view's centre.
		int x = getWidth() / 2 - rect.centerX();
		int y = getHeight() / 2 - rect.centerY();
		canvas.drawText(this.text, x, y, this.paint);
	}
}
