/*
 * Caches the views of one PK invite row: the type icon and label, avatar, level, nickname and
 * time, plus the refuse and accept texts. The holder only stores references and sets no listeners
 * or content itself.
 */
package com.alsania.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

public class PKInviteViewHolder extends RecyclerView.ViewHolder {
    public ImageView iv_invite_pkType;
    public ImageView iv_invite_avatar;
    public ImageView iv_invite_level;
    public TextView tv_invite_pkType;
    public TextView tv_invite_nickname;
    public TextView tv_invite_time;
    public TextView tv_invite_refuse;
    public TextView tv_invite_accept;
    /**
     * Because holders are recycled, every field set here outlives a single position, so anything
     * written to these views must be reset on each bind.
     */
    public PKInviteViewHolder(View itemView) {
        super(itemView);
        iv_invite_pkType = itemView.findViewById(R.id.iv_invite_pkType);
        iv_invite_avatar = itemView.findViewById(R.id.iv_invite_avatar);
        iv_invite_level = itemView.findViewById(R.id.iv_invite_level);
        tv_invite_pkType = itemView.findViewById(R.id.tv_invite_pkType);
        tv_invite_nickname = itemView.findViewById(R.id.tv_invite_nickname);
        tv_invite_time = itemView.findViewById(R.id.tv_invite_time);
        tv_invite_refuse = itemView.findViewById(R.id.tv_invite_refuse);
        tv_invite_accept = itemView.findViewById(R.id.tv_invite_accept);
    }
}
