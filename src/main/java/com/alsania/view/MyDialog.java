/*
 * Wraps a Dialog that is created fresh on each showCustomDialog call. Cancel settings stored
 * beforehand are applied to it: cancelable (default false), cancel on outside touch (default true)
 * and a cancel listener. Every show sets a minimum content width as a fraction of the display
 * width, the gravity, an optional window animation and an optional fixed size, where -100 for both
 * means keep the default layout size. setOnDismissListener needs a dialog that has been shown, and
 * dismiss and cancel do nothing while the owning BaseActivity is finishing.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.ui.BaseActivity;

public class MyDialog {

	private Dialog mDialog;
	private View mContentView;
	/**
	 * These three settings take effect only on the next show, because each show builds a new
	 * Dialog.
	 */
	private boolean isOutsideCanceled = true;
	private boolean isCancelable = false;
	private DialogInterface.OnCancelListener listener;

	public MyDialog() {
	}

	public Dialog showCustomDialog(Context context, View contentView) {
		return showCustomDialog(context, contentView, 0.8f, Gravity.CENTER);
	}

	public boolean isShowing(){
		if(mDialog!=null&&mDialog.isShowing()){
			return true;
		}
		return false;
	}
	/**
	 * The same as the seven-argument overload, except that the theme is passed as style instead of
	 * R.style.dialog.
	 */
	public Dialog showCustomDialog(Context context, View contentView,
			float widthScreenRate, int gravity, int defaultWidth,
			int defaultHeight, int windowAnimationId,int style) {
		mContentView = contentView;
		mDialog = new Dialog(context,style);
		mDialog.setCancelable(isCancelable);
		if(listener!=null)
		mDialog.setOnCancelListener(listener);
		// For example, a 1080 px display at rate 0.8 gives a minimum width of 864 px.
		contentView.setMinimumWidth((int)(mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth()*widthScreenRate));
		mDialog.setContentView(contentView);
		mDialog.getWindow().setGravity(gravity);
		if (windowAnimationId != 0) {
			mDialog.getWindow().setWindowAnimations(windowAnimationId);
		}
		// -100 is the sentinel the short overloads pass to skip setLayout.
		if (defaultHeight != -100 && defaultWidth != -100) {
			mDialog.getWindow().setLayout(defaultWidth, defaultHeight);
		}
		mDialog.setCanceledOnTouchOutside(isOutsideCanceled);
		mDialog.show();

		return mDialog;
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener listener){
		// Applies to the current dialog only; a later show creates a new one without this
		// listener.
		mDialog.setOnDismissListener(listener);
	}
	public Dialog showCustomDialog(Context context, View contentView,
			float widthScreenRate, int gravity, int defaultWidth,
			int defaultHeight, int windowAnimationId) {
		mContentView = contentView;
		mDialog = new Dialog(context,R.style.dialog);
		mDialog.setCancelable(isCancelable);
		if(listener!=null)
		mDialog.setOnCancelListener(listener);
		contentView.setMinimumWidth((int)(mDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth()*widthScreenRate));
		mDialog.setContentView(contentView);
		mDialog.getWindow().setGravity(gravity);
		if (windowAnimationId != 0) {
			mDialog.getWindow().setWindowAnimations(windowAnimationId);
		}
		if (defaultHeight != -100 && defaultWidth != -100) {
			mDialog.getWindow().setLayout(defaultWidth, defaultHeight);
		}
		mDialog.setCanceledOnTouchOutside(isOutsideCanceled);
		mDialog.show();
		return mDialog;
	}
	
	public void dismiss() {
		// Any exception from dismissing is caught and only printed.
		try {
			if (mDialog.isShowing()) {
				if(!isActivityFinishing())
					mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancel() {
		// cancel, unlike dismiss, fires the cancel listener given before showing.
		if (mDialog.isShowing()) {
			if(!isActivityFinishing())
				mDialog.cancel();
		}
	}
	
	public void setOnCancelListener(DialogInterface.OnCancelListener listener){
		this.listener = listener;
	}
	
	public void setCanceledOnTouchOutside(boolean val){
		this.isOutsideCanceled = val;
	}
	
	public void setCancelable(boolean val){
		this.isCancelable = val;
	}

	/**
	 * 省略宽高，使用默认宽高
	 */
	public Dialog showCustomDialog(Context context, View contentView,
			float widthScreenRate, int gravity) {
		return showCustomDialog(context, contentView, widthScreenRate, gravity,
				-100, -100, 0);
	}

	public Dialog showCustomDialog(Context context, View contentView,
			float widthScreenRate, int gravity, int windowAnimationId) {
		return showCustomDialog(context, contentView, widthScreenRate, gravity,
				-100, -100, windowAnimationId);
	}

	public View getContentView() {
		return mContentView;
	}
	
	/**
	 * 判断关联Activity是否正在结束
	 */
	public boolean isActivityFinishing(){
		// Only BaseActivity contexts are checked; any other context counts as not finishing.
		Context context = mDialog != null ? mDialog.getContext() : null;
		while (context instanceof ContextWrapper && !(context instanceof BaseActivity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if(context instanceof BaseActivity){
			return ((BaseActivity)context).isFinishing();
		}
		return false;
	}
}
