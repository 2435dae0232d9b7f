/*
 * Fills one page of a gift grid from a list of GiftBean, showing image, name, price, owned count,
 * a type tag and a selection mark. Each item's click listener keeps a single selection across all
 * pages. It first asks the owning LiveRoomMyShowGiftAdapter to clear every gift's state and
 * refresh its grids. It then marks the clicked gift with state 1 and reports its id, count,
 * gift_tag, note, name and image URL through CallBack. The list is held by reference, so state
 * written here is seen by the pager adapter that supplied it.
 */
package com.alsania.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.GiftBean;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 展示礼物GradView布局对应的Adapter
 */
public class LiveRoomGrideAdapter extends BaseAdapter {
	/**
	 * One page's slice of gifts. getCount treats null as empty, but getView and getItem assume the
	 * list is set.
	 */
	private List<GiftBean> mGiftList;
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader imageload;
	private String gift_tag;
	/**
	 * May be null; then a click marks the new gift without clearing earlier selections on other
	 * items or pages.
	 */
	private LiveRoomMyShowGiftAdapter liveRoomMyShowGiftAdapter;
	/**
	 * Receives the selected gift's details, with the id passed as an int parsed from the bean's
	 * string id.
	 */
	public interface CallBack {
		public void setSelectedGiftId(int id, int persistNum, String gift_tag, String note,String name,String pic_url);
	};
	private CallBack mCallBack;
	public LiveRoomGrideAdapter(LiveRoomMyShowGiftAdapter liveRoomMyShowGiftAdapter,List<GiftBean> gridDataList, String gift_tag,
			Context context, CallBack callBack) {
		this.liveRoomMyShowGiftAdapter = liveRoomMyShowGiftAdapter;
		this.gift_tag = gift_tag;
		this.mGiftList = gridDataList;
		this.mContext = context;
		this.mCallBack = callBack;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageload = ImageLoader.getInstance(mContext);
	}
	@Override
	public int getCount() {
		if (null == mGiftList)
			return 0;
		return mGiftList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses convertView and its ViewHolder tag when given, otherwise inflates room_chat_gift_item
	 * and caches its child views. The selected mark follows state, so after notifyAllAdapterChange
	 * sets every state to 0 and refreshes, all marks are hidden.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.room_chat_gift_item, null);
			viewHolder.iv_gift_item = (ImageView) convertView
					.findViewById(R.id.iv_gift_item);
			viewHolder.tv_gift_item_name = (TextView) convertView
					.findViewById(R.id.tv_gift_item_name);
			viewHolder.tv_gift_item_price = (TextView) convertView
					.findViewById(R.id.tv_gift_item_price);
			viewHolder.tv_show_gift_count = (TextView) convertView
					.findViewById(R.id.tv_show_gift_count);
			viewHolder.ll_show_gift = (LinearLayout) convertView
					.findViewById(R.id.ll_show_gift);
			viewHolder.iv_gift_tag = (ImageView) convertView
					.findViewById(R.id.iv_gift_tag);
			viewHolder.iv_gift_selected = (ImageView) convertView
					.findViewById(R.id.iv_gift_selected);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		GiftBean bean = mGiftList.get(position);
		imageload.displayImage(bean.getPic_url(), viewHolder.iv_gift_item);
		viewHolder.tv_gift_item_name.setText(bean.getName());
		viewHolder.tv_gift_item_price.setText("蜜钻:" + bean.getPrice());
		
		//这里给礼物数量text赋值
		if(bean.getGiftNum()>0){
			viewHolder.tv_show_gift_count.setVisibility(View.VISIBLE);
			viewHolder.tv_show_gift_count.setText(bean.getGiftNum()+"");
		} else {
			viewHolder.tv_show_gift_count.setVisibility(View.GONE);
		}
		// Type 1 shows the tag image and every other type hides it, so a recycled row does not
		// keep a stale tag.
		if (bean.getType()==1) {
			viewHolder.iv_gift_tag.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_gift_tag.setVisibility(View.GONE);
		}
		if (bean.getState()==1) {
			viewHolder.iv_gift_selected.setVisibility(View.VISIBLE);
		}else{
			viewHolder.iv_gift_selected.setVisibility(View.GONE);
		}
		// A new listener is made on every bind and captures the bean and position now shown, so a
		// recycled row never reports the gift it showed before.
		viewHolder.ll_show_gift.setOnClickListener(new MyonClick(bean,position));
		return convertView;
	}
	class MyonClick implements View.OnClickListener {
		private GiftBean mGiftBean;
		private int mPosition;

		public MyonClick(GiftBean bean, int position) {
			this.mGiftBean = bean;
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			// Clicks that Utils.isFastClick judges too close to the previous one are dropped.
			if (Utils.isFastClick()) {
				return;
			}
			// Clearing has to happen before this gift is marked, or the reset would wipe the new
			// selection as well.
			if (liveRoomMyShowGiftAdapter!=null) {
				liveRoomMyShowGiftAdapter.notifyAllAdapterChange();
			}
			mGiftList.get(mPosition).setState(1);
			// Shows the mark at once on the clicked view instead of waiting for the refresh to
			// rebind the row.
			v.findViewById(R.id.iv_gift_selected).setVisibility(View.VISIBLE);
			if (mCallBack!=null) {
				// Integer.parseInt throws NumberFormatException if the gift id is not a decimal
				// integer.
				mCallBack.setSelectedGiftId(Integer.parseInt(mGiftBean.getId()),mGiftBean.getGiftNum(),gift_tag,mGiftBean.getNote(),mGiftBean.getName(),mGiftBean.getPic_url());
			}
		}
	}
	
    private class ViewHolder
    {          
    	ImageView iv_gift_tag;//送礼物标签（宝箱or权限）
    	ImageView iv_gift_item;//礼物图片
    	public ImageView iv_gift_selected;//选中
    	TextView tv_gift_item_name;//礼物name
    	TextView tv_gift_item_price;//礼物price
    	TextView tv_show_gift_count;//礼物number
    	LinearLayout ll_show_gift;//礼物item布局
    }
}
