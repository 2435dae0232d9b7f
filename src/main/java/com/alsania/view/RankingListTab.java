/*
 * Shows a horizontally scrolling row of text tabs, one per RankingListBoard, kept in step with a
 * ViewPager, with a short rounded underline drawn under the current page. setViewPager stores the
 * pager and the list, registers MyPagerChangedListener and builds one TextView per board inside
 * llRoot. While the pager scrolls, the listener records currentPosition and currentPositionOffset,
 * scrolls the strip and redraws, so onDraw can slide the underline between two tabs.
 * onPageSelected and tab clicks restyle the tabs through selectItem. Call setViewPager before any
 * tab is shown or clicked, because pager and dates start out null.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.domain.RankingListBoard;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;

public class RankingListTab extends HorizontalScrollView {

    private int defaultTextPadding = DensityUtil.dip2px(17f);//左右padding
    /**
     * Index of the tab styled as selected. It is kept apart from currentPosition, which follows
     * the pager's scroll and places the underline.
     */
    private int selectedPosition = 0;
    /**
     * TextView.setTextSize reads these as sp. Both are 15, so selecting a tab changes only its
     * colour and boldness.
     */
    private int textSize = 15;
    private int selectedTextSize = 15;
    private int textColor = getResources().getColor(R.color.ranking_list_tab_unselected_color);
    private int selectedTextColor = getResources().getColor(R.color.WhiteColor);
    /**
     * Underline size in pixels. lineBottomMargin lifts the line off the bottom edge and is also
     * added to each tab's bottom margin.
     */
    private int lineWidth = DensityUtil.dip2px(18f);
    private int lineHeight = DensityUtil.dip2px(3f);
    private int lineBottomMargin = DensityUtil.dip2px(0f);
    private LinearLayout llRoot;
    private RectF bottomRect;
    private ViewPager pager;
    private ArrayList<RankingListBoard> dates;

    public RankingListTab(Context context) {
        this(context, null);
    }

    public RankingListTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches llRoot to at least the visible width when the tabs don't fill
        // it. setWillNotDraw(false) is needed because a ViewGroup skips onDraw by default, and the
        // underline is painted there.
        setFillViewport(true);
        setWillNotDraw(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        llRoot = new LinearLayout(context);
        llRoot.setOrientation(LinearLayout.HORIZONTAL);
        llRoot.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        ));
        addView(llRoot);

        bottomLinePaint = new Paint();
        bottomLinePaint.setAntiAlias(true);
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(0xFFFFFFFF);

        bottomRect = new RectF();

        pagerChangedListener = new MyPagerChangedListener();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || llRoot.getChildCount() == 0) {
            return;
        }

        // Drawing happens in the scrolled content's coordinates, so the tabs' getLeft values can
        // be used as they are.
        final View currentTab = llRoot.getChildAt(currentPosition);
        float lineLeft;
        float lineRight;
        // draw underline
        if (currentPositionOffset > 0f && currentPosition < llRoot.getChildCount() - 1) {
            // Between two pages the line is interpolated. lineLeft blends the two tabs' left
            // edges, lineRight first holds that left plus the blended half width (the moving
            // centre), and then a line of lineWidth is centred on it. Example: offset 0.5, current
            // tab at left 0 and width 100, next tab at left 100 and width 60, gives left 50 and
            // centre 50 + 25 + 15 = 90.
            final View nextTab = llRoot.getChildAt(currentPosition + 1);

            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * currentTab.getLeft();
            lineRight = currentPositionOffset * nextTab.getMeasuredWidth() / 2 + (1f - currentPositionOffset) * currentTab.getMeasuredWidth() / 2 + lineLeft;
            lineLeft = lineRight - lineWidth / 2;
            lineRight = lineLeft + lineWidth;
        } else {

            // At rest, or on the last tab, which has no next tab, the line is centred under
            // currentTab.
            lineLeft = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - lineWidth / 2;
            lineRight = lineLeft + lineWidth;

        }

        bottomRect.left = lineLeft;
        bottomRect.right = lineRight;
        // The rectangle sits lineHeight tall at the view's bottom, and a corner radius of
        // lineHeight/2 rounds its ends fully.
        bottomRect.top = getMeasuredHeight() - lineHeight - lineBottomMargin;
        bottomRect.bottom = getMeasuredHeight() - lineBottomMargin;
        canvas.drawRoundRect(bottomRect, lineHeight / 2, lineHeight / 2, bottomLinePaint);
    }

    /**
     * Scrolls so that the tab before position starts at the left edge, moved on by offset, then
     * pulls back by one text padding so that tab stays partly in view. Example: position 3, tab 2
     * at left 300 and offset 40 give 340 minus defaultTextPadding. For position 0 the offset is
     * not added, so the target is 0, or minus the padding when offset is positive.
     */
    private void scrollToChild(int position, int offset) {

        if (llRoot.getChildCount() == 0) {
            return;
        }

        int newScrollX = position < 1 ? 0 : llRoot.getChildAt(position - 1).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= defaultTextPadding;
        }

        scrollTo(newScrollX, 0);
    }

    public void setViewPager(ViewPager pager, ArrayList<RankingListBoard> dates) {
        this.pager = pager;
        this.dates = dates;

        // Each call adds the listener to the given pager again.
        pager.addOnPageChangeListener(pagerChangedListener);
        initTabDates();
    }

    private void initTabDates() {
        // A rebuild clears the old tabs. The selected style comes from the current
        // selectedPosition, so it survives only while that index is still in range.
        llRoot.removeAllViews();
        for (int i = 0; i < dates.size(); i++) {
            TextView textView = new TextView(getContext());
            // Shows the category name with one fixed substring replaced by another.
            textView.setText(dates.get(i).getCategory_name().replace("蜜疯", "天仙"));
            textView.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
            textView.setSingleLine();
            textView.setFocusable(true);
            textView.getPaint().setFakeBoldText(i == selectedPosition);
            textView.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            textView.setTextSize(i == selectedPosition ? selectedTextSize : textSize);
            textView.setPadding(defaultTextPadding, 0, defaultTextPadding, 0);
            // Each tab gets its own listener that holds its index.
            textView.setOnClickListener(new MyTabClickListener(i));

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // The extra 5dp keeps the text above the underline's band.
            lp.bottomMargin = DensityUtil.dip2px(5f) + lineBottomMargin;
            llRoot.addView(textView, lp);

        }
        // Redraws so the underline appears once tabs exist; onDraw returns early while llRoot is
        // empty.
        postInvalidate();
    }

    /**
     * Styles the previous tab as unselected, then the new one as selected. Both indexes must be
     * existing children, so dates must not be empty. A click calls this and also
     * pager.setCurrentItem, which can fire onPageSelected; running it twice for the same position
     * gives the same result.
     */
    private void selectItem(int position) {
        TextView lastSelect = (TextView) llRoot.getChildAt(selectedPosition);
        lastSelect.setTextColor(textColor);
        lastSelect.setTextSize(textSize);
        lastSelect.getPaint().setFakeBoldText(false);

        selectedPosition = position;

        TextView currentSelect = (TextView) llRoot.getChildAt(selectedPosition);
        currentSelect.setTextColor(selectedTextColor);
        currentSelect.setTextSize(selectedTextSize);
        currentSelect.getPaint().setFakeBoldText(true);

    }

    private class MyTabClickListener implements OnClickListener {
        int clickPosition;

        MyTabClickListener(int position) {
            this.clickPosition = position;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(clickPosition);
            selectItem(clickPosition);
        }
    }

    /**
     * Underline state shared by the pager listener and onDraw. Both values start at 0, so before
     * any scroll the line sits under the first tab.
     */
    private Paint bottomLinePaint;
    private int currentPosition;
    private float currentPositionOffset;
    private MyPagerChangedListener pagerChangedListener;

    private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (llRoot.getChildCount() <= 0) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The strip follows the swipe in proportion to the current tab's width. Offset 0.25 on
            // a 120px tab scrolls 30px past that tab's anchor.
            scrollToChild(position, (int) (positionOffset * llRoot.getChildAt(position).getWidth()));
            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {
            // Colour and bold change only when the pager settles on a page, while the underline
            // moves continuously.
            selectItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

}
