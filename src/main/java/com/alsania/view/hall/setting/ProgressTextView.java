/*
 * Draws a bitmap resource on top of the text, cropped to the left fraction of the view's width set
 * by setPercent, so the image fills like a progress bar. The crop rectangle comes from the
 * measured size: it is built when the percent changes after measurement, and on a draw when it
 * is missing or no longer matches the current size.
 */
package com.alsania.view.hall.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.elbedex.ui.R;

public class ProgressTextView extends AppCompatTextView {
    private Bitmap bitmap;
    private Paint paint;
    private  int rectWidth;
    private float percent;
    private Rect rect;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_usercard_achieve_wealth_progress);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    public void setPercent(float percent){
        // Equal values return early and skip the redraw; before measurement the rect is left for
        // onDraw to build.
        if(this.percent==percent) return;
        this.percent =percent;
        if(getMeasuredWidth() !=0)
            refreshRect();
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(rectWidth==0 || rect==null || rect.bottom!=getMeasuredHeight() || rectWidth!=(int)(getMeasuredWidth()*percent))
            refreshRect();
        // The same rect is both source and destination, so the bitmap is drawn unscaled and only
        // its left part shows, over the text.
        canvas.drawBitmap(bitmap,rect,rect,paint);
    }

    private void refreshRect() {
        // Example: width 200 and percent 0.35 give rectWidth 70.
        rectWidth = (int) (getMeasuredWidth()*percent);
        rect = new Rect(0,0,rectWidth,getMeasuredHeight());
    }
}
