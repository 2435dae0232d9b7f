/*
 * Works the same way as ShowPosterAdapter but for a ShowPosterViewPager. It reports
 * Integer.MAX_VALUE pages for two or more views so paging can continue almost without end. Each
 * position is reduced modulo the list size to choose the View, which is detached from any previous
 * parent and then added to the pager.
 */
package com.alsania.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.view.ShowPosterViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPosterAdapterDown extends PagerAdapter {


    private List<View> mImageViewList2;

    // Pager position at which each View was most recently added.
    private final Map<View, Integer> mLastPosition = new HashMap<>();

    public ShowPosterAdapterDown(List<View> imageViewList2) {
        this.mImageViewList2 = imageViewList2;
    }

    @Override
    public int getCount() {
        // Zero pages for a null or empty list, one page for a single view, otherwise
        // Integer.MAX_VALUE.
        if (null == mImageViewList2 || mImageViewList2.size() == 0) {
            return 0;
        } else {
            if (mImageViewList2.size() == 1) {
                return 1;
            }
            return Integer.MAX_VALUE;
        }

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        if ((position == 0 || position == 1) && mImageViewList2.size() != 1) {
            return null;
        } else {
            // Positions wrap by modulo: with 2 views, position 5 gives index 1.
            final int pagerPosition = position;
            position = position % mImageViewList2.size();
            if (position >= mImageViewList2.size()) {
                return null;
            } else {
                View view = mImageViewList2.get(position);
                // The same View is reused at many positions, so it must leave its old parent
                // before addView, which throws if the view already has one.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((ShowPosterViewPager) container).addView(view);
                mLastPosition.put(view, pagerPosition);
                return view;
            }
        }
    }

    /**
     * Called by the pager as pages scroll away; it removes the exact View that instantiateItem
     * returned, unless that View has since been added again at another position. With two Views,
     * one View serves two of the three pages the pager keeps, so none is removed.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        Integer lastPosition = mLastPosition.get(object);
        if (mImageViewList2.size() != 2 && (lastPosition == null || lastPosition == position)) {
            ((ShowPosterViewPager) container).removeView((View) object);
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
