/*
 * Adapts a fixed list of ProductInfo items, given at construction, to one list row each, showing a
 * formatted name line and the money amount. Rows are inflated once and their views cached in a
 * ProductHolder. Each bind then picks a top, middle, bottom or single background and shows or
 * hides the divider, based on the item's position and the list size.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ProductInfo;

import java.util.List;

public class VoteAdapter extends android.widget.BaseAdapter {

	private Context context;
	private List<ProductInfo> productList;
	LayoutInflater mInflater;

	/**
	 * Keeps the list reference as given; getCount reads its size on every call, so a null list
	 * shows no rows.
	 */
	public VoteAdapter(Context context, List<ProductInfo> productList) {
		this.context = context;
		this.productList = productList;
		mInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (productList != null)
			return productList.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return productList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.vote_act_cell, parent,
					false);
			holder = new ProductHolder();
			holder.rl = (RelativeLayout) convertView
					.findViewById(R.id.rl_vote_act_cell);
			holder.name_tv = (TextView) convertView
					.findViewById(R.id.tv_vote_activity_name);
			holder.money_tv = (TextView) convertView
					.findViewById(R.id.tv_vote_activity_spend);
			holder.fgv = convertView.findViewById(R.id.vote_act_cell_fg);
			convertView.setTag(holder);
		} else {
			holder = (ProductHolder) convertView.getTag();
		}
		// Guards against an empty list or a position beyond it; in that case the recycled row is
		// returned with its old content unchanged.
		if (productList != null && productList.size() > 0
				&& position < productList.size()) {
			// Background and divider depend on the item's place in the list
			if (productList.size() == 1) {
				holder.rl.setBackgroundResource(R.drawable.setting_list_item_bg);
				holder.fgv.setVisibility(View.GONE);
			} else if (productList.size() == 2) {
				if (position == 0) {
					holder.fgv.setVisibility(View.VISIBLE);
					holder.rl
							.setBackgroundResource(R.drawable.setting_list_item_top_bg);
				}
				if (position == 1) {
					holder.rl
							.setBackgroundResource(R.drawable.setting_list_item_bottom_bg);
					holder.fgv.setVisibility(View.GONE);
				}
			} else if (productList.size() > 2) {
				if (position == 0) {
					holder.fgv.setVisibility(View.VISIBLE);
					holder.rl
							.setBackgroundResource(R.drawable.setting_list_item_top_bg);
				} else if (position == productList.size() - 1) {
					holder.fgv.setVisibility(View.GONE);
					holder.rl
							.setBackgroundResource(R.drawable.setting_list_item_bottom_bg);
				} else {
					holder.fgv.setVisibility(View.VISIBLE);
					holder.rl
							.setBackgroundResource(R.drawable.setting_list_item_middle_bg);
				}
			}

			ProductInfo product = productList.get(position);
			// The name is placed before a comma and the will_pay string resource through
			// String.format.
			holder.name_tv.setText(String.format("%s,"+context.getString(R.string.will_pay), product.getName()));
			// Concatenating with an empty string turns the money value into its text form for
			// setText.
			holder.money_tv.setText("" + product.getMoney());
		}
		return convertView;
	}

	private class ProductHolder {
		private RelativeLayout rl;
		private TextView name_tv;
		private TextView money_tv;
		private View fgv;
	}

}
