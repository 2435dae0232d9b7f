/*
 * Shows the guard props list for the user whose id comes in the intent. When that user is the
 * logged-in one, it also shows a right-hand button that toggles the ward car switch. onCreate
 * reads the id and login info, then init wires the views, builds the adapter around one shared
 * click listener and calls getData. Its response goes through handleRequest, which saves the
 * switch to shared preferences, relabels the button and gives the list to the adapter. Row taps
 * either open the prop's room or open a renewal dialog, whose confirmation queues a task that
 * comes back through mHandler into refresh.
 */
package com.alsania.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.WardMoreAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class WardMoreActivity extends BaseActivity {

	/**
	 * Page owner's user id from the "id" extra, default 0. It is compared with the logged-in user
	 * to choose owner mode, sent as fuid in getData and as uid in buyProp.
	 */
	private int id;

	private ImageLoader imageLoader;
	private LoginResultInfo resultInfo;

	private ClickListener mMotoringClickListerner;

	/**
	 * Replaced wholesale by the list in each successful response, so it can become null when the
	 * response has no "wardPropsBean" entry.
	 */
	private ArrayList<PropShallBean> mMotoringlist = new ArrayList<PropShallBean>();

	private Button back_btn;
	private Button mBtn_right;
	private TextView title_tv;
	private ListView glory_lv;
	private WardMoreAdapter adapter;
	/**
	 * 0 when viewing someone else, set to 1 in init for the owner. The adapter receives it at
	 * construction, so it must be settled before the adapter is built.
	 */
	private int type = 0;
	/**
	 * Current ward car switch value. It is reloaded from preferences after each successful getData
	 * and flipped after each successful switchWardCar.
	 */
	private int mWardSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motoring_more_layout);
		id = getIntent().getIntExtra("id", 0);
		imageLoader = ImageLoader.getInstance(this);
		resultInfo = SharePrenceUtil.getLonginInfo(this);
		mMotoringClickListerner = new ClickListener();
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
		back_btn = (Button) findViewById(R.id.btn_nav_left);
		title_tv = (TextView) findViewById(R.id.tv_nav_title);
		mBtn_right = (Button) findViewById(R.id.btn_nav_right);
		title_tv.setText("守护");
		title_tv.setSelected(true);
		mBtn_right.setTextColor(Color.parseColor("#FF3380"));

		// Only the page owner gets the switch button; for anyone else it is GONE and type stays 0.
		if (id == resultInfo.getUserId()) {
			type = 1;
			mBtn_right.setVisibility(View.VISIBLE);
		} else {
			mBtn_right.setVisibility(View.GONE);
		}

		back_btn.setOnClickListener(mMotoringClickListerner);
		mBtn_right.setOnClickListener(mMotoringClickListerner);
		glory_lv = (ListView) findViewById(R.id.lv_glory_user);
		// The same listener serves the nav buttons and the adapter's row buttons, so onClick must
		// route every id the adapter wires.
		adapter = new WardMoreAdapter(this, type, mMotoringClickListerner);
		glory_lv.setAdapter(adapter);
		getData();

	}

	/**
	 * Sends the current value, not the new one, behind a non-cancelable progress dialog. Only an
	 * OK status flips mWardSwitch, relabels the button and persists it. For example, 1 is sent,
	 * and on success it becomes 0 with the ward_car_switch_on label. On failure the state is kept
	 * and any server message is still toasted.
	 */
	public void switchWardCar() {
		Utils.showProgress(this, null, false, false);
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("ward_switch", mWardSwitch);
		String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.CHANGE_WARD_CAR_STATUS, 0);
		EnBaseHttpParser parser = new EnBaseHttpParser(2);
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
		request.startRequest(new HttpCallback() {

			@Override
			public void onRequestFinish(EnBaseHttpRequest httpRequest, Object result) {
				HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
				// Dismissed before the null check so the progress dialog also closes when the
				// result is null.
				Utils.diessProgerss(WardMoreActivity.this);
				if (null != hashMap) {
					// Checking for null before unboxing keeps a response without a status code
					// from throwing.
					if (null != hashMap.get("statuscode")
							&& (Integer) hashMap.get("statuscode") == NetworkConstant.NETWORK_STATUS_OK_CODE) {
						if (mWardSwitch == 1) {
							mWardSwitch = 0;
							mBtn_right.setText(R.string.ward_car_switch_on);
						} else {
							mWardSwitch = 1;
							mBtn_right.setText(R.string.ward_car_switch_off);
						}
						SharePrenceUtil.saveWardSwitch(mWardSwitch);

					}
					if (null != hashMap.get("message")) {
						Utils.showToast(WardMoreActivity.this,
								(String) hashMap.get("message"));
					}
				}
			}
		});
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// This local id shadows the field: here it is the clicked view's id, not the page
			// owner's.
			int id = view.getId();
			PropShallBean prop = null;
			switch (id) {
			case R.id.btn_nav_right:// 我的守护车
				switchWardCar();
				break;
			case R.id.btn_nav_left:
				finish();
				break;
			// Both use buttons share one path. The view tag must hold a PropShallBean, or the cast
			// throws ClassCastException.
			case R.id.user_card_motoring_use1:
			case R.id.user_card_motoring_use2:
				prop = (PropShallBean) view.getTag();
				enterRoom(prop);
				break;
			case R.id.user_card_motoring_cancleuser1:
			case R.id.user_card_motoring_cancleuser2:
				prop = (PropShallBean) view.getTag();
				propUpDialog(prop);
				break;

			}
		}
	}

	// 进入对应房间
	private void enterRoom(final PropShallBean prop) {
		// Opens the prop's room using its room id and big avatar.
		AudioShowActivityUtil.startPull(WardMoreActivity.this, prop.getRoomid(), prop.getBigAvatar());
	}

	// 守护道具的续费（包括车）
	public void propUpDialog(final PropShallBean propBean) {
		final MyDialog dialogprop = new MyDialog();
		View view = View.inflate(this, R.layout.show_prop_dialog, null);
		ImageView im_show_prop_pic = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
		imageLoader.displayImage(propBean.getPic_url(), im_show_prop_pic);

		TextView tv_name = (TextView) view.findViewById(R.id.tv_content);
		tv_name.setText(propBean.getName());

		TextView gold = (TextView) view.findViewById(R.id.tv_show_prop_gold);
		TextView renewals = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
		// Price line is the label, then the number, then the unit; for example, price 100 gives
		// label + "100" + unit.
		gold.setText(getString(R.string.text_buy_price) + propBean.getPrice() + getString(R.string.text_buy_unit));

		renewals.setText(getString(R.string.text_renew_price) + propBean.getRenew_price()
				+ getString(R.string.text_buy_unit));
		// 描述
		TextView tv_show_prop_descr = (TextView) view.findViewById(R.id.show_prop_descr);
		tv_show_prop_descr.setText(propBean.getDesc());
		Button bt_buy = (Button) view.findViewById(R.id.bt_buy);
		bt_buy.setText(R.string.text_renew);
		bt_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (Utils.isFastClick()) {
					return;
				}
				Utils.showDialogWithTwoButton(WardMoreActivity.this, null, getString(R.string.dialog_text_ask_renew),
						getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
						getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive),
						new CustomDialogActionCallBack() {

							@Override
							public void userAction(boolean isTrue) {
								if (isTrue) {
									if (Utils.isFastClick()) {
										return;
									}
									dialogprop.cancel();
									buyProp(propBean);
								} else {
									if (Utils.isFastClick()) {
										return;
									}
									dialogprop.cancel();
								}
							}
						}, true);
			}
		});

		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialogprop.cancel();
			}
		});
		dialogprop.showCustomDialog(this, view, 1F, Gravity.CENTER, R.style.anim_sclae_inout_style);
	}

	// 续费守护道具
	private void buyProp(PropShallBean propshall) {
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("uid", id);// 被守护人的Id
		hashMap.put("fuid", propshall.getFuid());// 守护人ID
		hashMap.put("type", 2);
		hashMap.put("admin_pid", propshall.getRenew_pid());
		hashMap.put("used", 2);
		hashMap.put("roomid", propshall.getRoomid());// 房间号
		Task t = new Task(Task.TASK_BUY_PROP, hashMap);
		this.addTask(t, this, mHandler);
	}

	private void getData() {
		EnBaseHttpParams params = new EnBaseHttpParams();
		// Requests category 3 props for the page owner; handleRequest handles the reply.
		params.addJsonBodyParams("fuid", id);
		params.addJsonBodyParams("category", 3);

		String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_PROFILE_PROP, 0);
		GetPropShallParser parser = new GetPropShallParser();
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
		request.startRequest(new HttpCallback() {

			@Override
			public void onRequestFinish(EnBaseHttpRequest httpRequest, Object result) {
				HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
				handleRequest(hashMap);
			}
		});

	}

	/**
	 * Requests the first 20 type-2 records (startindex 0, recordnum 20) for this id and shares
	 * handleRequest with getData.
	 */
	private void getUserPrivilege() {
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("anchor_uid", id);
		params.addJsonBodyParams("type", 2);
		params.addJsonBodyParams("startindex", 0);
		params.addJsonBodyParams("recordnum", 20);

		String url = EnBaseHttpRequest.getUrlWithPath("serv_getprop_shall.php", 0);
		GetPropShallParser parser = new GetPropShallParser();
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
		request.startRequest(new HttpCallback() {

			@Override
			public void onRequestFinish(EnBaseHttpRequest httpRequest, Object result) {
				HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
				handleRequest(hashMap);
			}
		});

	}

	private void handleRequest(HashMap<Object, Object> hashMap) {
		if (null != hashMap) {
			// The response map must carry an integer status code here, because unboxing a missing
			// one throws NullPointerException.
			int code = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (code == NetworkConstant.NETWORK_STATUS_OK_CODE) {

				// ward_switch is saved and then read back, so mWardSwitch always mirrors what
				// preferences hold. A missing ward_switch entry throws while unboxing.
				SharePrenceUtil.saveWardSwitch((Integer) hashMap.get("ward_switch"));
				mWardSwitch = SharePrenceUtil.getWardSwitch();
				// A value of 1 shows the off label, and any other value shows the on label,
				// matching the flip in switchWardCar.
				if (mWardSwitch == 1) {
					mBtn_right.setText(R.string.ward_car_switch_off);
				} else {
					mBtn_right.setText(R.string.ward_car_switch_on);
				}
				adapter.notifyDataSetChanged();
				mMotoringlist = (ArrayList<PropShallBean>) hashMap.get("wardPropsBean");

				// An empty or null list gets an empty-state footer. Each such response adds
				// another footer view.
				if (mMotoringlist == null || mMotoringlist.size() == 0) {
					LoadingMoreView moreView = new LoadingMoreView(this);
					glory_lv.addFooterView(moreView.getLoadingView());
					moreView.setEmptyFootView(R.drawable.fish_nothing, "木有发现您守护的其他人呢~", 175);
				}
				adapter.notifyChangeed(mMotoringlist);
			} else {
				// On a failed status the empty footer appears only if no list was loaded earlier,
				// and the server message is then toasted.
				if (mMotoringlist == null || mMotoringlist.size() == 0) {
					LoadingMoreView moreView = new LoadingMoreView(this);
					glory_lv.addFooterView(moreView.getLoadingView());
					moreView.setEmptyFootView(R.drawable.fish_nothing, "木有发现您守护的其他人呢~", 175);
				}
				Utils.showToast(this, msg);
			}
		}
	}

	@Override
	public void refresh(Object... param) {
		int key = (Integer) param[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> hashMap = (HashMap<Object, Object>) param[1];
		if (null != hashMap) {
			int code = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String msg = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (code == 0) {
				getData();
				Utils.showToast(this, msg);
			} else if (code == -300 || code == -310) {
				dialogForAsk(msg);
			} else {
				Utils.showToast(this, msg);
			}
		}
	}

	/**
	 * Shows the server message with a recharge option. Only the positive choice acts, opening the
	 * product page through RechargeRedirectManager.
	 */
	private void dialogForAsk(String msg) {
		Utils.showDialogWithTwoButton(this, getString(R.string.send_gift_alert), msg, getString(R.string.negative),
				getResources().getColor(R.color.custom_dialog_negative), getString(R.string.get_money_free),
				getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

					@Override
					public void userAction(boolean isTrue) {
						if (isTrue) {
							if (Utils.isFastClick()) {
								return;
							}
							RechargeRedirectManager.enterProductActivity(WardMoreActivity.this);
						}
					}
				}, true);
	}

	/**
	 * Forwards every message to refresh as (what, obj, arg1), so what must carry the task key and
	 * obj the result map.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mHandler == null)
				return;
			switch (msg.what) {
			}
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};
}
