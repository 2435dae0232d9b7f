/*
 * Shows a horizontal strip of gift category tabs that stays in step with a GiftViewPager and swaps
 * the gift grid shown under it. setViewPager must be called first: it stores the pager, the
 * per-tab containers, the gift lists and the labels, hooks the page listener and builds one
 * TextView per label. Pager scrolling updates currentPosition and currentPositionOffset, which
 * onDraw uses to slide the underline and scrollToChild uses to scroll the strip. Page selection
 * and tab clicks both go through selectItem, which restyles the tabs, replaces the old GiftView
 * with a new one in the chosen container and restores that tab's remembered grid page from
 * indexMap.
 */
package com.alsania.gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.utils.SJChatUtils;

import com.elbedex.ui.R;
import com.alsania.gift.GiftManager;
import com.alsania.utils.SharePrenceUtil;

import gift.bean.SJChatGiftBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 礼物分页Tab标签
 *
 */
public class GiftCategoryTab extends HorizontalScrollView {
    private LinearLayout llRoot;

    /**
     * Horizontal padding on each side of every tab. scrollToChild also subtracts it from the
     * scroll target, so the tab at the left edge keeps a margin.
     */
    private int defaultTextPadding = SJChatUtils.dip2px(17);
    private int selectedPosition = 0;
    private int textSize = 14;
    private int selectedTextSize = 14;
    private int textColor = getResources().getColor(R.color.color_gift_tab_unselect);
    private int selectedTextColor = getResources().getColor(R.color.color_gift_tab_selected);

    private int lineWidth = SJChatUtils.dip2px(18);
    private int lineHeight = SJChatUtils.dip2px(3);
    private int lineBottomMargin = 0;
    private Paint bottomLinePaint;
    private RectF bottomRect;
    private boolean isShowBottomLine = true;

    /**
     * Fraction from 0 to 1 of the way the pager has moved from currentPosition toward the next
     * page. Only onPageScrolled sets it, and onDraw reads it to place the underline.
     */
    private float currentPositionOffset;
    private int currentPosition;

    private GiftViewPager pager;
    private MyPagerChangedListener pagerChangedListener;

    private ArrayList<String> tabs;
    private ArrayList<RelativeLayout> giftListViews;
    private GiftView currentGiftListView;   // 选中礼物页
    private GiftManager giftManager;

    private IClickTab clickTab;

    /**
     * initTabDates seeds every tab with 0. selectItem treats a 0 entry as "leave the new grid on
     * its first page".
     */
    private HashMap<Integer, Integer> indexMap = new HashMap<>();    // 记录当前选中礼物的第几个
    private HashMap<String, ArrayList<SJChatGiftBean>> mDialogGiftList;

    public GiftCategoryTab(Context context) {
        this(context, null);
    }

