/*
 * Fills a block of four square room cells from a list of room records. setAnchorData computes one
 * cell size from the screen width and passes each of the first four records to setInfo, hiding
 * cells that have no record. setInfo shows one of two sub-layouts in a cell. When the record
 * carries a carousel list, it shows a rotating banner built by setBgaBanner. Otherwise it shows a
 * card with avatar, grade, audience count, corner mark, animated overlays and the text labels from
 * setInternalInfo. Only these cards get a click listener, which logs an event and starts entering
 * the room.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.adapter.BGABannerAdapter;
import com.alsania.adapter.BGABannerDelegate;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoaderUtil;
import com.renmezo.ImageLoadManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NewRoomThemeRecommendItem extends RelativeLayout {

    private Context context;
    private ImageLoader imageLoader;
    private Typeface tf;//自定义字体
    private AssetManager mgr;

    /**
     * These are the four cell ids in display order. setAnchorData walks exactly these four, so
     * records past the fourth are dropped, and this array must change together with that loop
     * bound.
     */
    private int rl_child[] = {
            R.id.room_theme_rl1,
            R.id.room_theme_rl2,
            R.id.room_theme_rl3,
            R.id.room_theme_rl4
    };

    public NewRoomThemeRecommendItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes the cells children of this view, which is what
        // lets the findViewById calls here reach them.
        inflater.inflate(R.layout.new_hall_room_theme_recommend_item, this, true);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        //定义字体
        mgr = context.getAssets();
        tf = Typeface.createFromAsset(mgr, "fonts/OSWALDREGULAR.TTF");
    }

    public NewRoomThemeRecommendItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes the cell to width by height and pads only its top and left by margin, so adjacent
     * cells end up one gap apart. It then shows exactly one of the two sub-layouts. Both branches
     * set the visibility of both layouts because the same cells are rebound on every setAnchorData
     * call.
     */
    private void setInfo(int id, AttentionRoomInfo info, int width, int height, int margin) {
        RelativeLayout layout = (RelativeLayout) findViewById(id);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, height);
        layout.setLayoutParams(param);
        layout.setPadding(margin, margin, 0, 0);

        RelativeLayout rlNormal = layout.findViewById(R.id.rl_normal_layout);
        RelativeLayout rlBga = layout.findViewById(R.id.rl_bga_layout);

        if(info.getCarouselList() != null && info.getCarouselList().size() > 0){
            rlNormal.setVisibility(GONE);
            rlBga.setVisibility(VISIBLE);

            layout.setOnClickListener(null);
            layout.setTag(null);
            setBgaBanner(layout, info);
        }else{
            rlNormal.setVisibility(VISIBLE);
            rlBga.setVisibility(GONE);

            ImageView tagView = (ImageView) layout.findViewById(R.id.iv_room_list_anchor_tag);
            ImageView ivAvatar = (ImageView) layout.findViewById(R.id.iv_room_list_anchor_avatar);
            ImageView ivGrade = (ImageView) layout.findViewById(R.id.iv_room_list_anchor_grade);
            TextView iv_num = (TextView) layout.findViewById(R.id.iv_room_list_anchor_member_num);
            TextView iv_name = (TextView) layout.findViewById(R.id.iv_room_list_anchor_nickname);
            iv_num.setTypeface(tf);

            ImageView ivBottomBg = (ImageView)layout.findViewById(R.id.iv_bottom_bg);
            ImageLoaderUtil.loadResRoundRectData(context, R.drawable.hall_showroom_list_text_bg, DensityUtil.dip2px(10.0F), ivBottomBg);
            ImageLoadManager.loadImageRoundRect(context, info.big_avatar, DensityUtil.dip2px(10.0F), R.drawable.icon_default_list_bg, R.drawable.icon_default_list_bg, ivAvatar);
            ImageLoaderUtil.loadImage(context, info.level_url, ivGrade);
            iv_name.setText(info.nick_name);
            // A live_status of 3 shows the fixed text 回放 instead of a count. Counts of 10000 or
            // more are shown in units of 万 with one decimal. For example, 12345 becomes 1.2345, is
            // formatted as 1.2 and is shown as 1.2万, while exactly 10000 gives 1.0万.
            if (info.live_status == 3) {
                iv_num.setText("回放");
            } else if (info.member_num >= 10000) {
                iv_num.setText(new DecimalFormat(".0").format(info.member_num / 10000)
                        + "万");
            } else {
                iv_num.setText(info.member_num + "");
            }

            // The tag is hidden first, so a cell rebound to a record with no corner mark does not
            // keep the previous image.
            tagView.setVisibility(View.GONE);
            String source = ResourceManager.getCornerMarkUrl(info.getCornerMarkId());
            if(!TextUtils.isEmpty(source)){
                // The mark is square, with a side of 180/750 of the screen width. Multiplying
                // before dividing keeps integer precision: a 1080 px screen gives 194400 / 750 =
                // 259 px.
                int tagWidth = 180 * getResources().getDisplayMetrics().widthPixels / 750;
                tagView.getLayoutParams().width = tagWidth;
                tagView.getLayoutParams().height = tagWidth;
                ImageLoaderUtil.loadImage(context, source, tagView);
                tagView.setVisibility(VISIBLE);
            }

            SVGAImageView ivSvgaAtavar = (SVGAImageView) layout.findViewById(R.id.iv_svga_avatar);
            SVGAImageView ivSvgaLabel =  (SVGAImageView) layout.findViewById(R.id.iv_svga_label);
            SVGAImageView ivSvgaTag = (SVGAImageView) layout.findViewById(R.id.iv_svga_tag);
            // All three overlays are reset before the loop, so a rebind hides any overlay the new
            // record lacks. Frame entries of type 2, 3 and 5 load their URL into the avatar, label
            // and tag views respectively, and other types are ignored. A later entry of the same
            // type replaces an earlier one.
            ivSvgaAtavar.setVisibility(View.GONE);
            ivSvgaLabel.setVisibility(View.GONE);
            ivSvgaTag.setVisibility(View.GONE);
            if(info.getFramePicList() != null && info.getFramePicList().size() > 0){
                for (int i = 0; i < info.getFramePicList().size(); i++) {
                    if(info.getFramePicList().get(i).getType() == 2){
                        ivSvgaAtavar.setVisibility(VISIBLE);
                        ImageLoadManager.loadSVGAURLImage(context, info.getFramePicList().get(i).getUrl(), ivSvgaAtavar);
                    }else if(info.getFramePicList().get(i).getType() == 3){
                        ivSvgaLabel.setVisibility(VISIBLE);
                        ImageLoadManager.loadSVGAURLImage(context, info.getFramePicList().get(i).getUrl(), ivSvgaLabel);
                    }else if(info.getFramePicList().get(i).getType() == 5){
                        ivSvgaTag.setVisibility(VISIBLE);
                        ImageLoadManager.loadSVGAURLImage(context, info.getFramePicList().get(i).getUrl(), ivSvgaTag);
                    }
                }
            }else {
                ivSvgaAtavar.setVisibility(View.GONE);
                ivSvgaTag.setVisibility(View.GONE);
                ivSvgaLabel.setVisibility(View.GONE);
            }
            // The record is attached both to the listener and as the view tag. The carousel branch
            // clears both, so banner cells get no click handling here.
            layout.setOnClickListener(new clickListener(info));
            layout.setTag(info);
            setInternalInfo(layout, info);
        }
    }

    private void setInternalInfo(RelativeLayout layout, AttentionRoomInfo info){
        TextView tvRecommTip = layout.findViewById(R.id.tv_recommende_type);
        TextView tvTag = layout.findViewById(R.id.tv_tag);
        TextView tvFamilyInfo = layout.findViewById(R.id.tv_room_family);

        // Both flags may be set, giving both words, each followed by a space. With neither set,
        // the builder stays empty and the label is hidden.
        StringBuilder stringBuilder = new StringBuilder();
        if (info.getRecommend() == 1) {
            stringBuilder.append("推荐 ");
        }
        if (info.getHighRecommend() == 1) {
            stringBuilder.append("优推 ");
        }
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            tvRecommTip.setVisibility(View.GONE);
        } else {
            tvRecommTip.setVisibility(View.VISIBLE);
            tvRecommTip.setText(stringBuilder.toString());
        }

        if (TextUtils.isEmpty(info.getTag())) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(info.getTag());
        }

        // The three values are joined with single spaces, and trim removes those separators. The
        // label is therefore hidden only when all three parts print as empty.
        String familyInfo = info.getInterRoomid() + " " + info.getFamilyName() + " " + info.getFamilyAgentName();
        if (!TextUtils.isEmpty(familyInfo.trim())) {
            tvFamilyInfo.setVisibility(View.VISIBLE);
            tvFamilyInfo.setText(familyInfo);
        } else {
            tvFamilyInfo.setVisibility(View.GONE);
        }
    }

    private void setBgaBanner(RelativeLayout layout, AttentionRoomInfo info){
        TextView tvBgaTitle = layout.findViewById(R.id.tv_bga_title);
        tvBgaTitle.setText(info.getCarouselDesc());
        ArrayList<AttentionRoomInfo> bgaModels = info.getCarouselList();

        BGABanner bgaBanner = layout.findViewById(R.id.banner);

        bgaBanner.setAdapter(new BGABannerAdapter(getContext()));
        bgaBanner.setDelegate(new BGABannerDelegate(getContext()));
        // Auto-play runs only with two or more slides. Swiping and page indicators are disabled,
        // so a single-slide banner stays still.
        bgaBanner.setAutoPlayAble(bgaModels.size() > 1);
        bgaBanner.setAllowUserScrollable(false);
        bgaBanner.setIndicatorVisibility(false);

        // The interval string must parse as a decimal integer; otherwise Integer.parseInt throws
        // NumberFormatException and the whole bind fails.
        bgaBanner.setAutoPlayInterval(Integer.parseInt(ResourceManager.getLunboInterval()));
        bgaBanner.setData(R.layout.layout_banner, bgaModels, null);

        bgaBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The cell side is half of the inner width less three margins, plus one margin to cover the
     * padding setInfo adds. With a 1080 px screen and a 15 px margin: innerWidth is 1050, (1050 -
     * 45) / 2 is 502 by integer division, and adding 15 gives 517 px cells.
     */
    public void setAnchorData(List<AttentionRoomInfo> infos, ShowRoomThemeInfo showRoomThemeInfo) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int margin = DensityUtil.dip2px(context, 5.0F);
        int innerWidth = width - (margin * 2);
        int active_top_item_size = ((innerWidth - (margin * 3)) / 2) + margin;

        for (int i = 0; i < 4; i++) {
            View layout = findViewById(rl_child[i]);
            if (i < infos.size()) {
                layout.setVisibility(View.VISIBLE);
                AttentionRoomInfo info = infos.get(i);
                setInfo(rl_child[i], info, active_top_item_size, active_top_item_size, margin);
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    private class clickListener implements OnClickListener {
        private AttentionRoomInfo infos;

        public clickListener(AttentionRoomInfo info) {
            infos = info;
        }

        public void onClick(View v) {
            // The event reports cal_rank plus one, together with category, tab name and room id.
            // Room entry then starts with the record's room id, replay id, large avatar and
            // context map.
            Tracker.getInstance()
                    .send(EventBuilder.create().setCategory("Navigation").setPage("Tabs").setAction("Room")
                            .setType(EventType.Click).addParam("category", infos.category)
                            .addParam("cal_rank", infos.cal_rank + 1).addParam("tabName", infos.tabName)
                            .addParam("roomId", infos.roomid)
                            .build());
            AudioShowActivityUtil.preEnterRoom(context, infos.getRoomid(), infos.replay_id,  false, infos.big_avatar, true, infos.getContextMap());
        }
    }

}
