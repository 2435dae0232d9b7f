/*
 * Holds the five views of a contribution list row, resolved once at creation, so the adapter can
 * fill index, avatar, nickname, level and gold on every bind.
 */
package com.alsania.adapter.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;

public class ContributionViewHolder extends BaseViewHolder {
    public TextView tv_contribution_index;
    public ImageView iv_contribution_avatar;
    public TextView tv_contribution_nickname;
    public ImageView iv_contribution_level;
    public TextView tv_contribution_gold;
    /**
     * Each id is resolved once against itemView; an id missing from the row layout leaves that
     * field null.
     */
    public ContributionViewHolder(View itemView) {
        super(itemView);
        tv_contribution_index = itemView.findViewById(R.id.tv_contribution_index);
        iv_contribution_avatar = itemView.findViewById(R.id.iv_contribution_avatar);
        tv_contribution_nickname = itemView.findViewById(R.id.tv_contribution_nickname);
        iv_contribution_level = itemView.findViewById(R.id.iv_contribution_level);
        tv_contribution_gold = itemView.findViewById(R.id.tv_contribution_gold);
    }
}
