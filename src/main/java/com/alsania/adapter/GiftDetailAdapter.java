/*
 * Binds gift contribution records through the generic BaseAdapter: onBindLayout gives the row
 * layout, onCreateHolder wraps each inflated view, and onBindData fills the holder. Each row shows
 * avatar, nickname, level, time, gift name, unit price, count and gift icon.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.adapter.vh.GiftDetailViewHolder;
import com.alsania.domain.ContributionBean;
import com.renmezo.ImageLoadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GiftDetailAdapter extends BaseAdapter<ContributionBean, GiftDetailViewHolder> {
    public GiftDetailAdapter(Context context, List<ContributionBean> list) {
        super(context, list);
    }

    @Override
    protected GiftDetailViewHolder onCreateHolder(View view) {
        return new GiftDetailViewHolder(view);
    }

    @Override
    protected void onBindData(GiftDetailViewHolder holder, ContributionBean data, int position) {
        // The avatar is loaded as a circle, while the level and gift images keep their proportions
        // uncropped.
        ImageLoadManager.loadImageCircle(mContext, data.getAvatar(), holder.iv_gift_detail_avatar);
        holder.tv_gift_detail_nickname.setText(data.getNickname());
        ImageLoadManager.loadImageNoCrop(mContext, data.getLevel(), holder.iv_gift_detail_level);
        // dateline is in seconds and is scaled to milliseconds; 3600 becomes 3,600,000 ms, one
        // hour after the epoch.
        Date date = new Date(data.getDateline() * 1000L);
        String format = "HH:mm";
        // A new formatter is created on every bind, using the device's default time zone, and only
        // hour and minute are shown, so the date is dropped.
        String time = new SimpleDateFormat(format).format(date);
        holder.tv_gift_detail_time.setText(time);
        holder.tv_gift_detail_giftname.setText(data.getGiftName());
        // Unit price and count are shown with fixed label text, and the price carries the currency
        // unit after it.
        holder.tv_gift_detail_price.setText("单价:" + data.getGiftPrice() + "蜜金");
        holder.tv_gift_detail_count.setText("数量:" + data.getGiftNum());
        ImageLoadManager.loadImageNoCrop(mContext, data.getGiftImg(), holder.iv_gift_detail_gift_icon);
    }

    @Override
    protected int onBindLayout() {
        return R.layout.layout_gift_detail;
    }
}
