/*
 * Draws a tab strip for a ViewPager: one equal-width TextView per page title, with a
 * RankingListCategoryTabIndicator foreground one tab wide sliding under them as the pager scrolls.
 * setUpPager must be called with a pager that already has an adapter. It measures each title at 14
 * dp, builds the tabs, registers the page listener and sizes the foreground after layout. During
 * scrolling, the listener moves the foreground's left margin and tells it where to draw the
 * current and next titles relative to itself, keeping them aligned with the tab text beneath.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RankingListSubTab extends RelativeLayout {

    private LinearLayout ll_tab_container;
    /**
     * Overlay that slides under the tabs and draws the visible titles itself through postDrawText.
     */
    private RankingListCategoryTabIndicator vForeground;
    MyPagerChangedListener listener;
    ViewPager viewPager;
    int selectedPosition = 0;
    /**
     * Width of one tab in pixels; it stays 0 until the posted layout task runs, so earlier scroll
     * callbacks leave the foreground at margin 0.
     */
    int foregroundWidth = 0;
    private List<String> pagerDates;
    /**
     * Measured pixel width of each title at 14 dp, indexed like pagerDates; used to center text
     * inside the foreground.
     */
    private ArrayList<Integer> textWidthList = new ArrayList<>();

    public RankingListSubTab(Context context) {
        this(context, null);
    }

    public RankingListSubTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListSubTab(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.anchor_selector_tab, this);
        listener = new MyPagerChangedListener();
        vForeground = (RankingListCategoryTabIndicator) findViewById(R.id.v_foreground);
        ll_tab_container = (LinearLayout) findViewById(R.id.ll_tab_container);
    }


    /**
     * Titles, widths and tab views are appended to the existing lists, so this must run only once
     * per view.
     */
    public void setUpPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pagerDates = new ArrayList<>();
        Paint paint = new Paint();
        // The Paint uses the same 14 dp size as the tab TextViews, so the measured widths match
        // the rendered titles.
        paint.setTextSize(DensityUtil.dip2px(14));
        final int count = viewPager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // getPageTitle must be non-null for every page, since toString is called on it.
            pagerDates.add(viewPager.getAdapter().getPageTitle(i).toString());
            textWidthList.add((int) paint.measureText(pagerDates.get(i)));
            TextView textView = new TextView(getContext());
            textView.setText(viewPager.getAdapter().getPageTitle(i).toString());
            // With weight 1 each tab takes an equal share of the container.
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(0xffffffff);
            textView.setTag(i);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only records the index and asks the pager to scroll; the foreground
                    // follows through onPageScrolled.
                    int index = (int) v.getTag();
                    selectedPosition = index;
                    RankingListSubTab.this.viewPager.setCurrentItem(index, true);
                }
            });
            ll_tab_container.addView(textView);
        }
        viewPager.addOnPageChangeListener(listener);
        //宽度和文字的位置是根据view match_parent的宽度决定的，所以要等布局完成后获取父容器的宽度，定位位置。
        ll_tab_container.post(new Runnable() {
            @Override
            public void run() {
                // Example: a 1080 px container with 3 pages gives foregroundWidth 360, and a 120
                // px title is then drawn at (360 - 120) / 2 = 120 inside the foreground.
                float containerWidth = 1.0f * ll_tab_container.getMeasuredWidth();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vForeground.getLayoutParams();
                foregroundWidth = (int) (containerWidth / count);
                layoutParams.width = foregroundWidth;
                vForeground.setLayoutParams(layoutParams);

                // The foreground starts at margin 0 over tab 0 and draws that title centered, with
                // no next title.
                vForeground.postDrawText(pagerDates.get(0), "", (foregroundWidth - textWidthList.get(0)) / 2, 0);

            }
        });
    }

    class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position plus positionOffset is the fractional page, so the foreground moves
            // smoothly; example: 360 px tabs, position 1, offset 0.5 gives margin 540.
            float leftMargin = foregroundWidth * (position + positionOffset);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vForeground.getLayoutParams();
            layoutParams.leftMargin = (int) leftMargin;
            vForeground.setLayoutParams(layoutParams);

            // Title x positions are relative to the foreground: centering offset plus the tab's
            // left edge minus the margin. Example: 360 px tabs, a 120 px title, position 1, margin
            // 540 gives 120 + 360 - 540 = -60, so the title slides out to the left.
            String text = pagerDates.get(position);
            int tabWidth = ll_tab_container.getWidth() / pagerDates.size();
            int textWidth = (tabWidth - textWidthList.get(position)) / 2;
            int textLeftPostion = (int) (textWidth + foregroundWidth * position - leftMargin);

            String nextText = "";
            int nextTextLeftPosition = 0;
            // The last page has no neighbour, so nextText stays empty at position 0. Otherwise,
            // with the same numbers, the next title lands at 120 + 720 - 540 = 300.
            if (position < pagerDates.size() - 1) {
                nextText = pagerDates.get(position + 1);
                int nextTabWidth = ll_tab_container.getWidth() / pagerDates.size();
                int nextTextWidth = (nextTabWidth - textWidthList.get(position + 1)) / 2;
                nextTextLeftPosition = (int) (nextTextWidth + foregroundWidth * (position + 1) - leftMargin);
            }
            vForeground.postDrawText(text, nextText, textLeftPostion, nextTextLeftPosition);
        }


        @Override
        public void onPageSelected(int position) {
            // Records the settled page; the foreground position is driven entirely by
            // onPageScrolled.
            selectedPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
