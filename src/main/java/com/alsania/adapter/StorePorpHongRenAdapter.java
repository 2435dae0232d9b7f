/*
 * Shows store props as a grid of rows with three cells each, and lets the user buy a prop through
 * a detail dialog and then a confirm dialog. getView takes the list row index times three to find
 * the props for that row, and hides any cell that has no prop. Tapping a cell opens propUpDialog.
 * If the user confirms, the prop's VIP level is checked against the user's level, and then buyProp
 * either sends a network task or a VIP prompt is shown. The task result comes back through handler
 * into refresh, which clears the isLoading flag that buyProp set and shows the outcome.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.FoxMessageDao;
import com.alsania.service.Task;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.MyDialog;

import java.util.HashMap;
import java.util.List;

public class StorePorpHongRenAdapter extends BaseAdapter {
	/**
	 * 定义列表的内容信息
	 */
	private List<PropInfo> props;
	private Activity mActivity;
	private ImageLoader imageLoader;
	private StoreShowFragment mStoreShowFragment;
	/**
	 * Cell width in pixels: one third of the screen width, worked out once in the constructor and
	 * applied to all three cells when a row view is inflated.
	 */
	private int mWidth;
	/**
	 * Admin pid of the prop that is in use; zero means none, so no cell shows the in-use badge
	 * until notifyChanged sets it.
	 */
	private int current_pid;
	/**
	 * Set by buyProp and cleared only in refresh, so a second purchase cannot start while one
	 * request is still pending.
	 */
	private boolean isLoading;
	private FoxMessageDao dao;

	public StorePorpHongRenAdapter(Activity mActivity, List<PropInfo> props, StoreShowFragment mStoreShowFragment) {
		this.mActivity = mActivity;
		this.props = props;
		imageLoader = ImageLoader.getInstance(mActivity);
		this.mStoreShowFragment = mStoreShowFragment;
		// The Activity passed in must be a BaseActivity, because the cast here and the one in
		// buyProp need it to get the window manager and addTask.
		mWidth = ((BaseActivity) mActivity).getWindowManager().getDefaultDisplay().getWidth() / 3;
		dao = FoxMessageDao.getInstance();
	}

	/**
	 * Replaces the backing list and the in-use pid, then redraws; bid is accepted but not stored.
	 */
	public void notifyChanged(List<PropInfo> list, int pid, int bid) {
		this.props = list;
		this.current_pid = pid;
		this.notifyDataSetChanged();
	}

	/**
	 * 获取列表某个项
	 */
	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	/**
	 * 列表项的数目
	 */
	@Override
	public int getCount() {
		// props.size() / 3.0 is rounded up, so 7 props gives 3 rows and 6 props gives 2. Cells in
		// the last row that have no prop are hidden by getView.
		return (int) (props == null ? 0.0 : Math.ceil(props.size() / 3.0));
	}

	/**
	 * 根据索引index，返回使用的UI项View，每行显示三个道具
	 */
	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Standard holder reuse: widgets are looked up once per inflated row, then taken from the
		// tag when a view is recycled.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mActivity, R.layout.hongren_store_list_item, null);
			holder.rl1 = (RelativeLayout) convertView.findViewById(R.id.rl_store_item_layout1);
			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv_store_image1);
			holder.iv_vip1 = (ImageView) convertView.findViewById(R.id.iv_store_vip1);
			holder.iv_using1 = (ImageView) convertView.findViewById(R.id.iv_is_using1);
			holder.tv1 = (TextView) convertView.findViewById(R.id.tv_store_nane_money1);
			holder.tv_money1 = (TextView) convertView.findViewById(R.id.tv_store_nane_money_text1);
			holder.tv_duration1 = (TextView) convertView.findViewById(R.id.tv_store_duration1);

			holder.rl2 = (RelativeLayout) convertView.findViewById(R.id.rl_store_item_layout2);
			holder.iv2 = (ImageView) convertView.findViewById(R.id.iv_store_image2);
			holder.iv_vip2 = (ImageView) convertView.findViewById(R.id.iv_store_vip2);
			holder.iv_using2 = (ImageView) convertView.findViewById(R.id.iv_is_using2);
			holder.tv2 = (TextView) convertView.findViewById(R.id.tv_store_nane_money2);
			holder.tv_money2 = (TextView) convertView.findViewById(R.id.tv_store_nane_money_text2);
			holder.tv_duration2 = (TextView) convertView.findViewById(R.id.tv_store_duration2);

			holder.rl3 = (RelativeLayout) convertView.findViewById(R.id.rl_store_item_layout3);
			holder.iv3 = (ImageView) convertView.findViewById(R.id.iv_store_image3);
			holder.iv_vip3 = (ImageView) convertView.findViewById(R.id.iv_store_vip3);
			holder.iv_using3 = (ImageView) convertView.findViewById(R.id.iv_is_using3);
			holder.tv3 = (TextView) convertView.findViewById(R.id.tv_store_nane_money3);
			holder.tv_money3 = (TextView) convertView.findViewById(R.id.tv_store_nane_money_text3);
			holder.tv_duration3 = (TextView) convertView.findViewById(R.id.tv_store_duration3);

			// Only the first cell gets an explicit 130dp height; the other two keep the height set
			// in the layout.
			holder.rl1.getLayoutParams().width = mWidth;
			holder.rl1.getLayoutParams().height = DensityUtil.dip2px(mActivity, 130);
			holder.rl2.getLayoutParams().width = mWidth;
			holder.rl3.getLayoutParams().width = mWidth;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Row index maps to the prop positions index*3, index*3+1 and index*3+2. For example, row
		// 2 covers props 6, 7 and 8, and every cell past props.size() is set to GONE.
		int pos = index * 3;
		if (pos < props.size()) {
			PropInfo pInfo1 = props.get(pos);
			imageLoader.displayImage(pInfo1.getImage(), holder.iv1);
			holder.tv_money1.setText(pInfo1.getSpend() + "");
			holder.tv1.setText(pInfo1.getName());
			holder.tv_duration1.setText(pInfo1.getDuration() + "天");

			// Vip level 0 hides the badge; any other level loads the badge image URL from the DAO.
			if (pInfo1.getVip_level() != 0) {
				holder.iv_vip1.setVisibility(View.VISIBLE);
				imageLoader.displayImage(dao.getVipInfo(pInfo1.getVip_level(), 0), holder.iv_vip1);
			} else {
				holder.iv_vip1.setVisibility(View.GONE);
			}

			// Every branch sets the badge visibility, so a recycled row never keeps the badge from
			// the prop it showed before.
			if (current_pid != 0 && current_pid == pInfo1.getAdmin_pid()) {
				holder.iv_using1.setBackgroundResource(R.drawable.prop_using);
				holder.iv_using1.setVisibility(View.VISIBLE);
			} else {
				holder.iv_using1.setVisibility(View.GONE);
			}
			// A new listener is made on every bind so that a recycled cell opens the prop now
			// shown, not the old one.
			holder.rl1.setOnClickListener(new ClickListener(pInfo1));
			holder.rl1.setVisibility(View.VISIBLE);
		} else {
			holder.rl1.setVisibility(View.GONE);
		}
		// Second and third cells repeat the first cell's binding at the next positions.
		pos++;
		if (pos < props.size()) {
			PropInfo pInfo1 = props.get(pos);
			imageLoader.displayImage(pInfo1.getImage(), holder.iv2);
			holder.tv_money2.setText(pInfo1.getSpend() + "");
			holder.tv2.setText(pInfo1.getName());
			holder.tv_duration2.setText(pInfo1.getDuration() + "天");

			if (pInfo1.getVip_level() != 0) {
				holder.iv_vip2.setVisibility(View.VISIBLE);
				imageLoader.displayImage(dao.getVipInfo(pInfo1.getVip_level(), 0), holder.iv_vip2);
			} else {
				holder.iv_vip2.setVisibility(View.GONE);
			}
			if (current_pid != 0 && current_pid == pInfo1.getAdmin_pid()) {
				holder.iv_using2.setBackgroundResource(R.drawable.prop_using);
				holder.iv_using2.setVisibility(View.VISIBLE);
			} else {
				holder.iv_using2.setVisibility(View.GONE);
			}
			holder.rl2.setOnClickListener(new ClickListener(pInfo1));
			holder.rl2.setVisibility(View.VISIBLE);
		} else {
			holder.rl2.setVisibility(View.GONE);
		}
		pos++;
		if (pos < props.size()) {
			PropInfo pInfo1 = props.get(pos);
			imageLoader.displayImage(pInfo1.getImage(), holder.iv3);
			holder.tv_money3.setText(pInfo1.getSpend() + "");

			holder.tv3.setText(pInfo1.getName());
			holder.tv_duration3.setText(pInfo1.getDuration() + "天");

			if (pInfo1.getVip_level() != 0) {
				holder.iv_vip3.setVisibility(View.VISIBLE);
				imageLoader.displayImage(dao.getVipInfo(pInfo1.getVip_level(), 0), holder.iv_vip3);
			} else {
				holder.iv_vip3.setVisibility(View.GONE);
			}
			if (current_pid != 0 && current_pid == pInfo1.getAdmin_pid()) {
				holder.iv_using3.setBackgroundResource(R.drawable.prop_using);
				holder.iv_using3.setVisibility(View.VISIBLE);
			} else {
				holder.iv_using3.setVisibility(View.GONE);
			}
			holder.rl3.setOnClickListener(new ClickListener(pInfo1));
			holder.rl3.setVisibility(View.VISIBLE);
		} else {
			holder.rl3.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 列表项控件的holder
	 */
	private class ViewHolder {
		RelativeLayout rl1, rl2, rl3;
		ImageView iv1, iv2, iv3;
		ImageView iv_vip1, iv_vip2, iv_vip3;
		ImageView iv_using1, iv_using2, iv_using3;
		TextView tv1, tv2, tv3;
		TextView tv_money1, tv_money2, tv_money3;
		TextView tv_duration1, tv_duration2, tv_duration3;
	}

	/**
	 * Ids are just row positions, so they change whenever the list changes.
	 */
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * rl的点击事件
	 */
	private class ClickListener implements View.OnClickListener {
		/**
		 * Prop captured when the cell was bound; the tap opens the detail dialog for it.
		 */
		PropInfo pInfo;

		public ClickListener(PropInfo pInfo) {
			this.pInfo = pInfo;
		}

		public void onClick(View arg0) {
			propUpDialog(pInfo);
		}
	}

	/**
	 * Two-button dialog. The positive action is picked by comparing the ok label: the
	 * get_money_free text opens the recharge product screen, and any other label switches the
	 * fragment to pager 1.
	 */
	private void promptDialog(String msg, final String ok, final String cancel) {
		Utils.showDialogWithTwoButton(mActivity, null, msg, cancel, mActivity.getResources().getColor(R.color.custom_dialog_negative), 
				ok, mActivity.getResources().getColor(R.color.custom_dialog_positive),
				new CustomDialogActionCallBack() {

				@Override
				public void userAction(boolean which) {
					if (which) {
						if (mActivity.getString(R.string.get_money_free).equals(ok)) {
							RechargeRedirectManager.enterProductActivity(mActivity);
						} else {
							mStoreShowFragment.switchPager(1);
						}

					}
				}

			}, true);
	}

	/**
	 * Purchase request. The isLoading guard drops repeat calls until refresh runs, and the
	 * progress shown here is dismissed there.
	 */
	private void buyProp(PropInfo pInfo1) {
		if (!isLoading) {
			isLoading = true;
			LoginResultInfo resultInfo = SharePrenceUtil.getLonginInfo(mActivity);
			HashMap<Object, Object> param = new HashMap<Object, Object>();
			param.put("admin_pid", pInfo1.getAdmin_pid());
			// uid and fuid both carry the logged-in user's id.
			param.put("uid", resultInfo.getUserId());
			param.put("fuid", resultInfo.getUserId());
			param.put("used", 1);
			// The task is queued on the host BaseActivity with this adapter's handler, so its
			// result is delivered to refresh.
			Task task = new Task(Task.TASK_BUY_PROP, param);
			((BaseActivity) mActivity).addTask(task, mActivity, handler);
			Utils.showProgress(mActivity);
		}
	}

	/**
	 * 显示道具弹窗并设置相关参数
	 */

	public void propUpDialog(final PropInfo pInfo1) {
		final MyDialog dialogprop = new MyDialog();
		View viewprop = View.inflate(mActivity, R.layout.show_store_prop_dialog, null);
		ImageView iv_pic = (ImageView) viewprop.findViewById(R.id.iv_show_prop_pic);
		// The icon is forced to a 59dp square and stretched with FIT_XY, so images of any aspect
		// ratio fill it.
		iv_pic.getLayoutParams().width = iv_pic.getLayoutParams().height = DensityUtil.dip2px(mActivity, 59);
		iv_pic.setScaleType(ImageView.ScaleType.FIT_XY);

		imageLoader.displayImage(pInfo1.getImage(), iv_pic);

		TextView tv_content = (TextView) viewprop.findViewById(R.id.tv_content);
		tv_content.setText(pInfo1.getName());
		TextView tv_gold = (TextView) viewprop.findViewById(R.id.tv_show_prop_gold);
		TextView tv_renewals = (TextView) viewprop.findViewById(R.id.tv_show_prop_renewals);
		TextView tv_descr = (TextView) viewprop.findViewById(R.id.show_prop_descr);
		tv_descr.setVisibility(View.VISIBLE);
		ListView lv_descr = (ListView) viewprop.findViewById(R.id.vip_show_prop_descr);
		lv_descr.setVisibility(View.GONE);
		tv_descr.setText(pInfo1.getDescr());
		tv_gold.setText(pInfo1.getSpend() + "蜜钻");
		tv_renewals.setText(pInfo1.getRenew_price() + "蜜钻");

		TextView tv_duration = (TextView) viewprop.findViewById(R.id.tv_show_prop_duration);
		tv_duration.setText(PublicMessageUtil.makeSpannableExtendedMessage("有效期: ", Color.parseColor("#616161"), pInfo1.getDuration() + "", Color.parseColor("#af41cf"), "天", Color.parseColor("#616161")));
		ScrollView sv_show_prop = (ScrollView) viewprop.findViewById(R.id.sv_show_prop);
		// An empty description collapses the scroll area to zero height, so the dialog leaves no
		// blank gap.
		if (TextUtils.isEmpty(pInfo1.getDescr())) {
			sv_show_prop.getLayoutParams().height = 0;
		}

		Button bt_buy = (Button) viewprop.findViewById(R.id.bt_buy);
		bt_buy.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Debounce, so a double tap does not stack confirm dialogs.
				if (Utils.isFastClick())
					return;
				Utils.showDialogWithTwoButton(mActivity, null, mActivity.getString(R.string.buy_prop_prompt), mActivity
						.getString(R.string.negative), mActivity.getResources().getColor(R.color.custom_dialog_negative), mActivity.getString(R.string.positive),
						mActivity.getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {

							@Override
							public void userAction(boolean which) {
								if (which) {
									if (Utils.isFastClick()) {
										return;
									}
									// User's VIP level from stored login info, compared below with
									// the level the prop requires.
									int vipLevel = PreferenceOfLoginInfo.getInstance().getVipLevel();
									String vipLevelStr = null;
									if (pInfo1.getVip_level() == 1) {
										vipLevelStr = mActivity.getString(R.string.card_vip_level1);
									} else if (pInfo1.getVip_level() == 2) {
										vipLevelStr = mActivity.getString(R.string.card_vip_level2);
									} else if (pInfo1.getVip_level() == 3) {
										vipLevelStr = mActivity.getString(R.string.card_vip_level3);
									}
									String allStr = mActivity.getString(R.string.card_prop_alert1) + vipLevelStr + mActivity.getString(R.string.card_prop_alert2) + vipLevelStr + mActivity.getString(R.string.card_prop_alert3);
									// If the prop needs a higher VIP level than the user has, the
									// buy-VIP prompt is shown instead of the purchase. Its label
									// is not get_money_free, so confirming it switches to pager 1.
									if (pInfo1.getVip_level() > vipLevel) {
										promptDialog(allStr, mActivity.getString(R.string.buy_vip), mActivity.getString(R.string.negative));
									} else {
										buyProp(pInfo1);
									}
									// The detail dialog closes on either outcome of the positive
									// branch; the negative branch closes it only when the click is
									// not a fast repeat.
									dialogprop.cancel();
								} else {
									// 防止重复操作
									if (!Utils.isFastClick())
										dialogprop.cancel();
								}
							}

						}, true);
			}
		});
		viewprop.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialogprop.cancel();
			}
		});
		// Shown centred, 226dp wide with wrap-content height, using the scale in/out animation
		// style.
		dialogprop.showCustomDialog(mActivity, viewprop, 1f, Gravity.CENTER, DensityUtil.dip2px(mActivity, 226), ViewGroup.LayoutParams.WRAP_CONTENT, R.style.anim_sclae_inout_style);
	}

	/**
	 * 用于由网络操作后调用刷新界面
	 */
	private Handler handler = new Handler() {
		// Network callbacks arrive here: what carries the task id and obj carries the result map.
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			refresh(msg.what, msg.obj, msg.arg1);
		};
	};

	/**
	 * param[0] is the task id and param[1] the result map holding the status code and message;
	 * param[2] is not read. isLoading is cleared and progress dismissed before the task id is
	 * checked, so any task result unblocks buyProp.
	 */
	public void refresh(Object... param) {
		isLoading = false;// 允许重复点击
		Utils.diessProgerss(mActivity);
		int taskId = (Integer) param[0];
		HashMap<String, Object> result = (HashMap<String, Object>) param[1];
		int status = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String message = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		switch (taskId) {
			case Task.TASK_BUY_PROP:
				// Status -300 shows the message with a get_money_free button, whose confirm opens
				// the recharge screen through promptDialog.
				if (status == -300) {
					promptDialog(message, mActivity.getString(R.string.get_money_free), mActivity.getString(R.string.negative));
				} else {
					// Any other status broadcasts the store refresh action and shows the server
					// message as a toast.
					mActivity.sendBroadcast(new Intent("com.alsania.refresh.stor"));
					Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}
}
