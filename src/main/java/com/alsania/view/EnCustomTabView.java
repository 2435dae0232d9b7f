/*
 * Horizontal tab bar whose items show a title and an optional badge, with a sliding image marking
 * the selected item. setupView inflates the layout and caches the scroll view, item container and
 * indicator. setTitles then fills the container with one tagged item per title and places the
 * indicator. Taps go through mClickListener to selectIndex, which recolors the old and new items
 * and animates the indicator by multiples of mItemWidth. After that the listener is told the new
 * index. mCurrentIndex and mItemWidth are shared by all of these steps.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbedex.ui.R;

/**
 * 自定义标签栏,每项显示文字
 * 并能设置角标
 */
public class EnCustomTabView extends FrameLayout {


    private HorizontalScrollView mScrollView;
    private LinearLayout mContainerLinearLayout;
    private ImageView mSelectImageView;

    private String[] mTitles = null;
    /**
     * Pixel width of each item: screen width divided by the title count, e.g. 1080px with 4 titles
     * gives 270px; also the distance the indicator moves per index step.
     */
    private int mItemWidth;
    /**
     * -1 means nothing is selected, which tells selectIndex not to recolor an old item.
     */
    private int mCurrentIndex = -1;
    private EnCustomTabViewListener mListener = null;


    public EnCustomTabView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView();
    }

    public EnCustomTabView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run before setTitles or setBadgeAtIndex, since both use the container cached here.
     */
    private void setupView() {
        setBackgroundResource(R.drawable.second_nav_bg);
        // 加载资源文件，并创建
        LayoutInflater.from(getContext()).inflate(R.layout.en_custom_tab_view_layout, this, true);

        // 查找要使用的资源
        mScrollView = (HorizontalScrollView) findViewById(R.id.hsv_en_custom_tab_view_scroll);
        mContainerLinearLayout = (LinearLayout) findViewById(R.id.ll_en_custom_tab_view_container);
        mSelectImageView = (ImageView) findViewById(R.id.iv_en_custom_tab_view_sel);
    }

    /**
     * 设置监听者
     */
    public void setTabListener(EnCustomTabViewListener listener) {
        mListener = listener;
    }

    /**
     * 得到监听者
     */
    public EnCustomTabViewListener getTabListener() {
        return mListener;
    }

    // 根据标题设置部件
    public void setTitles(String[] titles, int defaultIndex) {
        mContainerLinearLayout.removeAllViews();

        mTitles = titles.clone();
        mItemWidth = getResources().getDisplayMetrics().widthPixels;

        mCurrentIndex = 0;

        if (mTitles != null && mTitles.length > 0) {
            mItemWidth = mItemWidth / mTitles.length;

            for (int i = 0; i < mTitles.length; i++) {
                addFrameLayout(i, mTitles[i]);
            }
            // The indicator is exactly one item wide, so shifting it by index * mItemWidth puts it
            // under that item.
            mSelectImageView.getLayoutParams().width = mItemWidth;

            mSelectImageView.setVisibility(View.VISIBLE);

            if (defaultIndex >= 0 && defaultIndex < mTitles.length) {
                mCurrentIndex = defaultIndex;
            }

        } else {
            // 不可见选中
            mCurrentIndex = -1;
            mSelectImageView.setVisibility(View.INVISIBLE);
        }

        selectIndex(mCurrentIndex, false);
    }

    // 根据标题增加Item
    private void addFrameLayout(int index, String title) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.en_custom_tab_view_item, null, false);
        mContainerLinearLayout.addView(frameLayout, mItemWidth, LayoutParams.MATCH_PARENT);
        ((TextView) frameLayout.findViewById(R.id.tv_custom_tab_view_item_text)).setText(title);
        frameLayout.setOnClickListener(mClickListener);
        frameLayout.setTag(index);
    }

    /**
     * Ignores taps on the current item; otherwise selects it with animation first and then passes
     * this view and the index to the listener.
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            int index = (Integer) view.getTag();

            if (index == mCurrentIndex) {
                return;
            }
            selectIndex(index, true);
            if (mListener != null) {
                mListener.tabViewSelectIndex(EnCustomTabView.this, index);
            }
        }
    };

    // 设置指定下标的角标,为 null 时隐藏
    public void setBadgeAtIndex(int index, String badge) {
        // The index must name an existing item; GONE removes the hidden badge from layout so it
        // takes no space.
        FrameLayout frameLayout = (FrameLayout) mContainerLinearLayout.findViewWithTag(index);
        TextView textView = (TextView) frameLayout.findViewById(R.id.tv_custom_tab_view_item_badge);
        if (badge != null) {
            textView.setText(badge);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    // 选中
    private void selectIndex(int index, boolean scrollAnimation) {
        // Negative indexes are ignored. The old item turns gray and the new one black, and the
        // indicator slides from the old offset to the new one; e.g. from 1 to 3 with 270px items
        // it moves from 270 to 810px.
        if (index < 0) {
            return;
        }

        int from = 0;
        if (mCurrentIndex >= 0) {
            FrameLayout oldFrameLayout = (FrameLayout) mContainerLinearLayout.findViewWithTag(mCurrentIndex);
            ((TextView) oldFrameLayout.findViewById(R.id.tv_custom_tab_view_item_text)).setTextColor(Color.GRAY);
            from = mCurrentIndex;
        }
        mCurrentIndex = index;
        FrameLayout frameLayout = (FrameLayout) mContainerLinearLayout.findViewWithTag(mCurrentIndex);
        ((TextView) frameLayout.findViewById(R.id.tv_custom_tab_view_item_text)).setTextColor(Color.BLACK);

        TranslateAnimation translateAnimation = new TranslateAnimation(from * mItemWidth, mCurrentIndex * mItemWidth, 0, 0);
        // Taps animate over 150 ms; the initial placement jumps instantly and, if the item's left
        // edge lies past the screen width, scrolls so that its right edge lines up with the
        // screen's right edge.
        if (scrollAnimation) {
            translateAnimation.setDuration(150);
        } else {
            int width = getResources().getDisplayMetrics().widthPixels;
            translateAnimation.setDuration(0);
            if (mCurrentIndex * mItemWidth > width) {
                mScrollView.scrollTo(mCurrentIndex * mItemWidth - width + mItemWidth, 0);
            }
        }
        // Fill-after keeps the indicator at its end position, because a TranslateAnimation moves
        // only the drawing and not the view's layout.
        translateAnimation.setFillAfter(true);
        mSelectImageView.startAnimation(translateAnimation);
    }

    public static interface EnCustomTabViewListener {
        public void tabViewSelectIndex(EnCustomTabView tabView, int hitIndex);
    }

}
