/*
 * The inner pager of one gift category (pages of eight gifts), nested in the category pager; a
 * swipe past its first or last page goes on to the category pager.
 */
package gift.view;

import android.content.Context;
import android.util.AttributeSet;

public class SJChildViewPager extends SJGiftViewPager {

    public SJChildViewPager(Context context) {
        super(context);
    }

    public SJChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
