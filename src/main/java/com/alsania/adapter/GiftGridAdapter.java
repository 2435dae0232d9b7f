/*
 * Lays out a flat list of gifts as a grid with four gifts per adapter row, sized from the hosting
 * GiftActivity's screen width. getCount turns the gift count into a row count, and getView maps
 * row r to gift indices 4r to 4r+3, hiding cells past the end of the list. The type field picks
 * what each cell's three text lines show, and must be set before rendering. A tap on a cell hands
 * its absolute list index and gift back to the same activity through dialogShow. setGiftChanged
 * swaps the whole list and triggers a redraw.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GiftInfo;
import com.alsania.provider.FoxMessageDao;
import com.alsania.ui.GiftActivity;

import java.util.List;

public class GiftGridAdapter extends android.widget.BaseAdapter {

	private LayoutInflater mInflater;
	private List<GiftInfo> giftInfos;
	ImageLoader imageLoader;
	private GiftActivity giftActivity;
	LinearLayout.LayoutParams params;
	LinearLayout.LayoutParams params1;
	/**
	 * One quarter of the display width in pixels, applied to every cell so four cells fill a row.
	 */
	int width;
	/**
	 * Display mode: 0 shows beauty value, price and VIP badge; 1 shows price and a service-time
	 * line with no badge; any other value leaves the cell texts as they were.
	 */
	private int type = 0;

	private FoxMessageDao dao;

	/**
	 * The context must be a GiftActivity: it is cast for the window size and click callbacks, so
	 * any other context throws ClassCastException here.
	 */
	public GiftGridAdapter(final List<GiftInfo> giftInfos, Context context) {
		this.giftInfos = giftInfos;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance(context);
		giftActivity = (GiftActivity) context;
		width = giftActivity.getWindowManager().getDefaultDisplay().getWidth() / 4;
		dao = FoxMessageDao.getInstance();
	}

	@Override
	public int getCount() {
		// A null or empty list yields zero rows, so getView never reads giftInfos.size() on a null
		// list.
		if (giftInfos != null && giftInfos.size() > 0) {
			// With an exact multiple of four the count is size/4, otherwise size/4 + 1. For
			// example, 8 gifts give 2 rows, and 9 gifts give 3 rows: two full rows and row 2
			// holding gift 8.
			if (giftInfos.size() % 4 == 0) {
				return giftInfos.size() / 4;
			} else {
				return giftInfos.size() / 4 + 1;
			}
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the row index itself rather than a GiftInfo, so callers cannot get a gift from
		// getItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Replaces the list reference and redraws, so later row counts and cell indices all come from
	 * the new list.
	 */
	public void setGiftChanged(List<GiftInfo> giftInfos) {
		this.giftInfos = giftInfos;
		this.notifyDataSetChanged();
	}

	/**
	 * Does not refresh the grid by itself; the new mode shows on the next getView pass, for
	 * example after setGiftChanged.
	 */
	public void setType(int type) {
		this.type = type;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		View itemView = null;
		// Inflates and caches all four cells' views only for a new row; the cell widths are set
		// once here, because recycled rows already carry them.
		if (view == null) {
			itemView = mInflater.inflate(
					R.layout.gift_list_item1, null);
			holder = new ViewHolder();
			holder.gift_list_bg = (LinearLayout) itemView
					.findViewById(R.id.gift_list_item);
			holder.item1 = (RelativeLayout) itemView
					.findViewById(R.id.rl_gift_item_layout1);
			holder.iv_ietm1 = (ImageView) itemView
					.findViewById(R.id.iv_gift_image1);
			holder.iv_vip1 = (ImageView) itemView
					.findViewById(R.id.iv_vip_image1);
			holder.tv1_item1 = (TextView) itemView
					.findViewById(R.id.tv_gift_nane_money1);
			holder.tv2_item1 = (TextView) itemView
					.findViewById(R.id.tv_gift_beautyvalue1);
			holder.tv3_item1 = (TextView) itemView
					.findViewById(R.id.tv_gift_moneyvalue1);

			holder.item2 = (RelativeLayout) itemView
					.findViewById(R.id.rl_gift_item_layout2);
			holder.iv_ietm2 = (ImageView) itemView
					.findViewById(R.id.iv_gift_image2);
			holder.iv_vip2 = (ImageView) itemView
					.findViewById(R.id.iv_vip_image2);
			holder.tv1_item2 = (TextView) itemView
					.findViewById(R.id.tv_gift_nane_money2);
			holder.tv2_item2 = (TextView) itemView
					.findViewById(R.id.tv_gift_beautyvalue2);
			holder.tv3_item2 = (TextView) itemView
					.findViewById(R.id.tv_gift_moneyvalue2);

			holder.item3 = (RelativeLayout) itemView
					.findViewById(R.id.rl_gift_item_layout3);
			holder.iv_ietm3 = (ImageView) itemView
					.findViewById(R.id.iv_gift_image3);
			holder.iv_vip3 = (ImageView) itemView
					.findViewById(R.id.iv_vip_image3);
			holder.tv1_item3 = (TextView) itemView
					.findViewById(R.id.tv_gift_nane_money3);
			holder.tv2_item3 = (TextView) itemView
					.findViewById(R.id.tv_gift_beautyvalue3);
			holder.tv3_item3 = (TextView) itemView
					.findViewById(R.id.tv_gift_moneyvalue3);

			holder.item4 = (RelativeLayout) itemView
					.findViewById(R.id.rl_gift_item_layout4);
			holder.iv_ietm4 = (ImageView) itemView
					.findViewById(R.id.iv_gift_image4);
			holder.iv_vip4 = (ImageView) itemView
					.findViewById(R.id.iv_vip_image4);
			holder.tv1_item4 = (TextView) itemView
					.findViewById(R.id.tv_gift_nane_money4);
			holder.tv2_item4 = (TextView) itemView
					.findViewById(R.id.tv_gift_beautyvalue4);
			holder.tv3_item4 = (TextView) itemView
					.findViewById(R.id.tv_gift_moneyvalue4);

			holder.item1.getLayoutParams().width = width;
			holder.item2.getLayoutParams().width = width;
			holder.item3.getLayoutParams().width = width;
			holder.item4.getLayoutParams().width = width;
			itemView.setTag(holder);
		} else {
			// A recycled row still shows the previous row's content and visibility, which is why
			// every branch below sets visibility explicitly.
			itemView = view;
			holder = (ViewHolder) itemView.getTag();
		}

		// 每行显示4个礼物
		int itemPosition = position * 4;
		// Absolute list indices of this row's cells, e.g. row 2 covers gifts 8, 9, 10 and 11.
		int ItemPos1 = itemPosition;
		int ItemPos2 = itemPosition + 1;
		int ItemPos3 = itemPosition + 2;
		int ItemPos4 = itemPosition + 3;

		GiftInfo giftInfo;
		// The top background goes only on row 0, and the bottom one only on the last row,
		// getCount() - 1 (row 2 for 9 gifts); every other row gets the middle background.
		int listSize = giftInfos.size();
		// 第一个子项
		if (0 == position) {
			holder.gift_list_bg.setBackgroundResource(R.drawable.store_vip_top);
		} else {
			// 最后一个子项
			if (position == getCount() - 1) {
				holder.gift_list_bg
						.setBackgroundResource(R.drawable.store_vip_bottom);
			} else { // 中间子项
				holder.gift_list_bg
						.setBackgroundResource(R.drawable.store_vip_middle);
			}
		}
		// Item1的View添加
		if (ItemPos1 < listSize) {
			// A cell is filled only when its index is inside the list; otherwise it is set to GONE
			// so stale content from a recycled row does not show.
			giftInfo = giftInfos.get(ItemPos1);
			imageLoader.displayImage(giftInfo.getImage(), holder.iv_ietm1);
			// In mode 0 the VIP badge is shown only for a nonzero VIP level, and its image address
			// comes from the DAO lookup with second argument 0.
			if(type == 0){
				holder.tv1_item1.setText(giftInfo.getName());
				holder.tv2_item1.setText(itemView.getResources()
						.getString(R.string.beauty_add)
						+ giftInfo.getBeautyValue());
				holder.tv3_item1.setVisibility(View.VISIBLE);
				holder.tv3_item1
						.setText(giftInfo.getMoney()
								+ "");
				if (giftInfo.getVip_level() != 0) {
					holder.iv_vip1.setVisibility(View.VISIBLE);
					final String imgUrl = dao
							.getVipInfo(giftInfo.getVip_level(), 0);
					this.imageLoader.displayImage(imgUrl, holder.iv_vip1);
				} else {
					holder.iv_vip1.setVisibility(View.GONE);
				}
			}else if(type == 1){
				// Mode 1 hides the VIP badge explicitly, since a recycled cell may still show one
				// from mode 0.
				holder.iv_vip1.setVisibility(View.GONE);
				holder.tv1_item1.setText(giftInfo.getName());
				holder.tv2_item1.setText(" "
						+ giftInfo.getMoney());
				holder.tv3_item1.setVisibility(View.VISIBLE);
				holder.tv3_item1
						.setText(itemView.getResources()
								.getString(R.string.service_time_add)
								+ giftInfo.getDesc1());
			}

			// A new listener is attached on every bind so a recycled cell reports its current
			// gift, not the one it first showed.
			holder.item1.setVisibility(View.VISIBLE);
			// Item1的点击事件
			holder.item1.setOnClickListener(new ClickListener(ItemPos1,
					giftInfo));
		} else {
			holder.item1.setVisibility(View.GONE);
		}
		// Item2的View添加
		if (ItemPos2 < listSize) {
			giftInfo = giftInfos.get(ItemPos2);
			imageLoader.displayImage(giftInfo.getImage(), holder.iv_ietm2);
			if(type == 0){
				holder.tv1_item2.setText(giftInfo.getName());
				holder.tv2_item2.setText(itemView.getResources()
						.getString(R.string.beauty_add)
						+ giftInfo.getBeautyValue());
				holder.tv3_item2.setVisibility(View.VISIBLE);
				holder.tv3_item2
						.setText(giftInfo.getMoney()
								+ "");
				if (giftInfo.getVip_level() != 0) {
					holder.iv_vip2.setVisibility(View.VISIBLE);
					final String imgUrl = dao
							.getVipInfo(giftInfo.getVip_level(), 0);
					this.imageLoader.displayImage(imgUrl, holder.iv_vip2);
				} else {
					holder.iv_vip2.setVisibility(View.GONE);
				}
			}else if(type == 1){
				holder.iv_vip2.setVisibility(View.GONE);
				holder.tv1_item2.setText(giftInfo.getName());
				holder.tv2_item2.setText(" "
						+ giftInfo.getMoney());
				holder.tv3_item2
						.setText(itemView.getResources()
								.getString(R.string.service_time_add)
								+ giftInfo.getDesc1());
				holder.tv3_item2.setVisibility(View.VISIBLE);
			}

			holder.item2.setVisibility(View.VISIBLE);
			// Item2的点击事件
			holder.item2.setOnClickListener(new ClickListener(ItemPos2,
					giftInfo));
		} else {
			holder.item2.setVisibility(View.GONE);
		}
		// Item3的View添加
		if (ItemPos3 < listSize) {
			giftInfo = giftInfos.get(ItemPos3);
			imageLoader.displayImage(giftInfo.getImage(), holder.iv_ietm3);
			if(type == 0){
				holder.tv1_item3.setText(giftInfo.getName());
				holder.tv2_item3.setText(itemView.getResources()
						.getString(R.string.beauty_add)
						+ giftInfo.getBeautyValue());
				holder.tv3_item3.setVisibility(View.VISIBLE);
				holder.tv3_item3
						.setText(giftInfo.getMoney()
								+ "");
				if (giftInfo.getVip_level() != 0) {
					holder.iv_vip3.setVisibility(View.VISIBLE);
					final String imgUrl = dao
							.getVipInfo(giftInfo.getVip_level(), 0);
					this.imageLoader.displayImage(imgUrl, holder.iv_vip3);
				} else {
					holder.iv_vip3.setVisibility(View.GONE);
				}
			}else if(type == 1){
				holder.iv_vip3.setVisibility(View.GONE);
				holder.tv1_item3.setText(giftInfo.getName());
				holder.tv2_item3.setText(" "
						+ giftInfo.getMoney());
				holder.tv3_item3.setVisibility(View.VISIBLE);
				holder.tv3_item3
						.setText(itemView.getResources()
								.getString(R.string.service_time_add)
								+ giftInfo.getDesc1());
			}

			holder.item3.setVisibility(View.VISIBLE);
			// Item3的点击事件
			holder.item3.setOnClickListener(new ClickListener(ItemPos3,
					giftInfo));
		} else {
			holder.item3.setVisibility(View.GONE);
		}
		// Item4的View添加
		if (ItemPos4 < listSize) {
			giftInfo = giftInfos.get(ItemPos4);
			imageLoader.displayImage(giftInfo.getImage(), holder.iv_ietm4);
			if(type == 0){
				holder.tv1_item4.setText(giftInfo.getName());
				holder.tv2_item4.setText(itemView.getResources()
						.getString(R.string.beauty_add)
						+ giftInfo.getBeautyValue());
				holder.tv3_item4.setVisibility(View.VISIBLE);
				holder.tv3_item4
						.setText(giftInfo.getMoney()
								+ "");
				if (giftInfo.getVip_level() != 0) {
					holder.iv_vip4.setVisibility(View.VISIBLE);
					final String imgUrl = dao
							.getVipInfo(giftInfo.getVip_level(), 0);
					this.imageLoader.displayImage(imgUrl, holder.iv_vip4);
				} else {
					holder.iv_vip4.setVisibility(View.GONE);
				}
			}else if(type == 1){
				holder.iv_vip4.setVisibility(View.GONE);
				holder.tv1_item4.setText(giftInfo.getName());
				holder.tv2_item4.setText(" "
						+ giftInfo.getMoney());
				holder.tv3_item4.setVisibility(View.VISIBLE);
				holder.tv3_item4
						.setText(itemView.getResources()
								.getString(R.string.service_time_add)
								+ giftInfo.getDesc1());
			}

			holder.item4.setVisibility(View.VISIBLE);
			// Item4的点击事件
			holder.item4.setOnClickListener(new ClickListener(ItemPos4,
					giftInfo));
		} else {
			holder.item4.setVisibility(View.GONE);
		}

		return itemView;
	}

	/**
	 * Caches the row's child views in the row's tag so findViewById runs only when a row is
	 * inflated; the fields with suffix n belong to cell n.
	 */
	private class ViewHolder {
		LinearLayout gift_list_bg;
		RelativeLayout item1, item2, item3, item4;
		ImageView iv_ietm1, iv_ietm2, iv_ietm3, iv_ietm4;
		ImageView iv_vip1, iv_vip2, iv_vip3, iv_vip4;
		TextView tv1_item1, tv1_item2, tv1_item3, tv1_item4;
		TextView tv2_item1, tv2_item2, tv2_item3, tv2_item4;
		TextView tv3_item1, tv3_item2, tv3_item3, tv3_item4;
	}

	/**
	 * Captures the absolute list index and gift at bind time.
	 */
	private class ClickListener implements View.OnClickListener {

		private int position;
		private GiftInfo info;

		public ClickListener(int position, GiftInfo info) {
			this.position = position;
			this.info = info;
		}

		@Override
		public void onClick(View v) {
			// Calls back into the activity given to the constructor.
			giftActivity.dialogShow(position, info);
		}
	}

}
