/*
 * Shows recharge options as a list of rows, each with a gold amount and a price. The owner
 * supplies the options through setMyMedalInfos, together with one click listener shared by every
 * price view. The tapped view's tag carries its RechargeValue.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.RechargeValue;

import java.util.List;

public class AlipayRechargeAdapter extends android.widget.BaseAdapter {
	private Context activity;
	private List<RechargeValue> newEstInfos;
	/**
	 * getCount reports this value, and it stays 0 until options are set.
	 */
	private int mItemCount = 0;
	private View.OnClickListener onClickListener;
	ImageLoader imageLoader;

	public AlipayRechargeAdapter(Context activity,
			View.OnClickListener onClickListener) {
		super();
		this.activity = activity;
		this.onClickListener = onClickListener;
		imageLoader = ImageLoader.getInstance(activity);

	}

	@Override
	public int getCount() {

		return mItemCount;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * 设置充值选项并刷新列表
	 * 
	 * @param medalInfos
	 */
	public void setMyMedalInfos(List<RechargeValue> medalInfos) {
		newEstInfos = medalInfos;
		if (newEstInfos != null && newEstInfos.size() > 0) {
			int infosSize = newEstInfos.size();
			mItemCount = infosSize;
		}
		// Makes the list query getCount again and redraw its rows.
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {

		TextView tv_local_city_name;
		TextView tv_local_city_num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(activity).inflate(
					R.layout.alipay_recharge_item, parent, false);
			holder.tv_local_city_name = (TextView) view
					.findViewById(R.id.tv_local_city_name);
			holder.tv_local_city_num = (TextView) view
					.findViewById(R.id.tv_local_city_num);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Skips filling any position beyond the current option list.
		if (position < newEstInfos.size()) {
			holder.tv_local_city_name.setText("" + newEstInfos.get(position).getGold());
			// A money value of 30 appears as "￥30.00"; the fraction is always written as .00.
			holder.tv_local_city_num.setText("￥"+newEstInfos.get(position).getMoney()+".00");
			// The option object is attached as the tag so the shared listener can tell which price
			// was tapped.
			holder.tv_local_city_num.setTag(newEstInfos.get(position));
			holder.tv_local_city_num.setOnClickListener(onClickListener);
		}

		return view;
	}
}
