/*
 * Binds one past PK opponent per row, showing avatar, nickname, level image and time, plus an
 * invite button whose taps go to a listener set from outside. isShowInvite is read on each bind to
 * show or hide that button. The setter does not redraw, so setShowInvite affects only rows bound
 * afterwards.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.adapter.vh.PKRecordViewHolder;
import com.alsania.domain.pk.PKAnchorInfoBean;
import com.alsania.utils.MyOnClickListener;
import com.renmezo.ImageLoadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PKRecordAdapter extends BaseAdapter<PKAnchorInfoBean, PKRecordViewHolder> {
    /**
     * Must be set through setMyOnClickListener before any invite button is tapped, because onClick
     * calls it directly.
     */
    private MyOnClickListener myOnClickListener;
    private boolean isShowInvite = true;

    public PKRecordAdapter(Context context, List<PKAnchorInfoBean> mList) {
        super(context, mList);
    }

    @Override
    protected PKRecordViewHolder onCreateHolder(View v) {
        return new PKRecordViewHolder(v);
    }

    @Override
    protected void onBindData(PKRecordViewHolder holder, PKAnchorInfoBean pkAnchorInfoBean, int position) {
        ImageLoadManager.loadImageCircle(mContext, pkAnchorInfoBean.getAvatar(), holder.iv_pk_record_avatar);
        holder.tv_pk_record_nickname.setText(pkAnchorInfoBean.getNickname());
        ImageLoadManager.loadImageNoCrop(mContext, pkAnchorInfoBean.getLevel(), holder.iv_pk_record_level);
        // Seconds times 1000L gives the millisecond value as a long for Date, which is then
        // formatted to minute precision.
        Date date = new Date(pkAnchorInfoBean.getTime() * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(date);
        holder.tv_pk_record_time.setText(time);

        // A new listener is set on each bind so that a recycled row reports this row's entry and
        // position.
        holder.tv_pk_record_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myOnClickListener.onItemClick(view, pkAnchorInfoBean, position);
            }
        });
        if (isShowInvite) {
            holder.tv_pk_record_invite.setVisibility(View.VISIBLE);
        } else {
            holder.tv_pk_record_invite.setVisibility(View.GONE);
        }
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public boolean isShowInvite() {
        return isShowInvite;
    }

    public void setShowInvite(boolean showInvite) {
        isShowInvite = showInvite;
    }

    @Override
    protected int onBindLayout() {
        return R.layout.layout_pk_record_item;
    }
}
