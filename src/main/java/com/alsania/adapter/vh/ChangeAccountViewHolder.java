/*
 * Caches the views of one account row in a RecyclerView list, so an adapter can bind avatar,
 * level, nickname, showId, arrow and loginType without new lookups each time the row is recycled.
 */
package com.alsania.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

public class ChangeAccountViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public ImageView level;
    public TextView nickName, showId;
    public ImageView arrow;
    public ImageView loginType;

    /**
     * Looks up every child once; a lookup yields null if the inflated layout lacks that id.
     */
    public ChangeAccountViewHolder(View itemView) {
        super(itemView);
        avatar = itemView.findViewById(R.id.iv_change_account_avatar);
        level = itemView.findViewById(R.id.iv_change_account_level);
        nickName = itemView.findViewById(R.id.tv_change_account_nickname);
        showId = itemView.findViewById(R.id.tv_change_account_showid);
        arrow = itemView.findViewById(R.id.iv_change_account_arrow);
        loginType = itemView.findViewById(R.id.iv_change_account_loginType);
    }
}
