/*
 * Shows one gift category page. setData splits the category's gifts into pages of eight on an
 * inner ChildViewPager and adds one small radio dot per page; the dots follow the current page.
 * The layout is inflated only by setData, so before that getCurrentIndex reports 0 and
 * setCurrentItem has no effect. GiftCategoryTab builds a fresh instance each time a tab is chosen,
 * and uses getCurrentIndex and setCurrentItem to save and restore the inner page.
 */
package com.alsania.gift.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import chat.utils.SJChatUtils;

import com.elbedex.ui.R;
import com.alsania.gift.GiftManager;
import com.alsania.gift.adapter.GiftItemGiftAdapter;

import gift.bean.SJChatGiftBean;

import java.util.ArrayList;

public class GiftView extends RelativeLayout implements View.OnClickListener {
    private Context mContext;
    private ChildViewPager vp_show_gift_scroll;
    private RadioGroup radioGroup;
    private RadioGroup.LayoutParams params4;
    private GiftItemGiftAdapter pagerAdapter;
    private int size = 0;

    public GiftView(Context context) {
        super(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.adapter_gift_view_item, this);
        vp_show_gift_scroll = findViewById(R.id.vp_show_gift_scroll);
        radioGroup = findViewById(R.id.radioGroup);
    }

    /**
     * The pager is null until setData has inflated the layout for a non-empty list.
     */
    public int getCurrentIndex() {
        if (vp_show_gift_scroll == null) {
            return 0;
        }
        return vp_show_gift_scroll.getCurrentItem();
    }

    public void notifyAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyAllAdapterChange();
        }
    }

    public void setData(GiftManager giftManager, String label, ArrayList<SJChatGiftBean> giftLists) {
        // mContext is assigned only here, not in the constructors. init and addRadioButton rely on
        // setData running first.
        mContext = getContext();
        this.setClipChildren(false);
        if (giftLists != null && giftLists.size() > 0) {
            init();
            // The page count is the gift count divided by eight, rounded up. Example: 17 gifts
            // gives 2 + 1 = 3 pages; 16 gifts gives 2.
            if (giftLists.size() % 8 == 0) {
                size = giftLists.size() / 8;
            } else {
                size = (giftLists.size() / 8) + 1;
            }
            addRadioButton(size);
            vp_show_gift_scroll.setOnPageChangeListener(new MyOnPageChangeListener());
            pagerAdapter = new GiftItemGiftAdapter(mContext, giftLists, label, giftManager);
            vp_show_gift_scroll.setAdapter(pagerAdapter);
            // A limit equal to the page count keeps every gift page alive instead of rebuilding it
            // on swipe.
            vp_show_gift_scroll.setOffscreenPageLimit(size);
        } else if (!TextUtils.isEmpty(label) && label.equals(SJChatUtils.getStringFromId(R.string.tex_gift_packet))) {
            LayoutInflater.from(mContext).inflate(R.layout.item_empty_view, this);
            // Registering a click listener makes this view clickable, so taps on the empty state
            // are consumed here.
            this.setOnClickListener(this);
        }
    }

    public void setCurrentItem(int item) {
        // When no pager was inflated, the resulting NullPointerException is caught and the call
        // does nothing.
        try {
            vp_show_gift_scroll.setCurrentItem(item);
        } catch (Exception e) {
        }
    }

    private void addRadioButton(int size) {
        // A single page gets no dots. All dots share one 4dp-square layout params object with a
        // 4dp left margin, and the first dot starts checked.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = new RadioButton(mContext);
                radioButton.setBackgroundResource(R.drawable.show_gift_radio);
                if (params4 == null) {
                    params4 = new RadioGroup.LayoutParams(SJChatUtils.dip2px(4), SJChatUtils.dip2px(4));
                    params4.leftMargin = SJChatUtils.dip2px(4);
                }
                radioButton.setLayoutParams(params4);
                radioGroup.addView(radioButton);
            }
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
    }

    private class MyOnPageChangeListener implements GiftViewPager.OnPageChangeListener {
        public void onPageSelected(int position) {
            ((RadioButton) radioGroup.getChildAt(position % size)).setChecked(true);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    @Override
    public void onClick(View view) {
    }
}
