/*
 * Fills a grid of props for the input panel. Each cell shows icon, name, price and validity, plus
 * a badge carrying the prop's remain text. Cells are recycled through a ViewHolder tag, so
 * per-item view state is set on every bind. A tap passes the prop to the InputFragment's
 * propUpDialog after a fast-click check.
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
import com.alsania.show.fragment.InputFragment;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * @ClassName: GridPropAdapter 
 * @Description: TODO(申请装扮页面的adapter) 
 */
public class GridPropAdapter extends BaseAdapter {

	private List<ShowProp> mPropList;
	private LayoutInflater mInflater;
	private ImageLoader imageload;
	private Context mContext;
	private InputFragment fragment;

	/**
	 * 构造方法
	 */
	public GridPropAdapter(List<ShowProp> propList, Context context,InputFragment inputFragment) {
		this.mPropList = propList;
		this.mContext = context;
		// The fragment is held for the adapter's lifetime and receives every accepted tap.
		fragment = inputFragment;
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
		int type = prop.type;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = mInflater.inflate(R.layout.show_gift_item, null);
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
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only an exactly empty remain hides the badge. Any other value shows it, null included,
		// since "".equals(null) is false. Both branches run on each bind because cells are
		// recycled.
		if(!"".equals(prop.remain)){//timeSwitch
			viewHolder.tv_show_gift_daycount.setVisibility(View.VISIBLE);
			viewHolder.tv_show_gift_daycount.setText(prop.remain);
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
			// Taps that Utils.isFastClick flags are dropped before the fragment is asked to open
			// its dialog.
			if (Utils.isFastClick()) {
				return;
			}
			fragment.propUpDialog(mPropBean);
		}
	}
}
