/*
 * Serves the room gift panel's category pages: one ready-made view per tab, added and removed as
 * the pager asks, never created here; the paging is SJGiftPagerAdapter's.
 */
package com.alsania.gift.adapter;

import android.view.View;

import java.util.List;

import gift.adapter.SJGiftPagerAdapter;

public class GiftPagerAdapter<T extends View> extends SJGiftPagerAdapter<T> {

    public GiftPagerAdapter(List<T> viewList) {
        super(viewList);
    }
}
