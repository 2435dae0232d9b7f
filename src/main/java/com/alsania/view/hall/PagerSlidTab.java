/*
 * Shows one single-line text tab per BoardTagPerson in a horizontal strip, keeps it in step with a
 * ViewPager, and draws a bitmap underline beneath the current page. setWithViewPager builds the
 * tabs and registers the page listener. While the pager is dragged, that listener feeds
 * currentPosition and currentPositionOffset to onDraw, which slides and resizes the underline
 * between neighbouring tabs, and scrollToChild scrolls the strip along with it. Page selection,
 * from a swipe or a tab click, goes through selectItem, which moves the bold, colour and size
 * styling from the old tab to the new one and records selectedPosition.
 */
package com.alsania.view.hall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.domain.BoardTagPerson;
import com.alsania.utils.DensityUtil;

import java.util.ArrayList;

public class PagerSlidTab extends HorizontalScrollView {
    private LinearLayout llRoot;
    private ArrayList<BoardTagPerson> dates;
    private ViewPager pager;

    //左右间距
    private int defaultTextPadding = DensityUtil.dip2px(getContext(), 15);
    private MyPagerChangedListener pagerChangedListener;
    /**
     * currentPosition is the page under the drag and drives the underline; selectedPosition is the
     * tab that carries the selected styling, and only selectItem changes it.
     */
    private int currentPosition, selectedPosition = 0;
    /**
     * Fraction of the way from currentPosition toward the next page, as reported by
     * onPageScrolled.
     */
    private float currentPositionOffset;
    private Paint bottomLinePaint;

    private int textSize = 15;
    private int selectedTextSize = 15;
    private int textColor = getResources().getColor(R.color.WhiteColor);

    private int selectedTextColor = getResources().getColor(R.color.WhiteColor);

    private int lineWidth = DensityUtil.dip2px(getContext(), 18);
    private int lineHeight = DensityUtil.dip2px(getContext(), 3);
    private int lineBottomMargin = DensityUtil.dip2px(getContext(), 3);
    private RectF bottomRect;

    private Bitmap firstSelectBottomLime;
    private Bitmap otherSelectBottomLime;

    private boolean isShowFirstLine = true;

    public PagerSlidTab(Context context) {
        this(context, null);
    }

    public PagerSlidTab(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Fill viewport stretches llRoot across the full width when the tabs are narrower than the
        // view, and turning off the ViewGroup default of skipping onDraw lets the underline be
        // painted.
        setFillViewport(true);
        setWillNotDraw(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);

        // onDraw reads llRoot's children, bottomRect and the bitmaps, so these must exist before
        // the first draw.
        initRootView(context);
        initPaintAndBitmap();

        pagerChangedListener = new MyPagerChangedListener();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isInEditMode() || llRoot.getChildCount() == 0) {
            return;
        }

        TextView currentTab = (TextView) llRoot.getChildAt(currentPosition);
        float lineLeft = 0;
        //当偏移为0时，不进入此方法，只有当手指滑动的情况下才会进入此方法，根据公式获取左边的坐标
        if (currentPositionOffset > 0 && currentPosition < llRoot.getChildCount() - 1) {
            View nextTab = llRoot.getChildAt(currentPosition + 1);

            // Left edge and width are both blended linearly by the offset. With the current tab at
            // left 0 and width 100, the next at left 100 and width 60, and an offset of 0.5, the
            // blend gives left 50 and width 80. The underline then centres at 90, and with an 18
            // px lineWidth it starts at 81.
            final float nextTabLeft = nextTab.getLeft() * currentPositionOffset
                    + currentTab.getLeft() * (1 - currentPositionOffset);

            final float nextTabMeasuredWidth = nextTab.getMeasuredWidth() * currentPositionOffset
                    + currentTab.getMeasuredWidth() * (1f - currentPositionOffset);

            lineLeft = nextTabLeft + nextTabMeasuredWidth / 2f - lineWidth / 2;
        } else {// 手指不动的时候
            // The last tab never blends, because no tab lies to its right, so a positive offset
            // there also falls back to centring under the current tab.
            lineLeft = currentTab.getLeft() + currentTab.getMeasuredWidth() / 2 - lineWidth / 2;
        }

