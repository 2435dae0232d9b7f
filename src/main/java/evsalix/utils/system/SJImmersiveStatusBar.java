/*
 * A spacer as tall as the status bar, placed at the top of a screen that draws under a transparent
 * status bar so the content below clears it.
 */
package evsalix.utils.system;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import chat.utils.SJChatUtils;

public class SJImmersiveStatusBar extends RelativeLayout {

    public SJImmersiveStatusBar(Context context) {
        super(context);
    }

    public SJImmersiveStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SJImmersiveStatusBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(SJChatUtils.getStatusBarHeight(), MeasureSpec.EXACTLY));
    }
}
