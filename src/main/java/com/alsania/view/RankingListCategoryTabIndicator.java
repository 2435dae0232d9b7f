/*
 * Draws two strings on one line at caller-chosen x positions, centred vertically in the view.
 * postDrawText stores the texts and positions and requests a redraw; onDraw then paints both with
 * a fixed 14dp paint.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtil;

public class RankingListCategoryTabIndicator extends View {
    private String text1 = "";

    private String text2 = "";

    private Paint paint;

    private int startX1;

    private int startX2;


    public RankingListCategoryTabIndicator(Context context) {
        this(context, null);
    }

    public RankingListCategoryTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListCategoryTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.ranking_list_sub_tab_text_color));
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(DensityUtil.dip2px(14f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centres the text box on the view's middle. With height 40, top -15 and bottom 4, this
        // gives 20 + 9.5 - 4 = 25.5, cast to 25.
        int baseline = (int) (getHeight() / 2 + ((fontMetrics.bottom - fontMetrics.top) / 2) - fontMetrics.bottom);
        canvas.drawText(text1, startX1, baseline, paint);
        canvas.drawText(text2, startX2, baseline, paint);
    }

    public void postDrawText(String text1, String text2, int startX1, int startX2) {
        this.text1 = text1;
        this.text2 = text2;
        this.startX1 = startX1;
        this.startX2 = startX2;
        // postInvalidate lets this be called off the UI thread. The text fields start empty, so
        // nothing shows before the first call.
        postInvalidate();
    }
}