        bottomRect.left = lineLeft;
        bottomRect.right = lineLeft + lineWidth;

        // The underline band sits lineBottomMargin above the view's bottom and is lineHeight tall;
        // the tabs' bottom margin in initTabDates keeps the text out of this band.
        bottomRect.top = getMeasuredHeight() - lineHeight - lineBottomMargin;
        bottomRect.bottom = getMeasuredHeight() - lineBottomMargin;

        // The chosen bitmap is stretched to fill bottomRect, because a null source rectangle takes
        // the whole bitmap, and the paint alpha set by setBottomLineColor fades it.
        if (isShowFirstLine) {
            canvas.drawBitmap(firstSelectBottomLime, null, bottomRect, bottomLinePaint);
        } else {
            canvas.drawBitmap(otherSelectBottomLime, null, bottomRect, bottomLinePaint);
        }
    }

    /**
     * 滚动到前一个标签的左边，减去左右间距；第一个标签滚动到开头
     */
    private void scrollToChild(int position, int offset) {
        if (llRoot.getChildCount() == 0) {
            return;
        }

        int newScrollX;
        if (position < 1) {
            newScrollX = 0;
        } else {
            // For example, position 3 with a drag offset of 40 px, tab 2 at left 300 and padding
            // 45 gives 300 + 40 - 45 = 295.
            newScrollX = llRoot.getChildAt(position - 1).getLeft() + offset;
        }
        // Only position 0 with no drag stays at exactly 0. Dragging away from page 0 gives a
        // negative target, which HorizontalScrollView's scrollTo clamps to 0.
        if (position > 0 || offset > 0) {
            newScrollX -= defaultTextPadding;
        }
        scrollTo(newScrollX, 0);
    }

    /**
     * setWithViewPager registers this on the pager; the scroll callback feeds the underline and
     * the strip scrolling, and the selection callback moves the tab styling.
     */
    private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (llRoot.getChildCount() <= 0) {
                return;
            }
            currentPosition = position;
            currentPositionOffset = positionOffset;
            // The pixel offset is the dragged fraction of the current tab's own width, so 0.25 of
            // a 120 px tab gives 30.
            scrollToChild(position, (int) (positionOffset * llRoot.getChildAt(position).getWidth()));
            postInvalidate();
        }

        @Override
        public void onPageSelected(int position) {
            selectItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    private void initPaintAndBitmap() {
        bottomLinePaint = new Paint();
        bottomLinePaint.setAntiAlias(true);
        bottomLinePaint.setStyle(Paint.Style.FILL);
        bottomLinePaint.setTextSize(DensityUtil.dip2px(getContext(), 20));

        // Both bitmaps are decoded once here and reused on every frame by onDraw.
        otherSelectBottomLime = BitmapFactory.decodeResource(getResources(), R.drawable.hall_tab_red_bottom_line);
        firstSelectBottomLime = BitmapFactory.decodeResource(getResources(), R.drawable.hall_tab_white_bottom_line);

        bottomRect = new RectF();
    }

    private void initRootView(Context context) {
        llRoot = new LinearLayout(context);
        llRoot.setOrientation(LinearLayout.HORIZONTAL);
        llRoot.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(llRoot);
    }

    /**
     * pager and dates must be supplied before selectPosition runs or a tab is clicked, because
     * both use pager; tabs are built from dates in list order, so each tab index matches a pager
     * page.
     */
    public void setWithViewPager(ViewPager pager, ArrayList<BoardTagPerson> dates) {
        this.pager = pager;
        this.dates = dates;

        pager.addOnPageChangeListener(pagerChangedListener);

        initTabDates();
    }

    private void initTabDates() {
        // Rebuilding removes the old tabs first; selectedPosition is kept, so the previously
        // selected index is styled as selected in the new set.
        llRoot.removeAllViews();

        for (int i = 0; i < dates.size(); i++) {
            BoardTagPerson date = dates.get(i);
            TextView tabView = new TextView(getContext());
            tabView.setText(date.getTag_name());
            tabView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL | Gravity.BOTTOM);
            tabView.setSingleLine();
            tabView.setFocusable(true);
            TextPaint paint = tabView.getPaint();
            paint.setFakeBoldText(i == selectedPosition);
            tabView.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
            tabView.setTextSize(i == selectedPosition ? selectedTextSize : textSize);
            tabView.setPadding(defaultTextPadding, 0, defaultTextPadding, 0);
            tabView.setOnClickListener(new MyTabClickListener(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            // The bottom margin reserves the underline band plus 2 dp, so the text sits above the
            // drawn line.
            params.bottomMargin = lineHeight + lineBottomMargin + DensityUtil.dip2px(getContext(), 2);
            llRoot.addView(tabView, params);
        }
        postInvalidate();
    }

    /**
     * Each listener captures its tab index when the tab is built.
     */
    private class MyTabClickListener implements OnClickListener {

        int clickPosition;

        MyTabClickListener(int clickPosition) {
            this.clickPosition = clickPosition;
        }

        @Override
        public void onClick(View v) {
            selectPosition(clickPosition);
        }
    }

    /**
     * Restyles the tab at selectedPosition first, then the new one. If no tab exists at the new
     * index, the old tab is still unstyled and selectedPosition keeps its value. Calling it with
     * the current index leaves that tab selected, since the deselect and the reselect touch the
     * same view.
     */
    private void selectItem(int nowSelectedPosition) {
        TextView nowSelectedTv = (TextView) llRoot.getChildAt(selectedPosition);
        if (nowSelectedTv != null) {
            nowSelectedTv.setTextColor(textColor);//选中TextView设为未选中颜色
            nowSelectedTv.setTextSize(textSize);
            nowSelectedTv.getPaint().setFakeBoldText(false);
        }

        TextView willSelectTv = (TextView) llRoot.getChildAt(nowSelectedPosition);
        if (willSelectTv != null) {
            willSelectTv.setTextColor(selectedTextColor);//未选中TextView设为选中颜色
            willSelectTv.setTextSize(selectedTextSize);
            willSelectTv.getPaint().setFakeBoldText(true);
            selectedPosition = nowSelectedPosition;//赋值给selectedPosition
        }
    }

    /**
     * Restyles every tab except the selected one right away. setTextSize, by contrast, only stores
     * the size, which applies to tabs built later and to a tab when it is deselected.
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
        int tabCount = llRoot.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            if (i != selectedPosition) {
                TextView tabText = (TextView) llRoot.getChildAt(i);
                tabText.setTextColor(textColor);
            }
        }
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    public void setDefaultTextPadding(int padding) {
        this.defaultTextPadding = padding;
    }

    public void setSelectTextColor(int selectTextColor) {
        this.selectedTextColor = selectTextColor;
        int tabCount = llRoot.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            if (i == selectedPosition) {
                TextView tabText = (TextView) llRoot.getChildAt(i);
                tabText.setTextColor(selectTextColor);
            }
        }
    }

    /**
     * Only the tab at selectedPosition is restyled now; other tabs take the new colour and size
     * when selectItem selects them.
     */
    public void setSelectTextColorAndSize(int selectTextColor, int selectTextSize) {
        this.selectedTextColor = selectTextColor;
        this.selectedTextSize = selectTextSize;

        int tabCount = llRoot.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            if (i == selectedPosition) {
                TextView tabText = (TextView) llRoot.getChildAt(i);
                tabText.setTextColor(selectTextColor);
                tabText.setTextSize(selectedTextSize);
            }
        }
    }

    /**
     * alpha is a 0..1 fraction scaled to the 0..255 paint alpha, so 0.5 gives 127. The flag picks
     * the bitmap decoded from hall_tab_white_bottom_line when true and the red one otherwise.
     */
    public void setBottomLineColor(boolean isShowFirstLine, float alpha) {
        this.isShowFirstLine = isShowFirstLine;
        bottomLinePaint.setAlpha((int) (alpha * 255));
        postInvalidate();
    }

    /**
     * The pager moves first. When the page actually changes, its page-selected callback also runs
     * selectItem, and repeating the call for the same index leaves the tab selected.
     */
    public void selectPosition(int selectPosition) {
        pager.setCurrentItem(selectPosition);
        selectItem(selectPosition);
    }
}
