/*
 * Binds received PK invites into rows built by the shared BaseAdapter. onBindLayout names the row
 * layout, onCreateHolder wraps each row in a PKInviteViewHolder, and onBindData fills it. A row
 * shows the sender's nickname, circular avatar and level image, a relative or absolute send time,
 * the PK type, and accept and refuse buttons. Both buttons forward to the single listener given
 * through setMyOnClickListener.
 */
package com.alsania.adapter;

import android.content.Context;
import android.text.format.Time;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.adapter.vh.PKInviteViewHolder;
import com.alsania.domain.pk.PKInviteBean;
import com.alsania.utils.MyOnClickListener;
import com.renmezo.ImageLoadManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 收到PK邀请adapter
 */
public class PKInviteAdapter extends BaseAdapter<PKInviteBean, PKInviteViewHolder> {

    /**
     * Shared by the accept and refuse buttons of every row. The clicked view passed along is what
     * lets the receiver tell the two buttons apart.
     */
    private MyOnClickListener myOnClickListener;

    public PKInviteAdapter(Context context, List<PKInviteBean> list) {
        super(context, list);
    }

    @Override
    protected PKInviteViewHolder onCreateHolder(View v) {
        return new PKInviteViewHolder(v);
    }

    @Override
    protected int onBindLayout() {
        return R.layout.layout_pk_invite_item;
    }

    @Override
    protected void onBindData(PKInviteViewHolder holder, final PKInviteBean pkInviteBean, final int position) {
        holder.tv_invite_nickname.setText(pkInviteBean.getNickname());
        ImageLoadManager.loadImageCircle(mContext, pkInviteBean.getAvatar(), holder.iv_invite_avatar);
        ImageLoadManager.loadImageNoCrop(mContext, pkInviteBean.getLevel(), holder.iv_invite_level);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The rest-show time is taken as seconds and multiplied by 1000 because Date expects
        // milliseconds.
        long sendTime = pkInviteBean.getPkRestShowTime();
        Date before = new Date(sendTime * 1000);
        Date after = new Date(System.currentTimeMillis());
        // Time splits both instants into local calendar fields for the same-hour comparison below.
        Time btime = new Time();
        Time atime = new Time();
        btime.set(before.getTime());
        atime.set(after.getTime());
        // Relative text is shown only within the same calendar hour. Sent at 14:03 and shown at
        // 14:07, the difference is 4, giving "4分钟前", and a difference of 0 gives "刚刚". Sent at
        // 13:58 and shown at 14:02 fails the hour check and shows the full "yyyy-MM-dd HH:mm"
        // time, as does a same-hour gap of 10 minutes or more.
        if (btime.year == atime.year && btime.month == atime.month && btime.monthDay == atime.monthDay && btime.hour == atime.hour) {
            // A send time later within the same hour makes this difference negative, which also
            // reads as "刚刚".
            if (atime.minute - btime.minute < 1)
                holder.tv_invite_time.setText("刚刚");
            else if (atime.minute - btime.minute < 2)
                holder.tv_invite_time.setText("1分钟前");
            else if (atime.minute - btime.minute < 3)
                holder.tv_invite_time.setText("2分钟前");
            else if (atime.minute - btime.minute < 4)
                holder.tv_invite_time.setText("3分钟前");
            else if (atime.minute - btime.minute < 5)
                holder.tv_invite_time.setText("4分钟前");
            else if (atime.minute - btime.minute < 6)
                holder.tv_invite_time.setText("5分钟前");
            else if (atime.minute - btime.minute < 7)
                holder.tv_invite_time.setText("6分钟前");
            else if (atime.minute - btime.minute < 8)
                holder.tv_invite_time.setText("7分钟前");
            else if (atime.minute - btime.minute < 9)
                holder.tv_invite_time.setText("8分钟前");
            else if (atime.minute - btime.minute < 10)
                holder.tv_invite_time.setText("9分钟前");
            else {
                String time = format.format(before);
                holder.tv_invite_time.setText(time);
            }
        } else {
            String time = format.format(before);
            holder.tv_invite_time.setText(time);
        }

        // Type 0 shows icon_appoint_pk_type with "指定", and every other value shows
        // icon_link_pk_type with "连麦".
        if (pkInviteBean.getPkWebType() == 0) {
            holder.iv_invite_pkType.setImageResource(R.drawable.icon_appoint_pk_type);
            holder.tv_invite_pkType.setText("指定");
        } else {
            holder.iv_invite_pkType.setImageResource(R.drawable.icon_link_pk_type);
            holder.tv_invite_pkType.setText("连麦");
        }

        // Accept and refuse call the same callback with the same bean and position; only the view
        // argument v differs.
        holder.tv_invite_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClickListener.onItemClick(v, pkInviteBean, position);
            }
        });

        holder.tv_invite_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClickListener.onItemClick(v, pkInviteBean, position);
            }
        });
    }

    /**
     * Must be set before any button is tapped, because the click handlers call this listener
     * without checking it for null.
     */
    public void setMyOnClickListener(MyOnClickListener listener) {
        this.myOnClickListener = listener;
    }
}
