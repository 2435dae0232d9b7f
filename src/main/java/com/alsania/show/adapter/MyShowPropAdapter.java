/*
 * Pages a list of props for a ViewPager in groups of eight. Each page is a GridView inflated from
 * show_gift_grid and bound to a GridPropAdapter that reports to the given InputFragment. Pages are
 * worked out once in the constructor, so a later change in list size does not change the page
 * count.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.fragment.InputFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShowPropAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<ShowProp> mPropBean;
    private HashMap<Integer, List<ShowProp>> childMap = new HashMap<Integer, List<ShowProp>>();
    private int size;
    private LayoutInflater infalter;
    private InputFragment fragment;

    public MyShowPropAdapter(Context context, ArrayList<ShowProp> propBeans, InputFragment inputFragment) {
        mPropBean = propBeans;
        mContext = context;
        fragment = inputFragment;
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A remainder adds one partial page: 9 props give 1 + 1 = 2 pages, 8 give 1, and none give
        // 0.
        if (mPropBean.size() % 8 == 0) {
            size = mPropBean.size() / 8;
        } else {
            size = mPropBean.size() / 8 + 1;
        }
        for (int i = 0; i < size; i++) {
            int endindex = (i + 1) * 8;
            // The final page ends at the list size rather than at a full multiple of 8; for 9
            // props it holds index 8 alone.
            if (i == size - 1) {
                endindex = mPropBean.size();
            }

            List<ShowProp> tempList = mPropBean.subList(8 * i, endindex);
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
        GridView gridView = (GridView) infalter.inflate(R.layout.show_gift_grid,
                null);
        gridView.setAdapter(new GridPropAdapter(childMap.get(position), mContext, fragment));
        container.addView(gridView);
        return gridView;
    }

    /**
     * Nothing is saved, so the pager restores no page state from this adapter.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
