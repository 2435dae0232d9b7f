/*
 * A horizontally scrolling row of text tabs, one per category name, kept in step with a
 * SJGiftViewPager. setViewPager must be called first: it stores the pager, the per-tab container
 * layouts, the gift map and the click callback, registers the page listener and builds the tab
 * TextViews. Pager scrolling updates currentPosition and currentPositionOffset, which scroll the
 * strip and slide the underline drawn in onDraw. A page selection or a tab click runs selectItem,
 * which restyles the tabs and moves the one visible SJGiftView from the old tab's container into
 * the new one, restoring that tab's remembered grid page from indexMap.
 */
package gift.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.utils.SJChatSharePrenceUtils;
import chat.utils.SJChatUtils;

import com.sssp.sjchat.R;

import gift.SJGiftManager;
import gift.bean.SJChatGiftBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 类说明：礼物分类标签栏
 */
public class SJGiftCategoryTab extends HorizontalScrollView {

    /**
     * Left and right padding of every tab; scrollToChild also subtracts it so the tab before the
     * target stays visible by this much.
     */
    private int defaultTextPadding = SJChatUtils.dip2px(17);

    private ArrayList<String> tabs;
    private LinearLayout llRoot;
    /**
     * Containers indexed in parallel with tabs; selectItem keeps currentGiftListView inside the
     * selected one and empties the one it leaves.
     */
    private ArrayList<RelativeLayout> giftListViews;
    /**
     * Looked up with tabs.get(index), so the keys must equal the tab strings exactly.
     */
    private HashMap<String, ArrayList<SJChatGiftBean>> mDialogGiftList;
    private SJGiftViewPager pager;
    private int selectedPosition = 0;
    /**
     * The only gift grid on screen; replaced by a new instance on every tab switch.
     */
    private SJGiftView currentGiftListView;
    private IClickTab clickTab;
    private int textSize = 14;
    private int selectedTextSize = 14;
    private int textColor = getResources().getColor(R.color.color_gift_tab_unselect);
    private int selectedTextColor = getResources().getColor(R.color.color_gift_tab_selected);

    private Paint bottomLinePaint;
    private int lineWidth = SJChatUtils.dip2px(18);
    private int lineHeight = SJChatUtils.dip2px(3);
    private int lineBottomMargin = 0;
    private RectF bottomRect;
    private boolean isShowBottomLine = true;
    /**
     * Page index and swipe fraction from onPageScrolled; onDraw blends the underline between this
     * tab and the next with them.
     */
    private int currentPosition;
    private float currentPositionOffset;
    private SJGiftManager giftManager;
    /**
     * Remembered grid page per tab index; initTabDates seeds 0 for each tab without overwriting
     * values already stored.
     */
    private HashMap<Integer, Integer> indexMap = new HashMap<>();
    private MyPagerChangedListener pagerChangedListener;

    public SJGiftCategoryTab(Context context) {
        this(context, null);
    }

    public SJGiftCategoryTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SJGiftCategoryTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Stretches llRoot to the full strip width when the tabs together are narrower.
        setFillViewport(true);
        // Needed for onDraw to run, since a ViewGroup skips drawing by default.
        setWillNotDraw(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        llRoot = new LinearLayout(context);
        llRoot.setOrientation(LinearLayout.HORIZONTAL);
        llRoot.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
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
        if (isInEditMode() || llRoot.getChildCount() == 0) {
            return;
        }

        float lineStartX = 0;

        View currentTabView = llRoot.getChildAt(currentPosition);
        // Blends the centres of this tab and the next by the offset. Example: current left 0 width
        // 100, next left 100 width 60, offset 0.5, lineWidth 18 gives 50 + 0 + 15 + 25 - 9 = 81,
        // which is halfway between the centres 50 and 130, minus half the line.
        if (currentPositionOffset > 0f && currentPosition < llRoot.getChildCount() - 1) {
            View nextTabView = llRoot.getChildAt(currentPosition + 1);
            float nextTabLeft = nextTabView.getLeft();
            float currentViewWidth = currentTabView.getMeasuredWidth();
            lineStartX = (nextTabLeft * currentPositionOffset + currentTabView.getLeft() *
                    (1f - currentPositionOffset) + currentPositionOffset * nextTabView
                    .getMeasuredWidth() / 2 + (1f - currentPositionOffset) * currentViewWidth
                    / 2 - (lineWidth) / 2);
        } else {
            // With no offset, or on the last tab, the line is centred under the current tab. The
            // halving uses integer division.
            lineStartX = currentTabView.getLeft() + currentTabView.getMeasuredWidth() / 2
                    - (lineWidth) / 2;
        }

        bottomRect.left = lineStartX;
        bottomRect.right = lineStartX + lineWidth;
        // With lineBottomMargin 0, the line sits flush with the bottom of the strip.
        bottomRect.top = getMeasuredHeight() - lineHeight - lineBottomMargin;
        bottomRect.bottom = getMeasuredHeight() - lineBottomMargin;
        // A corner radius of half the height gives a pill with rounded ends.
        canvas.drawRoundRect(bottomRect, lineHeight / 2, lineHeight / 2, bottomLinePaint);
    }

