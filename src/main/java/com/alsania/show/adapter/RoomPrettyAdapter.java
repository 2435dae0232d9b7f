/*
 * Splits a ShowProp list into pages of six and shows each page as a GridView inside a ViewPager.
 * Each grid is filled by a MyBeautifulNumAdapter, which also receives the RoomPrettySignView. The
 * pages are sliced once in the constructor as subList views of the given list, so later structural
 * changes to that list are not reflected and can invalidate the slices.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;

import com.elbedex.ui.R;
import com.alsania.show.bean.ShowProp;
import com.alsania.show.view.RoomPrettySignView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomPrettyAdapter extends PagerAdapter {

    private Context mContext;
    private LayoutInflater infalter;
    private int size;
    private HashMap<Integer, List<ShowProp>> childMap = new HashMap<>();
    private RoomPrettySignView buyWardAndMotorView;

    public RoomPrettyAdapter(Context context, ArrayList<ShowProp> list, RoomPrettySignView buyWardAndMotorView) {
        this.mContext = context;
        this.buyWardAndMotorView = buyWardAndMotorView;
        infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Ceiling division by six: 13 items give 3 pages, 12 give 2, and an empty list gives 0
        // pages with no slices.
        if (list.size() % 6 == 0) {
            size = list.size() / 6;
        } else {
            size = list.size() / 6 + 1;
        }
        for (int i = 0; i < size; i++) {
            List<ShowProp> childList;
            // The last page takes whatever remains, for example subList(12, 13) for 13 items.
            if (i == size - 1) {
                childList = list.subList(i * 6, list.size());
                childMap.put(i, childList);
            } else {
                childList = list.subList(i * 6, (i + 1) * 6);
                childMap.put(i, childList);
            }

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
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new grid is inflated for every page shown and is never reused; destroyItem only
        // detaches it from the container.
        GridView gridView = (GridView) infalter.inflate(R.layout.item_beautifulnum_girdview, null);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new MyBeautifulNumAdapter(buyWardAndMotorView, mContext, childMap.get(position)));
        container.addView(gridView);
        return gridView;
    }

}
