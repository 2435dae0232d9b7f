/*
 * Base of the adapters that fill the room gift pagers (GiftViewPager and ChildViewPager).
 */
package com.alsania.gift.view;

import androidx.viewpager.widget.PagerAdapter;

public abstract class MfPagerAdapter extends PagerAdapter {
}
