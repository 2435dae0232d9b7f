/*
 * Feeds a ranking list from a list of contribution beans. Row 0 is one combined layout showing the
 * first three entries, and every later row shows one entry from index 3 onward. notifityChange
 * swaps in a new list and triggers a redraw. getCount, getItemViewType and getView then share one
 * mapping, where row position p shows list index p + 2. Avatars load through Volley's ImageLoader
 * with a listener that rounds each bitmap, and taps on the top three slots open CardActivity for
 * that entry.
 */
package com.alsania.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.ui.CardActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class ArmyContributionAdapter extends BaseAdapter {

	/**
	 * This is null until notifityChange is first called, and getCount returns 0 while it stays
	 * null, so no rows are drawn.
	 */
	private ArrayList<ArmyContributionBean> arrayList = null;
	private Context mContext;
	/**
	 * These view type codes must stay within 0 to getViewTypeCount() - 1, because the list view
	 * uses them to pick a recycling pool.
	 */
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	/**
	 * One listener is shared by all three top slots, and it tells them apart by the clicked view's
	 * id.
	 */
	MyOnClickListener mListener = new MyOnClickListener();
	private ImageLoader imageLoader;

	public ArmyContributionAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		imageLoader = ImageLoader.getInstance(mContext);
	}

	/**
	 * Stores the caller's list by reference, so later changes the caller makes to it appear on the
	 * next redraw.
	 */
	public void notifityChange(ArrayList<ArmyContributionBean> arrayList) {
		this.arrayList = arrayList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (arrayList != null) {
			// The first three entries share row 0, so the rest need size - 3 more rows: size 10
			// gives 1 + 7 = 8. With three entries or fewer, only the top-three row is counted,
			// even when the list is empty.
			return arrayList.size() > 3 ? arrayList.size() - 2 : 1;
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (arrayList != null) {
			return arrayList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Only row 0 uses the top-three layout, and every other position gets the single-entry
		// layout.
		return position == 0 ? TYPE_1 : TYPE_2;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder1 viewHolder1 = null;
		ViewHolder2 viewHolder2 = null;
		// A recycled view comes from the pool of the same type, so its tag is the matching holder.
		// Inflation and the findViewById lookups happen only when nothing is recycled.
		if (convertView == null) {
			switch (type) {
			case TYPE_1:
				viewHolder1 = new ViewHolder1();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.army_contribution_item_topthree, parent,
						false);
				viewHolder1.tv_name_ranked_first = (TextView) convertView.findViewById(R.id.tv_name_ranked_first);
				viewHolder1.tv_name_ranked_second = (TextView) convertView.findViewById(R.id.tv_name_ranked_second);
				viewHolder1.tv_name_ranked_thrid = (TextView) convertView.findViewById(R.id.tv_name_ranked_thrid);
				viewHolder1.tv_num_ranked_first = (TextView) convertView.findViewById(R.id.tv_num_ranked_first);
				viewHolder1.tv_num_ranked_second = (TextView) convertView.findViewById(R.id.tv_num_ranked_second);
				viewHolder1.tv_num_ranked_thrid = (TextView) convertView.findViewById(R.id.tv_num_ranked_thrid);
				viewHolder1.iv_ranked_first = (ImageView) convertView.findViewById(R.id.iv_ranked_first);
				viewHolder1.iv_ranked_second = (ImageView) convertView.findViewById(R.id.iv_ranked_second);
				viewHolder1.iv_ranked_thrid = (ImageView) convertView.findViewById(R.id.iv_ranked_thrid);
				viewHolder1.ll_ranked_first = (LinearLayout) convertView.findViewById(R.id.ll_ranked_first);
				viewHolder1.ll_ranked_second = (LinearLayout) convertView.findViewById(R.id.ll_ranked_second);
				viewHolder1.ll_ranked_thrid = (LinearLayout) convertView.findViewById(R.id.ll_ranked_thrid);
				convertView.setTag(viewHolder1);
				break;
			case TYPE_2:
				viewHolder2 = new ViewHolder2();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.army_contribution_item_remaining, parent,
						false);
				viewHolder2.tv_army_contribution_rank = (TextView) convertView
						.findViewById(R.id.tv_army_contribution_rank);
				viewHolder2.iv_army_contribution_avatar = (ImageView) convertView
						.findViewById(R.id.iv_army_contribution_avatar);
				viewHolder2.iv_army_contribution_nomarlImage = (ImageView) convertView
						.findViewById(R.id.iv_army_contribution_nomarlImage);
				viewHolder2.tv_army_contribution_nickname = (TextView) convertView
						.findViewById(R.id.tv_army_contribution_nickname);
				viewHolder2.tv_army_contribution_total = (TextView) convertView
						.findViewById(R.id.tv_army_contribution_total);
				convertView.setTag(viewHolder2);
				break;
			}
		} else {
			switch (type) {
			case TYPE_1:
				viewHolder1 = (ViewHolder1) convertView.getTag();
				break;
			case TYPE_2:
				viewHolder2 = (ViewHolder2) convertView.getTag();
				break;
			}
		}

		// 布局加载
		if (type == TYPE_1) {
			// Each top slot is filled only if the list has that entry and it is not null.
			// Otherwise the slot keeps whatever it showed before, either the inflated defaults or
			// data from an earlier list.
			if (arrayList != null) {
				if (arrayList.size() > 0 && arrayList.get(0) != null) {
					viewHolder1.tv_name_ranked_first.setText(arrayList.get(0).getNickName());
					viewHolder1.tv_num_ranked_first.setText(arrayList.get(0).getTotalContribution() + "");
					imageLoader.displayImage(arrayList.get(0).getAvatar(), viewHolder1.iv_ranked_first,
							new ImageLoadingListener(viewHolder1.iv_ranked_first));
					// The listener goes on the slot's container, which makes the whole slot
					// clickable, and onClick maps that container id back to list index 0.
					viewHolder1.ll_ranked_first.setOnClickListener(mListener);
				} else {
					viewHolder1.ll_ranked_first.setOnClickListener(null);
				}
				if (arrayList.size() > 1 && arrayList.get(1) != null) {
					viewHolder1.tv_name_ranked_second.setText(arrayList.get(1).getNickName());
					viewHolder1.tv_num_ranked_second.setText(arrayList.get(1).getTotalContribution() + "");
					imageLoader.displayImage(arrayList.get(1).getAvatar(), viewHolder1.iv_ranked_second,
							new ImageLoadingListener(viewHolder1.iv_ranked_second));
					viewHolder1.ll_ranked_second.setOnClickListener(mListener);
				} else {
					viewHolder1.ll_ranked_second.setOnClickListener(null);
				}

				if (arrayList.size() > 2 && arrayList.get(2) != null) {
					viewHolder1.tv_name_ranked_thrid.setText(arrayList.get(2).getNickName());
					viewHolder1.tv_num_ranked_thrid.setText(arrayList.get(2).getTotalContribution() + "");
					imageLoader.displayImage(arrayList.get(2).getAvatar(), viewHolder1.iv_ranked_thrid,
							new ImageLoadingListener(viewHolder1.iv_ranked_thrid));
					viewHolder1.ll_ranked_thrid.setOnClickListener(mListener);
				} else {
					viewHolder1.ll_ranked_thrid.setOnClickListener(null);
				}
			}
		} else if (type == TYPE_2) {
			// Row position p shows list index p + 2, because row 0 covers indices 0 to 2. For a
			// ten-entry list, row 1 shows index 3 and row 7 shows index 9.
			if (arrayList.get(position + 2) != null) {
				viewHolder2.tv_army_contribution_rank.setText(arrayList.get(position + 2).getRank() + "");
				viewHolder2.tv_army_contribution_total
						.setText(arrayList.get(position + 2).getTotalContribution() + "");
				viewHolder2.tv_army_contribution_nickname.setText(arrayList.get(position + 2).getNickName());
				imageLoader.displayImage(arrayList.get(position + 2).getAvatar(),
						viewHolder2.iv_army_contribution_avatar,
						new ImageLoadingListener(viewHolder2.iv_army_contribution_avatar));
				// This second image loads without the rounding listener, so it is shown as the
				// loader delivers it.
				imageLoader.displayImage(arrayList.get(position + 2).getNormalImage(),
						viewHolder2.iv_army_contribution_nomarlImage);
			}
		}
		return convertView;
	}

	/**
	 * 前三名展示的状态
	 */
	class ViewHolder1 {

		/**
		 * These fields are cached for row 0 and hold the name, total, avatar and clickable
		 * container of each of the three top slots.
		 */
		TextView tv_name_ranked_first;
		TextView tv_name_ranked_second;
		TextView tv_name_ranked_thrid;

		TextView tv_num_ranked_first;
		TextView tv_num_ranked_second;
		TextView tv_num_ranked_thrid;

		ImageView iv_ranked_first;
		ImageView iv_ranked_second;
		ImageView iv_ranked_thrid;

		LinearLayout ll_ranked_first;
		LinearLayout ll_ranked_second;
		LinearLayout ll_ranked_thrid;
	}

	/**
	 * 其余的状态展示
	 */

	class ViewHolder2 {
		/**
		 * This holder serves the single-entry rows and is stored as the row view's tag, so a
		 * recycled row skips the view lookups.
		 */
		TextView tv_army_contribution_rank;
		ImageView iv_army_contribution_avatar;
		ImageView iv_army_contribution_nomarlImage;
		TextView tv_army_contribution_nickname;
		TextView tv_army_contribution_total;
	}

	/**
	 * Opens CardActivity for the tapped top-three slot and passes the entry's uid under the extra
	 * key "id". The list is read when the tap happens, so it reflects the most recent
	 * notifityChange.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ll_ranked_first:
				Intent intent_1 = new Intent(mContext, CardActivity.class);
				intent_1.putExtra("id", arrayList.get(0).getUid());
				mContext.startActivity(intent_1);
				break;
			case R.id.ll_ranked_second:
				Intent intent_2 = new Intent(mContext, CardActivity.class);
				intent_2.putExtra("id", arrayList.get(1).getUid());
				mContext.startActivity(intent_2);
				break;
			case R.id.ll_ranked_thrid:
				Intent intent_3 = new Intent(mContext, CardActivity.class);
				intent_3.putExtra("id", arrayList.get(2).getUid());
				mContext.startActivity(intent_3);
				break;
			}
		}
	}

	/**
	 * Each image view gets its own instance, so the delivered bitmap lands in the view that
	 * requested it. Load errors are ignored, which leaves that view as it was.
	 */
	public class ImageLoadingListener implements ImageLoader.ImageListener {
		private ImageView iv;

		public ImageLoadingListener(ImageView iv) {
			this.iv = iv;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			// The delivered bitmap is passed through Utils.roundAndScale before being set, so
			// avatars appear rounded in both row layouts.
			iv.setImageBitmap(Utils.roundAndScale(response.getBitmap(), 0));
		}
	}
}
