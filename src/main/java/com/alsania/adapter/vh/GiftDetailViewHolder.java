/*
 * Keeps direct references to the views of one gift detail row: nickname, time, gift name, price
 * and count texts, plus avatar, level and gift icon images. The fields are public so the binding
 * adapter writes to them without lookups, and all of them are filled once in the constructor.
 */
package com.alsania.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;

public class GiftDetailViewHolder extends BaseViewHolder {
    public TextView tv_gift_detail_nickname;
    public TextView tv_gift_detail_time;
    public TextView tv_gift_detail_giftname;
    public TextView tv_gift_detail_price;
    public TextView tv_gift_detail_count;
    public ImageView iv_gift_detail_avatar;
    public ImageView iv_gift_detail_level;
    public ImageView iv_gift_detail_gift_icon;
    /**
     * All eight lookups run against the same itemView, so the layout passed in must define every
     * id or that field stays null.
     */
    public GiftDetailViewHolder(View itemView) {
        super(itemView);
        tv_gift_detail_nickname = itemView.findViewById(R.id.tv_gift_detail_nickname);
        tv_gift_detail_time = itemView.findViewById(R.id.tv_gift_detail_time);
        tv_gift_detail_giftname = itemView.findViewById(R.id.tv_gift_detail_giftname);
        tv_gift_detail_price = itemView.findViewById(R.id.tv_gift_detail_price);
        tv_gift_detail_count = itemView.findViewById(R.id.tv_gift_detail_count);
        iv_gift_detail_avatar = itemView.findViewById(R.id.iv_gift_detail_avatar);
        iv_gift_detail_level = itemView.findViewById(R.id.iv_gift_detail_level);
        iv_gift_detail_gift_icon = itemView.findViewById(R.id.iv_gift_detail_gift_icon);
    }
}
