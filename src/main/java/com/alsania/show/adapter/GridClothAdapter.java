/*
 * Fills a grid of dress-up props. Each cell shows icon, name, price and validity in days, plus a
 * day-count badge when the prop has a deadline. Cells are recycled through a ViewHolder tag, so
 * every per-item view state is set on each bind. Tapping a cell passes the prop to the
 * RoomClothView's propUpDialog unless Utils flags it as a fast repeat click.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.view.RoomClothView;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * @ClassName: GridClothAdapter 
 * @Description: TODO(申请装扮页面的adapter) 
 */
public class GridClothAdapter extends BaseAdapter {

	private List<ShowProp> mPropList;
	private LayoutInflater mInflater;
	private ImageLoader imageload;
	private Context mContext;
	private RoomClothView roomClothView;

	/**
	 * 构造方法
	 */
	public GridClothAdapter(List<ShowProp> propList, Context context,RoomClothView clothView) {
		this.mPropList = propList;
		this.mContext = context;
		this.roomClothView = clothView;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageload = ImageLoader.getInstance(mContext);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells.
		return mPropList == null ? 0 : mPropList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mPropList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view = convertView;
		ShowProp prop = null;
		ViewHolder viewHolder = null;
		prop = mPropList.get(pos);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.show_cloth_item, null);
			viewHolder.iv_gift_item = (ImageView) view
					.findViewById(R.id.iv_gift_item);
			viewHolder.tv_gift_item_name = (TextView) view
					.findViewById(R.id.tv_gift_item_name);
			viewHolder.tv_gift_item_price = (TextView) view
					.findViewById(R.id.tv_gift_item_price);
			viewHolder.tv_prop_item_remain = (TextView) view
					.findViewById(R.id.tv_prop_item_remain);
			viewHolder.tv_show_gift_daycount = (TextView) view.findViewById(R.id.tv_show_gift_daycount);
			// Set only at inflation; nothing later hides this view, so recycled cells keep it
			// visible.
			viewHolder.tv_prop_item_remain.setVisibility(View.VISIBLE);
			view.setTag(viewHolder);
		} else {
			// view and convertView are the same object here, so this reads the recycled cell's
			// holder.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only a positive deadline shows the badge, with the number as text (3 shows "3"); zero or
		// below hides it. Both branches are needed because a recycled cell may still show the
		// previous prop's badge.
		if(prop.deadline > 0){//timeSwitch
			viewHolder.tv_show_gift_daycount.setVisibility(View.VISIBLE);
			viewHolder.tv_show_gift_daycount.setText(prop.deadline+"");
		}else {
			viewHolder.tv_show_gift_daycount.setVisibility(View.GONE);
		}

		imageload.displayImage(prop.pic_url,
				viewHolder.iv_gift_item);

		viewHolder.tv_gift_item_name.setText(prop.name);

		viewHolder.tv_gift_item_price.setText("蜜钻:" + prop.price);
		// duration 7 gives "有效期:7天".
		viewHolder.tv_prop_item_remain.setText("有效期:" + prop.duration+"天");
		// A new listener on each bind keeps a recycled cell tied to the prop it now shows.
		view.setOnClickListener(new MyonClick(prop));
		return view;
	}

	private class ViewHolder {
		ImageView iv_gift_item;
		TextView tv_gift_item_name;
		TextView tv_gift_item_price;
		TextView tv_prop_item_remain;
		TextView tv_show_gift_daycount;
	}

	class MyonClick implements View.OnClickListener {
		private ShowProp mPropBean;

		public MyonClick(ShowProp propBean) {
			this.mPropBean = propBean;
		}

		@Override
		public void onClick(View v) {
			// Taps that Utils.isFastClick flags are dropped before any dialog is requested.
			if (Utils.isFastClick()) {
				return;
			}
			roomClothView.propUpDialog(mPropBean);
		}
	}
}
