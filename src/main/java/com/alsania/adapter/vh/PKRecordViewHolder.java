/*
 * Caches the avatar, level, nickname, time and invite views of one PK record row so that a
 * RecyclerView adapter can rebind a recycled item without looking views up again.
 */
package com.alsania.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

public class PKRecordViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_pk_record_avatar;
    public ImageView iv_pk_record_level;
    public TextView tv_pk_record_nickname;
    public TextView tv_pk_record_time;
    public TextView tv_pk_record_invite;

    /**
     * The lookups depend only on the layout, not on data, so running them once here is enough for
     * every later bind.
     */
    public PKRecordViewHolder(View itemView) {
        super(itemView);
        iv_pk_record_avatar = itemView.findViewById(R.id.iv_pk_record_avatar);
        iv_pk_record_level = itemView.findViewById(R.id.iv_pk_record_level);
        tv_pk_record_nickname = itemView.findViewById(R.id.tv_pk_record_nickname);
        tv_pk_record_time = itemView.findViewById(R.id.tv_pk_record_time);
        tv_pk_record_invite = itemView.findViewById(R.id.tv_pk_record_invite);
    }
}
