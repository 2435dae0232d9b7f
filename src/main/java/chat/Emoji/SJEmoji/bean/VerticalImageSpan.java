/*
 * Image span that sizes the text line to the drawable's height and draws the image vertically
 * centred within the line.
 */
package chat.Emoji.SJEmoji.bean;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 垂直居中显示的表情
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Context context,Bitmap bitmap) {
        super(context, bitmap);
    }
    
    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }
    
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
            Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            
            // The ascent/descent pair spans exactly the drawable height, placed around the
            // baseline using a quarter of the font height. With a 48 px image and a 40 px font,
            // top = 14 and bottom = 34, which gives ascent -34 and descent 14.
            int top = drHeight/2 - fontHeight/4;
            int bottom = drHeight/2 + fontHeight/4;
            
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the right edge of the bounds, so bounds are expected to start at x = 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
            float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();

        int transY = 0;
        // Centres the image in the line box: a line from 0 to 60 with a 48 px image gives transY
        // 6.
        transY = ((bottom - top) - d.getBounds().bottom) / 2 + top;

        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }

}
