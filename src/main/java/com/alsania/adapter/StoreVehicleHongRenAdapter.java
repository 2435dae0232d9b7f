/*
 * Lays out vehicle items three per row in a ListView, opens a detail dialog when one is tapped,
 * and sends a purchase request when the user confirms. getView maps row p to list indices 3p, 3p+1
 * and 3p+2, and hides any slot past the end of the list. A tap goes through ClickListener to
 * propUpDialog, whose confirmation calls buyProp. buyProp queues task 200042 on the hosting
 * BaseActivity with handler. The reply comes back through handleMessage to refresh, which clears
 * isLoading and then either offers a recharge or broadcasts a refresh and shows the server
 * message.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.show.bean.StoreVehicleBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.VIPActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.ShowPropImageListener;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.MyDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 座驾适配器
 *
 */
public class StoreVehicleHongRenAdapter extends android.widget.BaseAdapter {

	/**
	 * Must be a BaseActivity, because the constructor and buyProp cast it to read the window size
	 * and to queue tasks.
	 */
	private Activity mActivity;
	private List<StoreVehicleBean> props;
	
	/**
	 * Stored by notifyChanged, but getView never reads them.
	 */
	private int current_pid, currentType;
	/**
	 * Set by buyProp and cleared by refresh, so a new purchase request can't start while one is
	 * pending.
	 */
	private boolean isLoading;
	/**
	 * One third of the display width in pixels, applied to each of the three slots so one row
	 * spans the screen.
	 */
	private int width;
	private FoxMessageDao dao;
	private String current_name;
	private ImageLoader imageLoader;

	/**
	 * The width is read once here, so a later change in display size is not reflected in the slot
	 * widths.
	 */
	public StoreVehicleHongRenAdapter(Activity activity, List<StoreVehicleBean> props) {
		this.mActivity = activity;
		this.props = props;
		imageLoader = ImageLoader.getInstance(mActivity);
		width = ((BaseActivity) mActivity).getWindowManager()
				.getDefaultDisplay().getWidth() / 3;
		dao = FoxMessageDao.getInstance();
	}

	/**
	 * Swaps the backing list and re-renders; passing null makes getCount return 0.
	 */
	public void notifyChanged(List<StoreVehicleBean> props, int current_pid,
							  int currentType) {
		this.props = props;
		this.current_pid = current_pid;
		this.currentType = currentType;
		notifyDataSetChanged();

	}
	
