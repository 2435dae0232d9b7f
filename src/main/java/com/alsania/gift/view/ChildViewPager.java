/*
 * The inner pager of one gift category (pages of eight gifts), nested in the category pager; a
 * swipe past its first or last page goes on to the category pager.
 */
package com.alsania.gift.view;

import android.content.Context;
import android.util.AttributeSet;

public class ChildViewPager extends GiftViewPager {

    public ChildViewPager(Context context) {
        super(context);
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
