/*
 * Lets an Activity draw under a transparent status bar, colours the spacer view that stands in for
 * the bar, and switches the bar's icons dark (light mode) or light.
 */
package evsalix.utils.system;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SJStatusBarUtil {

    public static void setLightMode(Activity activity, View statusBarView, int colorRes, boolean lightMode) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(activity.getResources().getColor(colorRes));
        }
    }
}
