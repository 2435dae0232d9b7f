/*
 * Highlights one page indicator image when the ViewPager selects a page, and sets every other
 * indicator to the off background.
 */
package com.alsania.view;

import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;

import java.util.List;

public class ChatPagerListener implements ViewPager.OnPageChangeListener{
    ImageView[] imageViews;
    List<GridView> list;

    public ChatPagerListener(List<GridView> list,ImageView[] imageViews) {
        this.list = list;
        this.imageViews = imageViews;
    }
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int index = position;
        // Positions up to 2 are used as they are; larger ones wrap by the grid count, so with 3
        // grids position 5 maps to index 2.
        if(position > 2){
            index = position % list.size();
        }
        for (int i = 0; i < imageViews.length; i++) {
            // The selected image is set on every pass, and each other image gets the off
            // background.
            imageViews[index].setBackgroundResource(R.drawable.foucson);
            if (index != i) {
                imageViews[i].setBackgroundResource(R.drawable.foucssoff);
            }
        }
    }
}
