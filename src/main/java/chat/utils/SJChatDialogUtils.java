/*
 * Wraps an Android Dialog built around a caller-supplied view, sized to a fraction of the screen
 * width, placed by gravity, and optionally animated or given a fixed layout size. Each
 * showCustomDialog call builds a fresh Dialog and replaces mDialog, so dismiss, cancel and
 * setOnDismissListener act on the latest one. They also need a prior show, since they use mDialog
 * directly. The flag setters and setOnCancelListener affect only later shows, and the
 * nine-argument overload ignores the flags in favour of its own parameters.
 */
package chat.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.sssp.sjchat.R;

/**
 * 自定义弹出框辅助类
 */
public class SJChatDialogUtils {

    private Dialog mDialog;
    private View mContentView;//自定义dialog View
    /**
     * Read only by the seven- and eight-argument overloads; it defaults to true.
     */
    private boolean isOutsideCanceled = true;//点击弹出框之外的时候取消弹出框
    /**
     * Defaults to false, so those overloads make the dialog ignore Back unless setCancelable(true)
     * ran first.
     */
    private boolean isCancelable = false;//点击back的时候dismiss弹出框
    /**
     * Attached to every dialog shown after setOnCancelListener; null means no listener is set.
     */
    private DialogInterface.OnCancelListener listener;    //back键dismiss 监听

    public SJChatDialogUtils() {

    }
    /**
     *
     * 自定义dialog
     * @param context
     * @param contentView 自定义dialog view
     * @param horizontal 弹出框宽度占屏幕宽度的比例
     * @param gravity 弹出位置
     * @param x 弹出框宽度(-100时不设置)
     * @param y 弹出框高度
     * @param animate 弹出框动画(0为不设置)
     * @param cancelable 点击back键是否dismiss弹出框
     * @param canceledOnTouchOutside 点击弹出框之外是否dismiss弹出框
     * @return Dialog
     */

    public Dialog showCustomDialog(Context context, View contentView, float horizontal, int gravity, int x, int y, int animate, boolean cancelable, boolean canceledOnTouchOutside) {
        mContentView = contentView;
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setCancelable(cancelable);
        if (listener != null) {
            mDialog.setOnCancelListener(listener);
        }
        // The minimum width is the display width times horizontal, truncated to int; with a
        // 1080-pixel display and 0.8 this gives 864.
        contentView.setMinimumWidth((int) (mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * horizontal));
        mDialog.setContentView(contentView);
        mDialog.getWindow().setGravity(gravity);
        if (animate != 0) {
            mDialog.getWindow().setWindowAnimations(animate);
        }
        // Both x and y must differ from -100 for setLayout to run; x = -100 with y = 600 keeps the
        // default window size.
        if (x != -100 && y != -100) {
            mDialog.getWindow().setLayout(x, y);
        }
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.show();
        return mDialog;
    }

    /**
     * Works like the seven-argument overload, but builds the Dialog with the given theme resource
     * instead of R.style.dialog.
     */
    public Dialog showCustomDialog(Context context, View contentView, float horizontal, int gravity, int x, int y, int animate, int themeName) {
        mContentView = contentView;
        mDialog = new Dialog(context, themeName);
        mDialog.setCancelable(isCancelable);
        if (listener != null) {
            mDialog.setOnCancelListener(listener);
        }
        contentView.setMinimumWidth((int) (mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * horizontal));
        mDialog.setContentView(contentView);
        mDialog.getWindow().setGravity(gravity);
        if (animate != 0) {
            mDialog.getWindow().setWindowAnimations(animate);
        }
        if (y != -100 && x != -100) {
            mDialog.getWindow().setLayout(x, y);
        }
        mDialog.setCanceledOnTouchOutside(isOutsideCanceled);
        mDialog.show();
        return mDialog;
    }

    /**
     * 自定义dialog
     *
     * @param context
     * @param contentView            自定义dialog view
     * @param horizontal             弹出框宽度占屏幕宽度的比例
     * @param gravity                弹出位置
     * @param x                      弹出框宽度(-100时不设置)
     * @param y                      弹出框高度
     * @param animate                弹出框动画(0为不设置)
     * @return Dialog
     */

    public Dialog showCustomDialog(Context context, View contentView, float horizontal, int gravity, int x, int y, int animate) {
        mContentView = contentView;
        mDialog = new Dialog(context, R.style.dialog);
        mDialog.setCancelable(isCancelable);
        if (listener != null) {
            mDialog.setOnCancelListener(listener);
        }
        contentView.setMinimumWidth((int) (mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * horizontal));
        mDialog.setContentView(contentView);
        mDialog.getWindow().setGravity(gravity);
        if (animate != 0) {
            mDialog.getWindow().setWindowAnimations(animate);
        }
        if (x != -100 && y != -100) {
            mDialog.getWindow().setLayout(x, y);
        }
        mDialog.setCanceledOnTouchOutside(isOutsideCanceled);
        mDialog.show();
        return mDialog;
    }

    public View getContentView() {
        return mContentView;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        // Dereferences mDialog, so it throws if no dialog has been shown yet; the listener goes
        // only to the current dialog, not to dialogs shown later.
        mDialog.setOnDismissListener(dismissListener);
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceled) {
        isOutsideCanceled = canceled;
    }

    public void dismiss() {
        // The isShowing check makes repeated calls harmless once the dialog is gone.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void cancel() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * back监听
     *
     * @param listener
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        // Null-checked, unlike dismiss and cancel, so it returns false before the first show.
        return mDialog != null && mDialog.isShowing();
    }

    /**
     * Static and independent of any instance; isCanceled goes to the SJCustomNoticeDialog
     * constructor, and the dialog is returned so the caller can dismiss it.
     */
    public static SJCustomNoticeDialog showDialogWithTwoButton(Context context, String title,String msg, String leftText, int leftClick, String rightText, int rightClick, SJCustomDialogActionCallBack callBack, boolean isCanceled) {
        SJCustomNoticeDialog dialog = new SJCustomNoticeDialog(context, callBack, isCanceled);
        dialog.showDialogWithTwoButton(title, msg, leftText, leftClick, rightText, rightClick);
        return dialog;
    }
}
