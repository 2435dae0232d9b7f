/*
 * Shows a ranking as a two-level expandable list. Each group row is one RankListInfos entry: its
 * getInfo() fills the row, and its getSubList() supplies the child rows. The adapter keeps its own
 * CopyOnWriteArrayList copy of the entries, filled by the constructor and replaced by
 * notifyChange, and every count, getter and view method indexes that copy by position. Group and
 * child views reuse recycled rows through holder objects stored as view tags, then load the
 * avatar, gift, level icon and live animation for the entry. Tapping an avatar must pass a login
 * check and a privacy check before it opens CardActivity for that user's uid.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.RankListInfo;
import com.alsania.domain.RankListInfos;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StarRankAdapter extends BaseExpandableListAdapter {

    /**
     * Holds copies of the caller's entries. The constructor and notifyChange clear it and then
     * addAll, so later edits to the caller's list only appear after notifyChange.
     */
    private CopyOnWriteArrayList<RankListInfos> stairRank = new CopyOnWriteArrayList<RankListInfos>();
    private Activity context;//上下文
    LayoutInflater mLayoutInflater;
    ImageLoader imageLoader;
    /**
     * Rank type sent as a tracking param when a child avatar is tapped, together with subCategory;
     * subCategory also decides whether group rows show the expand arrow.
     */
    private int category = 0;
    /**
     * Bold typeface for the group position number, loaded once here rather than for every group
     * view.
     */
    private Typeface boldTf;
    private int subCategory ;
    private  AssetManager mgr;

    public StarRankAdapter(Activity context, ArrayList<RankListInfos> stairRank, int category_name, int subCategory_name) {
        this.context = context;
        this.stairRank.clear();
        this.stairRank.addAll(stairRank);
        mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        category = category_name;
        subCategory = subCategory_name;
        imageLoader = ImageLoader.getInstance(context);
        mgr = context.getAssets();
        // The font is read from the app assets; Typeface.createFromAsset throws if the file cannot
        // be found.
        boldTf = Typeface.createFromAsset(mgr, "fonts/OSWALDBOLD.TTF");
    }

    /**
     * 刷新数据
     * @param stairRank
     */
    public void notifyChange(List<RankListInfos> stairRank, int subCategory_anme) {
        this.stairRank.clear();
        this.stairRank.addAll(stairRank);
        subCategory = subCategory_anme;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Expects the group's sub list to be non-null; getChildrenCount reports 0 for a null list,
        // so the list view does not ask for children in that case.
        return stairRank.get(groupPosition).getSubList().get(childPosition);
    }

    /*
     * id是子对象的索引号
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /*
     * 获取子对象的个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        // A null sub list counts as no children, so such a group expands to nothing.
        return stairRank.get(groupPosition).getSubList() == null ? 0 : stairRank.get(groupPosition).getSubList().size();
    }

    /*
     * 返回父对象
     */
    @Override
    public Object getGroup(int groupPosition) {
        return stairRank.get(groupPosition);
    }

    /*
     * 父对象的长度
     */
    @Override
    public int getGroupCount() {
        return stairRank.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The entry's uid, so an expanded group stays with its entry when a refresh reorders the list.
        return stairRank.get(groupPosition).getInfo().getUid();
    }

    /*
     * 返回子对象的视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; the holder stored as its tag avoids repeated
        // findViewById calls.
        secondHolder holder = null;
        if (convertView == null) {
            holder = new secondHolder();
            convertView = mLayoutInflater.inflate(R.layout.starrank_second_layout, null);
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_img);
            holder.tv_rank = (TextView) convertView.findViewById(R.id.iv_anchor_rank_ranking);
            holder.tv_rank_gift = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_gift);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.iv_anchor_rank_name);
            holder.iv_lev = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_lev);
            holder.tv_rankValue = (TextView) convertView.findViewById(R.id.iv_anchor_rank_value);
            holder.rl_child = (RelativeLayout) convertView.findViewById(R.id.rl_child);
            holder.svga_child_livestatus = (SVGAImageView) convertView.findViewById(R.id.svga_child_livestatus);
            convertView.setTag(holder);
        } else {
            holder = (secondHolder) convertView.getTag();
        }
        // Sub-list elements are cast to RankListInfo, so the sub list must contain only that type.
        final RankListInfo info = stairRank.get(groupPosition).getSubList().get(childPosition);
        // 用户非主播，或者主播没有开播，状态都需要变回普通状态
        if (info.getRole_type()==1 && info.getLiveStatus()==1){
            holder.svga_child_livestatus.setVisibility(View.VISIBLE);
            ImageLoadManager.loadSVGAAssetImage(context,"living.svga",holder.svga_child_livestatus);
        }else {
            holder.svga_child_livestatus.setVisibility(View.GONE);
            ImageLoadManager.stopSVGAImage(holder.svga_child_livestatus);
        }
        // The first two children get the second and third place medals as the background of their
        // rank text.
        if (childPosition == 0) {
            holder.tv_rank.setBackgroundResource(R.drawable.icon_ranking_second_medal);
        }else if (childPosition == 1){
            holder.tv_rank.setBackgroundResource(R.drawable.icon_ranking_third_medal);
        }else {
            holder.tv_rank.setBackgroundResource(0);
        }
        imageLoader.displayImage(info.getGift_image(),holder.tv_rank_gift);
        holder.tv_rank.setTextColor(Color.parseColor("#f4647a"));
        ImageLoadManager.loadImageCircle(context, info.getAvatar(), holder.iv_avatar);
        holder.tv_rankValue.setText(info.getRank_value() + "");


        // When Utils.getWealthLevel accepts the credit URL, the URL from Utils.getWealthUrl is
        // loaded through ShowWealthUrlListener, which also resizes the icon; otherwise the raw
        // credit URL is shown as is.
        if (Utils.getWealthLevel(info.getCredit_url()) != -1) {
            imageLoader.displayImage(Utils.getWealthUrl(info.getCredit_url()), holder.iv_lev, new ShowWealthUrlListener(holder.iv_lev));
        } else {
            imageLoader.displayImage(info.getCredit_url(), holder.iv_lev);
        }
        holder.tv_nickname.setText(info.getUsername());

        // A new listener is set on every bind so that it captures the info of the entry this
        // recycled row currently shows.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // If LoginListDialogActivity.startActivity returns true, the tap ends here and the
                // card is not opened.
                if (LoginListDialogActivity.startActivity(context)) {
                    return;
                }
                // Without privacy consent the tap only shows the privacy dialog and stops, so the
                // card does not open.
                if (!PrivacyUtils.getPrivacyStatus()) {
                    PrivacyUtils.showPrivacyDialog(context, new PrivacyUtils.PrivacyDialogActionCallBack() {
                        @Override
                        public void userAction(boolean isAgreed) {

                        }
                    });
                    return;
                }
                // Logs the click with the adapter's category and subCategory and the entry's room
                // id before navigating.
                Tracker.getInstance().send(EventBuilder.create().setCategory("Ranking").setPage("RankingList").setAction("Room")
                        .setType(EventType.Click).addParam("rankTypeId",category).addParam("subtype",subCategory).addParam("roomId",info.getRoomid()).build());
                Intent intent = new Intent();
                intent.setClass(context, CardActivity.class);
                Bundle bundle = new Bundle();
                // CardActivity receives the user id under the key "id".
                bundle.putInt("id", info.getUid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /*
     * 返回父对象的视图
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Same recycling pattern as child rows, with the group layout and its own holder type.
        stairHolder holder = null;
        if (convertView == null) {
            holder = new stairHolder();

            convertView = mLayoutInflater.inflate(R.layout.starrank_stair_layout, null);

            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_img);
            holder.svga_anchor_livestatus = (SVGAImageView) convertView.findViewById(R.id.svga_anchor_livestatus);
            holder.iv_anchor_rank_ranking_num = (TextView) convertView.findViewById(R.id.iv_anchor_rank_ranking_num);
            holder.tv_rank_gift = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_gift);
            holder.tv_nickname = (TextView) convertView.findViewById(R.id.iv_anchor_rank_name);
            holder.iv_lev = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_lev);
            holder.tv_rankValue = (TextView) convertView.findViewById(R.id.iv_anchor_rank_value);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_arrow);
            convertView.setTag(holder);
        }else {
            holder = (stairHolder) convertView.getTag();
        }
        // Group numbers start at 4, so group 0 shows "4" and group 1 shows "5"; the number uses
        // the bold typeface and a fixed grey.
        holder.iv_anchor_rank_ranking_num.setTypeface(boldTf);
        holder.iv_anchor_rank_ranking_num.setText((4 + groupPosition) + "");
        holder.iv_anchor_rank_ranking_num.setTextColor(Color.parseColor("#c1c1c1"));
        // The arrow is shown only when subCategory equals 1. Its image follows isExpanded: up when
        // expanded, down when collapsed.
        if(subCategory==1){
            holder.iv_arrow.setVisibility(View.VISIBLE);
        }else{
            holder.iv_arrow.setVisibility(View.GONE);
        }
        if(isExpanded){
            holder.iv_arrow.setBackgroundResource(R.drawable.icon_ranking_list_up_arrow);
        }else{
            holder.iv_arrow.setBackgroundResource(R.drawable.icon_ranking_list_down_arrow);
        }
        // Group rows take their data from getInfo(), not from the sub list.
        final RankListInfo info = stairRank.get(groupPosition).getInfo();
        // 用户非主播，或者主播没有开播，状态都需要变回普通状态
        if (info.getRole_type()==1 && info.getLiveStatus()==1){
            holder.svga_anchor_livestatus.setVisibility(View.VISIBLE);
            ImageLoadManager.loadSVGAAssetImage(context,"living.svga",holder.svga_anchor_livestatus);
        }else {
            holder.svga_anchor_livestatus.setVisibility(View.GONE);
            ImageLoadManager.stopSVGAImage(holder.svga_anchor_livestatus);
        }
        ImageLoadManager.loadImageCircle(context, info.getAvatar(), holder.iv_avatar);
        imageLoader.displayImage(info.getGift_image(),holder.tv_rank_gift);
        if (Utils.getWealthLevel(info.getCredit_url()) != -1) {
            imageLoader.displayImage(Utils.getWealthUrl(info.getCredit_url()), holder.iv_lev, new ShowWealthUrlListener(holder.iv_lev));
        } else {
            imageLoader.displayImage(info.getCredit_url(), holder.iv_lev);
        }
        holder.tv_nickname.setText(info.getUsername());
        holder.tv_rankValue.setText(info.getRank_value() + "");
        // Same login and privacy gates as child taps, but no tracking event is sent before opening
        // the card.
        holder.iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (LoginListDialogActivity.startActivity(context)) {
                    return;
                }
                if (!PrivacyUtils.getPrivacyStatus()) {
                    PrivacyUtils.showPrivacyDialog(context, new PrivacyUtils.PrivacyDialogActionCallBack() {
                        @Override
                        public void userAction(boolean isAgreed) {

                        }
                    });
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(context, CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", info.getUid());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;

    }


    /*
     * 子节点是否可选
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * View references for a group row, stored as the row's tag.
     */
    private class stairHolder {
        ImageView iv_avatar, iv_lev,tv_rank_gift,iv_arrow;
        SVGAImageView svga_anchor_livestatus;
        TextView iv_anchor_rank_ranking_num, tv_nickname, tv_rankValue;
    }

    /**
     * View references for a child row, stored as the row's tag.
     */
    private class secondHolder {
        ImageView iv_avatar, iv_lev,tv_rank_gift;
        TextView tv_rank, tv_nickname, tv_rankValue;
        RelativeLayout rl_child;
        SVGAImageView  svga_child_livestatus;
    }

    /**
     * Image callback that passes the loaded bitmap through Utils.roundAndScale with 0 before
     * setting it on the view; load errors are ignored.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener{

        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            iv.setImageBitmap(
                    Utils.roundAndScale(response.getBitmap(), 0));
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }
    }

    /**
     * Image callback that sets a level icon to 15 dp tall and scales its width to keep the
     * bitmap's aspect ratio.
     */
    private class ShowWealthUrlListener implements ImageLoader.ImageListener {
        private ImageView mImageView;
        private LinearLayout.LayoutParams params;

        public ShowWealthUrlListener(ImageView iv) {
            this.mImageView = iv;
            // The cast requires the icon's parent to be a LinearLayout, because these layout
            // params are reused to set the size.
            this.params = (LinearLayout.LayoutParams) iv.getLayoutParams();
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
            // Volley can call back before a bitmap exists, for example with an immediate call for
            // an image that is not cached; such calls leave the view untouched.
            if (arg0 == null || arg0.getBitmap() == null)
                return;
            params.height = DensityUtil.dip2px(context, 15);
            // Width uses integer math in the order 15 * width / height. A 60x20 bitmap gives
            // 15*60/20 = 45 dp, and a 50x30 bitmap gives 750/30 = 25 dp, before dip2px converts dp
            // to pixels.
            params.width = DensityUtil.dip2px(context, 15 * arg0.getBitmap().getWidth() / arg0.getBitmap().getHeight());
            mImageView.setLayoutParams(params);
            mImageView.setImageBitmap(arg0.getBitmap());
        }

    }
}
