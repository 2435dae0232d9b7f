/*
 * Keeps a row of page indicator images in step with the ViewPager and shares page state through
 * statics. The raw selected page goes to sPosition, and the drag state goes to
 * HomePagerThread.sFlag: false while dragging, true when idle or settling.
 */
package com.alsania.view;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;

import java.util.List;

public class FamilyPageChangeListener implements ViewPager.OnPageChangeListener {
    private List<View> poster_views;
    private ImageView[] ivs;
    /**
     * Holds the raw page index from the last onPageSelected, before any modulo; FamilyPagerThread
     * reads it to pick the next page.
     */
    public static int sPosition;

    public FamilyPageChangeListener(List<View> poster_views, ImageView[] iv) {
        this.poster_views = poster_views;
        this.ivs = iv;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING://1
                //设置viewPage因信号源控制而不能滑动
                HomePagerThread.sFlag = false;
                break;
            case ViewPager.SCROLL_STATE_IDLE://0
                HomePagerThread.sFlag = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING://2
                HomePagerThread.sFlag = true;
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        sPosition = position;
        // Indexes at or past the poster count are reduced, so with five posters page 7 lights
        // indicator 2 (7 % 5), while page 2 itself stays 2.
        if (position >= poster_views.size() && poster_views.size() > 0) {
            position %= poster_views.size();
        }
        for (int i = 0; i < ivs.length; i++) {
            if (position != i) {
                ivs[i].setBackgroundResource(R.drawable.foucssoff);
            } else {
                ivs[position].setBackgroundResource(R.drawable.foucson);
            }
        }
    }
}
