/*
 * Shows one user's vehicle props in a list. The list starts with the "list" extra and is then
 * replaced by a fresh copy from the server for the user passed as "id". Comparing that id with the
 * logged-in user picks the adapter mode and the empty-list tip. Row buttons report back through
 * one shared ClickListener. A "use" button sends a use request whose reply replaces the list. A
 * "cancel" button opens a detail dialog whose renew button confirms and then buys a renewal. A
 * successful purchase reloads the list from a second endpoint, and a -300 status offers the
 * recharge screen instead.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.adapter.CardMotoringAdapter;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetCardMotoringParser;
import com.alsania.domain.GetPropShallParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class MotoringMoreActivity extends BaseActivity {
	private TextView title_tv;
	private Button back_btn;
	/**
	 * Every successful response replaces this with a new list rather than changing it in place,
	 * and the adapter is handed the new reference each time.
	 */
	private ArrayList<PropShallBean> mMotoringlist = new ArrayList<PropShallBean>();
	private CardMotoringAdapter adapter;
	/**
	 * One instance serves the back button and every row button the adapter wires up, so the
	 * adapter must put each row's PropShallBean in the button's tag.
	 */
	private ClickListener mMotoringClickListerner;
	private LoginResultInfo resultInfo;
	private ImageLoader imageLoader;
	// 0-他人 1-自己
	private int type = 0;
	/**
	 * User whose vehicles are shown, or 0 when the intent has no "id" extra. It is also sent as
	 * uid in the use and buy requests.
	 */
	private int id;
	/**
	 * Empty-list message, chosen in init by whether id belongs to the logged-in user.
	 */
	private String tips;

	private ListView glory_lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.motoring_more_layout);
		Intent intent = getIntent();
		// Null when no "list" extra was passed; the adapter then shows nothing until getData
		// answers.
		mMotoringlist = (ArrayList<PropShallBean>) intent.getSerializableExtra("list");
		id = intent.getIntExtra("id", 0);
		imageLoader = ImageLoader.getInstance(this);
		// init reads resultInfo, so it must be loaded before init runs.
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
		title_tv.setText("座驾");
		title_tv.setSelected(true);
		back_btn.setOnClickListener(mMotoringClickListerner);
		glory_lv = (ListView) findViewById(R.id.lv_glory_user);

		// Only this comparison sets type to 1, the mode in which the adapter is built for the
		// owner.
		if (id == resultInfo.getUserId()) {
			type = 1;
			tips = "您还木有炫酷的座驾呢~";
		} else {
			tips = "TA还木有炫酷的座驾呢~";
		}
		adapter = new CardMotoringAdapter(MotoringMoreActivity.this, type, mMotoringClickListerner);
		glory_lv.setAdapter(adapter);
		// Shows the passed-in list at once, and getData then replaces it with the server's copy.
		adapter.notifyChangeed(mMotoringlist);
		getData();
	}

	private void getData() {
		EnBaseHttpParams params = new EnBaseHttpParams();
		// Asks the profile prop endpoint for the viewed user's props; category is fixed at 2.
		params.addJsonBodyParams("fuid", id);
		params.addJsonBodyParams("category", 2);

		String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_PROFILE_PROP, 0);
		GetCardMotoringParser parser = new GetCardMotoringParser();
		EnBaseHttpRequest baseHttpRequest = new EnBaseHttpRequest(url, params, parser, MotoringMoreActivity.this);
		baseHttpRequest.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest baseHttpRequest, Object obj) {
				HashMap<Object, Object> data = (HashMap<Object, Object>) obj;
				// false keeps the background reload quiet; only replies to user actions toast the
				// server message.
				parseCardMotoring(data, false);
			}
		});
	}

	/**
	 * Sends the item's admin_pid and current status with the fixed action and roomid values. The
	 * reply carries an updated list under "tag" and goes through the same parser as getData, but
	 * with the toast turned on.
	 */
	private void userMotoring(PropShallBean mCardMotoringInfo) {
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("admin_pid", mCardMotoringInfo.getAdmin_pid());
		params.addJsonBodyParams("status", mCardMotoringInfo.getStatus());
		params.addJsonBodyParams("action", 40);
		params.addJsonBodyParams("uid", id);
		params.addJsonBodyParams("roomid", 7000000);
		String turl = EnBaseHttpRequest.getUrlWithPath("serv_interact_shall.php", 0);
		GetCardMotoringParser parser = new GetCardMotoringParser();
		EnBaseHttpRequest baseHttpRequest = new EnBaseHttpRequest(turl, params, parser ,MotoringMoreActivity.this);
		baseHttpRequest.startRequest(new  HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest baseHttpRequest, Object obj) {
				HashMap<Object, Object> data = (HashMap<Object, Object>) obj;
				parseCardMotoring(data, true);
			}
		});
	}

	@SuppressWarnings({ "unchecked" })
	private void parseCardMotoring(HashMap<Object, Object> data, Boolean flag) {
		if (data != null) {
			int status = (Integer) data.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) data.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				if (mMotoringlist != null) {
					// Empties the old list before the reference is swapped; the adapter receives
					// the new list on the next line.
					mMotoringlist.clear();
				}
				mMotoringlist = (ArrayList<PropShallBean>) data.get("tag");
				adapter.notifyChangeed(mMotoringlist);
				if(flag){
					Utils.showToast(MotoringMoreActivity.this, message);
				}

				if (mMotoringlist == null || mMotoringlist.size() == 0) {
					LoadingMoreView loadingMoreView = new LoadingMoreView(MotoringMoreActivity.this);
					glory_lv.addFooterView(loadingMoreView.getLoadingView());
					loadingMoreView.setEmptyFootView(R.drawable.icon_no_manager, tips,
							DensityUtil.dip2px(110), DensityUtil.dip2px(110), 175);
				}
			} else {
				if (mMotoringlist == null || mMotoringlist.size() == 0) {
					LoadingMoreView loadingMoreView = new LoadingMoreView(MotoringMoreActivity.this);
					glory_lv.addFooterView(loadingMoreView.getLoadingView());
					loadingMoreView.setEmptyFootView(R.drawable.icon_no_manager, tips,
							DensityUtil.dip2px(110), DensityUtil.dip2px(110), 175);
				}
				Utils.showToast(MotoringMoreActivity.this, message);
			}

		}
	}

	@Override
	public void refresh(Object... obj) {

	}

	/**
	 * Dispatches on view id. The use and cancel ids come from the adapter rows and expect a
	 * PropShallBean in the view tag; any other id is ignored.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				MotoringMoreActivity.this.finish();
				break;
			case R.id.user_card_motoring_use1:
			case R.id.user_card_motoring_use2:
				PropShallBean mCardMotoringInfo = (PropShallBean) v.getTag();
				userMotoring(mCardMotoringInfo);
				break;
			case R.id.user_card_motoring_cancleuser1:
			case R.id.user_card_motoring_cancleuser2:
				PropShallBean mCardMotoringInfo1 = (PropShallBean) v.getTag();
				propUpDialog(mCardMotoringInfo1);
				break;

			default:
				break;
			}

		}

	}

	/**
	 * Builds a detail dialog for one item with its picture, name, purchase price, renewal price
	 * and description, and relabels the buy button as renew. Tapping it opens a confirm dialog.
	 * Positive closes the detail dialog and calls buyMotoring, and negative only closes it.
	 * isFastClick checks drop repeated taps at both steps.
	 */
	public void propUpDialog(final PropShallBean cardMotoringInfo) {
		final MyDialog dialogprop = new MyDialog();
		View view = View.inflate(this, R.layout.show_prop_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.iv_show_prop_pic);
		imageLoader.displayImage(cardMotoringInfo.getPic_url(), img);
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
		tv_content.setText(cardMotoringInfo.getName());
		TextView price = (TextView) view.findViewById(R.id.tv_show_prop_gold);
		TextView renewals = (TextView) view.findViewById(R.id.tv_show_prop_renewals);
		price.setText("购买价格" + cardMotoringInfo.getPrice() + "/个");
		renewals.setText("续费价格" + cardMotoringInfo.getRenew_price() + "/个");
		TextView msg = (TextView) view.findViewById(R.id.show_prop_descr);
		msg.setText(cardMotoringInfo.getDesc());
		Button btRenewals = (Button) view.findViewById(R.id.bt_buy);
		btRenewals.setText("续费");
		btRenewals.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isFastClick()) {
					return;
				}
				Utils.showDialogWithTwoButton(MotoringMoreActivity.this, null, getString(R.string.dialog_text_ask_renew),
						getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
						getString(R.string.positive), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

							@Override
							public void userAction(boolean isPositive) {
								if (isPositive) {
									if (Utils.isFastClick()) {
										return;
									}
									// The detail dialog is closed before the purchase starts, so
									// the result shows as a toast or prompt over the list.
									dialogprop.cancel();
									buyMotoring(cardMotoringInfo);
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
			public void onClick(View v) {
				dialogprop.cancel();
			}
		});

		// dialogprop is final so the inner listeners can cancel the same instance this call shows.
		dialogprop.showCustomDialog(this, view, 1.0f, Gravity.CENTER, R.style.anim_sclae_inout_style);
	}

	/**
	 * Buys a renewal. It sends the item's renew_pid, not its admin_pid, uses id as both fuid and
	 * uid, and fixes type, used and roomid.
	 */
	private void buyMotoring(PropShallBean mCardMotoringInfo) {
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("admin_pid", mCardMotoringInfo.getRenew_pid());
		params.addJsonBodyParams("fuid", id);
		params.addJsonBodyParams("uid", id);
		params.addJsonBodyParams("type", 2);
		params.addJsonBodyParams("used", 2);
		params.addJsonBodyParams("roomid", 7000000);
		String turl = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.BUY_PROP, 0);
		GetCardMotoringParser parser = new GetCardMotoringParser();
		EnBaseHttpRequest baseHttpRequest = new EnBaseHttpRequest(turl, params, parser, MotoringMoreActivity.this);
		baseHttpRequest.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest baseHttpRequest, Object obj) {
				HashMap<Object, Object> data = (HashMap<Object, Object>) obj;
				parseBuyMotoring(data);
			}
		});
	}

	/**
	 * On an OK status it refetches the list through getUserPrivilege and toasts. Status -300 opens
	 * the recharge prompt with the server message instead of a toast. Any other status reloads
	 * through getData and toasts. A null reply is ignored.
	 */
	private void parseBuyMotoring(HashMap<Object, Object> data) {
		if (data != null) {
			int status = (Integer) data.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) data.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

			if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				getUserPrivilege();
				Utils.showToast(MotoringMoreActivity.this, message);
			} else if(status == -300){
				dialogForAsk(message);
			}else {
				getData();
				Utils.showToast(MotoringMoreActivity.this, message);
			}

		}
	}

	/**
	 * Only the positive button acts, opening the product screen through RechargeRedirectManager
	 * after a fast-click check; the negative button just closes the prompt.
	 */
	private void dialogForAsk(String message) {
		Utils.showDialogWithTwoButton(MotoringMoreActivity.this, getString(R.string.sweet_hint), message,
				getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative),
				getString(R.string.get_money_free), getResources().getColor(R.color.custom_dialog_positive),
				new CustomDialogActionCallBack() {

					@Override
					public void userAction(boolean isPositive) {
						if (isPositive) {
							if (Utils.isFastClick()) {
								return;
							}
							RechargeRedirectManager.enterProductActivity(MotoringMoreActivity.this);
						}

					}
				}, true);
	}

	/**
	 * Fetches the viewed user's props of type 2, starting at index 0 with at most 20 records,
	 * parsed by GetPropShallParser rather than the card parser.
	 */
	private void getUserPrivilege() {
		EnBaseHttpParams params = new EnBaseHttpParams();
		params.addJsonBodyParams("anchor_uid", id);
		params.addJsonBodyParams("type", 2);
		params.addJsonBodyParams("startindex", 0);
		params.addJsonBodyParams("recordnum", 20);
		String url = EnBaseHttpRequest.getUrlWithPath("serv_getprop_shall.php", 0);
		GetPropShallParser parser = new GetPropShallParser();
		EnBaseHttpRequest baseHttpRequest = new EnBaseHttpRequest(url, params, parser, MotoringMoreActivity.this);
		baseHttpRequest.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest baseHttpRequest, Object obj) {
				HashMap<Object, Object> data = (HashMap<Object, Object>) obj;
				handleRequest(data);
			}
		});
	}

	@SuppressWarnings({ "unchecked" })
	private void handleRequest(HashMap<Object, Object> data) {
		if (data != null) {
			int status = (Integer) data.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) data.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

			if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				adapter.notifyDataSetChanged();
				mMotoringlist = (ArrayList<PropShallBean>) data.get("vehiclePropsBean");
				adapter.notifyChangeed(mMotoringlist);
			} else {
				Utils.showToast(MotoringMoreActivity.this, message);
			}
		}
	}

}
