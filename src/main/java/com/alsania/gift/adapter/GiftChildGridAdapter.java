/*
 * Fills one grid page of the gift panel with gift cells and handles taps on them. getView binds
 * the image, name, price and sent count. It compares each gift's id with
 * GiftManager.getCurrentGiftId() to draw the cell raised and enlarged when selected, or at rest
 * otherwise. A tap redraws every page through the bound GiftItemGiftAdapter, marks the tapped
 * gift's state, and hands its details and screen position to GiftManager.getGiftId. The cross-page
 * redraw happens only after bindGroupAdapter has been called.
 */
package com.alsania.gift.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.tracker.SJEventBuilder;
import chat.tracker.SJEventType;
import chat.utils.SJChatUtils;

import com.elbedex.ui.R;
import com.alsania.gift.GiftManager;
import com.renmezo.ImageLoadManager;

import gift.bean.SJChatGiftBean;

import java.util.List;

public class GiftChildGridAdapter extends BaseAdapter {

    /**
     * The slice of the gift list for this page, supplied by the pager adapter. A null list gives
     * zero cells.
     */
    private List<SJChatGiftBean> mGiftList;
    private LayoutInflater mInflater;
    private String gift_tag;
    private Context mContext;
    /**
     * 选择礼物返回接口
     */
    private GiftManager mGiftManager;
    private GridView mGridView;
    private GiftItemGiftAdapter myShowGiftAdapter;

    public void bindGroupAdapter(GiftItemGiftAdapter myShowGiftAdapter) {
        this.myShowGiftAdapter = myShowGiftAdapter;
    }

