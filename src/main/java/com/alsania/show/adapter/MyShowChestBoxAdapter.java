/*
 * Splits a list of chest box items into pages of 12 for a ViewPager. Each page is a RecyclerView
 * in a 4-column grid driven by ChestBoxAdapter, with item taps forwarded to the supplied
 * OnItemClickListener. The items are copied into mGiftBean and cut into per-page sublists once, in
 * setData, and instantiateItem looks these up by page index.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.ui.R;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShowChestBoxAdapter extends PagerAdapter {
    private Context mContext;
    private List<BoxItemBean> mGiftBean;
    private HashMap<Integer, List<BoxItemBean>> childMap;
    private int size;
    public static final int ITEM_COUNT_PER_PAGE = 12;
    public static final int SPAN_COUNT = 4;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Implemented by the caller to learn which chest box item was tapped on any page.
     */
    public interface OnItemClickListener {
        void onChestItemClicked(BoxItemBean bean);
    }

    public MyShowChestBoxAdapter(AudioShowActivity context, List<BoxItemBean> propBeans, OnItemClickListener itemclickedlistener) {
        mGiftBean = new ArrayList<>();
        childMap = new HashMap<>();
        mContext = context;
        mOnItemClickListener = itemclickedlistener;
        setData(propBeans);
    }

    /**
     * A null list is treated as empty and produces zero pages.
     */
    private void setData(List<BoxItemBean> propBeans) {
        mGiftBean.clear();
        if (propBeans != null) {
            mGiftBean.addAll(propBeans);
        }
        // Ceiling division: 25 items give (25 + 11) / 12 = 3 pages, 24 give exactly 2, and 0 give
        // none.
        size = (mGiftBean.size() + ITEM_COUNT_PER_PAGE - 1) / ITEM_COUNT_PER_PAGE;
        childMap.clear();
        for (int i = 0; i < size; i++) {
            int endindex = (i + 1) * ITEM_COUNT_PER_PAGE;
            // Only the last page is cut short; for 25 items the pages span indexes 0-12, 12-24 and
            // 24-25.
            if (i == size - 1) {
                endindex = mGiftBean.size();
            }

            // The sublists are views over mGiftBean, not copies, so mGiftBean keeps its structure
            // until setData rebuilds both together.
            List<BoxItemBean> tempList = mGiftBean.subList(ITEM_COUNT_PER_PAGE * i, endindex);
            childMap.put(i, tempList);
        }
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView cloth = new RecyclerView(mContext);
        cloth.setLayoutManager(new GridLayoutManager(mContext, SPAN_COUNT));
        int margin_h = DensityUtil.dip2px(12);
        int margin_v = DensityUtil.dip2px(10);
        cloth.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ChestBoxAdapter boxAdapter = new ChestBoxAdapter(R.layout.chestbox_item, childMap.get(position), mContext, mOnItemClickListener);
        cloth.setAdapter(boxAdapter);
        container.addView(cloth);
        return cloth;
    }

    /**
     * Returning null means no adapter state is saved, so pages are always rebuilt from childMap.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
