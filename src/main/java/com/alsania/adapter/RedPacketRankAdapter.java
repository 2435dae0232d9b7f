/*
 * Backs a list of red-packet results. setInfo stores the list and caches its size as the row
 * count. getView binds each row to the nickname, the amount and a badge that shows only for
 * entries flagged by isMax.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.show.bean.RedPacketResultBean;

import java.util.ArrayList;

public class RedPacketRankAdapter extends android.widget.BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Row count reported to the list. It stays 0 until setInfo gets a non-empty list, so no rows
     * are requested before data exists.
     */
    private int mItemCount = 0;
    private ArrayList<RedPacketResultBean> roomInfos;

    public RedPacketRankAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mItemCount;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must call it after setInfo for the view to
     * refresh. A null or empty list gives a count of 0.
     */
    public void setInfo(ArrayList<RedPacketResultBean> roomInfos) {
        this.roomInfos = roomInfos;
        if (roomInfos != null && roomInfos.size() > 0 ) {
            mItemCount = roomInfos.size();
        } else {
            mItemCount = 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean. Callers that need the data should read the
        // list they passed to setInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Runs only for a fresh row view. A recycled view brings its holder in the tag, so the
            // findViewById lookups happen once per row view.
            convertView = inflater.inflate(R.layout.redpacket_rank_item, null);
            holder.red_packet_rank_name = (TextView) convertView.findViewById(R.id.red_packet_rank_name);
            holder.red_packet_rank_good = (TextView) convertView.findViewById(R.id.red_packet_rank_good);
            holder.red_packet_rank_money = (TextView) convertView.findViewById(R.id.red_packet_rank_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RedPacketResultBean bean = roomInfos.get(position);
        // Visibility is set in both branches because a recycled row may still show the badge from
        // an earlier bean.
        if (bean.isMax()) {
            holder.red_packet_rank_good.setVisibility(View.VISIBLE);
        } else {
            holder.red_packet_rank_good.setVisibility(View.GONE);
        }
        holder.red_packet_rank_name.setText(bean.getNickname());
        // The amount is joined with a fixed unit suffix, so an amount of 50 shows as 50 followed
        // by the suffix.
        holder.red_packet_rank_money.setText(bean.getAmount() + "蜜钻");
        return convertView;
    }

    private class ViewHolder {
        TextView red_packet_rank_name;
        TextView red_packet_rank_good;
        TextView red_packet_rank_money;
    }
}
