/*
 * Pages a gift list for a ViewPager, eight gifts per page, with a GridView driven by
 * LiveRoomGrideAdapter on each page. The constructor splits the list into page slices and resets
 * every gift's state to 0. Each grid adapter gets this adapter back, so a click can call
 * notifyAllAdapterChange. That method clears all states and refreshes the recorded grids, keeping
 * one selection across pages.
 */
package com.alsania.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.ui.R;
import com.alsania.show.bean.GiftBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LiveRoomMyShowGiftAdapter extends PagerAdapter {
	/**
	 * Page count: the list size divided by 8, rounded up, and 0 for an empty list.
	 */
	private int size;
	private Context mContext;
	private LayoutInflater infalter;
	/**
	 * Maps each page index to its slice. The slices are subList views of mGiftBean, so state
	 * changes show on both sides, and later structural changes to mGiftBean make the slices
	 * invalid.
	 */
	private HashMap<Integer, List<GiftBean>> childMap = new HashMap<Integer, List<GiftBean>>();
	private List<LiveRoomGrideAdapter> adapterList = new ArrayList<LiveRoomGrideAdapter>();
	private String gift_tag;
	private LiveRoomGrideAdapter.CallBack mCallBack;
	private ArrayList<GiftBean> mGiftBean;
	public LiveRoomMyShowGiftAdapter(Context context, ArrayList<GiftBean> mGiftBean, String gift_tag, LiveRoomGrideAdapter.CallBack mCallBack) {
		this.mCallBack = mCallBack;
		init(context, mGiftBean, gift_tag);
	};
	private void init(Context context, ArrayList<GiftBean> mGiftBean,
			String gift_tag) {
		this.gift_tag = gift_tag;
		this.mGiftBean = mGiftBean;
		this.mContext = context;
		infalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rounds up: 16 gifts give 2 pages and 17 give 3, with the last page holding one gift.
		if (mGiftBean.size() % 8 == 0) {
			size = mGiftBean.size() / 8;
		} else {
			size = mGiftBean.size() / 8 + 1;
		}
		// 数据分块，分发数据
		for (int i = 0; i < size; i++) {
			int startPosition = i * 8;
			int endPosition = (i + 1) * 8;
			// The last page ends at the list size rather than a full 8, so with 17 gifts page 2
			// covers index 16 up to 17.
			if (i == size - 1) {
				endPosition = mGiftBean.size();
			}
			// 截取从startPosition 到 endPosition 的数据
			List<GiftBean> subList = mGiftBean.subList(startPosition,
					endPosition);
			childMap.put(i, subList);
		}
		//给每个礼物上遍state,方便选中后，图标消失
		for (GiftBean bean : mGiftBean) {
			bean.setState(0);
		}
	}

	@Override
	public int getCount() {
		return size;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapterList.remove(((GridView) object).getAdapter());
		container.removeView((View) object);
	}

	/**
	 * Builds a fresh grid and adapter for the page on every call. destroyItem removes the view,
	 * and the adapter is never reused.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GridView grid = (GridView) infalter.inflate(
				R.layout.show_gift_grid, null);
		LiveRoomGrideAdapter mGirdAdapter = new LiveRoomGrideAdapter(this,childMap.get(position), gift_tag,
				mContext, mCallBack);
		grid.setAdapter(mGirdAdapter);
		// The adapters of the live pages are kept for notifyAllAdapterChange; destroyItem drops
		// the adapter of a removed page.
		adapterList.add(mGirdAdapter);
		container.addView(grid);
		return grid;
	}
	/**
	 * Returning null means the pager saves no state for this adapter.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}
	public void notifyAllAdapterChange() {
		for (GiftBean bean : mGiftBean) {
			bean.setState(0);
		}
		for (LiveRoomGrideAdapter adapter:adapterList) {
			adapter.notifyDataSetChanged();
		}
	}

}
