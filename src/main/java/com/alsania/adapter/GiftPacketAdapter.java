/*
 * Shows gift-pack entries as image cells with a count badge, and can replace the last position
 * with a loading-more footer view built at construction. The footer's enabled flag and its loading
 * state are set from outside through setFootreViewEnable and setFooterViewState. Tapping a cell's
 * image reads the pack stored in that image's tag, sends a click tracking event and opens a detail
 * dialog; only one such dialog is kept, and it is replaced on each open.
 */
package com.alsania.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ShowGiftPack;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.view.LoadingMoreView;
import com.alsania.view.MyDialog;

import java.util.ArrayList;

public class GiftPacketAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private ArrayList<ShowGiftPack> mGiftPacks;
	private LayoutInflater inflater;
	/**
	 * One holder field is shared by all getView calls, so it is only valid during the call that
	 * set it.
	 */
	private ViewHolder holder;
	private ImageLoader imageLoader;
	private int screenWidth;// 屏幕宽度
	private View mFooterView;// 底部脚视图
	private LoadingMoreView moreView;
	/**
	 * While true, the last list position always renders the footer instead of that entry's pack.
	 */
	private boolean footerViewEnable = false;
	private BaseActivity mActivity;
	private MyDialog giftDialog;
	/**
	 * A single listener serves every cell, because the pack to show is read from the tapped view's
	 * tag rather than held by the listener.
	 */
	private MyClickListener mListener = new MyClickListener();

	public GiftPacketAdapter(BaseActivity activity,
			ArrayList<ShowGiftPack> giftPacks) {
		this.mActivity = activity;
		mContext = activity.getApplicationContext();
		this.mGiftPacks = giftPacks;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 初始化图片下载框架
		imageLoader = ImageLoader.getInstance(mContext);
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// 设置脚布局
		moreView = new LoadingMoreView(mActivity);
		mFooterView = moreView.getLoadingView();
		// Gives the footer a full-screen-width row so it spans the list.
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public int getCount() {
		return mGiftPacks != null ? mGiftPacks.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mGiftPacks != null ? mGiftPacks.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setFootreViewEnable(boolean isEnable) {
		footerViewEnable = isEnable;
	}

	public boolean isFooterViewEnable() {
		return footerViewEnable;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 最后一项显示为加载更多的脚视图
		if (position == mGiftPacks.size() - 1
				&& footerViewEnable == true) {
			// Returned before any holder logic, so the footer never carries a ViewHolder tag.
			return mFooterView;
		}
		// A recycled footer is rejected and a fresh row inflated, since the footer has no
		// ViewHolder tag to reuse.
		if ((convertView == null)
				|| (convertView != null && convertView == mFooterView)) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gift_packet, null);
			holder.iv_gift_packet_pic = (ImageView) convertView
					.findViewById(R.id.iv_gift_packet_pic);
			holder.tv_gift_packet_num = (TextView) convertView
					.findViewById(R.id.tv_gift_packet_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ShowGiftPack pack = mGiftPacks.get(position);
		// Resets visibility because a recycled row may have been made INVISIBLE for a null pack.
		convertView.setVisibility(View.VISIBLE);
		if (pack != null) {
			imageLoader.displayImage(pack.pic_url, holder.iv_gift_packet_pic);
			holder.tv_gift_packet_num.setText(pack.num + "个");
			holder.tv_gift_packet_num
					.setBackgroundResource(R.drawable.icon_giftpacket_gift_num);
			// Stores the pack on the image so the shared listener can find which pack was tapped.
			holder.iv_gift_packet_pic.setTag(pack);
			holder.iv_gift_packet_pic.setOnClickListener(mListener);
		} else {
			// INVISIBLE rather than GONE keeps the cell's space, so a null entry leaves a blank
			// slot in the grid.
			convertView.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_gift_packet_pic;
		TextView tv_gift_packet_num;
	}

	public class MyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			ShowGiftPack giftPack = (ShowGiftPack) v.getTag();
			if (giftPack != null) {
				Tracker.getInstance().send(
						EventBuilder.create().setCategory("TreasureBox")
								.setPage("GiftPage").setAction("GiftList")
								.setType(EventType.Click).build());
				showGiftPacketDialog(giftPack);
			}
		}
	}

	public void setFooterViewState(int state) {
		if (moreView != null) {
			moreView.setViewState(state);
		}
	}

	/***
	 * 显示礼物详情的dialog
	 */
	public void showGiftPacketDialog(final ShowGiftPack giftPack) {
		// Any dialog still open from an earlier tap is dismissed first, so only one detail dialog
		// is ever shown.
		if (giftDialog != null) {
			if (giftDialog.isShowing()) {
				giftDialog.dismiss();
			}
		}
		giftDialog = new MyDialog();
		View view = View.inflate(mActivity, R.layout.dialog_giftpacket_gift,
				null);
		ImageView giftPic = (ImageView) view.findViewById(R.id.iv_gift_packet);
		imageLoader.displayImage(giftPack.pic_url, giftPic);
		TextView tv_gift_name = (TextView) view.findViewById(R.id.tv_gift_name);
		TextView tv_price_num = (TextView) view
				.findViewById(R.id.tv_gift_price_num);
		TextView tv_gift_value_num = (TextView) view
				.findViewById(R.id.tv_gift_star_value_num);
		TextView tv_jewel_num = (TextView) view.findViewById(R.id.tv_jewel_num);
		tv_gift_name.setText(giftPack.name + "");
		tv_price_num.setText("  " + giftPack.price);
		tv_gift_value_num.setText("+" + giftPack.add_value);
		tv_jewel_num.setText("+" + giftPack.gift_diamond);

		ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses whatever dialog the field holds when tapped, which is the newest one
				// because each open replaces the field.
				if (giftDialog != null) {
					if (giftDialog.isShowing()) {
						giftDialog.dismiss();
					}
				}
			}
		});

		// The dialog is 219dp wide, converted to pixels for this device, and sized by wrap_content
		// in height.
		giftDialog.showCustomDialog(mActivity, view, 1.0f,
				Gravity.CENTER, DensityUtil.dip2px(mContext, 219.0f), ViewGroup.LayoutParams.WRAP_CONTENT, 0,
				R.style.dialog);
	}
}