    public GiftCategoryTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftCategoryTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches llRoot to the full width when the tabs together are narrower
        // than the strip.
        setFillViewport(true);
        setWillNotDraw(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        llRoot = new LinearLayout(context);
        llRoot.setOrientation(LinearLayout.HORIZONTAL);
        llRoot.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(llRoot);

        bottomLinePaint = new Paint();
        bottomLinePaint.setAntiAlias(true);
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setColor(Color.parseColor("#AF6AFF"));
        bottomRect = new RectF();

        pagerChangedListener = new MyPagerChangedListener();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!isShowBottomLine) {
            return;
        }
        // currentPosition is used directly as a child index of llRoot, so it must stay below the
        // tab count.
        if (!isInEditMode() && llRoot.getChildCount() != 0) {
            TextView currentTab = (TextView) llRoot.getChildAt(currentPosition);
            float lineLeft;

            // Moves the bar's center linearly from the current tab's center to the next tab's
            // center. Example: current tab at left 0 and width 80, next tab at left 80 and width
            // 60, offset 0.5, lineWidth 18: 40 + 0 + (30 + 20) - 9 = 66. That is the midpoint 75
            // between centers 40 and 110, minus half the bar.
            if (currentPositionOffset > 0f && currentPosition < (llRoot.getChildCount() - 1)) {
                View nextTab = llRoot.getChildAt(currentPosition + 1);
                float nextTabLeft = nextTab.getLeft();
                lineLeft = (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * currentTab.getLeft() +
                        (currentPositionOffset * nextTab.getMeasuredWidth() / 2 + (1f - currentPositionOffset) * currentTab.getMeasuredWidth() / 2) - lineWidth / 2);
            } else {
                // At rest, or on the last tab, the bar is centered under the current tab.
                lineLeft = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - lineWidth / 2;
            }
            bottomRect.left = lineLeft;
            bottomRect.right = lineLeft + lineWidth;
            // The vertical position does not depend on the tab: the bar is lineHeight tall and
            // sits lineBottomMargin above the bottom of this view.
            bottomRect.top = getMeasuredHeight() - lineHeight - lineBottomMargin;
            bottomRect.bottom = getMeasuredHeight() - lineBottomMargin;
            // A corner radius of half the height gives rounded ends. Integer division rounds it
            // down, so an odd height like 3 gives 1.
            canvas.drawRoundRect(bottomRect, lineHeight / 2, lineHeight / 2, bottomLinePaint);
        }
    }

    /**
     * Scrolls so that the tab before position starts at the left edge, shifted right by offset and
     * back by the padding. Example: position 2, left of tab 1 at 80, offset 30, padding 17: 80 +
     * 30 - 17 = 93.
     */
    private void scrollToChild(int position, int offset) {
        if (llRoot.getChildCount() == 0) {
            return;
        }

        int newScrollX = 0;
        if (position >= 1) {
            newScrollX = llRoot.getChildAt(position - 1).getLeft() + offset;
        }

        // For position 0 with a positive offset, the target becomes negative, and
        // HorizontalScrollView clamps scrollTo to its range. The offset is not added when position
        // is 0.
        if (position > 0 || offset > 0) {
            newScrollX -= defaultTextPadding;
        }

        scrollTo(newScrollX, 0);
    }

    public void setViewPager(GiftManager giftManager,
                             GiftViewPager pager,
                             ArrayList<RelativeLayout> giftListViews,
                             HashMap<String, ArrayList<SJChatGiftBean>> mDialogGiftList,
                             ArrayList<String> tabs,
                             IClickTab clickTab) {
        this.giftManager = giftManager;
        this.pager = pager;
        this.giftListViews = giftListViews;
        this.mDialogGiftList = mDialogGiftList;
        this.tabs = tabs;
        this.clickTab = clickTab;

        // This GiftView is never attached and has no inner pager, so its getCurrentIndex returns
        // 0. The first selectItem therefore records 0 for tab 0.
        currentGiftListView = new GiftView(getContext());  // 默认第一个Tab
        pager.addOnPageChangeListener(pagerChangedListener);
        initTabDates();
    }

    private void initTabDates() {
        llRoot.removeAllViews();

        for (int i = 0; i < tabs.size(); i++) {
            TextView giftTab = new TextView(getContext());
            giftTab.setText(tabs.get(i));
            giftTab.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            giftTab.setSingleLine();

            giftTab.setFocusable(true);
            // The tab at selectedPosition, initially 0, gets the selected style up front. No page
            // event is needed to style it.
            giftTab.getPaint().setFakeBoldText(i == selectedPosition);
            giftTab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            giftTab.setTextSize(i == selectedPosition ? selectedTextSize : textSize);
            giftTab.setPadding(defaultTextPadding, 0, defaultTextPadding, 0);
            giftTab.setOnClickListener(new MyTabClickListener(i));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Gravity is bottom-aligned, so this margin lifts the text 5dp above the underline
            // area.
            params.bottomMargin = lineBottomMargin + SJChatUtils.dip2px(5);
            llRoot.addView(giftTab, params);

            // Entries that already exist are kept, so a rebuild of the tabs does not lose
            // remembered grid pages.
            if (!indexMap.containsKey(i)) {
                indexMap.put(i, 0);
            }
        }
        postInvalidate();
    }

    public void rememberSelectGridIndex(int currentPosition, int index) {
        indexMap.put(currentPosition, index);
    }

    public int getCurrentIndex() {
        return currentGiftListView.getCurrentIndex();
    }

    public void updateGiftAdapter() {
        if (currentGiftListView != null) {
            currentGiftListView.notifyAdapter();
        }
    }

    public void selectItem(int position) {
        // Both selectedPosition and position must be valid indices into llRoot, giftListViews and
        // tabs. Those three lists are expected to have the same order and length.
        TextView oldTab = (TextView) llRoot.getChildAt(selectedPosition);
        oldTab.setTextColor(textColor);
        oldTab.setTextSize(textSize);
        oldTab.getPaint().setFakeBoldText(false);

        TextView currentTab = (TextView) llRoot.getChildAt(position);
        currentTab.setTextColor(selectedTextColor);
        currentTab.setTextSize(selectedTextSize);
        currentTab.getPaint().setFakeBoldText(true);
        // Reselecting the current tab only restyles it. Tab 0 is exempt: because selectedPosition
        // starts at 0, the first selectItem(0) must get past this check to build tab 0's grid.
        if (selectedPosition != 0 && selectedPosition == position) {
            return;
        }
        // The outgoing grid page must be saved before its GiftView is removed. A fresh GiftView is
        // built on every switch, so indexMap is the only place that page survives.
        rememberSelectGridIndex(selectedPosition, currentGiftListView.getCurrentIndex());

        giftListViews.get(selectedPosition).removeAllViews();
        currentGiftListView = new GiftView(getContext());
        giftListViews.get(position).addView(currentGiftListView); // 取出当前选中的View

        // The gift list is looked up by the tab label. A missing label gives null, which
        // GiftView.setData handles like an empty list.
        currentGiftListView.setData(giftManager, tabs.get(position), mDialogGiftList.get(tabs.get(position))); // 取出对应分页的礼物数据
        int cacheIndex = indexMap.get(position);   // 取出缓存的对应礼物页的index
        if (cacheIndex != 0) {
            currentGiftListView.setCurrentItem(cacheIndex);
        }

        selectedPosition = position;
        // The chosen label is persisted through SharePrenceUtil.
        SharePrenceUtil.saveLiveLastTimeSendGiftTab(tabs.get(position));
    }

    /**
     * Hides the underline and gives the tab the unselected style, but keeps selectedPosition. A
     * later tab click restyles that slot and turns the bar back on.
     */
    public void unSelectItem() {
        isShowBottomLine = false;
        TextView oldTab = (TextView) llRoot.getChildAt(selectedPosition);
        oldTab.setTextColor(textColor);
        oldTab.setTextSize(textSize);
        oldTab.getPaint().setFakeBoldText(false);
        postInvalidate();
    }

    private class MyTabClickListener implements OnClickListener {
        int clickPosition;

        MyTabClickListener(int clickPosition) {
            this.clickPosition = clickPosition;
        }

        @Override
        public void onClick(View v) {
            // Moving the pager can also reach selectItem through onPageSelected. The direct call
            // makes sure the tab is selected even when the pager is already on this page. If
            // selectItem runs twice for a tab other than 0, the early return in selectItem absorbs
            // the second call.
            pager.setCurrentItem(clickPosition);
            selectItem(clickPosition);

            if (!isShowBottomLine) {
                isShowBottomLine = true;
                postInvalidate();
            }

            if (clickTab != null) {
                clickTab.clickTab(clickPosition);
            }
        }
    }

    private class MyPagerChangedListener implements GiftViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabCount = llRoot.getChildCount();
            if (tabCount <= 0) {
                return;
            }

            currentPosition = position;
            currentPositionOffset = positionOffset;

            View selectedChild = llRoot.getChildAt(position);
            // Passes the distance, in pixels, already scrolled across the current tab as the
            // offset, so the strip scrolls smoothly along with the pager.
            int newScrollX = (int) (positionOffset * selectedChild.getWidth());
            scrollToChild(position, newScrollX);

            postInvalidate();
        }

        @Override
        public void onPageSelected(int i) {
            selectItem(i);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public interface IClickTab {
        void clickTab(int tabIndex);
    }
}
