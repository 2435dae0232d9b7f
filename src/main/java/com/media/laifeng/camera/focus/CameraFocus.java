/*
 * The focus indicator: a square outline that showCameraFocus lays out around the tapped point.
 */
package com.media.laifeng.camera.focus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.utils.MediaScreenUtil;

public class CameraFocus extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mSize;

    public CameraFocus(Context context) {
        this(context, null);
    }

    public CameraFocus(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.YELLOW);
        mPaint.setStrokeWidth(3);
        mSize = MediaScreenUtil.dip2px(72);
    }

    /**
     * x and y are raw screen coordinates; the square is placed relative to this view's parent.
     */
    public void showCameraFocus(float x, float y) {
        int[] parent = new int[2];
        if (getParent() instanceof View) ((View) getParent()).getLocationOnScreen(parent);
        int left = (int) (x - parent[0]) - mSize / 2;
        int top = (int) (y - parent[1]) - mSize / 2;
        layout(left, top, left + mSize, top + mSize);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, mPaint);
    }
}