    public GiftChildGridAdapter(List<SJChatGiftBean> mList, String gift_tag, Context mContext, GiftManager mGiftManager, GridView mGridView) {
        this.gift_tag = gift_tag;
        this.mGiftList = mList;
        this.mContext = mContext;
        this.mGiftManager = mGiftManager;
        this.mGridView = mGridView;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mGiftList == null ? 0 : mGiftList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGiftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated cells are reused, with their child views cached in a ViewHolder stored as the
        // view tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_show_sjchat_room_gift, null);
            holder.iv_gift_item = (ImageView) convertView.findViewById(R.id.iv_gift_item);
            holder.iv_new_label = (ImageView) convertView.findViewById(R.id.iv_new_label);
            holder.tv_gift_item_name = (TextView) convertView.findViewById(R.id.tv_gift_item_name);
            holder.tv_gift_item_price = (TextView) convertView.findViewById(R.id.tv_gift_item_price);
            holder.tv_show_gift_count = (TextView) convertView.findViewById(R.id.tv_show_gift_count);
            holder.ll_show_gift = (RelativeLayout) convertView.findViewById(R.id.ll_show_gift);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SJChatGiftBean giftBean = mGiftList.get(position);
        // Prefers the original image URL and falls back to the picture URL.
        ImageLoadManager.loadImageNoCrop(mContext, giftBean.getOriginalUrl() != null ? giftBean.getOriginalUrl() : giftBean.getPic_url(), holder.iv_gift_item);
        holder.tv_gift_item_name.setText(giftBean.getName());
        holder.tv_gift_item_price.setText(giftBean.getPrice());
        // The sent count is shown only when it is above zero.
        if (giftBean.getGiftNum() > 0) {
            holder.tv_show_gift_count.setVisibility(View.VISIBLE);
            holder.tv_show_gift_count.setText(giftBean.getGiftNum() + "");
        } else {
            holder.tv_show_gift_count.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind, so the captured gift and position always match
        // the row now shown.
        holder.ll_show_gift.setOnClickListener(new MyonClick(giftBean, position));
        // Selection comes from GiftManager's current id, not from the bean's state field, and a
        // current id of 0 means nothing is selected. The id is compared as text, so a current id
        // of 105 matches the string "105".
        if (mGiftManager.getCurrentGiftId() != 0 && TextUtils.equals(giftBean.getId(), mGiftManager.getCurrentGiftId() + "")) {
            holder.view_line.setBackgroundResource(R.drawable.icon_room_gift_selected_bg);
            // A selected cell moves the image to y -60, sets the name's top margin to 60dp, scales
            // the image to 1.33 and hides the new label.
            startTranslateAnim(holder.iv_gift_item, -60);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_gift_item_name.getLayoutParams();
            layoutParams.topMargin = SJChatUtils.dip2px(60);
            startScaleAnim(holder.iv_gift_item, 1.33f);
            holder.iv_new_label.setVisibility(View.GONE);
        } else {
            // An unselected cell returns the image to y 0, sets a 70dp margin and scale 1, and
            // shows the new label only when a view URL exists.
            startTranslateAnim(holder.iv_gift_item, 0);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.tv_gift_item_name.getLayoutParams();
            layoutParams.topMargin = SJChatUtils.dip2px(70);
            startScaleAnim(holder.iv_gift_item, 1f);
            holder.view_line.setBackgroundResource(R.drawable.icon_room_gift_unselected_bg);
            if (giftBean.getViewUrl() != null) {
                holder.iv_new_label.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(mContext, giftBean.getViewUrl(), holder.iv_new_label);
            } else {
                holder.iv_new_label.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * 启动缩放动画
     */
    private void startScaleAnim(View view, float fraction) {
        // scaleX and scaleY run together over 50 ms toward the given factor.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", fraction);
        animatorSet.playTogether(scaleX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", fraction);
        animatorSet.playTogether(scaleY);
        animatorSet.setDuration(50);
        animatorSet.start();
    }

    /**
     * 启动位移动画
     */
    private void startTranslateAnim(View view, int value) {
        // Each call animates y from 0 to the target over 300 ms, so every bind replays the motion
        // from 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", 0f, value);
        animator.setDuration(300);
        animator.start();
    }

    class MyonClick implements View.OnClickListener {

        private SJChatGiftBean mGiftBean;
        private int position;

        public MyonClick(SJChatGiftBean mGiftBean, int position) {
            this.mGiftBean = mGiftBean;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Taps that come in too fast are ignored before any event or state change.
            if (SJChatUtils.isFastClick()) {
                return;
            }
            SJChatManager.getInstance().sendEvent(SJEventBuilder.create().setCategory("Gift").setPage("RoomGift").setAction("Gift").setType(SJEventType.Click).build());
            // Resets every gift's state across all pages and redraws every grid the pager adapter
            // holds.
            if (myShowGiftAdapter != null) {
                myShowGiftAdapter.notifyAllAdapterChange();
            }
            // Clears this page's states so that only the tapped gift is left at state 1.
            for (int i = 0; i < mGiftList.size(); i++) {
                SJChatGiftBean giftBean = mGiftList.get(i);
                giftBean.setState(0);
            }
            SJChatGiftBean giftBean = mGiftList.get(position);
            giftBean.setState(1);
            view.setBackgroundColor(Color.TRANSPARENT);
            int[] locations = new int[2];
            // The cell's screen coordinates go to GiftManager together with the gift data.
            view.getLocationOnScreen(locations);
            int x = locations[0];
            int yyyy = locations[1];
            // The gift id is parsed with Integer.parseInt, so a non-numeric id throws
            // NumberFormatException here.
            mGiftManager.getGiftId(mGiftBean.getName(), Integer.parseInt(mGiftBean.getId()),
                    mGiftBean.getGiftNum(), gift_tag, mGiftBean.getNote(), mGiftBean.getPrice(), mGiftBean.getType(), mGiftBean.getBannerTemplateId(), view, mGiftBean.getPic_url(), x, yyyy);
            Log.i("tag", "x=" + x + ",yyyy=" + yyyy);
        }

    }


    private class ViewHolder {
        /**
         * 显示礼物名字
         */
        TextView tv_gift_item_name;
        /**
         * 显示礼物图片
         */
        ImageView iv_gift_item, iv_new_label;
        /**
         * 显示礼物价格
         */
        TextView tv_gift_item_price;
        /**
         * 显示某种礼物已发出的数量
         */
        TextView tv_show_gift_count;
        /**
         * 整个item一个背景
         */
        RelativeLayout ll_show_gift;
        /**
         * Receives the selected or unselected background in getView.
         */
        View view_line;
    }
}
