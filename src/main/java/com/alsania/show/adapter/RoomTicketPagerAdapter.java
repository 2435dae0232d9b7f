/*
 * Pages a GameTicketBean list six items per page for a ViewPager. Each page is a GridView driven
 * by MyGameTicketAdapter, which gets the shared RoomGameTicketManager. The page count and the
 * subList slices are fixed in the constructor, so a changed list needs a new adapter.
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
import com.alsania.domain.GameTicketBean;
import com.alsania.show.view.RoomGameTicketManager;

import java.util.HashMap;
import java.util.List;

public class RoomTicketPagerAdapter extends PagerAdapter {
    private Context mContext;
    private LayoutInflater infalter;
    private int size;
    private HashMap<Integer, List<GameTicketBean>> childMap = new HashMap<>();
    private RoomGameTicketManager manager;

    public RoomTicketPagerAdapter(Context context, RoomGameTicketManager manager, List<GameTicketBean> list) {
        this.mContext = context;
        infalter = LayoutInflater.from(mContext);
        this.manager = manager;
        // The page count rounds up: 7 tickets give 7 / 6 + 1 = 2 pages, 6 give 1, and none give 0.
        if (list.size() % 6 == 0) {
            size = list.size() / 6;
        } else {
            size = list.size() / 6 + 1;
        }
        for (int i = 0; i < size; i++) {
            List<GameTicketBean> childList;
            // Only the last page can be short; earlier pages always span exactly six items, from i
            // * 6 to (i + 1) * 6.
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
        // The layout is inflated without a parent, so it gets its layout params when it is added
        // to the container below.
        GridView gridView = (GridView) infalter.inflate(R.layout.item_ticket_girdview, null);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(new MyGameTicketAdapter(manager, mContext, childMap.get(position)));
        container.addView(gridView);
        return gridView;
    }
}
