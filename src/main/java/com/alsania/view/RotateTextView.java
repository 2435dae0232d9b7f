/*
 * Text view drawn rotated about its centre by mDegrees, inside a square box whose height is forced
 * to match its measured width.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.elbedex.ui.R;

public class RotateTextView extends TextView {
    private int mDegrees;
    private static final int DEFAULT_DEGREES = 0;
    public RotateTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor centres the gravity and reads the degress attribute; the other two
     * constructors leave mDegrees at 0.
     */
    public RotateTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.RotateTextView);
        mDegrees = a.getDimensionPixelSize(
                R.styleable.RotateTextView_degress, DEFAULT_DEGREES);
        a.recycle();

    }

    public RotateTextView(Context context)
    {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // Height follows width so the rotated text keeps a square bounding box; for example, a 200
        // px wide view is measured 200 by 200.
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // save and restore keep the rotation from carrying over into later drawing on the same
        // canvas.
        canvas.save();
        canvas.rotate(mDegrees, this.getWidth() / 2.0f, this.getHeight() / 2.0f);
        super.onDraw(canvas);
        canvas.restore();
    }

    /**
     * The new angle takes effect on the next draw; this method does not request a redraw.
     */
    public void setDegrees(int mDegrees) {
        this.mDegrees = mDegrees;
    }

}
