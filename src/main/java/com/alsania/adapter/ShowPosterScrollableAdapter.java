/*
 * Cycles a list of prebuilt Views inside a ShowPosterScrollableViewPager. With two or more views
 * it reports Integer.MAX_VALUE pages and maps each position back to a list index by modulo, so the
 * same Views repeat as the user swipes. Each View is pulled out of any earlier parent before it is
 * attached, and destroyItem detaches it again.
 */
package com.alsania.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.alsania.view.ShowPosterScrollableViewPager;

import java.util.List;

public class ShowPosterScrollableAdapter extends PagerAdapter {


    private List<View> mImageViewList;

    public ShowPosterScrollableAdapter(List<View> imageViewList) {
        this.mImageViewList = imageViewList;
    }

    @Override
    public int getCount() {
        // A null or empty list means no pages and one view means one page; two or more views allow
        // Integer.MAX_VALUE positions.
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
        // When the list holds more than one view, positions 0 and 1 produce no page and return
        // null.
        if ((position == 0 || position == 1) && mImageViewList.size() != 1) {
            return null;
        } else {
            // With 4 views, position 9 becomes index 1, the same View as positions 1 and 5.
            position = position % mImageViewList.size();
            if (position >= mImageViewList.size()) {
                return null;
            } else {
                View view = mImageViewList.get(position);
                // Detaching first is required because addView throws for a View that already has a
                // parent, and wrapped positions hand back Views that may still be attached.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((ShowPosterScrollableViewPager) container).addView(view);
                return view;
            }
        }
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ShowPosterScrollableViewPager pager = (ShowPosterScrollableViewPager) container;
        // With two or three Views, each View is also on one of the three pages the pager keeps, so
        // it stays attached.
        if (mImageViewList.size() == 2 || mImageViewList.size() == 3) {
            return;
        }
        pager.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
