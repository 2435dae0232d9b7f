/*
 * The gift panel's pager: pages through the gift categories (one page per tab) and, through
 * SJChildViewPager, through the pages of eight gifts inside a category.
 */
package gift.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class SJGiftViewPager extends ViewPager {

    public SJGiftViewPager(Context context) {
        super(context);
    }

    public SJGiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
