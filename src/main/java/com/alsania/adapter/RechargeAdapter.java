/*
 * Fills a recharge grid with product tiles showing price, amount, product image, an optional bonus
 * note, and a selected or normal frame. Each row reads ProductsInfo fields directly, and
 * mProductArray is the caller's list. To update the grid, the caller changes isSelected or the
 * list and then notifies the adapter.
 */
package com.alsania.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ProductsInfo;

import java.util.List;

/** 充值专区充值item */
public class RechargeAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	
	private List<ProductsInfo> mProductArray;
	
	private View.OnClickListener mClickListener;

	private ImageLoader imLoader;

	public RechargeAdapter(Context context, List<ProductsInfo> productArray, View.OnClickListener clickListener) {
		this.mContext = context;
		this.mProductArray = productArray;
		this.mClickListener = clickListener;
		imLoader=ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		// A null list yields an empty grid.
		return mProductArray == null ? 0 : mProductArray.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each inflated tile caches its child views in a holder stored in the tag, and recycled
		// tiles reuse it.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_grid_recharge, null);
			holder.rl_recharge = (RelativeLayout) convertView.findViewById(R.id.rl_recharge);
			
			holder.iv_commodity = (ImageView) convertView.findViewById(R.id.iv_commodity);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_none = (TextView) convertView.findViewById(R.id.tv_none);
			holder.tv_complimentary_name = (TextView) convertView.findViewById(R.id.tv_complimentary_name);
			holder.tv_complimentary_day = (TextView) convertView.findViewById(R.id.tv_complimentary_day);
			holder.iv_recharge_give = (ImageView) convertView.findViewById(R.id.iv_recharge_give);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProductsInfo productsInfo = mProductArray.get(position);
		// The yuan sign goes before gold, while money is shown with the 蜜钻 unit after it.
		holder.tv_price.setText("\u00A5" + productsInfo.gold);
		holder.tv_money.setText(productsInfo.money + "蜜钻");
		// A null or empty url falls back to the bundled wallet icon.
		if(TextUtils.isEmpty(productsInfo.url)){
			holder.iv_commodity.setImageResource(R.drawable.recharge_wallet);
		}else{
			imLoader.displayImage(productsInfo.url,holder.iv_commodity);
		}
		// The bonus block shows only when both a name and a positive day count exist. Example:
		// name "VIP" with day 7 shows "VIP" and a coloured "7天" followed by 尊享, and hides tv_none.
		if(!TextUtils.isEmpty(productsInfo.name) && productsInfo.day>0){
			holder.tv_complimentary_name.setVisibility(View.VISIBLE);
			holder.tv_complimentary_day.setVisibility(View.VISIBLE);
			holder.tv_complimentary_name.setText(productsInfo.name);
			holder.tv_complimentary_day.setText(Html.fromHtml("<font color='#AF49D3'>" + productsInfo.day + "天</font>" + "尊享"));
			
			holder.iv_recharge_give.setVisibility(View.VISIBLE);
			holder.tv_none.setVisibility(View.GONE);
		}else{
			// Every view is reset here because tiles are recycled. The day text uses INVISIBLE
			// rather than GONE, so it keeps its space in the layout while the name collapses.
			holder.tv_complimentary_name.setVisibility(View.GONE);
			holder.tv_complimentary_day.setVisibility(View.INVISIBLE);
			holder.tv_complimentary_name.setText("");
			holder.tv_complimentary_day.setText("");
			
			holder.iv_recharge_give.setVisibility(View.GONE);
			holder.tv_none.setVisibility(View.VISIBLE);
		}
		// The selection is stored on the product itself, so the frame follows isSelected each time
		// the tile is bound.
		if(productsInfo.isSelected == true){
			holder.rl_recharge.setBackgroundResource(R.drawable.shape_commodity_bg_selected);
		}else{
			holder.rl_recharge.setBackgroundResource(R.drawable.shape_commodity_bg_normal);
		}
		
		return convertView;
	}

	private class ViewHolder {
		ImageView iv_commodity;
		TextView tv_price,tv_money;
		TextView tv_complimentary_name,tv_complimentary_day;
		TextView tv_none;
		ImageView iv_recharge_give;
		RelativeLayout rl_recharge;
	}
}
