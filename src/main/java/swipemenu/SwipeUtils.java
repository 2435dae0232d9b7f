/*
 * dp-to-pixel conversion for the swipe menu views.
 */
package swipemenu;

import android.content.Context;

public class SwipeUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
