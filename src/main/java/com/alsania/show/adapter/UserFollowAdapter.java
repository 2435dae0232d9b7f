/*
 * Binds RecommendAnchorInfo rows with a name, intro, level icon, gender icon, circular avatar and
 * a live indicator. The live indicator is an SVGA animation that is started or stopped as recycled
 * rows are rebound.
 */
package com.alsania.show.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.renmezo.ImageLoadManager;

import java.util.List;

public class UserFollowAdapter extends BaseQuickAdapter<RecommendAnchorInfo, BaseViewHolder> {
    public UserFollowAdapter(int layoutResId, List<RecommendAnchorInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendAnchorInfo item) {
        TextView anchorNameTxt = helper.getView(R.id.tv_anchor_name);
        ImageView anchorAvatarImg = helper.getView(R.id.iv_anchor_avatar);
        ImageView genderImg = helper.getView(R.id.iv_gender_recommend);
        ImageView levelImg = helper.getView(R.id.iv_recommend_level);
        TextView recommentIntroTxt = helper.getView(R.id.tv_recommend_intro);
        SVGAImageView livingBg = helper.getView(R.id.svga_living_recommend);
        anchorNameTxt.setText(item.getNickname());
        recommentIntroTxt.setText(item.getIntro());
        ImageLoadManager.loadImage(mContext, item.getLevel_url(), levelImg);
        // Only the string "1" selects the boy icon; a null gender or any other value shows the
        // girl icon.
        if (item.getGender() != null && item.getGender().equals("1"))
            genderImg.setImageResource(R.drawable.icon_gender_boy);
        else
            genderImg.setImageResource(R.drawable.icon_gender_girl);
        ImageLoadManager.loadImageCircle(mContext, item.getAvatar(), anchorAvatarImg);
        // A live status of 1 shows the living animation. The isAnimating check keeps a recycled
        // row that is already playing from reloading "living.svga".
        if (item.getLive_status() == 1) {
            livingBg.setVisibility(View.VISIBLE);
            if (!livingBg.isAnimating())
                ImageLoadManager.loadSVGAImage(mContext, "living.svga", livingBg);
        } else {
            // For rows that are not live, the animation is stopped before the view is hidden, so a
            // recycled row does not keep playing.
            if (livingBg.isAnimating())
                ImageLoadManager.stopSVGAImage(livingBg);
            livingBg.setVisibility(View.GONE);
        }
    }
}
