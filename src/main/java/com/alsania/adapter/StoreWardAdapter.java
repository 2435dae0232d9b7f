/*
 * Shows guard items three per row, using the same row-to-index mapping as the vehicle store, and
 * puts an in-use badge on the item whose admin_pid equals current_pid. Tapping a slot opens a
 * read-only detail dialog with the buy button and renewal price hidden, so nothing here sends a
 * request. notifyChanged supplies current_pid and the list. The internal handler forwards to
 * refresh, which is empty.
 */
package com.alsania.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.provider.FoxMessageDao;
import com.alsania.show.bean.StorePropBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ShowPropImageListener;
import com.alsania.view.MyDialog;

import java.util.List;

/**
 * 守护适配器
 *
 */
public class StoreWardAdapter extends android.widget.BaseAdapter {

	/**
	 * The constructors cast this to BaseActivity, so it must be one.
	 */
	private Context activity;
	private List<StorePropBean> props;
	private Handler mHandler;
	/**
	 * current_pid drives the in-use badge, and a value of 0 marks nothing.
	 */
	private int current_pid, currentType;
	private boolean isLoading;
	int width;
	private FoxMessageDao dao;
	/**
	 * Set to the in-use item's name as a side effect of binding; when several slots match, the
	 * last one bound wins.
	 */
	private String current_name;
	ImageLoader imageLoader;

	/**
	 * Forwards every message to refresh, which takes no action.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null)
				return;
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	public StoreWardAdapter(Context activity, List<StorePropBean> props) {
		this.activity = activity;
		this.props = props;
		imageLoader = ImageLoader.getInstance(activity);
		width = ((BaseActivity) activity).getWindowManager()
				.getDefaultDisplay().getWidth() / 3;
		dao = FoxMessageDao.getInstance();
	}

	/**
	 * Same as the two-argument constructor, except that it also stores mHandler.
	 */
	public StoreWardAdapter(Context activity, List<StorePropBean> props,
                            Handler mHandler) {
		this.activity = activity;
		this.props = props;
		this.mHandler = mHandler;
		imageLoader = ImageLoader.getInstance(activity);
		width = ((BaseActivity) activity).getWindowManager()
				.getDefaultDisplay().getWidth() / 3;
		dao = FoxMessageDao.getInstance();
	}

