/*
 * Pages a list of prebuilt Views through a MyViewPager, reporting a near-endless page count
 * whenever there are two or more views. Each adapter position maps back to a list index by modulo.
 * The chosen View is detached from any old parent before it is added, and destroyItem removes it
 * again.
 */
package com.alsania.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.view.MyViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowPosterAdapter extends PagerAdapter {

    private List<View> mImageViewList;

    // Adapter position that most recently added each View to the pager.
    private final Map<View, Integer> mViewOwner = new HashMap<>();

    public ShowPosterAdapter(List<View> imageViewList) {
        this.mImageViewList = imageViewList;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero pages, a single view gives exactly one page, and two or
        // more give Integer.MAX_VALUE positions.
        if (null == mImageViewList || mImageViewList.size() == 0) {
            return 0;
        } else {
            if (mImageViewList.size() == 1) {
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
        // With more than one view, positions 0 and 1 return null and build no page.
        if ((position == 0 || position == 1) && mImageViewList.size() != 1) {
            return null;
        }else {
            // Many positions share one View: with 3 views, positions 4 and 7 both map to index 1.
            // That is why the view is removed from its current parent first, since addView throws
            // for a View that already has a parent.
            int adapterPosition = position;
            position = position % mImageViewList.size();
            if (position >= mImageViewList.size()) {
                return null;
            }else {
                View view = mImageViewList.get(position);
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((MyViewPager) container).addView(view);
                mViewOwner.put(view, adapterPosition);
                return view;
            }

        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        Integer owner = mViewOwner.get(object);
        // With two Views, one View serves two of the three pages the pager keeps, so none is removed.
        if (mImageViewList.size() != 2 && (owner == null || owner == position)) {
            ((MyViewPager) container).removeView((View) object);
            mViewOwner.remove(object);
        }
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
