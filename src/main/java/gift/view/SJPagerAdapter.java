/*
 * Base of the adapters that fill the gift pagers (SJGiftViewPager and SJChildViewPager).
 */
package gift.view;

import androidx.viewpager.widget.PagerAdapter;

public abstract class SJPagerAdapter extends PagerAdapter {
}
