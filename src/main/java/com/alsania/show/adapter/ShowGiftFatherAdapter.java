/*
 * Pages through a fixed list of ready-made ViewPager children, adding and removing the same
 * instances rather than creating views.
 */
package com.alsania.show.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ShowGiftFatherAdapter extends PagerAdapter {


    private List<ViewPager> mViewList;

    public ShowGiftFatherAdapter(List<ViewPager> mViewList) {
        this.mViewList = mViewList;
    }

    @Override
    public int getCount() {
        return mViewList.size();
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
        // Each position always maps to the same pager instance, so it must be detached by
        // destroyItem before it can be added again.
        container.addView(mViewList.get(position));
        return mViewList.get(position);
    }
}
