/*
 * Draws the same rounded purple underline as GiftCategoryTab under this button's bottom-centered
 * text. setShowBottomLine can hide or show it.
 */
package com.alsania.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import chat.utils.SJChatUtils;

public class PacketGiftView extends Button {
    private int lineWidth = SJChatUtils.dip2px(18);
    private int lineHeight = SJChatUtils.dip2px(3);
    private int lineBottomMargin = SJChatUtils.dip2px(0);
    private Paint bottomLinePaint;
    private RectF bottomRect;
    private boolean isShowBottomLine = true;

    public PacketGiftView(Context context) {
        this(context, null);
    }

    public PacketGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PacketGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bottomLinePaint = new Paint();
        bottomLinePaint.setAntiAlias(true);
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(Color.parseColor("#AF6AFF"));
        bottomRect = new RectF();

        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShowBottomLine) {
            return;
        }
        // The bar starts at half the button's width, in the button's own coordinates,
        // minus half the bar. Example: width 100, lineWidth 18: 50 - 9 = 41.
        float lineLeft = getMeasuredWidth() / 2 - lineWidth / 2;
        bottomRect.left = lineLeft;
        bottomRect.right = lineLeft + lineWidth;
        bottomRect.top = getMeasuredHeight() - lineHeight - lineBottomMargin;
        bottomRect.bottom = getMeasuredHeight() - lineBottomMargin;
        canvas.drawRoundRect(bottomRect, lineHeight / 2, lineHeight / 2, bottomLinePaint);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
        // Triggers a redraw, so onDraw picks up the new flag.
        postInvalidate();
    }
}
