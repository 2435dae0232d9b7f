/*
 * Pages a list of clothing props for a ViewPager, eight per page. Each page is a GridView inflated
 * from show_gift_grid and filled by a GridClothAdapter that reports to the given RoomClothView.
 * The page split is computed once in the constructor and stored in childMap by page index.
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
import com.alsania.show.view.RoomClothView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyShowClothAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<ShowProp> mPropBean;
    private HashMap<Integer, List<ShowProp>> childMap = new HashMap<Integer, List<ShowProp>>();
    private int size;
    private LayoutInflater infalter;
    private RoomClothView roomClothView;

    public MyShowClothAdapter(Context context, ArrayList<ShowProp> propBeans, RoomClothView clothView) {
        mPropBean = propBeans;
        mContext = context;
        roomClothView = clothView;
        infalter = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Rounds the page count up: 17 props give 17 / 8 + 1 = 3 pages, 16 give exactly 2, and an
        // empty list gives 0. propBeans must be non-null.
        if (mPropBean.size() % 8 == 0) {
            size = mPropBean.size() / 8;
        } else {
            size = mPropBean.size() / 8 + 1;
        }
        for (int i = 0; i < size; i++) {
            int endindex = (i + 1) * 8;
            if (i == size - 1) {
                endindex = mPropBean.size();
            }

            // Each page is a subList view of the caller's list, not a copy. For 17 props the
            // ranges are 0-8, 8-16 and 16-17, so that list must keep its structure while the
            // adapter is in use.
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
        gridView.setAdapter(new GridClothAdapter(childMap.get(position), mContext, roomClothView));
        container.addView(gridView);
        return gridView;
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
