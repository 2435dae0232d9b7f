/*
 * Draws one centred dot in a password-entry row and switches its paint between a selected and an
 * unselected colour. Callers toggle it with drawCircle and deleteCircle. Both check the shared
 * ifDrawEd flag, so a repeated call in the same state does nothing and triggers no extra redraw.
 */
package com.alsania.ui.juvenile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtil;

public class JuvenilePasswordDotView extends View {

    private Paint paint ;

    /**
     * True while the dot shows the selected colour. Both toggles read it to skip a redundant
     * invalidate.
     */
    private boolean ifDrawEd = false;

    private int unSelectedColor = getResources().getColor(R.color.transparent);

    private int selectedColor = Color.parseColor("#333333");

    /**
     * onDraw passes this as the circle's radius, so the drawn dot is twice this many pixels
     * across.
     */
    private int dotWidth = DensityUtil.dip2px(5);

    public JuvenilePasswordDotView(Context context) {
        this(context, null);
    }

    public JuvenilePasswordDotView(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public JuvenilePasswordDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(unSelectedColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre comes from the measured size, so the dot stays centred however the layout
        // sizes the view.
        canvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, dotWidth, paint);
    }

    public void drawCircle(){
        if(!ifDrawEd){
            paint.setColor(selectedColor);
            postInvalidate();
            ifDrawEd = true;
        }
    }

    public void deleteCircle(){
        if(ifDrawEd){
            paint.setColor(unSelectedColor);
            postInvalidate();
            ifDrawEd = false;
        }
    }
}
