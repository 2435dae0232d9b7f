/*
 * Reports the vertical centre of its text line to a registered callback after each draw, computed
 * from the baseline and the font metrics.
 */
package com.alsania.view.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class TalkTextView extends TextView {
    TalkTextViewCallBack callBack;

    public TalkTextView(Context context) {
        this(context, null);
    }

    public TalkTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TalkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = getPaint();
        Paint.FontMetrics fm = paint.getFontMetrics();
        int baseLine = getBaseline();

        //计算文字垂直中线位置
        int textHeight = (int) (baseLine + fm.ascent + (fm.descent - fm.ascent) / 2);
        // With no callback nothing is reported; otherwise the value is sent on every draw.
        if(callBack !=null){
            callBack.onGetTextHeight(this,textHeight);
        }
    }

    public void setCallBack(TalkTextViewCallBack callBack) {
        this.callBack = callBack;
    }
    public interface  TalkTextViewCallBack{
        void onGetTextHeight(TalkTextView textView,int textHeight);
    }
}