	/**
	 * Replaces the list and the in-use id, then rebinds every visible row so the badge moves to
	 * the new item.
	 */
	public void notifyChanged(List<StorePropBean> props, int current_pid,
			int currentType) {
		this.props = props;
		this.current_pid = current_pid;
		this.currentType = currentType;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rows are ceil(size/3): 4 items give 2 rows, 3 items give 1 row, and no items give none.
		double count = props == null ? 0 : Math.ceil(props.size() / 3.0);
		return (int) count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.store_list_item,
					null);
			holder.store_bg = (LinearLayout) convertView
					.findViewById(R.id.store_bg);
			holder.rl1 = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_itme_layout1);
			holder.iv1 = (ImageView) convertView
					.findViewById(R.id.iv_store_image1);
			holder.iv_vip1 = (ImageView) convertView
					.findViewById(R.id.iv_store_vip1);
			holder.iv_using1 = (ImageView) convertView
					.findViewById(R.id.iv_is_using1);
			holder.tv1 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money1);
			holder.tv_money1 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text1);

			holder.rl2 = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout2);
			holder.iv2 = (ImageView) convertView
					.findViewById(R.id.iv_store_image2);
			holder.iv_vip2 = (ImageView) convertView
					.findViewById(R.id.iv_store_vip2);
			holder.iv_using2 = (ImageView) convertView
					.findViewById(R.id.iv_is_using2);
			holder.tv2 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money2);
			holder.tv_money2 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text2);

			holder.rl3 = (RelativeLayout) convertView
					.findViewById(R.id.rl_store_item_layout3);
			holder.iv3 = (ImageView) convertView
					.findViewById(R.id.iv_store_image3);
			holder.iv_vip3 = (ImageView) convertView
					.findViewById(R.id.iv_store_vip3);
			holder.iv_using3 = (ImageView) convertView
					.findViewById(R.id.iv_is_using3);
			holder.tv3 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money3);
			holder.tv_money3 = (TextView) convertView
					.findViewById(R.id.tv_store_nane_money_text3);

			// Only the first slot gets an explicit 145dp height; the other two keep the height set
			// by the layout.
			holder.rl1.getLayoutParams().width = width;
			holder.rl1.getLayoutParams().height = DensityUtil.dip2px(activity, 145);
			holder.rl2.getLayoutParams().width = width;
			holder.rl3.getLayoutParams().width = width;

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Slot indices for row n are 3n, 3n+1 and 3n+2, so row 1 shows items 3 to 5.
		int size = position * 3;
		if (size < props.size()) {
			final StorePropBean pInfo = props.get(size);
			imageLoader.displayImage(pInfo.getPic_url(), holder.iv1);
			holder.tv_money1.setText(pInfo.getPrice() + pInfo.getUnit());
			holder.tv1.setText(pInfo.getName());
			// Because of the current_pid != 0 check, an id of 0 never marks a slot, even when a
			// bean's admin_pid is 0.
			if (current_pid != 0 && current_pid == pInfo.getAdmin_pid()) {
				holder.iv_using1.setBackgroundResource(R.drawable.prop_using);
				holder.iv_using1.setVisibility(View.VISIBLE);
				current_name = pInfo.getName();
			} else {
				// The badge has to be hidden here because a recycled row may have shown it for
				// another item.
				holder.iv_using1.setVisibility(View.GONE);
			}
			// Each bind gives the slot a new listener holding its current bean.
			holder.rl1.setOnClickListener(new ClickListener(pInfo));
			holder.rl1.setVisibility(View.VISIBLE);
		} else {
			holder.rl1.setVisibility(View.GONE);
		}
		if ((size + 1) < props.size()) {
			final StorePropBean pInfo = props.get(size + 1);
			imageLoader.displayImage(pInfo.getPic_url(), holder.iv2);
			holder.tv_money2.setText(pInfo.getPrice() + pInfo.getUnit());
			holder.tv2.setText(pInfo.getName());
			if (current_pid != 0 && current_pid == pInfo.getAdmin_pid()) {
				holder.iv_using2.setBackgroundResource(R.drawable.prop_using);
				holder.iv_using2.setVisibility(View.VISIBLE);
				current_name = pInfo.getName();
			} else {
				holder.iv_using2.setVisibility(View.GONE);
			}
			holder.rl2.setOnClickListener(new ClickListener(pInfo));
			holder.rl2.setVisibility(View.VISIBLE);
		} else {
			holder.rl2.setVisibility(View.GONE);
		}
		if ((size + 2) < props.size()) {
			final StorePropBean pInfo = props.get(size + 2);
			imageLoader.displayImage(pInfo.getPic_url(), holder.iv3);
			holder.tv_money3.setText(pInfo.getPrice() + pInfo.getUnit());
			holder.tv3.setText(pInfo.getName());
			if (current_pid != 0 && current_pid == pInfo.getAdmin_pid()) {
				holder.iv_using3.setBackgroundResource(R.drawable.prop_using);
				holder.iv_using3.setVisibility(View.VISIBLE);
				current_name = pInfo.getName();
			} else {
				holder.iv_using3.setVisibility(View.GONE);
			}
			holder.rl3.setOnClickListener(new ClickListener(pInfo));
			holder.rl3.setVisibility(View.VISIBLE);
		} else {
			holder.rl3.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the three slots' views so that a recycled row can reuse them through its tag.
	 */
	private class ViewHolder {
		ImageView iv1, iv_using1, iv_vip1, iv2, iv_using2, iv_vip2, iv3,
				iv_using3, iv_vip3;
		TextView tv1, tv2, tv3, tv_money1, tv_money2, tv_money3;
		LinearLayout store_bg;
		RelativeLayout rl1, rl2, rl3;
	}

	/**
	 * Opens the detail dialog for the bean the slot was bound to, whatever current_pid is.
	 */
	private class ClickListener implements View.OnClickListener {

		private StorePropBean pInfo;

		public ClickListener(StorePropBean pInfo) {
			this.pInfo = pInfo;
		}

		@Override
		public void onClick(View view) {
			if (current_pid == -1) {
				propUpDialog(pInfo);
			} else {
				propUpDialog(pInfo);
			}
		}
	}

	/**
	 * Builds a view-only dialog. The gold banner is used only when the name exactly matches the
	 * gold guard text, and any other name gets the silver one.
	 */
	public void propUpDialog(StorePropBean pInfo) {
		final MyDialog dialogprop = new MyDialog();
		View view = View.inflate(activity,
				R.layout.dialog_store_ward, null);
		ListView descrListView = (ListView) view
				.findViewById(R.id.vip_show_prop_descr);
		ImageView imageViewWard = (ImageView) view.findViewById(R.id.imageView_ward_prop);
		if("黄金守护".equals(pInfo.getName())){
			imageViewWard.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_store_ward_gold));
		}else{
			imageViewWard.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_store_ward_silvery));
		}
		ImageView picView = (ImageView) view
				.findViewById(R.id.iv_show_prop_pic);
		imageLoader.displayImage(pInfo.getPic_url(), picView,
				new ShowPropImageListener(picView, activity));
		((TextView) view.findViewById(R.id.tv_content)).setText(pInfo
				.getName());
		TextView goldView = (TextView) view
				.findViewById(R.id.tv_show_prop_gold);
		TextView renewalsView = (TextView) view
				.findViewById(R.id.tv_show_prop_renewals);
		// The renewal price and the buy button are hidden, so the dialog shows only the name,
		// price, description and the close button.
		renewalsView.setVisibility(View.GONE);
		TextView descrView = (TextView) view.findViewById(R.id.show_prop_descr);
		descrView.setVisibility(View.VISIBLE);
		descrListView.setVisibility(View.GONE);
		descrView.setText(pInfo.getDesc());
		Button buyBtn = (Button) view.findViewById(R.id.bt_buy);
		buyBtn.setVisibility(View.GONE);
		goldView.setText(pInfo.getPrice() + pInfo.getUnit());
		view.findViewById(R.id.iv_close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialogprop.cancel();
					}
				});
		// Uses the showCustomDialog overload that takes no explicit width or height.
		dialogprop.showCustomDialog(activity, view, 1f, Gravity.CENTER,
				R.style.anim_sclae_inout_style);
	}

	/**
	 * Gets the handler's messages but takes no action on them.
	 */
	public void refresh(Object... params) {

	}
}
