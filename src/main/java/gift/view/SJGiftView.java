/*
 * A paged grid of gifts for one category, 8 gifts per page, with a row of dots tracking the
 * current page. setData does all the setup: it inflates the child pager and the RadioGroup, adds
 * one dot per page, wires a page listener that checks the matching dot, and attaches a
 * SJGiftItemGiftAdapter. With no gifts it inflates nothing, except an empty view for the packet
 * category, so the pager stays null and getCurrentIndex returns 0.
 */
package gift.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import chat.utils.SJChatUtils;

import com.sssp.sjchat.R;

import gift.SJGiftManager;
import gift.adapter.SJGiftItemGiftAdapter;
import gift.bean.SJChatGiftBean;

import java.util.ArrayList;

public class SJGiftView extends RelativeLayout implements View.OnClickListener {

    private String key;
    private SJChildViewPager vp_show_gift_scroll;
    private RadioGroup radioGroup;
    private ArrayList<SJChatGiftBean> giftBean;
    private Context mContext;
    /**
     * Page count, ceil(gifts / 8); also used as the modulus when picking a dot.
     */
    private int size = 0;
    private SJGiftItemGiftAdapter pagerAdapter;
    private RadioGroup.LayoutParams params4;

    public SJGiftView(Context context) {
        super(context);
    }

    public SJGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SJGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Copies any visibility change of this view or an ancestor onto this view, turning
        // INVISIBLE into GONE.
        if (visibility == VISIBLE) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

    }



    private void init() {
        // Inflates into this view; runs only from setData and only when there are gifts.
        LayoutInflater.from(mContext).inflate(R.layout.adapter_gift_list_layout, this);
        vp_show_gift_scroll = (SJChildViewPager) findViewById(R.id.vp_show_gift_scroll);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
    }

    /**
     * 滚动到了当前item的位置
     */
    public int getCurrentIndex() {
        // The pager is null before setData, or after setData returned early for empty data.
        if (vp_show_gift_scroll == null){
            return 0;
        }
        return vp_show_gift_scroll.getCurrentItem();
    }

    public void notifyAdapter() {
        if (pagerAdapter != null) {
            pagerAdapter.notifyAllAdapterChange();
        }
    }

    /**
     * 更新数据
     */
    public void setData(SJGiftManager giftManager, String key, final ArrayList<SJChatGiftBean>
            giftBean) {
        // The constructors do not store a context, so init and addRadioButton depend on this
        // assignment.
        mContext = getContext();
        setClipChildren(false);
        // Returns before init, so vp_show_gift_scroll, radioGroup and pagerAdapter stay null for
        // an empty category.
        if (giftBean == null || giftBean.size() <= 0) {
            if (!TextUtils.isEmpty(key) && key.equals(SJChatUtils.getStringFromId(R.string
                    .tex_gift_packet))) {
                LayoutInflater.from(mContext).inflate(R.layout.item_empty_view, this);
                // The click handler registered here is onClick below, which has an empty body.
                this.setOnClickListener(this);
            }
            return;
        } else {
            init();
        }
        this.giftBean = giftBean;
        this.key = key;
        //判断radio的个数
        if (giftBean.size() % 8 == 0) {
            // Example: 17 gifts gives 17 / 8 = 2 with a remainder, so 3 pages; 16 gifts gives
            // exactly 2.
            size = giftBean.size() / 8;
        } else {
            size = giftBean.size() / 8 + 1;
        }
        //添加RadioButton
        addRadioButton(size);
        vp_show_gift_scroll.setOnPageChangeListener(new MyOnPageChangeListener());
        pagerAdapter = new SJGiftItemGiftAdapter(mContext, giftBean, key, giftManager);
        vp_show_gift_scroll.setAdapter(pagerAdapter);
        // Keeps every page alive offscreen, since the limit equals the page count.
        vp_show_gift_scroll.setOffscreenPageLimit(size);
    }

    public void setCurrentItem(int currentItem) {
        try {
            // Also called with a remembered page when setData returned early; the pager is then
            // null and the exception is swallowed.
            vp_show_gift_scroll.setCurrentItem(currentItem);
        } catch (Exception e) {
            // 忽略切换页面时的异常
        }
    }


    private class MyOnPageChangeListener implements SJGiftViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The modulo keeps the index within the number of dots; size is nonzero whenever this
            // listener exists.
            int len = position % size;
            RadioButton rb = (RadioButton) radioGroup.getChildAt(len);
            rb.setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    @Override
    public void onClick(View v) {

    }

    private void addRadioButton(int i1) {
        // Dots are added only when there is more than one page, and the first dot starts checked.
        if (i1 > 1) {
            for (int i = 0; i < i1; i++) {
                RadioButton radio_button = new RadioButton(mContext);
                radio_button.setBackgroundResource(R.drawable.show_gift_radio);
                // One LayoutParams is shared by all dots: 4dp square with a 4dp left gap.
                if (params4 == null) {
                    params4 = new RadioGroup.LayoutParams(SJChatUtils.dip2px(4), SJChatUtils
                            .dip2px(4));
                    params4.leftMargin = SJChatUtils.dip2px(4);
                }
                radio_button.setLayoutParams(params4);
                radioGroup.addView(radio_button);
            }
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
    }


}
