/*
 * Supplies the content and click handling for an army management menu shown inside a MyDialog.
 * getView must run before any click, because it inflates the buttons, adapts them to the user's
 * type and registers this object as their listener. Most clicks open another screen with the army
 * id as "jid". Dismiss and quit instead send a request whose reply flows through
 * handleRequestDismissOrQuitArmy to a toast and, on success, to the caller's callback. mIsLoading
 * and mSucceedNoteId carry state from starting a request to handling its reply.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.net.NetworkConstant;
import com.alsania.ui.ArmyApproveAdd;
import com.alsania.ui.ArmySetInfoActivity;
import com.alsania.ui.SearchArmyActivity;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class ArmyManageDialogView implements View.OnClickListener {

	private Context mContext;
	private View mView;
	private MyDialog mDialog;
	private Button mBtnCheckMember;// 查看成员
	private Button mBtnCheckMemberPotin;// 贡献度排名
	private Button mBtnDismissOrQuitArmy;// 解散/退出亲密团
	private Button mBtnChangeArmyInfo;// 更改亲密团设置

	private Button mBtnCancel;
	private Button mBtnSearchArmy;
	/**
	 * Selects the entries getView shows: 0 hides the approval entry, and only 2 shows dismiss and
	 * the settings entry.
	 */
	private int mUserType;// 用户的身份
	private int mArmyId;
	private String mArmyName;
	private int mUserId;
	/**
	 * Set just before a request starts, so the shared result handler shows the matching success
	 * toast.
	 */
	private int mSucceedNoteId;// 请求成功的提示
	/**
	 * True from the start of a quit or dismiss request until its reply is handled, so a second
	 * request is refused meanwhile.
	 */
	private boolean mIsLoading;
	private ArmyManageDialogInterface mDismissOrQuitCB;
	private RelativeLayout mRl_check_army_approval_msg;
	private TextView mTv_check_army_approval_msg;

	/**
	 * 构造
	 * 
	 * @param callback
	 *            退出亲密团或解散亲密团的回调
	 */
	public ArmyManageDialogView(Context context, MyDialog dialog, int userType,
			int userId, int armyId, String armyName,
			ArmyManageDialogInterface callback) {
		mContext = context;
		mDialog = dialog;
		mUserType = userType;
		mArmyId = armyId;
		mArmyName = armyName;
		mUserId = userId;
		mDismissOrQuitCB = callback;
		mIsLoading = false;
	}

	public View getView() {
		// Inflates a fresh view on every call and rebinds all button fields to it, so only the
		// latest view's buttons are tracked.
		mView = View.inflate(mContext, R.layout.army_manage_dialog, null);
		mBtnCheckMember = (Button) mView.findViewById(R.id.btn_check_army_member);
		mBtnCheckMemberPotin = (Button) mView
				.findViewById(R.id.btn_check_army_member_point);
		mBtnChangeArmyInfo = (Button) mView.findViewById(R.id.btn_change_army_info);
		mBtnDismissOrQuitArmy = (Button) mView
				.findViewById(R.id.btn_dismiss_quit_army);
		mBtnCancel = (Button) mView.findViewById(R.id.btn_manage_army_dialog_cancel);
		mBtnSearchArmy = (Button) mView.findViewById(R.id.btn_search_army_info);
		// 亲密团消息提示点
		mRl_check_army_approval_msg = (RelativeLayout) mView
				.findViewById(R.id.rl_check_army_approval_msg);
		mTv_check_army_approval_msg = (TextView) mView
				.findViewById(R.id.tv_check_army_approval_msg);

		// 亲密团添加审核消息
		if (mUserType == 0) {
			mRl_check_army_approval_msg.setVisibility(View.GONE);
			mView.findViewById(R.id.v_change_army_approval_msg_line)
                            .setVisibility(View.GONE);
		} else {
			mRl_check_army_approval_msg.setVisibility(View.VISIBLE);
			mView.findViewById(R.id.v_change_army_approval_msg_line)
			                .setVisibility(View.VISIBLE);
			updateArmyMessageDoteVisibility();
		}

		// 团长显示解散，其他身份显示退出
		if (mUserType == 2) {
			mBtnDismissOrQuitArmy
					.setText(R.string.dismiss_army);
		} else {
			mBtnDismissOrQuitArmy
					.setText(R.string.quit_army);
		}

		// The settings entry is shown only for type 2. For other types its divider is hidden too,
		// so no stray line remains.
		if (mUserType == 2) {
			mBtnChangeArmyInfo.setVisibility(View.VISIBLE);
		} else {
			mBtnChangeArmyInfo.setVisibility(View.GONE);
			mView.findViewById(R.id.v_change_army_info_line).setVisibility(View.GONE);
		}

		mBtnCheckMember.setOnClickListener(this);
		mBtnCheckMemberPotin.setOnClickListener(this);
		mBtnChangeArmyInfo.setOnClickListener(this);
		mBtnDismissOrQuitArmy.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnSearchArmy.setOnClickListener(this);
		mRl_check_army_approval_msg.setOnClickListener(this);

		return mView;
	}

	/**
	 * 判断更新提示点的状态
	 */
	private void updateArmyMessageDoteVisibility() {
		// Reads the shared counter once, so the dot reflects the count at the moment getView ran.
		if (NotificationNumber.getShareNotificationNum().getArmyNum() > 0) {
			mTv_check_army_approval_msg.setVisibility(View.VISIBLE);
		} else {
			mTv_check_army_approval_msg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btn_check_army_member:
			intent = new Intent(mContext, TeamManagerActivity.class);
			intent.putExtra("jid", mArmyId);
			intent.putExtra("name", mArmyName);
			mContext.startActivity(intent);
			mDialog.dismiss();
			break;
		case R.id.btn_change_army_info:
			intent = new Intent(mContext, ArmySetInfoActivity.class);
			intent.putExtra("jid", mArmyId);
			mContext.startActivity(intent);
			mDialog.dismiss();
			break;
		case R.id.btn_dismiss_quit_army:
			// Type 2 dismisses the whole army after a confirmation; any other type quits at once
			// with no confirmation.
			if (mUserType == 2) {
				String format = mContext
						.getString(R.string.dismiss_army_dialog_note);
				String leftButtonText = mContext
						.getString(R.string.dismiss_army_dialog_left_button_text);
				String rightButtonText = mContext
						.getString(R.string.dismiss_army_dialog_right_button_text);

				Utils.showDialogWithTwoButton(
						mContext,
						null,
						String.format(format, mArmyName),
						leftButtonText,
						mContext.getResources().getColor(
								R.color.custom_dialog_negative),
						rightButtonText,
						mContext.getResources().getColor(
								R.color.custom_dialog_positive),
						new CustomDialogActionCallBack() {

							@Override
							public void userAction(boolean which) {
								// The dismiss request is sent only when the callback reports
								// false; the other choice does nothing.
								if (!which) {
									ArmyManageDialogView.this.dismissArmy();
								}

							}
						}, true);
			} else {
				quitArmy();
			}
			// The menu closes right away in both branches, while the confirmation dialog or the
			// quit request carries on by itself.
			mDialog.dismiss();
			break;
		case R.id.btn_search_army_info:
			// 搜索亲密团
			intent = new Intent(mContext, SearchArmyActivity.class);
			mContext.startActivity(intent);

			mDialog.dismiss();

			break;
		case R.id.btn_manage_army_dialog_cancel:
			mDialog.dismiss();
			break;
		// Resets the shared approval count to 0 before opening the approval screen for this army.
		case R.id.rl_check_army_approval_msg:
			// 将消息提示设置为0
			NotificationNumber.getShareNotificationNum().setArmyApproveNum(0);
			// 进入审核页面
			intent = new Intent(mContext, ArmyApproveAdd.class);
			intent.putExtra("jid", mArmyId);
			mContext.startActivity(intent);
			mDialog.dismiss();
			break;
		default:
			mDialog.dismiss();
			break;
		}
	}

	private void quitArmy() {
		// Ignores the tap while another quit or dismiss is in flight; only
		// handleRequestDismissOrQuitArmy clears the flag.
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		mSucceedNoteId = R.string.quit_army_succeed;

		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("uid", mUserId);
		params.addJsonBodyParams("armyGroupId", mArmyId);

		// Quit and dismiss send the same JSON body, uid and armyGroupId, and differ only in
		// endpoint and success message.
		String url = EnBaseHttpRequest.getUrlWithPath(
				"armyservice11/armygroupinfo/exitarmygroup.do", 1);
		EnBaseHttpParser parser = new EnBaseHttpParser(2);
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser,
				mContext);
		request.startRequest(new HttpCallback() {

			@Override
			public void onRequestFinish(EnBaseHttpRequest request,
					Object result) {
				HashMap<Object, Object> objectMap = (HashMap<Object, Object>) result;
				handleRequestDismissOrQuitArmy(objectMap);
			}
		});
	}

	/**
	 * Same flow as quitArmy against a different endpoint, reached only after the confirmation
	 * callback.
	 */
	private void dismissArmy() {
		if (mIsLoading) {
			return;
		}
		mIsLoading = true;
		mSucceedNoteId = R.string.dismiss_army_succeed;

		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("uid", mUserId);
		params.addJsonBodyParams("armyGroupId", mArmyId);

		String url = EnBaseHttpRequest.getUrlWithPath(
				"armyservice11/armygroupinfo/updatearmygroupstatus.do", 1);
		EnBaseHttpParser parser = new EnBaseHttpParser(2);
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser,
				mContext);
		request.startRequest(new HttpCallback() {

			@Override
			public void onRequestFinish(EnBaseHttpRequest request,
					Object result) {
				HashMap<Object, Object> objectMap = (HashMap<Object, Object>) result;
				handleRequestDismissOrQuitArmy(objectMap);
			}
		});
	}

	protected void handleRequestDismissOrQuitArmy(HashMap<Object, Object> hashMap) {
		// Clears the loading flag first, so a later tap can retry even when the reply is null or
		// reports an error.
		mIsLoading = false;
		if (null != hashMap) {
			int code = (Integer) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			// Status code 0 means success: the stored success message is shown and the caller is
			// notified. Any other code shows the server's message and leaves the callback
			// uncalled.
			if (code == 0) {
				Utils.showToast(mContext, mSucceedNoteId);
				mDismissOrQuitCB.dismissOrQuitArmy();
			} else {
				Utils.showToast(mContext, message);
			}
		}
	}

	/**
	 * Implemented by the owner to react once a quit or dismiss has succeeded; it is called only
	 * from the success branch.
	 */
	public interface ArmyManageDialogInterface {
		void dismissOrQuitArmy();
	}
}
