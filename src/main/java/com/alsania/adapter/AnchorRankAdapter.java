/*
 * Renders a ranking list of RankListInfos entries: a rank number, circular avatar, wealth-level
 * badge and name, plus a room line and live animation for anchors. Tapping a row first checks
 * login and privacy consent, then sends a click event tagged with the category and subcategory,
 * then opens CardActivity for the user's uid. The constructor and notifityChange copy the data
 * into the adapter's own list, which getView reads. The constructor also loads a bold font and the
 * logged-in user id once.
 */
package com.alsania.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnchorRankAdapter extends android.widget.BaseAdapter {
    /**
     * Holds the adapter's own copy of the data. Changes to the caller's list do not show until
     * notifityChange copies them in again.
     */
    private CopyOnWriteArrayList<RankListInfos> attentionInfos = new CopyOnWriteArrayList<>();
    private Activity context;
    ImageLoader imageLoader;
    LayoutInflater mLayoutInflater;
    /**
     * category and subcategory are used only as the tracking parameters rankTypeId and subtype.
     */
    private int category = 0;
    private int subcategory = 0;

    public AnchorRankAdapter(Activity context, List<RankListInfos> list,
                             int category, int subcategory) {
        this.context = context;
        attentionInfos.clear();
        // The list passed in must be non-null, because addAll throws NullPointerException on null.
        attentionInfos.addAll(list);
        this.category = category;
        this.subcategory = subcategory;
        imageLoader = ImageLoader.getInstance(context);
        mLayoutInflater = (LayoutInflater) this.context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        id = SharePrenceUtil.getLonginInfo(context).getUserId();
        mgr = context.getAssets();
        // The font is created once per adapter and reused for every row. If the asset is missing,
        // createFromAsset throws here at construction.
        boldTf = Typeface.createFromAsset(mgr, "fonts/OSWALDBOLD.TTF");
    }

    public void notifityChange(List<RankListInfos> list) {
        attentionInfos.clear();
        attentionInfos.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return attentionInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return attentionInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private int id;
    private AssetManager mgr;
    private Typeface boldTf;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ListHolder holder;

        if (convertView == null) {
            holder = new ListHolder();
            convertView = mLayoutInflater.inflate(
                    R.layout.anchorrankadapter_layout, parent, false);
            holder.iv_avatar = (ImageView) convertView
                    .findViewById(R.id.iv_anchor_rank_img);
            holder.tv_rank_num = (TextView) convertView
                    .findViewById(R.id.iv_anchor_rank_ranking_num);
            holder.tv_nickname = (TextView) convertView
                    .findViewById(R.id.iv_anchor_rank_name);
            holder.iv_lev = (ImageView) convertView
                    .findViewById(R.id.iv_anchor_rank_lev);
            holder.svga_anchor_livestatus = (SVGAImageView) convertView.findViewById(R.id.svga_anchor_livestatus);
            holder.tv_room = (TextView) convertView
                    .findViewById(R.id.iv_anchor_room_info);
            convertView.setTag(holder);
        } else {
            holder = (ListHolder) convertView.getTag();
        }

        final RankListInfos infos = attentionInfos.get(position);
        final RankListInfo rankInfo = infos.getInfo();
        holder.tv_rank_num.setTypeface(boldTf);
        // The displayed rank is offset from the row index: position 0 shows 4 and position 9 shows
        // 13.
        int pos = position + 4;
        holder.tv_rank_num.setText("" + pos);
        holder.tv_rank_num.setTextColor(Color.parseColor("#c1c1c1"));
        holder.iv_avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoadManager.loadImageCircle(context,rankInfo.getAvatar(), holder.iv_avatar);
        //按等级取值
        if (Utils.getWealthLevel(rankInfo.getCredit_url()) != -1) {
            // A recognised level is shown through the mapped wealth URL, with a listener that
            // sizes the view to the bitmap. Any other value is loaded as a raw URL at the view's
            // layout size.
            imageLoader.displayImage(Utils.getWealthUrl(rankInfo.getCredit_url()),
                    holder.iv_lev, new ShowWealthUrlListener(holder.iv_lev));
        } else {
            imageLoader.displayImage(rankInfo.getCredit_url(),
                    holder.iv_lev);
        }
        holder.tv_nickname.setText(rankInfo.getUsername());
        // Only role_type 1 rows show the room id and live state. All other rows hide both.
        if (rankInfo.getRole_type() == 1) {
            holder.tv_room.setVisibility(View.VISIBLE);
            holder.tv_room.setText("房间号:" + rankInfo.getRoomid()
            );
            if (rankInfo.getLiveStatus() == 1) {
                holder.svga_anchor_livestatus.setVisibility(View.VISIBLE);
                ImageLoadManager.loadNewSVGAImage(context,"living.svga", holder.svga_anchor_livestatus);
            } else {
                holder.svga_anchor_livestatus.setVisibility(View.GONE);
                // The animation is stopped as well as hidden, because a recycled row may still be
                // playing one from an earlier live anchor.
                ImageLoadManager.stopSVGAImage(holder.svga_anchor_livestatus);
            }
        } else {
            holder.svga_anchor_livestatus.setVisibility(View.GONE);
            ImageLoadManager.stopSVGAImage(holder.svga_anchor_livestatus);
            holder.tv_room.setVisibility(View.GONE);
        }

        // A new listener is made on every bind. It captures this row's rankInfo, so a recycled row
        // opens the user it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this returns true, the click ends here with no tracking or navigation.
                if(LoginListDialogActivity.startActivity(context)){
                    return;
                }
                //未同意隐私协议时拦截跳转
                if (!PrivacyUtils.getPrivacyStatus()) {
                    // The callback is empty, so the tap is not resumed after the dialog closes;
                    // the user must tap again.
                    PrivacyUtils.showPrivacyDialog(context, new PrivacyUtils.PrivacyDialogActionCallBack() {
                        @Override
                        public void userAction(boolean enter) {
                        }
                    });
                    return;
                }
                //打点
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Ranking")
                        .setPage("RankingList")
                        .setAction("User")
                        .setType(EventType.Click)
                        .addParam("rankTypeId", category)
                        .addParam("subtype", subcategory)
                        .addParam("uid", rankInfo.getUid())
                          .build());
                Intent intent = new Intent();
                intent.setClass(context, CardActivity.class);
                Bundle bundle = new Bundle();
                // The uid travels as the int extra "id", the same key AllDPAdapter uses for
                // CardActivity.
                bundle.putInt("id", rankInfo.getUid());

                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ListHolder {
        ImageView iv_avatar;
        ImageView iv_lev;
        TextView tv_nickname, tv_room, tv_rank_num;
        private SVGAImageView svga_anchor_livestatus;
    }

    /**
     * Sizes the badge to its bitmap: the height is fixed at 15dp and the width keeps the bitmap's
     * aspect ratio. It casts the view's LayoutParams, so the badge's parent must be a LinearLayout
     * or the constructor throws ClassCastException.
     */
    private class ShowWealthUrlListener implements ImageLoader.ImageListener {

        private ImageView mImageView;
        private LinearLayout.LayoutParams params;

        public ShowWealthUrlListener(ImageView imageView) {
            this.mImageView = imageView;
            params = (LinearLayout.LayoutParams) mImageView.
                    getLayoutParams();
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer arg0, boolean arg1) {
            // Volley's ImageLoader can call back with a null bitmap on an immediate cache miss.
            // This check skips that call and waits for the real one.
            if (arg0 != null && arg0.getBitmap() != null) {
                params.height = DensityUtil.dip2px(context, 15);

                // The width in dp uses integer division before converting to pixels. A 60x20
                // bitmap gives 15*60/20 = 45dp; a 50x20 bitmap gives 750/20 = 37dp, truncated.
                params.width = DensityUtil.dip2px(context, (15 * arg0.getBitmap()
                        .getWidth()) / arg0.getBitmap().getHeight());

                mImageView.setLayoutParams(params);
                mImageView.setImageBitmap(arg0.getBitmap());
            }
        }
    }

}
