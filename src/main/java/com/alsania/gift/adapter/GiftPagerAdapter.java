/*
 * Serves the room gift panel's category pages: one ready-made view per tab, added and removed as
 * the pager asks, never created here.
 */
package com.alsania.gift.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.alsania.gift.view.MfPagerAdapter;

import java.util.List;

public class GiftPagerAdapter extends MfPagerAdapter {

    private List<? extends View> mViewList;

    public GiftPagerAdapter(List<? extends View> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        return mViewList == null ? 0 : mViewList.size();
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
        View view = mViewList.get(position);
        container.addView(view);
        return view;
    }
}
