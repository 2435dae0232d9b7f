/*
 * Shows AttentionRoomInfo items as square grid cells, each with a rounded background and avatar,
 * an optional corner mark, a viewer count or replay label, a level icon and a nickname. The
 * constructor works out the cell width and loads the count font once, and convert reuses both for
 * every item it binds.
 */
package com.alsania.show.adapter;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoaderUtil;
import com.renmezo.ImageLoadManager;

import java.text.DecimalFormat;
import java.util.List;

public class RecommendSearchAdapter extends BaseQuickAdapter<AttentionRoomInfo, BaseViewHolder> {
    private int imageWidth;
    private AssetManager assetManager;
    private Typeface typeface;

    public RecommendSearchAdapter(int layoutResId, List<AttentionRoomInfo> datas, Context context) {
        super(layoutResId, datas);
        mContext = context;
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // Two columns with five 5dp gaps: on a 1080px screen where dip2px(5) returns 15, the width
        // is (1080 - 75) / 2 = 502px.
        imageWidth = (screenWidth - DensityUtil.dip2px(5) * 5) / 2;
        assetManager = context.getAssets();
        // The typeface is built once here and shared by every bound cell, so convert never reloads
        // the asset.
        typeface = Typeface.createFromAsset(assetManager, "fonts/OSWALDREGULAR.TTF");

    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionRoomInfo item) {
        RelativeLayout rl_search_recommend = helper.getView(R.id.rl_search_recommend);
        // Fresh square params with a 2.5dp margin on every side are set on each bind, so every
        // recycled cell gets the computed size.
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        bottomParams.setMargins(DensityUtil.dip2px(2.5f), DensityUtil.dip2px(2.5f), DensityUtil.dip2px(2.5f), DensityUtil.dip2px(2.5f));
        rl_search_recommend.setLayoutParams(bottomParams);
        ImageView ivAvator = helper.getView(R.id.iv_room_list_anchor_avatar);
        ImageView ivTag = helper.getView(R.id.iv_room_list_anchor_tag);
        TextView tvNumber = helper.getView(R.id.iv_room_list_anchor_member_num);
        ImageView level = helper.getView(R.id.iv_room_list_anchor_grade);
        TextView name = helper.getView(R.id.iv_room_list_anchor_nickname);
        ImageView ivBg = helper.getView(R.id.iv_bottom_bg);
        tvNumber.setTypeface(typeface);
        ImageLoaderUtil.loadResRoundRectData(mContext, R.drawable.hall_showroom_list_text_bg, DensityUtil.dip2px(10), ivBg);
        ImageLoadManager.loadImageRoundRect(mContext, item.getBig_avatar(), DensityUtil.dip2px(10), R.drawable.defalt_big_image, R.drawable.defalt_big_image, ivAvator);
        String cornerMarkUrl = ResourceManager.getCornerMarkUrl(item.getCornerMarkId());
        // A corner mark is shown only when ResourceManager gives a non-empty URL for the item's
        // id. Its side is 180/750 of the screen width, for example 1080 * 180 / 750 = 259px after
        // integer division.
        if(!TextUtils.isEmpty(cornerMarkUrl)) {
            int width = mContext.getResources().getDisplayMetrics().widthPixels * 180 / 750;
            ivTag.getLayoutParams().width = width;
            ivTag.getLayoutParams().height = width;
            ImageLoaderUtil.loadImage(mContext, cornerMarkUrl, ivTag);
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
        }
        // Status 3 shows the replay label in place of a viewer count.
        if (item.live_status == 3) {
            tvNumber.setText("回放");
        } else {
            // Counts of ten thousand or more are shown in units of 万 with one decimal place:
            // 123456 becomes 12.3456, which formats as "12.3万".
            if (item.member_num >= 10000) {
                DecimalFormat decimalFormat = new DecimalFormat(".0");
                float num = item.member_num / 10000f;
                String s = decimalFormat.format(num);
                tvNumber.setText(s + "万");
            } else {
                tvNumber.setText(item.member_num + "");
            }
        }
        ImageLoaderUtil.loadImage(mContext, item.level_url, level);
        name.setText(item.nick_name);

    }

}
