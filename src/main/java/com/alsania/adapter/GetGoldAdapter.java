/*
 * Lists payment products with an image, name and action text, putting a section heading on the
 * first row of subcategories 0, 1 and 2. Three flags record whether each heading has been
 * shown, and notifyChanged resets them with the new list. Taps on the action text go to the
 * caller's listener, which can read the product type from the view's tag.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ProductInfo;

import java.util.List;

public class GetGoldAdapter extends android.widget.BaseAdapter{
	private Context mContext;
	private List<ProductInfo> mProductArray;
	private View.OnClickListener mClickListener;
	/**
	 * Each flag stays true until the heading for subcategory 0, 1 or 2 respectively has been
	 * placed on a row.
	 */
	private boolean none = true;
	private boolean farst = true;
	private boolean second = true;

	private ImageLoader imLoader;
	public GetGoldAdapter(Context context,List<ProductInfo> productArray,View.OnClickListener clickListener){
		this.mContext = context;
		this.mProductArray = productArray;
		this.mClickListener = clickListener;
		this.imLoader = ImageLoader.getInstance(context);
	}

	@Override
	public int getCount() {
		return mProductArray == null?0:mProductArray.size();
	}

	public void notifyChanged(List<ProductInfo> productArray) {
		this.mProductArray = productArray;
		// Reset so each heading is placed again after the list is replaced.
		none = true;
		farst = true;
		second = true;
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Products are not exposed through the adapter: getItem always returns null and getItemId
		// always 0.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup group) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(this.mContext, R.layout.getglod_item, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_action = (TextView) convertView.findViewById(R.id.tv_action);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		ProductInfo product = mProductArray.get(position);

		// Headings go on the first row of each subcategory in the list. With subcategories
		// [0, 0, 1], rows 0 and 2 show headings and row 1 does not.
		if (product.getSubcategory()==0&&isFirstOfSubcategory(position, 0)) {
			holder.tv_title.setText("快捷支付");
			holder.tv_title.setVisibility(View.VISIBLE);
			none = false;
		} else if (product.getSubcategory()==1&&isFirstOfSubcategory(position, 1)) {
			holder.tv_title.setText("银行卡支付");
			holder.tv_title.setVisibility(View.VISIBLE);
			farst = false;
		}else if (product.getSubcategory()==2&&isFirstOfSubcategory(position, 2)) {
			holder.tv_title.setText("充值卡支付");
			holder.tv_title.setVisibility(View.VISIBLE);
			second = false;
		} else {
			holder.tv_title.setVisibility(View.GONE);
		}


		imLoader.displayImage(product.getImage(), holder.iv_image);
		holder.tv_name.setText(product.getName());
		holder.tv_action.setText(product.getDescription());
		// The product type is stored on the action view so the shared listener can tell which
		// product was tapped.
		holder.tv_action.setTag(product.getType());
		holder.tv_action.setOnClickListener(mClickListener);
		// A product with id 102 is hidden but still counted by getCount and still takes a
		// position.
		if (product.getProductId() == 102) {
			convertView.setVisibility(View.GONE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private boolean isFirstOfSubcategory(int position, int subcategory) {
		for (int i = 0; i < position; i++) {
			if (mProductArray.get(i).getSubcategory() == subcategory) {
				return false;
			}
		}
		return true;
	}

   private class ViewHolder{
	   ImageView iv_image;
	   TextView tv_name;
	   TextView tv_action;
	   TextView tv_title;
   }

}
