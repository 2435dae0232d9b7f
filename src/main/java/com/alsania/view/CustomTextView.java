/*
 * A single-line TextView that shrinks its text until the first line no longer ends in an ellipsis.
 * It starts from the size it had at construction on every measure pass.
 */
package com.alsania.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomTextView extends TextView {
    /**
     * CustomTextView 构造
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The ellipsis is what onMeasure checks for, so the shrink loop depends on these two
        // settings.
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
        ts = this.getTextSize();
    }

    /**
     * CustomTextView 构造
     *
     * @param context
     * @param attrs
     */
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
        ts = this.getTextSize();
    }

    /**
     * CustomTextView 构造
     *
     * @param context
     */
    public CustomTextView(Context context) {
        super(context);
        this.setSingleLine();
        this.setEllipsize(TextUtils.TruncateAt.END);
        ts = this.getTextSize();
    }

    /**
     * 初始文本大小
     */
    private final float ts;

    /**
     * Each pass first resets to ts, so shorter text can grow back to full size. It then drops 1 px
     * at a time and measures again. Example: with ts at 30 px, if 30 and 29 still ellipsize but 28
     * fits, the view is measured at 28 px.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //调整文本大小之前先尝试恢复初始大小
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, ts);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int textZeroLeftSpan = getLayout().getEllipsisCount(0);
        //缩小文本大小直至不再出现省略
        while (textZeroLeftSpan > 0 && getTextSize() - 1 > 0) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() - 1);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            textZeroLeftSpan = getLayout().getEllipsisCount(0);
        }
    }
}
