/*
 * Lists money conversion options, one row each with an amount and its getDiamond value plus a
 * currency label. The data comes through setMyMedalInfos, which sets the row count and refreshes
 * the list. Each row's amount view carries its ConvertMoneyInfo as a tag together with the click
 * listener passed to the constructor, so that one listener reads the tag to learn which option was
 * tapped.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ConvertMoneyInfo;

import java.util.List;

public class ConvertMoneyAdapter extends android.widget.BaseAdapter {

	private int mItemCount = 0;
	private List<ConvertMoneyInfo> newEstInfos;

	private Context activity;
	private View.OnClickListener onClickListener;
	ImageLoader imageLoader;

	/**
	 * Caches a row's three text views so a recycled row skips the lookups; it is kept as the row
	 * view's tag.
	 */
	private class ViewHolder {
		TextView tv_local_city_name;
		TextView tv_local_city_num;
		TextView tv_local_city_fg;

	}

	public ConvertMoneyAdapter(Context activity, View.OnClickListener onclick) {
		this.activity = activity;

		onClickListener = onclick;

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

	public void setMyMedalInfos(List<ConvertMoneyInfo> ni) {
		this.newEstInfos = ni;
		if (this.newEstInfos != null && this.newEstInfos.size() > 0) {
			mItemCount = this.newEstInfos.size();
		} else {
			mItemCount = 0;
		}
		notifyDataSetChanged();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.convert_money_item, parent, false);
			holder.tv_local_city_name = (TextView) convertView
					.findViewById(R.id.tv_local_city_name);
			holder.tv_local_city_num = (TextView) convertView
					.findViewById(R.id.tv_local_city_num);
			holder.tv_local_city_fg = (TextView) convertView
					.findViewById(R.id.tv_local_city_fg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The bound check keeps the list lookups below from running for a position outside the
		// current list.
		if (position < newEstInfos.size()) {
			holder.tv_local_city_name.setText(newEstInfos.get(position)
					.getMoney() + "");
			holder.tv_local_city_num.setText(newEstInfos.get(position)
					.getDiamond() + "蜜金");
			// The tag is set before the listener so a tap always finds this row's option on the
			// view it was given.
			holder.tv_local_city_num.setTag(newEstInfos.get(position));
			holder.tv_local_city_num.setOnClickListener(onClickListener);
		}

		return convertView;
	}

}