	@Override
	public int getCount() {
		// One row per three items, rounded up: 7 items give 3 rows filled 3, 3 and 1, 6 items give
		// 2 full rows, and an empty list gives no rows.
		double count = props == null ? 0 : Math.ceil(props.size() / 3.0);
		return (int) count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index rather than a bean, since one row holds up to three beans.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row has its slot views looked up once and cached in the tag; a recycled row takes
		// them back from the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity, R.layout.store_vehicle_list_item,
					null);
			holder.store_bg = (LinearLayout) convertView
					.findViewById(R.id.store_bg);
			// 购物层布局背景
			holder.rl1 = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout1);
			// 道具图像
			holder.iv1 = (ImageView) convertView
					.findViewById(R.id.iv_store_image1);
			// 道具名称
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money1);
			// 道具金额
			holder.tv_money1 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text1);
			holder.tv_duration1 = (TextView) convertView
					.findViewById(R.id.tv_store_duration1);

			holder.rl2 = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout2);
			holder.iv2 = (ImageView) convertView
					.findViewById(R.id.iv_store_image2);
			holder.tv2 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money2);
			holder.tv_money2 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text2);
			holder.tv_duration2 = (TextView) convertView
					.findViewById(R.id.tv_store_duration2);

			holder.rl3 = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout3);
			holder.iv3 = (ImageView) convertView
					.findViewById(R.id.iv_store_image3);
			holder.tv3 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money3);
			holder.tv_money3 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text3);
			holder.tv_duration3 = (TextView) convertView
					.findViewById(R.id.tv_store_duration3);

			// Fixes each slot to a third of the screen width so the three fit side by side.
			holder.rl1.getLayoutParams().width = width;
			holder.rl2.getLayoutParams().width = width;
			holder.rl3.getLayoutParams().width = width;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// First list index in this row: row 2 starts at index 6 and covers 6, 7 and 8.
		int size = position * 3;
		// A slot is shown only when its index exists; otherwise it is set GONE so that a recycled
		// row doesn't show stale content from an earlier position.
		if (size < props.size()) {
			final StoreVehicleBean pInfo = props.get(size);
			imageLoader.displayImage(pInfo.getPic_url(), holder.iv1);
			holder.tv_money1.setText(pInfo.getPrice() + "");
			holder.tv1.setText(pInfo.getName());
			holder.tv_duration1.setText(pInfo.getDuration()+"天");
			// A new listener on each bind ties the click to the bean now in this slot and replaces
			// the one from any earlier binding.
			holder.rl1.setOnClickListener(new ClickListener(pInfo));
			holder.rl1.setVisibility(View.VISIBLE);
		} else {
			holder.rl1.setVisibility(View.GONE);
		}
		if ((size + 1) < props.size()) {
			final StoreVehicleBean pInfo = props.get(size + 1);
			imageLoader.displayImage(pInfo.getPic_url(), holder.iv2);
			holder.tv_money2.setText(pInfo.getPrice() + "");
			holder.tv2.setText(pInfo.getName());
			holder.tv_duration2.setText(pInfo.getDuration()+"天");
			holder.rl2.setOnClickListener(new ClickListener(pInfo));
			holder.rl2.setVisibility(View.VISIBLE);
		} else {
			holder.rl2.setVisibility(View.GONE);
		}
		if ((size + 2) < props.size()) {
			final StoreVehicleBean pInfo = props.get(size + 2);
			imageLoader.displayImage(pInfo.getPic_url(), holder.iv3);
			holder.tv_money3.setText(pInfo.getPrice() + "");
			holder.tv3.setText(pInfo.getName());
			holder.tv_duration3.setText(pInfo.getDuration()+"天");
			holder.rl3.setOnClickListener(new ClickListener(pInfo));
			holder.rl3.setVisibility(View.VISIBLE);
		} else {
			holder.rl3.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches one row's views; suffixes 1 to 3 match the slot order used in getView.
	 */
	private class ViewHolder {
		ImageView iv1, iv2, iv3;
		TextView tv1, tv2, tv3, tv_money1, tv_money2, tv_money3,tv_duration1,tv_duration2,tv_duration3;
		LinearLayout store_bg;
		RelativeLayout rl1, rl2, rl3;
	}

	/**
	 * Keeps the bean a slot was bound to and opens that bean's detail dialog on tap.
	 */
	private class ClickListener implements View.OnClickListener {

		private StoreVehicleBean pInfo;

		public ClickListener(StoreVehicleBean pInfo) {
			this.pInfo = pInfo;
		}

		@Override
		public void onClick(View view) {
			propUpDialog(pInfo);
		}
	}

	/**
	 * buy store prop
	 * 
	 * @param prop
	 */
	private void buyProp(StoreVehicleBean prop) {
		// Ignores the call while an earlier request is pending; refresh resets the flag when the
		// reply arrives.
		if (!isLoading) {
			isLoading = true;
			LoginResultInfo info = SharePrenceUtil.getLonginInfo(mActivity);
			HashMap<Object, Object> httpParams = new HashMap<Object, Object>();
			httpParams.put("admin_pid", prop.getAdmin_pid());
			// The logged-in user's id fills both uid and fuid.
			httpParams.put("uid", info.getUserId());
			httpParams.put("fuid", info.getUserId());
			if (!"".equals(prop.getRemain())) {
				httpParams.put("admin_pid", prop.getAdmin_pid());
			} else {
				httpParams.put("admin_pid", prop.getAdmin_pid());
			}
			// refresh matches on task id 200042 to recognise this purchase reply, and handler
			// carries the result back into refresh.
			Task task = new Task(Task.TASK_BUY_VEHICLE,
					httpParams);
			((BaseActivity) mActivity).addTask(task, mActivity, handler);
			// The progress indicator shown here is dismissed at the start of refresh.
			Utils.showProgress(mActivity);
		}
	}

	/**
	 * prop details
	 * 
	 * @param propInfo
	 */
	public void propUpDialog(final StoreVehicleBean propInfo) {
		// Builds a detail dialog for one item; its buy button asks for confirmation, then calls
		// buyProp and closes the dialog.
		final MyDialog dialogprop = new MyDialog();
		View view = View.inflate(mActivity,
				R.layout.show_store_prop_dialog, null);
		ImageView picView = (ImageView) view
				.findViewById(R.id.iv_show_prop_pic);
		imageLoader.displayImage(propInfo.getPic_url(),picView,new ShowPropImageListener(picView,mActivity));
		((TextView) view.findViewById(R.id.tv_content)).setText(propInfo.getName());
		TextView goldView = (TextView) view
				.findViewById(R.id.tv_show_prop_gold);
		TextView renewalsView = (TextView) view
				.findViewById(R.id.tv_show_prop_renewals);
		TextView descrView = (TextView) view.findViewById(R.id.show_prop_descr);
		descrView.setVisibility(View.VISIBLE);
		ListView descrListView = (ListView) view
				.findViewById(R.id.vip_show_prop_descr);
		descrListView.setVisibility(View.GONE);
		descrView.setText(propInfo.getDescr());

		// With no description the scroll area collapses to zero height; otherwise it is fixed at
		// 130dp so long text scrolls.
		if (TextUtils.isEmpty(propInfo.getDescr())) {
			view.findViewById(R.id.sv_show_prop).getLayoutParams().height = 0;
		} else {
			ScrollView sv = (ScrollView) view.findViewById(R.id.sv_show_prop);
			sv.getLayoutParams().height = DensityUtil.dip2px(mActivity, 130);
		}
		Button buyBtn = (Button) view.findViewById(R.id.bt_buy);
		// A non-empty remain value switches the button to the renewal label; the click action is
		// the same either way.
		if (!"".equals(propInfo.getRemain())) {
			buyBtn.setText("续费");
		} else {
			buyBtn.setText("购买");
		}


		// The renewal price and the purchase price get the same currency suffix.
		renewalsView.setText(propInfo.getRenew_price() + "蜜钻");
		goldView.setText(propInfo.getPrice() + "蜜钻");
		((TextView) view.findViewById(R.id.tv_show_prop_duration)).setText(PublicMessageUtil
				.makeSpannableExtendedMessage("有效期: ",
						Color.parseColor("#616161"),
						propInfo.getDuration() + "", Color.parseColor("#af41cf"),
						"天", Color.parseColor("#616161")));
		buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Utils.isFastClick drops rapid repeat taps, both here and in each confirmation
				// branch.
				if (Utils.isFastClick())
					return;
				Utils.showDialogWithTwoButton(mActivity, null,
						mActivity.getString(R.string.buy_prop_prompt),
						mActivity.getString(R.string.negative), mActivity
								.getResources().getColor(
										R.color.custom_dialog_negative),
						mActivity.getString(R.string.positive), mActivity
								.getResources().getColor(
										R.color.custom_dialog_positive),
						new CustomDialogActionCallBack() {

							@Override
							public void userAction(boolean isPositive) {
								// Only the positive answer sends the request, and either answer
								// closes the detail dialog.
								if (isPositive) {
									if (Utils.isFastClick())
										return;
									buyProp(propInfo);
									dialogprop.cancel();
								} else {
									if (Utils.isFastClick())
										return;
									dialogprop.cancel();
								}
							}
						}, true);
			}
		});
		view.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogprop.cancel();
					}
				});
		// The dialog is shown centered at a fixed 226 by 276 dp.
		dialogprop.showCustomDialog(mActivity, view, 1f, Gravity.CENTER,
				DensityUtil.dip2px(mActivity, 226), DensityUtil.dip2px(mActivity, 276),
				R.style.anim_sclae_inout_style);
	}

	/**
	 * Passes what, obj and arg1 to refresh as the task id, the result map and a third value that
	 * refresh does not read.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null)
				return;
			switch (msg.what) {
				default:
					refresh(msg.what, msg.obj, msg.arg1);
					break;
			}
		}
	};
	/**
	 * The positive action depends on the ok label: if it equals the get_money_free string the
	 * recharge screen opens, and otherwise VIPActivity starts. The negative answer starts nothing.
	 */
	private void promptDialog(String message,final String ok,final String negativeStr){
			Utils.showDialogWithTwoButton(mActivity, null,
					message,
					negativeStr, mActivity
							.getResources().getColor(
									R.color.custom_dialog_negative),
					ok, mActivity
							.getResources().getColor(
									R.color.custom_dialog_positive),
					new CustomDialogActionCallBack() {

						@Override
						public void userAction(boolean isPositive) {
							if (isPositive) {
								if(mActivity.getString(R.string.get_money_free).equals(ok)){
									RechargeRedirectManager.enterProductActivity(mActivity);
								}else{
									Intent intent = new Intent(mActivity, VIPActivity.class);
									mActivity.startActivity(intent);
								}
							}
						}
					}, true);
	}
	/**
	 * params must hold the task id as an Integer, then the result HashMap. That map must contain
	 * the status code entry, because the code unboxes it to an int.
	 */
	public void refresh(Object... params) {
		// Clears the pending flag and the progress indicator first, so any reply, success or
		// failure, lets a later purchase proceed.
		isLoading = false;
		Utils.diessProgerss(mActivity);
		int taskId = (Integer) params[0];
		@SuppressWarnings("unchecked")
		HashMap<Object, Object> hashMap = (HashMap<Object, Object>) params[1];
		int state = (Integer) hashMap
				.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String msg = (String) hashMap
				.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		if (taskId == 200042) {
			// Status -300 opens the recharge prompt with the server message. Every other status,
			// errors included, broadcasts the store refresh and shows the message as a toast.
			if (state == -300){//余额不足判断
				promptDialog(msg,mActivity.getString(R.string.get_money_free),mActivity.getString(R.string.negative));
			}else{
				mActivity.sendBroadcast(new Intent("com.alsania.refresh.stor"));
				Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
