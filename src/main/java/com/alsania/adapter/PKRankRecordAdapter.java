/*
 * Binds one finished PK match per row, showing both sides' nicknames and scores, a result icon and
 * the match time. Holder creation and the row layout are supplied to the generic BaseAdapter.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.adapter.vh.PKRankRecordViewHolder;
import com.alsania.domain.pk.PKRankRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PKRankRecordAdapter extends BaseAdapter<PKRankRecord, PKRankRecordViewHolder> {
    public PKRankRecordAdapter(Context context, List<PKRankRecord> mList) {
        super(context, mList);
    }

    @Override
    protected PKRankRecordViewHolder onCreateHolder(View v) {
        return new PKRankRecordViewHolder(v);
    }

    @Override
    protected void onBindData(PKRankRecordViewHolder holder, PKRankRecord pkRecord, int position) {
        holder.tv_left_pk_nickname.setText(pkRecord.getNickname());
        holder.tv_left_pk_value.setText("分数:" + pkRecord.getPkPower());

        holder.tv_right_pk_nickname.setText(pkRecord.getToNickname());
        holder.tv_right_pk_value.setText("分数:" + pkRecord.getToPkPower());
        // A win value of 0 shows the draw icon, 1 shows the win icon, and every other value shows
        // the lose icon.
        if (pkRecord.getWin() == 0) {
            holder.iv_pk_result.setImageResource(R.drawable.icon_pk_draw);
        } else if (pkRecord.getWin() == 1) {
            holder.iv_pk_result.setImageResource(R.drawable.icon_pk_win);
        } else {
            holder.iv_pk_result.setImageResource(R.drawable.icon_pk_lose);
        }
        // The stored time is in seconds, and multiplying by 1000L gives milliseconds as a long.
        // For example, 1,700,000,000 s becomes 1,700,000,000,000 ms, which needs long range.
        Date date = new Date(pkRecord.getTime() * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(date);
        holder.tv_pk_time.setText(time);

    }

    @Override
    protected int onBindLayout() {
        return R.layout.layout_rank_pk_record_item;
    }
}
