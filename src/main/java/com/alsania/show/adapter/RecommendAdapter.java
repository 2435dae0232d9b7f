/*
 * Binds recommended anchors into square cards laid out two across. Each card shows a rounded cover
 * image over a rounded caption background, plus the nickname, a level icon loaded from a URL and
 * the member count.
 */
package com.alsania.show.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoaderUtil;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.util.List;

/**
 * 房间列表（推荐）适配器
 *
 */
public class RecommendAdapter extends BaseQuickAdapter<RecommendAnchorInfo, BaseViewHolder> {

    /**
     * Card side length in pixels, computed once in the constructor rather than on each bind.
     */
    private int itemWidth;

    public RecommendAdapter(int layoutResId, List<RecommendAnchorInfo> data) {
        super(layoutResId, data);
        // Takes 85% of the real window width, removes 26dp and halves the rest. At 1080 px wide,
        // 1080 * 85 / 100 = 918; if 26dp is 78 px, the side is (918 - 78) / 2 = 420.
        itemWidth = (Utils.getRealWindowWidth() * 85 / 100 - DensityUtil.dip2px(26f)) / 2;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendAnchorInfo item) {
        RelativeLayout mAnchorLayout = helper.getView(R.id.rl_recommend_layout);
        ImageView mAnchorIc = helper.getView(R.id.iv_anchor_bg);
        ImageView mAnchorInfoIc = helper.getView(R.id.iv_bottom_bg);
        TextView mAnchorNameTx = helper.getView(R.id.iv_recommend_anchor_nickname);
        ImageView mAnchorGradeIc = helper.getView(R.id.iv_recommend_anchor_grade);
        TextView mAnchorPersonnelTx = helper.getView(R.id.iv_room_list_recommend_member_num);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        // New square params with a 3dp margin on each side are set on every bind and replace any
        // size from the layout.
        layoutParams.setMargins(DensityUtil.dip2px(3f), DensityUtil.dip2px(3f), DensityUtil.dip2px(3f), DensityUtil.dip2px(3f));
        mAnchorLayout.setLayoutParams(layoutParams);

        // Both images use the same 4dp corner radius so that the caption background and the cover
        // share one rounded outline.
        ImageLoaderUtil.loadResRoundRectData(mContext,R.drawable.hall_showroom_list_text_bg,DensityUtil.dip2px(4f),mAnchorInfoIc);
        ImageLoadManager.loadImageRoundRect(mContext,item.getBig_avatar(),DensityUtil.dip2px(4f),mAnchorIc);

        mAnchorNameTx.setText(item.getNickname());
        ImageLoaderUtil.loadImage(mContext,item.getLevel_url(),mAnchorGradeIc);
        mAnchorPersonnelTx.setText(item.getMember_num() + "");

    }
}
