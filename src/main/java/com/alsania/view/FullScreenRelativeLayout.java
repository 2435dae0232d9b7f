/*
 * Lays out children while dropping the top system inset before passing insets on, so children are
 * not pushed down at the top while the other sides keep their insets.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

/**
 * 处理刘海屏以及沉浸式状态栏，组件坍塌问题
 */
public class FullScreenRelativeLayout extends RelativeLayout {
    public FullScreenRelativeLayout(Context context) {
        this(context, null);
    }

    public FullScreenRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FullScreenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On API 29 and above, adding (0, -top, 0, 0) zeroes only the top, so insets (0, 80,
            // 0, 48) become (0, 0, 0, 48).
            Insets Systeminset=Insets.of(0,-insets.getSystemWindowInsets().top,0,0);
            Insets i=Insets.add(insets.getSystemWindowInsets(),Systeminset);
            WindowInsets windowInsets =new WindowInsets.Builder(insets).setSystemWindowInsets(i).build();
            return  super.dispatchApplyWindowInsets(windowInsets);
        }else {
            return super.dispatchApplyWindowInsets(insets);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Applies the same rule on the Rect route, clearing top in the passed Rect before the base
        // handling.
        insets.top = 0;
        return super.fitSystemWindows(insets);
    }
}
