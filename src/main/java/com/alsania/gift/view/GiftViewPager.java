/*
 * The room gift panel's pager: pages through the gift categories (one page per tab) and, through
 * ChildViewPager, through the pages of eight gifts inside a category.
 */
package com.alsania.gift.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class GiftViewPager extends ViewPager {

    public GiftViewPager(Context context) {
        super(context);
    }

    public GiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
