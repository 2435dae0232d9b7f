/*
 * Splits the gift list into pages of eight and serves each page as a GridView in a pager. init
 * works out the page count and stores a subList view of the list for each page. instantiateItem
 * builds a GiftChildGridAdapter for a page and binds it back to this adapter. Through that link a
 * tap in any grid can call notifyAllAdapterChange, which clears all states and redraws every grid
 * held.
 */
package com.alsania.gift.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elbedex.ui.R;
import com.alsania.gift.GiftManager;
import com.alsania.gift.view.MfPagerAdapter;

import gift.bean.SJChatGiftBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GiftItemGiftAdapter extends MfPagerAdapter {
    private LayoutInflater infalter;
    private Context mContext;
    private ArrayList<SJChatGiftBean> mGiftBean;
    /**
     * 内部包含的子gridview数量
     */
    private int size;
    /**
     * 重写生成适配器时要用的
     */
    private HashMap<Integer, List<SJChatGiftBean>> childMap = new HashMap<>();
    private String gift_tag;
    /**
     * 持有的8宫格的集合
     */
    private List<GiftChildGridAdapter> adapterList = new ArrayList<>();
    private GiftManager mGiftManager;

    public GiftItemGiftAdapter(Context context, ArrayList<SJChatGiftBean> list, String gift_tag, GiftManager mGiftManager) {
        this.mGiftManager = mGiftManager;
        init(context, list, gift_tag);
    }

    /**
     * Rebuilds the page map and page count from a new list, then tells the pager to refresh.
     */
    public void setData(Context context, ArrayList<SJChatGiftBean> list, String gift_tag) {
        childMap = new HashMap<>();
        init(context, list, gift_tag);
        notifyDataSetChanged();
    }

    private void init(Context context, ArrayList<SJChatGiftBean> list, String gift_tag) {
        this.gift_tag = gift_tag;
        mGiftBean = list;
        mContext = context;
        infalter = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The count is rounded up: 19 gifts give 3 pages with slices 0–8, 8–16 and 16–19, 16 gifts
        // give 2, and an empty list gives 0.
        if (mGiftBean.size() % 8 == 0) {
            size = mGiftBean.size() / 8;
        } else {
            size = mGiftBean.size() / 8 + 1;
        }
        for (int i = 0; i < size; i++) {
            int end = (i + 1) * 8;
            if (i == size - 1) {//最后一页为剩下多少显示多少
                end = mGiftBean.size();
            }
            // These subList views share the backing list, so state set through a page is seen in
            // mGiftBean. A structural change to the original list invalidates the views.
            List<SJChatGiftBean> mGiftBean = this.mGiftBean.subList(i * 8, end);
            childMap.put(i, mGiftBean);
        }
        // Every gift starts unselected after each init.
        for (SJChatGiftBean giftBean : mGiftBean) {
            giftBean.setState(0);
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
        container.removeView((View) object);
        adapterList.remove(((GridView) object).getAdapter());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View convertView = infalter.inflate(
                R.layout.sj_adapter_gift_item, null);
        GridView mGridView = (GridView) convertView;
        List<SJChatGiftBean> mList = childMap.get(position);//获取每个8宫格的内容数据
        GiftChildGridAdapter giftAdapter = new GiftChildGridAdapter(mList, gift_tag, mContext, mGiftManager, mGridView);
        mGridView.setAdapter(giftAdapter);
        // Holds the adapter of every page currently in the pager; destroyItem drops it again.
        adapterList.add(giftAdapter);
        giftAdapter.bindGroupAdapter(this);
        // Detaches the grid from any earlier parent before it is added to the pager.
        if (mGridView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mGridView.getParent();
            parent.removeView(mGridView);
        }
        container.addView(mGridView);
        return mGridView;
    }

    public void notifyAllAdapterChange() {
        for (SJChatGiftBean giftBean : this.mGiftBean) {
            giftBean.setState(0);
        }
        for (GiftChildGridAdapter adapter : adapterList) {
            adapter.notifyDataSetChanged();

        }

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no saved state for this adapter.
        return null;
    }
}