    /**
     * Scrolls so that the tab before position starts one padding in from the left edge, plus
     * offset. Example: position 2, offset 30 scrolls to tab 1's left + 30 - padding. Position 0
     * with offset 0 scrolls to exactly 0. HorizontalScrollView.scrollTo clamps a negative result.
     */
    private void scrollToChild(int position, int offset) {

        if (llRoot.getChildCount() == 0) {
            return;
        }

        int newScrollX = 0;
        if (position >= 1) {
            newScrollX = llRoot.getChildAt(position - 1).getLeft() + offset;
        }
        if (position > 0 || offset > 0) {
            newScrollX -= defaultTextPadding;
        }
        scrollTo(newScrollX, 0);
    }

    private class MyPagerChangedListener implements SJGiftViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // Ignores pager callbacks that arrive before initTabDates has built any tabs.
            if (llRoot.getChildCount() <= 0) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;

            // Converts the swipe fraction to pixels of the current tab's width, so the strip
            // scrolls in proportion to the swipe.
            scrollToChild(position, (int) (positionOffset * llRoot.getChildAt(position).getWidth
                    ()));
            // Redraws the underline at its new blended position.
            postInvalidate();

        }

        @Override
        public void onPageSelected(int position) {
            selectItem(position);
        }
    }


    /**
     * @param pager 礼物滚动对象
     */
    public void setViewPager(SJGiftManager giftMananger, SJGiftViewPager pager,
                             ArrayList<RelativeLayout> giftListViews, HashMap<String,
                    ArrayList<SJChatGiftBean>> mDialogGiftList, ArrayList<String> tabs, IClickTab
                            clickTab) {
        // The lists must line up by index: tab i shows mDialogGiftList.get(tabs.get(i)) inside
        // giftListViews.get(i), and indexMap uses i as its key.
        this.giftManager = giftMananger;
        this.pager = pager;
        this.giftListViews = giftListViews;
        this.mDialogGiftList = mDialogGiftList;
        this.tabs = tabs;
        this.clickTab = clickTab;

        // Empty placeholder that is never given data, so its getCurrentIndex returns 0. The first
        // selectItem can therefore read it and then replace it.
        currentGiftListView = new SJGiftView(getContext());


        pager.addOnPageChangeListener(pagerChangedListener);
        initTabDates();
    }

    public interface IClickTab {
        void clickTab(int position);
    }

    private void initTabDates() {
        // Clears old tabs on a rebuild. indexMap is left alone, so remembered pages survive.
        llRoot.removeAllViews();

        final int tabCount = tabs.size();
        View tabView = null;

        for (int i = 0; i < tabCount; i++) {
            tabView = new TextView(getContext());
            ((TextView) tabView).setText(tabs.get(i));
            ((TextView) tabView).setGravity(Gravity.BOTTOM | Gravity.CENTER);
            ((TextView) tabView).setSingleLine();
            tabView.setFocusable(true);
            TextPaint tp = ((TextView) tabView).getPaint();
            // The initial bold, colour and size come from selectedPosition, which is 0 unless a
            // tab was already selected.
            boolean isFakeBoldTextPaint = selectedPosition == i;
            tp.setFakeBoldText(isFakeBoldTextPaint);

            ((TextView) tabView).setTextColor(i == selectedPosition ? selectedTextColor :
                    textColor);
            ((TextView) tabView).setTextSize(i == selectedPosition ? selectedTextSize : textSize);
            tabView.setPadding(defaultTextPadding, 0, defaultTextPadding, 0);
            final int position = i;
            tabView.setOnClickListener(new MyTabClickListener(position));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Keeps the text 5dp above the bottom, where the underline is drawn.
            lp.bottomMargin = lineBottomMargin + SJChatUtils.dip2px(5);
            llRoot.addView(tabView, lp);
            // Seeds a default so the unboxing in selectItem always finds a value.
            if (!indexMap.containsKey(i)) {
                indexMap.put(i, 0);
            }
        }
        postInvalidate();

    }

    public void rememberSelectGridIndex(int currentSelectedTabIndex, int currentSelectedGridItemIndex) {
        indexMap.put(currentSelectedTabIndex, currentSelectedGridItemIndex);
    }

    public int getCurrentIndex() {
        return currentGiftListView.getCurrentIndex();
    }


    public void updateGiftAdapter() {
        if (currentGiftListView != null) {
            currentGiftListView.notifyAdapter();
        }
    }

    private class MyTabClickListener implements OnClickListener {
        int clickPosition;

        MyTabClickListener(int clickpostion) {
            this.clickPosition = clickpostion;

        }

        @Override
        public void onClick(View v) {
            // Moves the pager first, then restyles and swaps the grid, then notifies the callback.
            // When the pager's own selection callback has already run selectItem, this call finds
            // selectedPosition equal to the target and skips the rebuild unless it is 0.
            pager.setCurrentItem(clickPosition);
            selectItem(clickPosition);
            // Brings back the underline hidden by unSelectItem.
            if (!isShowBottomLine) {
                isShowBottomLine = true;
                postInvalidate();
            }
            if (clickTab != null) {
                clickTab.clickTab(clickPosition);
            }
        }
    }

    /**
     * 选择了一个 Tab
     *
     * @param newItemPosition
     */
    public void selectItem(int newItemPosition) {

        // Both positions must index existing tabs, because getChildAt returns null outside the
        // range.
        TextView oldSelectedItem = (TextView) llRoot.getChildAt(selectedPosition);
        oldSelectedItem.setTextColor(textColor);
        oldSelectedItem.setTextSize(textSize);
        oldSelectedItem.getPaint().setFakeBoldText(false);

        TextView newSelectedItem = (TextView) llRoot.getChildAt(newItemPosition);
        newSelectedItem.setTextColor(selectedTextColor);
        newSelectedItem.setTextSize(selectedTextSize);
        newSelectedItem.getPaint().setFakeBoldText(true);

        //当前为第一个 Tab 或切换到了其他 Tab 时重建礼物列表
        if (selectedPosition == 0 || selectedPosition != newItemPosition) {
            //记住当前 Tab 的礼物页位置
            rememberSelectGridIndex(selectedPosition, currentGiftListView.getCurrentIndex());
            //从currentGiftListView 换到下一个,
            giftListViews.get(selectedPosition).removeAllViews();

            // A fresh grid is built in the new container on every switch. Because of the
            // selectedPosition == 0 clause, this also happens when tab 0 is re-selected, for
            // example the first selectItem(0), which replaces the empty placeholder with a
            // populated grid.
            currentGiftListView = new SJGiftView(getContext());
            giftListViews.get(newItemPosition).addView(currentGiftListView);
            currentGiftListView.setData(giftManager, tabs.get(newItemPosition), mDialogGiftList.get(tabs.get(newItemPosition)));
            // Page 0 is skipped because a new grid already starts on its first page.
            int position = indexMap.get(newItemPosition);
            if (position != 0) {
                currentGiftListView.setCurrentItem(position);
            }
            // Updated only after rememberSelectGridIndex and the container removal above, which
            // both need the old index.
            selectedPosition = newItemPosition;
            // Persists the chosen tab's name, not its index.
            SJChatSharePrenceUtils.saveLastTimeSendGiftTab(tabs.get(newItemPosition));
        }
    }

    /**
     * Clears the selected styling and hides the underline, but keeps selectedPosition and the
     * current grid; a later tab click restores both the style and the line.
     */
    public void unSelectItem() {
        isShowBottomLine = false;
        TextView oldSelectedItem = (TextView) llRoot.getChildAt(selectedPosition);
        oldSelectedItem.setTextColor(textColor);
        oldSelectedItem.setTextSize(textSize);
        oldSelectedItem.getPaint().setFakeBoldText(false);
        postInvalidate();
    }

}
