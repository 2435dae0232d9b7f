/*
 * Lists the gifts, VIP gifts and props the current user can send to user fuid, and shows the
 * user's coin balance. A pull-to-refresh starts task 10053; refresh then replaces the three lists
 * and the balance and posts message 10 to mhandler, which redraws the balance and the gift
 * adapter. The tab view sets type (0 gift, 1 VIP, 2 prop) and swaps adapters; the send dialogs
 * read type to choose the send code. dialogShow and propDialog check VIP level before opening
 * GiftDialog or propUpDialog, whose button calls sendGift (task 10057).
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.GiftGridAdapter;
import com.alsania.adapter.GiftPropAdapter;
import com.alsania.domain.GiftInfo;
import com.alsania.domain.PropInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.EnCustomTabView;
import com.alsania.view.MyDialog;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftActivity extends BaseActivity implements
		PullToRefreshView.OnHeaderRefreshListener {
	private static final String GIFT_TAB = "gift";
	private static final String VIP_TAB = "vip";
	private static final String PACKSACK_TAB = "packsack";
	int width;
	float lastX = 0;
	private TextView tv_gift_money;
	ImageLoader imageLoader;
	private ListView listView;
	private PullToRefreshView refreshView;
	private List<GiftInfo> giftInfos = new ArrayList<GiftInfo>();
	private List<GiftInfo> giftInfoVips = new ArrayList<GiftInfo>();
	private List<PropInfo> propInfos;
	/**
	 * Paging arguments for the list request; nothing shown changes them, so every reload asks from
	 * index 0 for 20 records.
	 */
	private int startindex = 0;
	private int recordnum = 20;
	private int fuid = 0;
	int tab = 1;
	/**
	 * Current tab as 0, 1 or 2, set by showTab(String). It picks the list mhandler pushes and the
	 * send code the dialogs use.
	 */
	private int type = 0;
	private GiftGridAdapter adapter;
	/**
	 * giftId, giftName and giftImage are set when the send button is pressed, so a successful
	 * 10057 result can put them into the result intent.
	 */
	private int giftId;
	private String giftName;
	private String giftImage;
	private ClickListener clickListener;
	/**
	 * Compared with FROM_CARDACTIVITY; stays 0 when the "from" extra is absent.
	 */
	private int from;
	private GiftPropAdapter propAdapter;
	private int giftType;
	public static int FROM_CARDACTIVITY = 1;
	private int total_money = 0;

	/**
	 * Holds a gender entry and a coin-range entry that mhandler rewrites on every load.
	 */
	private Map<String, String> flurryMap = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift);
		init();
		refreshView.headerRefreshing();
		Bundle bundle = getIntent().getExtras();
		// Recipient for every sendGift call and for the auction screen.
		fuid = bundle.getInt("fuid");
		if (bundle.containsKey("from")) {
			from = bundle.getInt("from");
		}
		if (bundle.containsKey("gift")) {
			giftType = bundle.getInt("gift");
		}
		imageLoader = ImageLoader.getInstance(this);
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
	protected void onRestart() {
		super.onRestart();
		// Reloads the lists and balance whenever the activity returns, for example from
		// VIPActivity or the recharge screen opened by the dialogs.
		refreshView.headerRefreshing();
	}

	@Override
	protected void onDestroy() {
		if (giftInfos != null) {
			giftInfos.clear();
			giftInfos = null;
		}
		if (giftInfoVips != null) {
			giftInfoVips.clear();
			giftInfoVips = null;
		}
		super.onDestroy();
	}

	/**
	 * A Handler built with no Looper binds to the creating thread's Looper, here the main thread,
	 * so the work below runs on the UI thread.
	 */
	public Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 10) {
				tv_gift_money.setText(getString(R.string.my_money) + total_money);

				// Buckets the balance into a range. For example, 15000 fails the 999 and 9999
				// checks and passes 49999, giving "10000-49999". The last check always holds once
				// it is reached.
				if (total_money <= 999) {
					flurryMap.put("金币", "0-999");
				} else if (total_money <= 9999) {
					flurryMap.put("金币", "1000-9999");
				} else if (total_money <= 49999) {
					flurryMap.put("金币", "10000-49999");
				} else if (total_money <= 99999) {
					flurryMap.put("金币", "50000-99999");
				} else if (total_money <= 499999) {
					flurryMap.put("金币", "100000-499999");
				} else if (total_money <= 999999) {
					flurryMap.put("金币", "500000-999999");
				} else if (1000000 <= total_money) {
					flurryMap.put("金币", "1000000-");
				}

				// Refreshes the adapter of the shown tab: type 0 gets the gift list, type 1 the
				// VIP list and type 2 the prop list.
				if (type == 0) {
					adapter.setType(type);
					adapter.setGiftChanged(giftInfos);
				} else if (type == 1) {
					adapter.setType(type);
					adapter.setGiftChanged(giftInfoVips);
				} else {
					propAdapter.notifyChange(propInfos);
				}
			}

		};

	};

	@Override
	public void init() {
		TextView title = (TextView) findViewById(R.id.tv_nav_title);
		title.setText(R.string.card_user_sucess_gift);
		Button btn_back = (Button) findViewById(R.id.btn_nav_left);
		clickListener = new ClickListener();
		btn_back.setOnClickListener(clickListener);
		listView = (ListView) findViewById(R.id.lv_gift_photo);
		refreshView = (PullToRefreshView) findViewById(R.id.refresh_gift);
		refreshView.setOnHeaderRefreshListener(this);
		tv_gift_money = (TextView) findViewById(R.id.tv_gift_money);
		// Starts on the empty giftInfos. propAdapter gets propInfos, which is null until the first
		// load.
		adapter = new GiftGridAdapter(giftInfos, this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		propAdapter = new GiftPropAdapter(this, propInfos);

		flurryMap.put("性别", SharePrenceUtil.getLonginInfo(
				ShowSelfApp.getInstance().getApplicationContext()).getGender() + "");

		String[] titles = { "礼物包", "会员包", "道具包" };
		EnCustomTabView enCustomTabView = (EnCustomTabView) findViewById(R.id.custom_tab_view_friend);
		// tab is 1-based but the tab view index is 0-based. tab is never reassigned here, so the
		// first tab starts selected.
		enCustomTabView.setTitles(titles, tab - 1);
		enCustomTabView.setTabListener(new EnCustomTabView.EnCustomTabViewListener() {

			@Override
			public void tabViewSelectIndex(EnCustomTabView tabView, int index) {
				// Index 0, 1, 2 becomes tab 1, 2, 3, that is gift, VIP, prop.
				showTab(index + 1);
			}
		});
		showTab(tab);
	}

	private void getGiftInfos(int startindex, int recordnum) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("startindex", startindex);
		map.put("recordnum", recordnum);
		// The result comes back through refresh with this same id.
		Task task = new Task(Task.TASK_GET_GIFT, map);
		addTask(task, this.getApplicationContext());
	}

	/**
	 * type is the send code the dialogs pass: 0 for a gift, 101 for a VIP gift, 102 for a prop.
	 * gids is the single id as a string.
	 */
	private void sendGift(int fuid, String gids, int type, String note) {
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("fuid", fuid);
		map.put("type", type);
		map.put("gids", gids);
		map.put("note", note);
		Task task = new Task(Task.TASK_SEND_GIFT, map);
		addTask(task, this.getApplicationContext());
	}

	private void showTab(int currentTab) {
		showTab(currentTab == 1 ? GIFT_TAB : (currentTab == 2 ? VIP_TAB
				: (currentTab == 3 ? PACKSACK_TAB : null)));
	}

	private void showTab(String tag) {
		// type is set before the adapter is pushed, so mhandler and the dialogs later see the tab
		// now shown.
		if (tag.endsWith(GIFT_TAB)) {
			type = 0;
			listView.setAdapter(adapter);
			adapter.setType(type);
			adapter.setGiftChanged(giftInfos);
		} else if (tag.endsWith(VIP_TAB)) {
			type = 1;
			listView.setAdapter(adapter);
			adapter.setType(type);
			adapter.setGiftChanged(giftInfoVips);
		} else if (tag.endsWith(PACKSACK_TAB)) {
			type = 2;
			listView.setAdapter(propAdapter);
			propAdapter.notifyChange(propInfos);
		}

	}

	@Override
	public void refresh(Object... params) {
		// Unregisters and ends the pull spinner for every result, success or not.
		TaskService.removeActivity(this);
		refreshView.onHeaderRefreshComplete();
		// params holds the task id and then the result map; the map carries the status code and
		// message under NetworkConstant keys.
		int taskId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<String, Object> hashMap = (HashMap<String, Object>) params[1];
		if (hashMap != null) {
			int status = (Integer) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) hashMap
					.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (taskId) {
			// gift list
			case Task.TASK_GET_GIFT:
				if (status == 0) {
					// On status 0 the lists are replaced, not merged. The adapter sees the new
					// lists only once mhandler runs.
					giftInfos = (List<GiftInfo>) hashMap.get("gifts");
					giftInfoVips = (List<GiftInfo>) hashMap.get("vip");
					propInfos = (List<PropInfo>) hashMap.get("props");
					
					// The balance is parsed only when "money" is present and non-empty, for
					// example "1500" becomes 1500. Otherwise total_money keeps its old value.
					if(hashMap.get("money") != null && !TextUtils.isEmpty(hashMap.get("money").toString())){
						total_money = Integer.parseInt((String) hashMap.get("money"));
					}
					
					android.os.Message msg = new android.os.Message();
					msg.what = 10;
					mhandler.sendMessage(msg);
				} else {
					Utils.showToast(this, message);
				}
				break;
			// send gift
			case Task.TASK_SEND_GIFT:
				if (status == 0) {
					Utils.showToast(this, message);
					// When opened from the card activity the screen stays and reloads. Otherwise
					// it closes, and if giftType is 1 it first returns the sent item's id, name
					// and image with RESULT_OK on the launch intent.
					if (from != FROM_CARDACTIVITY) {
						if (giftType == 1) {
							Intent intent = getIntent();
							intent.putExtra("giftid", giftId);
							intent.putExtra("giftName", giftName);
							intent.putExtra("giftImage", giftImage);
							setResult(RESULT_OK, intent);
						}
						finish();
					} else {
						refreshView.headerRefreshing();
					}
				} else if (status == -300 || status == -310) {
					dialogForAsk(message);
				} else {
					Utils.showToast(this, message);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getGiftInfos(startindex, recordnum);
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View src) {
			int id = src.getId();
			if (id == R.id.btn_nav_left) {
				finish();
			}
		}
	}

	public void propDialog(int posision, final PropInfo pInfo) {
		PreferenceOfLoginInfo lInfo = PreferenceOfLoginInfo.getInstance();
		// A user whose VIP level is below the item's is offered VIPActivity instead. For example,
		// level 2 against a required 3 prompts, while 3 against 3 opens the send dialog.
		if (lInfo.getVipLevel() < pInfo.getVip_level()) {
			Utils.showDialogWithTwoButton(this,
					getString(R.string.send_gift_alert),
					getString(R.string.vip_level_alert1),
					getString(R.string.negative),
					getResources().getColor(R.color.custom_dialog_negative),
					getString(R.string.positive),
					getResources().getColor(R.color.custom_dialog_positive),
					new CustomDialogActionCallBack() {

						@Override
						public void userAction(boolean sure) {
							if (sure) {
								Intent intent = new Intent(
										getApplicationContext(),
										VIPActivity.class);
								startActivity(intent);
							}
						}
					}, true);
		} else {
			propUpDialog(pInfo);
		}

	}

	public void dialogShow(int posision, final GiftInfo pInfo) {
		PreferenceOfLoginInfo lInfo = PreferenceOfLoginInfo.getInstance();

		// Gift id 9999 skips the VIP check and opens AuctionActivity. The image is read from
		// giftInfos at posision, so posision must index that list.
		if (pInfo.getGiftId() == 9999) {
			Intent intent = new Intent(getApplicationContext(),
					AuctionActivity.class);
			intent.putExtra("fuid", fuid);
			intent.putExtra("gid", 9999);
			intent.putExtra("gift_image", giftInfos.get(posision).getImage());
			startActivity(intent);
			return;
		}

		if (lInfo.getVipLevel() < pInfo.getVip_level()) {
			Utils.showDialogWithTwoButton(this,
					getString(R.string.send_gift_alert),
					getString(R.string.vip_level_alert1),
					getString(R.string.negative),
					getResources().getColor(R.color.custom_dialog_negative),
					getString(R.string.positive),
					getResources().getColor(R.color.custom_dialog_positive),
					new CustomDialogActionCallBack() {

						@Override
						public void userAction(boolean sure) {
							if (sure) {
								Intent intent = new Intent(
										getApplicationContext(),
										VIPActivity.class);
								startActivity(intent);
							}
						}
					}, true);
		} else {
			GiftDialog(pInfo);
		}

	}

	/**
	 * Confirming opens the product screen through RechargeRedirectManager; cancelling does
	 * nothing.
	 */
	private void dialogForAsk(String message) {
		Utils.showDialogWithTwoButton(this,
				getString(R.string.send_gift_alert), message,
				getString(R.string.negative),
				getResources().getColor(R.color.custom_dialog_negative),
				getString(R.string.positive),
				getResources().getColor(R.color.custom_dialog_positive),
				new CustomDialogActionCallBack() {

					@Override
					public void userAction(boolean sure) {
						if (sure) {
							RechargeRedirectManager
									.enterProductActivity(GiftActivity.this);
						}
					}
				}, true);
	}

	public void propUpDialog(final PropInfo propInfo) {
		final MyDialog dialogprop = new MyDialog();
		// Reuses the prop dialog layout and hides its gold and renewal fields.
		View view = View.inflate(this, R.layout.show_prop_dialog, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
		imageLoader.displayImage(propInfo.getImage(), iv);
		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		tv.setText(propInfo.getName());

		TextView gold = (TextView) view.findViewById(R.id.tv_show_prop_gold);
		TextView renewals = (TextView) view
				.findViewById(R.id.tv_show_prop_renewals);
		gold.setVisibility(View.GONE);
		renewals.setVisibility(View.GONE);

		TextView descr = (TextView) view.findViewById(R.id.show_prop_descr);
		descr.setText("价格:" + propInfo.getSpend() + "\n"
				+ this.getString(R.string.service_time_add)
				+ propInfo.getValid() + propInfo.getUnit());
		descr.setGravity(Gravity.CENTER);
		Button btn = (Button) view.findViewById(R.id.bt_buy);
		btn.setText("赠送");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends only while the prop tab is current, since type is read when the button is
				// pressed. On any other tab the button just closes the dialog.
				if (type == 2) {
					giftId = propInfo.getAdmin_pid();
					giftName = propInfo.getName();
					giftImage = propInfo.getImage();
					sendGift(fuid, "" + giftId, 102, "");
				}
				dialogprop.cancel();
			}
		});

		view.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogprop.cancel();
					}
				});
		dialogprop.showCustomDialog(this, view, 1.0f, Gravity.CENTER,
				R.style.anim_sclae_inout_style);

	}

	public void GiftDialog(final GiftInfo pInfo) {
		final MyDialog dialogprop = new MyDialog();
		View view = View.inflate(this, R.layout.show_prop_dialog, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
		imageLoader.displayImage(pInfo.getImage(), iv);
		TextView tv = (TextView) view.findViewById(R.id.tv_content);
		tv.setText(pInfo.getName());

		TextView gold = (TextView) view.findViewById(R.id.tv_show_prop_gold);
		TextView renewals = (TextView) view
				.findViewById(R.id.tv_show_prop_renewals);
		gold.setVisibility(View.GONE);
		renewals.setVisibility(View.GONE);

		TextView descr = (TextView) view.findViewById(R.id.show_prop_descr);

		// The text depends on the tab. For any other type the description keeps whatever the
		// layout defines.
		if (type == 0) {
			descr.setText("价格:" + pInfo.getMoney() + "\n美丽+"
					+ pInfo.getBeautyValue() + "\n蜜金+" + pInfo.getWealthValue());
		} else if (type == 1) {
			descr.setText("价格:" + pInfo.getMoney() + "\n"
					+ this.getString(R.string.service_time_add)
					+ pInfo.getDesc1());
		}

		descr.setGravity(Gravity.CENTER);
		Button btn = (Button) view.findViewById(R.id.bt_buy);
		btn.setText("赠送");

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gifts send with code 0 and VIP gifts with 101. On any other tab nothing is sent,
				// but the dialog still closes.
				if (type == 0) {
					giftId = pInfo.getGiftId();
					giftName = pInfo.getName();
					giftImage = pInfo.getImage();
					sendGift(fuid, "" + giftId, 0, "");
				} else if (type == 1) {
					giftId = pInfo.getGiftId();
					giftName = pInfo.getName();
					giftImage = pInfo.getImage();
					sendGift(fuid, "" + giftId, 101, "");
				}

				dialogprop.cancel();
			}
		});

		view.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogprop.cancel();
					}
				});
		dialogprop.showCustomDialog(this, view, 1.0f, Gravity.CENTER,
				R.style.anim_sclae_inout_style);

	}
}
