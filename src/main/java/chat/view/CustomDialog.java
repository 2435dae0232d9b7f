/*
 * A translucent dialog styled with SJCustomDialog that shows a fixed layout at 80% window opacity.
 */
package chat.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.sssp.sjchat.R;

/**
 * dialog
 */

public class CustomDialog extends Dialog {
    private String content = "";

    public CustomDialog(Context context, String str) {
        super(context, R.style.SJCustomDialog);
        this.content = str;
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog while it is showing, and every key-down is consumed by
        // returning true, so other keys get no default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isShowing()) {
            dismiss();
        }
        return true;
    }

    private void initView() {
        setContentView(R.layout.dialog_view);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.alpha = 0.8f;

        getWindow().setAttributes(windowParams);
        setCancelable(false);
    }
}
