/*
 * Builds and shows a new Dialog on each showCustomDialog call, using the cancel flags and cancel
 * listener that the setters stored earlier, so these must be set before showing to take effect. A
 * width and height of -100 keep the default layout, and minWidth is a fraction of the display
 * width. dismiss, cancel and setOnDismissListener act on the last dialog created, so
 * showCustomDialog must run first.
 */
package com.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.dravanex.R;
import com.utils.MediaUtils;

public class MediaDialog {
    private boolean isCancelable;
    private boolean isOutsideCanceled;
    private Dialog mDialog;
    private DialogInterface.OnCancelListener listener;
    private View mContentView;

    public MediaDialog() {
        isOutsideCanceled = true;
        isCancelable = false;
    }

    public Dialog showCustomDialog(Context context, View view) {
        // Shorthand for minWidth 0.8 and Gravity.CENTER, with no fixed size and no animation.
        return showCustomDialog(context, view, 0.8F, Gravity.CENTER);
    }

    public Dialog showCustomDialog(Context context, View mContentView, float minWidth, int gravity) {
        return showCustomDialog(context, mContentView, minWidth, gravity, -100, -100, 0);
    }

    public Dialog showCustomDialog(Context context, View view, float minWidth, int gravity, int animation) {
        return showCustomDialog(context, view, minWidth, gravity, -100, -100, animation);
    }

    /**
     * Takes an explicit style and shows the dialog only when MediaUtils.isContextAlive accepts the
     * context; otherwise the dialog is returned without being shown.
     */
    public Dialog showCustomDialog(Context context, View mContentView, float minWidth, int gravity, int width, int height, int animations, int style) {
        this.mContentView = mContentView;
        mDialog = new Dialog(context, style);
        mDialog.setCancelable(isCancelable);
        if (listener != null) {
            mDialog.setOnCancelListener(listener);
        }
        //设置宽
        this.mContentView.setMinimumWidth((int) (mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * minWidth));
        mDialog.setContentView(mContentView);
        mDialog.getWindow().setGravity(gravity);
        if (animations != 0) {
            mDialog.getWindow().setWindowAnimations(animations);
        }
        // The size is applied only when both values differ from -100; setting only one has no
        // effect.
        if (height != -100 && width != -100) {
            mDialog.getWindow().setLayout(width, height);
        }
        mDialog.setCanceledOnTouchOutside(isOutsideCanceled);
        if (MediaUtils.isContextAlive(context)) {
            mDialog.show();
        }
        return mDialog;
    }

    public boolean isShowing() {
        // Returns false before any dialog has been created.
        return mDialog != null && mDialog.isShowing();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDialog.setOnDismissListener(listener);
    }

    /**
     * Uses the beauty_dialog style and shows the dialog only for an Activity that is not
     * finishing, so a non-Activity context gets a dialog that is never shown.
     */
    public Dialog showCustomDialog(Context context, View mContentView, float minWidth, int gravity, int width, int height, int animation) {
        this.mContentView = mContentView;
        mDialog = new Dialog(context, R.style.beauty_dialog);
        mDialog.setCancelable(isCancelable);
        if (listener != null) {
            mDialog.setOnCancelListener(listener);
        }
        // 设置宽
        this.mContentView.setMinimumWidth((int) (mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * minWidth));
        mDialog.setContentView(mContentView);
        mDialog.getWindow().setGravity(gravity);
        if (animation != 0)
            mDialog.getWindow().setWindowAnimations(animation);
        if (width != -100 && height != -100)
            mDialog.getWindow().setLayout(width, height);
        mDialog.setCanceledOnTouchOutside(isOutsideCanceled);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mDialog.show();
        }
        return mDialog;
    }

    public View getContentView() {
        return mContentView;
    }

    public void dismiss() {
        if (mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Cancelling runs the listener given to setOnCancelListener, if it was set before the dialog
     * was built, and then dismisses.
     */
    public void cancel() {
        if (mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.listener = listener;
    }

    public void setCanceledOnTouchOutside(boolean isCanceled) {
        isOutsideCanceled = isCanceled;
    }

    public void setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

}
