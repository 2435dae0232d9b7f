/*
 * Binds a ranked list of ContributionBean rows through the package's BaseAdapter, which takes the
 * row layout from onBindLayout, builds holders with onCreateHolder and calls onBindData for each
 * row. A row shows its rank, a circular avatar, the nickname, an uncropped level image and the
 * contribution amount followed by a currency label.
 */
package com.alsania.adapter;

import android.content.Context;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.adapter.vh.ContributionViewHolder;
import com.alsania.domain.ContributionBean;
import com.renmezo.ImageLoadManager;

import java.util.List;

public class ContributionAdapter extends BaseAdapter<ContributionBean,ContributionViewHolder> {
    public ContributionAdapter(Context context, List<ContributionBean> list) {
        super(context, list);
    }

    @Override
    protected ContributionViewHolder onCreateHolder(View view) {
        return new ContributionViewHolder(view);
    }

    @Override
    protected void onBindData(ContributionViewHolder holder, ContributionBean bean,int position) {
        // The sum is done before the string join, so position 4 shows "5" rather than "41".
        holder.tv_contribution_index.setText(position+1+"");
        ImageLoadManager.loadImageCircle(mContext,bean.getAvatar(),holder.iv_contribution_avatar);
        holder.tv_contribution_nickname.setText(bean.getNickname());
        ImageLoadManager.loadImageNoCrop(mContext,bean.getCredit_url(),holder.iv_contribution_level);
        holder.tv_contribution_gold.setText(bean.getContribute()+"蜜金");
    }

    @Override
    protected int onBindLayout() {
        return R.layout.layout_contribution;
    }
}
