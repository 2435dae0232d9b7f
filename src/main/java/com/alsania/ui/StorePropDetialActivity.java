/*
 * Shows one prop, passed in as a serialized extra, and lets the user buy it. Tapping buy compares
 * the prop's VIP level with the user's stored level, then either offers a VIP upgrade or asks for
 * confirmation. Confirming submits task 10085 through the task service. The result arrives in
 * refresh, which clears the loading guard and then either offers a recharge or broadcasts a store
 * refresh and shows the server message. The isLoading flag, set in buyProp and cleared in refresh,
 * keeps a second purchase from being queued while one is pending.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;

import java.util.HashMap;

public class StorePropDetialActivity extends BaseActivity {

	private ImageView iv_prop_image;
	private ImageView iv_prop_vip;
	private ImageView iv_propt_preview;
	private TextView tv_prop_name;
	private TextView tv_prop_price;
	private TextView tv_prop_sell;
	private TextView tv_prop_desc;
	private Button left_btn;
	private Button btn_buy;
	ImageLoader imageLoader;
	private PropInfo pInfo;
	private boolean isLoading;
	private FoxMessageDao dao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prop_detial_of_store);
		// Every view set up in init reads this object, so the activity expects the "prop" extra to
		// be present.
		pInfo = (PropInfo) getIntent().getSerializableExtra("prop");
		imageLoader = ImageLoader.getInstance(getApplicationContext());
		dao = FoxMessageDao.getInstance();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	public void init() {
		TextView navTitle = (TextView) findViewById(R.id.tv_nav_title);
		navTitle.setText(R.string.product_info);
		left_btn = (Button) findViewById(R.id.btn_nav_left);
		left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StorePropDetialActivity.this.finish();
			}
		});
		iv_prop_image = (ImageView) findViewById(R.id.iv_prop_image);
		imageLoader.displayImage(pInfo.getImage(),iv_prop_image);
		iv_prop_vip = (ImageView) findViewById(R.id.iv_prop_vip);
		// Level 0 leaves the VIP badge as the layout defines it. Any other level loads the image
		// the DAO returns for that level and shows the badge.
		if (pInfo.getVip_level() != 0) {
			imageLoader.displayImage(dao.getVipInfo(pInfo.getVip_level(), 0),iv_prop_vip);
			iv_prop_vip.setVisibility(View.VISIBLE);
		}
		iv_propt_preview = (ImageView) findViewById(R.id.iv_propt_preview);
		if (TextUtils.isEmpty(pInfo.getPreview_image())) {
			iv_propt_preview.setVisibility(View.GONE);
		} else {
			imageLoader.displayImage(pInfo.getPreview_image(),iv_propt_preview);
		}
		tv_prop_name = (TextView) findViewById(R.id.tv_prop_name);
		tv_prop_name.setText(pInfo.getName());
		tv_prop_price = (TextView) findViewById(R.id.tv_prop_price);
		tv_prop_price.setText(pInfo.getSpend() + "蜜钻/个");
		tv_prop_sell = (TextView) findViewById(R.id.tv_prop_sell);
		// Appending an empty string turns the count into text, so setText is not handed an int
		// that it would treat as a resource id.
		tv_prop_sell.setText(pInfo.getRecent_num() + "");
		tv_prop_desc = (TextView) findViewById(R.id.tv_prop_desc);
		tv_prop_desc.setText(pInfo.getDescr());
		btn_buy = (Button) findViewById(R.id.btn_buy);
		btn_buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int level = PreferenceOfLoginInfo.getInstance().getVipLevel();
				String vipName = null;
				if (pInfo.getVip_level() == 1) {
					vipName = getString(R.string.card_vip_level1);
				} else if (pInfo.getVip_level() == 2) {
					vipName = getString(R.string.card_vip_level2);
				} else if (pInfo.getVip_level() == 3) {
					vipName = getString(R.string.card_vip_level3);
				}
				String content = getString(R.string.card_prop_alert1) + vipName + getString(R.string.card_prop_alert2) + vipName + getString(R.string.card_prop_alert3);
				// Buying is offered directly only when the user's level meets the prop's. For
				// example, prop level 2 with user level 1 shows the upgrade prompt, while user
				// level 3 goes to the confirmation dialog.
				if (pInfo.getVip_level() > level) {
					promptDialog(content, getString(R.string.buy_vip), getString(R.string.negative));
				} else {
					confirmDialog();
				}
			}
		});
	}

	@Override
	public void refresh(Object... params) {
		isLoading = false;
		Utils.diessProgerss(this);
		TaskService.removeActivity(this);
		// params carries the task id first and the result map second. The map must hold an Integer
		// status code, or the unboxing cast fails.
		int taskid = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		int statuscode = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String statusmessage = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		if (taskid == Task.TASK_BUY_PROP) {
			// Status -300 opens the prompt with the get-money-free label as its action button,
			// which promptDialog routes to the recharge flow. Every other status broadcasts the
			// store refresh and shows the server message.
			if (statuscode == -300) {
				promptDialog(statusmessage, getString(R.string.get_money_free), getString(R.string.negative));
			} else {
				sendBroadcast(new Intent("com.alsania.refresh.stor"));
				Toast.makeText(this, statusmessage, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void confirmDialog() {
		Utils.showDialogWithTwoButton(this, null, getString(R.string.buy_prop_prompt), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
				getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean result) {
						if (result) {
							buyProp();
						}
					}
				}, true);
	}

	/**
	 * The destination is chosen by comparing the action button label with the get-money-free
	 * string. A match opens the recharge product screen, and any other label opens the VIP screen.
	 */
	private void promptDialog(final String content, final String ok, final String cancel) {
		Utils.showDialogWithTwoButton(this, null, content, cancel, getResources().getColor(R.color.custom_dialog_negative), ok, getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
			@Override
			public void userAction(boolean result) {
				if (result){
					if(getString(R.string.get_money_free).equals(ok)){
						RechargeRedirectManager.enterProductActivity(StorePropDetialActivity.this);
					}else {
						startActivity(new Intent(getApplicationContext(), VIPActivity.class));
					}
				}
			}
		},true);
	}

	private void buyProp() {
		// Guards against repeat taps. Only refresh resets the flag, so further taps do nothing
		// until a result comes back.
		if (!isLoading) {
			isLoading = true;
			LoginResultInfo info = SharePrenceUtil.getLonginInfo(getApplicationContext());
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("admin_pid", pInfo.getAdmin_pid());
			// The current user's id fills both uid and fuid.
			params.put("uid", info.getUserId());
			params.put("fuid", info.getUserId());
			params.put("used", 1);
			addTask(new Task(Task.TASK_BUY_PROP, params), this);
			Utils.showProgress(this);
		}
	}
}
