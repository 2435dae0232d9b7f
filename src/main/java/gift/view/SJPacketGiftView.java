/*
 * A Button with its text at the bottom centre and an optional pill-shaped underline in the same
 * colour and size as the tab strip's. onDraw paints the line after the normal button drawing, and
 * setShowBottomLine toggles it and requests a redraw.
 */
package gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import chat.utils.SJChatUtils;

/**
 * 类说明：带底部指示线的包裹按钮
 */
public class SJPacketGiftView extends Button {


    private Paint bottomLinePaint;
    private int lineWidth = SJChatUtils.dip2px(18);
    private int lineHeight = SJChatUtils.dip2px(3);
    private int lineBottomMargin = SJChatUtils.dip2px(0);
    private RectF bottomRect;
    private boolean isShowBottomLine = true;

    public SJPacketGiftView(Context context) {
        this(context, null);
    }

    public SJPacketGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SJPacketGiftView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        bottomLinePaint = new Paint();
        bottomLinePaint.setAntiAlias(true);
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(Color.parseColor("#AF6AFF"));
        bottomRect = new RectF();
        setGravity(Gravity.BOTTOM | Gravity.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShowBottomLine) {
            return;
        }

        float lineStartX = 0f;

        // The x position is half the button's width, in its own coordinates.
        // Example: width 100, lineWidth 18 gives 50 - 9 = 41.
        lineStartX = getMeasuredWidth() / 2
                - (lineWidth) / 2;

        bottomRect.left = lineStartX;
        bottomRect.right = lineStartX + lineWidth;
        // The line's bottom edge touches the view's bottom because the margin is 0.
        bottomRect.top = getMeasuredHeight() - lineHeight - lineBottomMargin;
        bottomRect.bottom = getMeasuredHeight() - lineBottomMargin;
        // A radius of half the line height rounds the ends into a pill.
        canvas.drawRoundRect(bottomRect, lineHeight / 2, lineHeight / 2, bottomLinePaint);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
        // postInvalidate lets this toggle be called from any thread.
        postInvalidate();
    }
}
