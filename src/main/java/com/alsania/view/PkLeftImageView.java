/*
 * The left anchor's picture on a PK room card: drawn with its right edge cut on a slant, so that it
 * meets PkRightImageView along one diagonal.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PkLeftImageView extends AppCompatImageView {

    private final Path mPath = new Path();

    public PkLeftImageView(Context context) {
        super(context);
    }

    public PkLeftImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Full width at the top, a fifth narrower at the bottom.
        mPath.reset();
        mPath.moveTo(0, 0);
        mPath.lineTo(w, 0);
        mPath.lineTo(w - w / 5f, h);
        mPath.lineTo(0, h);
        mPath.close();
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
