/*
 * Lists the choices for one level of a profile picker in a single list view: occupation strings or
 * province, city or zone objects. flag picks which of the four constructor lists getCount, getItem
 * and getView read, and state toggles the next-level arrow. Both setters only store a field and
 * take effect on the next redraw, so they are set before the list is notified. Each row also gets
 * a grouped background chosen from its place in the list.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.CityInfo;
import com.alsania.domain.ProvinceInfo;
import com.alsania.domain.ZoneInfo;

import java.util.List;

public class ProfileSelectAdaper extends android.widget.BaseAdapter{
	LayoutInflater mInflater;
	private Context context;
	private List<String> infos;
	private List<ProvinceInfo> provinceInfos;
	private List<CityInfo> cityInfos;
	private List<ZoneInfo> zoneInfos;
	/**
	 * 0 shows the arrow on every row and 1 hides it; any other value leaves the visibility a
	 * recycled row already had.
	 */
	private int state;
	/**
	 * Only the list chosen by flag is ever read, so the other lists may be null; a flag outside 1
	 * to 4 gives a count of 0.
	 */
	private int flag;

	public void setState(int state) {
		this.state = state;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public ProfileSelectAdaper(Context context,
			List<String> infos,
			List<ProvinceInfo> provinceInfos,
			List<CityInfo> cityInfos,
			List<ZoneInfo> zoneInfos) {
		this.context = context;
		this.infos = infos;
		this.provinceInfos = provinceInfos;
		this.cityInfos = cityInfos;
		this.zoneInfos = zoneInfos;
		mInflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		int count = 0;
		// 1: 职业, 2: 省, 3: 市, 4: 区
		switch (flag) {
		case 1:
			count = infos.size();
			break;
		case 2:
			count = provinceInfos.size();
			break;
		case 3:
			count = cityInfos.size();
			break;
		case 4:
			count = zoneInfos.size();
			break;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object obj = new Object();
		switch (flag) {
		case 1:
			obj = infos.get(position);
			break;
		case 2:
			obj = provinceInfos.get(position);
			break;
		case 3:
			obj = cityInfos.get(position);
			break;
		case 4:
			obj = zoneInfos.get(position);
			break;
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup row) {
		ListHolder holder;
		// Child views are looked up once per inflated row and cached in its tag, so recycled rows
		// skip findViewById.
		if (view == null) {
			holder = new ListHolder();
			view = mInflater.inflate(R.layout.profile_select_tab_item, row, false);
			holder.tv_select_title = (TextView) view.findViewById(R.id.tv_profile_select_title);
			holder.iv_select_next = (ImageView) view.findViewById(R.id.iv_profile_select_next);
			holder.rl_select_item = (RelativeLayout) view.findViewById(R.id.rl_profile_select_item);
			view.setTag(holder);
		} else {
			holder = (ListHolder) view.getTag();
		}
		if(state == 0){
			holder.iv_select_next.setVisibility(View.VISIBLE);
		}else if(state == 1){
			holder.iv_select_next.setVisibility(View.GONE);
		}
		// Example with 3 rows: row 0 gets the top shape, row 1 the middle shape and row 2 the
		// bottom shape. A single row gets the standalone shape because position 0 is tested before
		// the last-position case.
		if(position == 0){
			if(getCount() == 1){
				holder.rl_select_item.setBackgroundResource(R.drawable.setting_list_item_bg);
			}else{
				holder.rl_select_item.setBackgroundResource(R.drawable.setting_list_item_top_bg);
			}
		}else if(position == getCount() - 1){
			holder.rl_select_item.setBackgroundResource(R.drawable.setting_list_item_bottom_bg);
		}else{
			holder.rl_select_item.setBackgroundResource(R.drawable.setting_list_item_middle_bg);
		}
		// Provinces, cities and zones show their name field, while occupations are plain strings
		// shown as they are.
		switch (flag) {
		case 1:
			holder.tv_select_title.setText(infos.get(position));
			break;
		case 2:
			holder.tv_select_title.setText(provinceInfos.get(position).getProName());
			break;
		case 3:
			holder.tv_select_title.setText(cityInfos.get(position).getCityName());
			break;
		case 4:
			holder.tv_select_title.setText(zoneInfos.get(position).getZoneName());
			break;
		}
		return view;
	}

	private class ListHolder {
		TextView tv_select_title;
		ImageView iv_select_next;
		RelativeLayout rl_select_item;
	}
}
