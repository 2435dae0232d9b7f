/*
 * Builds and shows notice dialogs on a MyDialog: a title-and-note dialog with one or two buttons,
 * and an upgrade prompt. Every button routes to onClick, which dismisses the dialog and reports a
 * boolean to the callback given at construction. Views are inflated anew on each show call, so the
 * view fields always point at the last dialog shown.
 */
package com.alsania.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.view.MyDialog;

public class CustomNoticeDialog implements OnClickListener {
	private Context mContext;
	private MyDialog mDialog;
	private CustomDialogActionCallBack mCallBack;
	private Button mBtnLeft, mBtnRight;
	private TextView mTvTitle, mTvNote;
	private View mBtnLine;

	private Button mBtnUpgrade, mBtnClose;

	/**
	 * @param context
	 *            上下文
	 * @param dialogActionCallBack
	 *            点击回调函数
	 * @param canClose
	 *            是否可以取消
	 */
	public CustomNoticeDialog(Context context,
			CustomDialogActionCallBack dialogActionCallBack, boolean canClose) {
		mContext = context;
		mCallBack = dialogActionCallBack;
		mDialog = new MyDialog();
		// canClose governs both back-key cancelling and tapping outside; a dialog closed that way
		// never reaches onClick, so the callback is not called.
		mDialog.setCancelable(canClose);
		mDialog.setCanceledOnTouchOutside(canClose);

	}

	/**
	 * 显示只有一个按钮的dialog
	 * 
	 * @param title
	 *            标题
	 * @param note
	 *            提示
	 * @param leftBtn
	 *            按钮
	 * @param leftBtnLabel
	 *            按钮text
	 * @param leftBtnColor
	 *            按钮text颜色
	 */
	public void showDialogWithSingleButton(String title, String note,
			String leftBtn, String leftBtnLabel, int leftBtnColor) {
		// Passing null as the left label hides the left button, so the single visible button is
		// the right one; it shows leftBtnLabel in leftBtnColor and reports true when tapped.
		showDialogWithTwoButton(title, note, null, 0, leftBtnLabel,
				leftBtnColor);
	}

	/**
	 * 弹起自定义的系统提示
	 * 
	 * @param title
	 *            标题
	 * @param note
	 *            提示信息
	 * @param leftBtnLabel
	 *            左边按钮的文字
	 * @param leftBtnColor
	 *            左边按钮的文字颜色
	 * @param rightBtnLabel
	 *            右边按钮的文字
	 * @param rightBtnColor
	 *            右边按钮的文字颜色
	 */

	public void showDialogWithTwoButton(String title, String note,
			String leftBtnLabel, int leftBtnColor, String rightBtnLabel,
			int rightBtnColor) {
		View view = View.inflate(mContext, R.layout.custom_notice_dialog, null);
		mTvNote = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_note);
		mTvTitle = (TextView) view.findViewById(R.id.tv_custom_notice_dialog_title);
		mBtnLeft = (Button) view.findViewById(R.id.btn_custom_notice_dialog_left);
		mBtnRight = (Button) view
				.findViewById(R.id.btn_custom_notice_dialog_right);
		mBtnLine = view.findViewById(R.id.btn_line);

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTvNote
				.getLayoutParams();
		if (TextUtils.isEmpty(title)) {
			// 没有标题时候，文字上边距是23dp，文字尺寸17sp
			mTvTitle.setVisibility(View.GONE);
			// params is the note's own layout params object, so changing topMargin here takes
			// effect when the dialog is laid out.
			params.topMargin = DensityUtil.dip2px(mContext, 23);
			mTvNote.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
		} else {
			mTvTitle.setText(title);
		}
		mTvNote.setText(note);
		if (TextUtils.isEmpty(leftBtnLabel)) {
			// 没有左边按钮，隐藏
			mBtnLeft.setVisibility(View.GONE);
			mBtnLine.setVisibility(View.GONE);
		} else {
			// 有左边按钮
			mBtnLeft.setVisibility(View.VISIBLE);
			mBtnLine.setVisibility(View.VISIBLE);
			mBtnLeft.setText(leftBtnLabel);
			mBtnLeft.setTextColor(leftBtnColor);
			mBtnLeft.setOnClickListener(this);
		}
		// The right button is always visible and clickable, whatever its label.
		mBtnRight.setText(rightBtnLabel);
		mBtnRight.setTextColor(rightBtnColor);
		mBtnRight.setOnClickListener(this);

		// The dialog spans the full width, wraps its content height, sits centred and uses the
		// scale animation style.
		mDialog.showCustomDialog(mContext, view, 1,
				Gravity.CENTER, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, R.style.new_anim_scale_inout_style);
	}
	
	/**
	 * 弹起检查更新提示dialog
	 */
	public void showUpdateDialog(){

		View view = View.inflate(mContext, R.layout.custom_upgrade_dialog, null);
		mBtnClose = (Button) view.findViewById(R.id.btn_upgrade_close);
		// The upgrade layout has its own buttons: btn_upgrade_dialog reports true and
		// btn_upgrade_close reports false.
		mBtnUpgrade = (Button) view.findViewById(R.id.btn_upgrade_dialog);

		mBtnClose.setOnClickListener(this);
		mBtnUpgrade.setOnClickListener(this);

		mDialog.showCustomDialog(mContext, view, 1,
				Gravity.CENTER, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
	}

	@Override
	public void onClick(View view) {
		// false is also what any view id not listed below reports.
		boolean state = false;
		switch (view.getId()) {
		case R.id.btn_custom_notice_dialog_left:
			state = false;
			break;
		case R.id.btn_custom_notice_dialog_right:
			state = true;
			break;
		case R.id.btn_upgrade_dialog:
			state = true;
			break;
		case R.id.btn_upgrade_close:
			state = false;
			break;
		}
		// The dialog is dismissed before the callback runs, for every button and result.
		mDialog.dismiss();
		if (mCallBack != null) {
			mCallBack.userAction(state);
		}
	}

	/**
	 * @return the mDialog
	 */
	public MyDialog getmDialog() {
		return mDialog;
	}

}
