/*
 * A SwitchCompat whose overall switch width can be set from an XML attribute. After the normal
 * measurement, the stored width is forced onto SwitchCompat's private mSwitchWidth field through
 * reflection and also applied as the maximum width.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

import com.elbedex.ui.R;

import java.lang.reflect.Field;

public class CustomSwitch extends SwitchCompat {
    private int mSwitchWidth;

    public CustomSwitch(Context context) {
        // This constructor skips init, so mSwitchWidth stays 0 and no width is overridden.
        super(context);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSwitch);
        // Reads the first attribute of the CustomSwitch styleable as a pixel dimension. It
        // defaults to 0, which leaves the width unchanged.
        mSwitchWidth = (int) a.getDimension(0, 0);
        a.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, so the width it computes is overwritten afterwards.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mSwitchWidth > 0) {
            try {
                Field switchWidth = SwitchCompat.class.getDeclaredField("mSwitchWidth");
                switchWidth.setAccessible(true);
                switchWidth.setInt(this, mSwitchWidth);
                setMaxWidth(mSwitchWidth);
            } catch (NoSuchFieldException e) {
                // If reflection fails, the stack trace is printed and the switch keeps the width
                // SwitchCompat measured.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
