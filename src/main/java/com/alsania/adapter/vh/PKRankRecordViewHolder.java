/*
 * Holds the views of one PK record row: a result image, a time and, for each side, a nickname and
 * a value text.
 */
package com.alsania.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

public class PKRankRecordViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_pk_result;
    public TextView tv_pk_time;
    public TextView tv_left_pk_nickname;
    public TextView tv_left_pk_value;
    public TextView tv_right_pk_nickname;
    public TextView tv_right_pk_value;
    /**
     * The left and right fields mirror each other, so binding code must fill both pairs; ids are
     * resolved once against itemView.
     */
    public PKRankRecordViewHolder(View itemView) {
        super(itemView);
        iv_pk_result = itemView.findViewById(R.id.iv_pk_result);
        tv_pk_time = itemView.findViewById(R.id.tv_pk_time);
        tv_left_pk_nickname = itemView.findViewById(R.id.tv_left_pk_nickname);
        tv_left_pk_value = itemView.findViewById(R.id.tv_left_pk_value);
        tv_right_pk_nickname = itemView.findViewById(R.id.tv_right_pk_nickname);
        tv_right_pk_value = itemView.findViewById(R.id.tv_right_pk_value);
    }
}
