/*
 * Lets the user replace the announcement of the army group whose id arrives as "armyGroupId".
 * Tapping the send button with non-empty text stores it and posts it as a JSON body, together with
 * the group id and the logged-in uid. The parsed response reaches handleRequest, which ends the
 * loading state. On success it closes the screen, and on failure it shows the server message.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SetArmyAnnouncementParser;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

public class ArmyAnnouncementActivity extends BaseActivity implements View.OnClickListener {
	private TextView textView_army_title_left;
	private EditText editText_army_announcement;
	private Button button_army_announcement;
	/**
	 * Stays 0 when the extra is missing or 0.
	 */
	private int armyGroupId;
	private int uid;
	private LoginResultInfo resultInfo;
	/**
	 * Set while a request is in flight so repeated taps send only one update; cleared in
	 * handleRequest.
	 */
	private boolean isLoding;
	private String armyAnnouncement;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_army_announcement);
		isLoding = false;
		init();
	}

	/**
	 * Passes the message's what, obj and arg1 on to refresh as its params.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mHandler == null) {
				return;
			}
			int cmd=msg.what;
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.textView_army_title_left:
			finish();
			break;
		case R.id.button_army_announcement:
			String armyAnnouncement = editText_army_announcement.getText().toString();
			// Empty text sends nothing and only shows a toast.
			if (!TextUtils.isEmpty(armyAnnouncement)) {
				// Kept in the field because setAnnouncement reads the field, not the local.
				this.armyAnnouncement = armyAnnouncement;
				setAnnouncement();
			}else{
				Utils.showToast(this, getResources().getString(R.string.army_create_noannount));
			}
			break;
		}
	}

	@Override
	public void init() {
		// The local shadows the field, and only a non-zero extra overwrites it.
		int armyGroupId = getIntent().getIntExtra("armyGroupId", 0);
		if (armyGroupId != 0) {
			this.armyGroupId = armyGroupId;
		}
		resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
		// The uid sent with the update comes from the stored login info.
		uid = resultInfo.getUserId();
		textView_army_title_left = (TextView) findViewById(R.id.textView_army_title_left);
		editText_army_announcement = (EditText) findViewById(R.id.editText_army_announcement);
		button_army_announcement = (Button) findViewById(R.id.button_army_announcement);
		button_army_announcement.setOnClickListener(this);
		textView_army_title_left.setOnClickListener(this);
	}

	/**
	 * 设置军团公告
	 */
	private void setAnnouncement() {
		if (!isLoding) {
			isLoding = true;
			Utils.showProgress(this);
			EnBaseHttpParams params = new EnBaseHttpParams();
			params.addJsonBodyParams("armyAnnouncement", armyAnnouncement);
			params.addJsonBodyParams("armyGroupId", armyGroupId);
			params.addJsonBodyParams("uid", uid);
			// Relative path resolved against the server base URL from NetworkUtility.
			String url = NetworkUtility.getNetworkInstance().getServerJavaUrl("armyservice11/armygroupinfo/updateCustArmyGroupInfoAnnouncement.do");
			SetArmyAnnouncementParser parser = new SetArmyAnnouncementParser();
			EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
			request.startRequest(new HttpCallback() {
				@Override
				public void onRequestFinish(EnBaseHttpRequest request, Object response) {
					// The response is cast to the map built by SetArmyAnnouncementParser; a null
					// map only ends the loading state.
					HashMap<Object, Object> param = (HashMap<Object, Object>) response;
					handleRequest(param);
				}

			});
		}
	}

	/**
	 * 请求返回数据
	 */
	private void handleRequest(HashMap<Object, Object> param) {
		// Cleared first, so after an error the user can tap send again.
		isLoding = false;
		Utils.diessProgerss(this);
		if (param != null) {
			int flag = (Integer) param.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) param.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (flag == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				Utils.showToast(this, getResources().getString(R.string.army_team_update_success_tip));
				editText_army_announcement.setText("");
				finish();
			} else {
				Utils.showToast(this, msg);
			}
		}
	}

	@Override
	public void refresh(Object... params) {
	}
}
