/*
 * The right anchor's picture on a PK room card: drawn with its left edge cut on a slant, so that it
 * meets PkLeftImageView along one diagonal.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PkRightImageView extends AppCompatImageView {

    private final Path mPath = new Path();

    public PkRightImageView(Context context) {
        super(context);
    }

    public PkRightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // A fifth narrower at the top, full width at the bottom.
        mPath.reset();
        mPath.moveTo(w / 5f, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w, h);
        mPath.lineTo(0, h);
        mPath.close();
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
