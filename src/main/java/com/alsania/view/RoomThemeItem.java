/*
 * A RelativeLayout row that inflates a hall layout holding three room cells and fills up to three
 * of them from a list of room records. setAnchorData works out a square cell size from the screen
 * width and the two- or three-column mode, hides the unused cells and calls setInfo for each
 * filled one. setInfo either switches a cell to a carousel banner built by setBgaBanner, when the
 * record carries a carousel list, or fills the normal layout: avatar, viewer count, level, PK
 * badges or corner mark, SVGA frames, and the text labels set by setInternalInfo. tag_id is read
 * throughout setInfo, so setTagId has to be called before setAnchorData. A click on a normal cell
 * sends a tracking event and then enters the room.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.adapter.BGABannerAdapter;
import com.alsania.adapter.BGABannerDelegate;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.RoomListActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.ImageLoaderUtil;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;
import com.utils.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RoomThemeItem extends RelativeLayout {
    private Context context;
    /**
     * Font loaded once per instance in the constructor and applied only to the viewer-count text.
     */
    private Typeface tf;
    private AssetManager mgr;
    /**
     * The three cell ids; setAnchorData loops over this array, so at most three records are ever
     * shown in one row.
     */
    private int[] rl_child = {R.id.room_theme_rl1, R.id.room_theme_rl2, R.id.room_theme_rl3};
    private boolean isTwoCategory;
    /**
     * Stays 0 until setTagId is called; setInfo compares it with 10, which picks PK badges over
     * corner marks, and with 12, which suppresses the type-3 SVGA label.
     */
    private int tag_id;

    public RoomThemeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must run before setAnchorData, because the PK logo, badge and label choices in setInfo read
     * this value when each cell is bound.
     */
    public void setTagId(int tag_id) {
        this.tag_id = tag_id;
    }

    /**
     * Inflating with attachToRoot true puts the cells directly under this view, so findViewById on
     * this and on each cell can find them right after construction.
     */
    public RoomThemeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.room_theme_item_hall,
                this, true);
        this.context = context;
        mgr = context.getAssets();
        tf = Typeface.createFromAsset(mgr, "fonts/OSWALDREGULAR.TTF");
    }

    /**
     * Binds one cell. The width and height are applied as LinearLayout params, so the cell's
     * parent in the inflated layout has to be a LinearLayout. The padding goes only on the left
     * and bottom edges.
     */
    private void setInfo(int id, AttentionRoomInfo info, int width, int height,
                         int paddingPx, boolean isAttentOrHistory) {
        RelativeLayout rl_res = (RelativeLayout) this.findViewById(id);
        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(width,
                height);
        rl_res.setLayoutParams(ll);
        rl_res.setPadding(paddingPx, 0, 0, paddingPx);
        TextView tv_loc = (TextView) rl_res.findViewById(R.id.tv_anchor_loc);
        String location = info.getDistance();
        // The distance text appears only when the record has a non-empty value and is hidden
        // otherwise, so a reused cell never keeps an old distance.
        if (!StringUtils.isEmpty(location)) {
            tv_loc.setVisibility(VISIBLE);
            tv_loc.setText(location);
        } else {
            tv_loc.setVisibility(GONE);
        }
        //普通布局
        RelativeLayout rl_normal_layout = (RelativeLayout) rl_res.findViewById(R.id.rl_normal_layout);
        //banner布局
        RelativeLayout rl_bga_layout = (RelativeLayout) rl_res.findViewById(R.id.rl_bga_layout);
        // A non-empty carousel list switches the whole cell to the banner layout, and none of the
        // normal-layout bindings below run for it.
        if (info.getCarouselList() != null && info.getCarouselList().size() > 0) {
            rl_normal_layout.setVisibility(View.GONE);
            rl_bga_layout.setVisibility(VISIBLE);

            // 初始化view控件
            ImageView mIvHomePkLogo = (ImageView) findViewById(R.id.iv_home_pk_logo);
            ImageView mIvHomeChunhuangPkLogo = (ImageView) findViewById(R.id.iv_home_chunhuang_pk_logo);
            mIvHomePkLogo.setVisibility(View.GONE);
            mIvHomeChunhuangPkLogo.setVisibility(View.GONE);

            rl_res.setOnClickListener(null);
            rl_res.setTag(null);
            setBgaBanner(rl_res, info);
        } else {
            rl_normal_layout.setVisibility(View.VISIBLE);
            rl_bga_layout.setVisibility(View.GONE);

            // 初始化view控件
            ImageView mIvHomePkLogo = (ImageView) findViewById(R.id.iv_home_pk_logo);
            ImageView mIvHomeChunhuangPkLogo = (ImageView) findViewById(R.id.iv_home_chunhuang_pk_logo);
            // Only tag 10 shows a PK logo. A video-PK record gets the alternate logo, any other
            // record gets the standard one, and the other logo is hidden in each case.
            if (tag_id == 10) {
                if (info.getIsVideoPk() == 1) {
                    mIvHomePkLogo.setVisibility(View.GONE);
                    mIvHomeChunhuangPkLogo.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mIvHomeChunhuangPkLogo.getLayoutParams();
                    // The logo is centred vertically, with 10 px taken off. Example: cell height
                    // 345 and logo height 95 give (345 - 95 - 10) / 2 = 120.
                    marginLayoutParams.topMargin = (height - marginLayoutParams.height - 10) / 2;
                    mIvHomeChunhuangPkLogo.setImageResource(R.drawable.icon_home_chunhuang_pk);
                } else {
                    mIvHomePkLogo.setVisibility(View.VISIBLE);
                    mIvHomeChunhuangPkLogo.setVisibility(View.GONE);
                    ViewGroup.MarginLayoutParams marginLayoutParams = (MarginLayoutParams) mIvHomePkLogo.getLayoutParams();
                    marginLayoutParams.topMargin = (height - marginLayoutParams.height - 10) / 2;
                    mIvHomePkLogo.setImageResource(R.drawable.icon_home_pk);
                }
            } else {
                mIvHomePkLogo.setVisibility(View.GONE);
                mIvHomeChunhuangPkLogo.setVisibility(View.GONE);
            }

            ImageView iv_header = (ImageView) rl_res.findViewById(R.id.iv_room_list_anchor_avatar);
            ImageView iv_grade = (ImageView) rl_res.findViewById(R.id.iv_room_list_anchor_grade);
            TextView tv_popularity = (TextView) rl_res
                    .findViewById(R.id.iv_room_list_anchor_member_num);
            TextView tv_nick = (TextView) rl_res.findViewById(R.id.iv_room_list_anchor_nickname);
            tv_popularity.setTypeface(tf);
            ImageView bottomBg = (ImageView) rl_res.findViewById(R.id.iv_bottom_bg);

            ImageLoaderUtil.loadResRoundRectData(context, R.drawable.hall_showroom_list_text_bg, DensityUtil.dip2px(10.0F), bottomBg);
            ImageLoadManager.loadImageRoundRect(context, info.big_avatar, DensityUtil.dip2px(10.0F), R.drawable.icon_default_list_bg,
                    R.drawable.icon_default_list_bg, iv_header);
            /**
             * 房间标签，房间里的人数或者 回放
             */
            if (info.live_status == 3) {
                tv_popularity.setText("回放");
            } else if (info.member_num >= 10000) {// 一万以上以万为单位显示

                // Counts of 10000 or more are divided by ten thousand and shown with one decimal.
                // Example: 12345 becomes 1.2345, which formats to "1.2" and is shown as "1.2万". A
                // count of 9999 is shown as "9999".
                tv_popularity.setText((new DecimalFormat(".0")).format(info.member_num / 10000) + "万");
            } else {
                tv_popularity.setText(info.member_num + "");
            }
            //等级
            ImageLoaderUtil.loadImage(context, info.level_url, iv_grade);

            String name = info.nick_name;
            if (isAttentOrHistory) {
                tv_nick.setText(info.nick_name);
            } else {
                tv_nick.setText(name);
            }

            // Every badge starts hidden because cells are rebound on each call. At most one branch
            // below makes its own badges visible again.
            ImageView mIvPKWinTimes = (ImageView) rl_res.findViewById(R.id.iv_pk_win_times);
            mIvPKWinTimes.setVisibility(View.GONE);

            // 纯黄视频PK段位
            ImageView mIvChunhuangPkLevel = (ImageView) rl_res.findViewById(R.id.iv_chunhuang_pk_level);
            mIvChunhuangPkLevel.setVisibility(View.GONE);

            // 纯黄视频PK连胜
            ImageView mIvChunhuangPkWinTimes = (ImageView) rl_res.findViewById(R.id.iv_chunhuang_pk_win_times);
            mIvChunhuangPkWinTimes.setVisibility(View.GONE);

            ImageView mIvRoomTag = (ImageView) rl_res.findViewById(R.id.iv_room_list_anchor_tag);
            mIvRoomTag.setVisibility(View.GONE);
            if (tag_id == 10) {
                // A video-PK record with a win streak above zero gets its grade image and streak
                // image. Otherwise, a record with pkType 1 and a streak above zero gets the single
                // streak badge.
                if (info.getIsVideoPk() == 1 && info.getWinTimes() > 0) {
                    ImageLoaderUtil.loadImage(context, info.getPkGradeImage(), mIvChunhuangPkLevel);
                    ImageLoaderUtil.loadImage(context, ResourceManager.getChunhuangPKWinningStreakUrl(info.getWinTimes()), mIvChunhuangPkWinTimes);
                    mIvChunhuangPkLevel.setVisibility(View.VISIBLE);
                    mIvChunhuangPkWinTimes.setVisibility(View.VISIBLE);
                } else if (info.getPkType() == 1 && info.getWinTimes() > 0) {
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    // Badge size is scaled from a 750-wide design using integer division. On a
                    // 1080 px screen, 1080 * 122 / 750 = 175 wide and 1080 * 60 / 750 = 86 high.
                    mIvPKWinTimes.getLayoutParams().width = screenWidth * 122 / 750;
                    mIvPKWinTimes.getLayoutParams().height = screenWidth * 60 / 750;

                    ImageLoaderUtil.loadImage(context, ResourceManager.getPKWinningStreakUrl(info.getWinTimes()), mIvPKWinTimes);
                    mIvPKWinTimes.setVisibility(VISIBLE);
                }
            } else {
                // For tags other than 10, the corner mark is shown only when ResourceManager
                // returns a non-empty URL. It is sized as a square: 1080 * 180 / 750 = 259 px on a
                // 1080 px screen.
                String url = ResourceManager.getCornerMarkUrl(info.getCornerMarkId());
                if (!TextUtils.isEmpty(url)) {
                    int screenWidth = getResources().getDisplayMetrics().widthPixels;
                    mIvRoomTag.getLayoutParams().width = screenWidth * 180 / 750;
                    mIvRoomTag.getLayoutParams().height = screenWidth * 180 / 750;

                    ImageLoaderUtil.loadImage(context, url, mIvRoomTag);

                    mIvRoomTag.setVisibility(VISIBLE);
                }
            }

            SVGAImageView svgaImageAvatarView = (SVGAImageView) rl_res.findViewById(R.id.iv_svga_avatar);
            SVGAImageView svgaImageLabelView = (SVGAImageView) rl_res.findViewById(R.id.iv_svga_label);
            SVGAImageView svgaImageTagView = (SVGAImageView) rl_res.findViewById(R.id.iv_svga_tag);
            // All three animated overlays are hidden first. The loop then reveals only the types
            // the record lists, and a later entry of the same type reloads into the same view.
            svgaImageAvatarView.setVisibility(GONE);
            svgaImageLabelView.setVisibility(GONE);
            svgaImageTagView.setVisibility(GONE);
            if (info.getFramePicList() != null && info.getFramePicList().size() > 0) {
                for (int k = 0; k < info.getFramePicList().size(); k++) {
                    // Types 1 and 4 do nothing here. Type 3 is skipped for tag 12, so that label
                    // overlay stays hidden.
                    if (info.getFramePicList().get(k).getType() == 1) {
                        //判断是静态图
                    } else if (info.getFramePicList().get(k).getType() == 2) {
                        svgaImageAvatarView.setVisibility(VISIBLE);
                        ImageLoadManager.loadSVGAURLImage(context, info.getFramePicList().get(k).getUrl(), svgaImageAvatarView);
                    } else if (info.getFramePicList().get(k).getType() == 3) {
                        if (tag_id != 12) {
                            svgaImageLabelView.setVisibility(VISIBLE);
                            ImageLoadManager.loadSVGAURLImage(context, info.getFramePicList().get(k).getUrl(), svgaImageLabelView);
                        }
                    } else if (info.getFramePicList().get(k).getType() == 4) {
                        //标签
                    } else if (info.getFramePicList().get(k).getType() == 5) {
                        svgaImageTagView.setVisibility(VISIBLE);
                        ImageLoadManager.loadSVGAURLImage(context, info.getFramePicList().get(k).getUrl(), svgaImageTagView);
                    }
                }
            } else {
                svgaImageAvatarView.setVisibility(GONE);
                svgaImageTagView.setVisibility(GONE);
                svgaImageLabelView.setVisibility(GONE);
            }
            // A new listener is created on every bind, so a click always uses the record this cell
            // was last bound to.
            rl_res.setOnClickListener(new clickListener(info));
            // 直播点击跳转用
            rl_res.setTag(info);
            setInternalInfo(rl_res, info);
        }
    }

    /**
     * Fills the recommendation, tag and room/family labels of a normal cell. Each label is hidden
     * when it has nothing to show.
     */
    private void setInternalInfo(RelativeLayout rl_res, AttentionRoomInfo info) {

        TextView tv_recommend_type = (TextView) rl_res.findViewById(R.id.tv_recommende_type);
        TextView tv_tag = (TextView) rl_res.findViewById(R.id.tv_tag);
        TextView tv_room_family = (TextView) rl_res.findViewById(R.id.tv_room_family);
        StringBuilder recommendType = new StringBuilder();
        // Each flag adds its word plus a space, so both flags give "推荐 优推 ". If neither flag is
        // set, the builder stays empty and the label is hidden.
        if (info.getRecommend() == 1) {
            recommendType.append("推荐");
            recommendType.append(" ");
        }
        if (info.getHighRecommend() == 1) {
            recommendType.append("优推");
            recommendType.append(" ");
        }
        if (TextUtils.isEmpty(recommendType.toString())) {
            tv_recommend_type.setVisibility(View.GONE);
        } else {
            tv_recommend_type.setVisibility(View.VISIBLE);
            tv_recommend_type.setText(recommendType.toString());
        }
        String tag = info.getTag();
        if (TextUtils.isEmpty(tag)) {
            tv_tag.setVisibility(View.GONE);
        } else {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(tag);
        }

        // The parts are joined with single spaces. The trim check treats the spaces alone as
        // empty, so the label is hidden only when every part renders as empty text.
        String room_family = info.getInterRoomid() + " " + info.getFamilyName() + " " + info.getFamilyAgentName();
        if (!TextUtils.isEmpty(room_family.trim())) {
            tv_room_family.setVisibility(VISIBLE);
            tv_room_family.setText(room_family);
        } else {
            tv_room_family.setVisibility(GONE);
        }
    }

    /**
     * 轮播图
     */
    private void setBgaBanner(RelativeLayout view, AttentionRoomInfo info) {
        // Sets the banner title, then configures the BGABanner with this view's context-based
        // adapter and delegate before handing it the carousel records.
        TextView tvBgaTitle = (TextView) view.findViewById(R.id.tv_bga_title);
        tvBgaTitle.setText(info.getCarouselDesc());

        ArrayList<AttentionRoomInfo> banners = info.getCarouselList();

        BGABanner bgaBanner = (BGABanner) view.findViewById(R.id.banner);
        bgaBanner.setAdapter(new BGABannerAdapter(getContext()));
        bgaBanner.setDelegate(new BGABannerDelegate(getContext()));
        // 设置轮播
        bgaBanner.setAutoPlayAble(banners.size() > 1);
        // 禁止滑动
        bgaBanner.setAllowUserScrollable(false);

        bgaBanner.setIndicatorVisibility(false);

        // The interval comes from ResourceManager as a string. Integer.parseInt throws
        // NumberFormatException if that string is not a plain integer.
        bgaBanner.setAutoPlayInterval(Integer.parseInt(ResourceManager.getLunboInterval()));
        bgaBanner.setData(R.layout.layout_banner, banners, null);

        bgaBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
     * 为主播区域设置数据
     **/
    public void setAnchorData(List<AttentionRoomInfo> anchors,
                              boolean isTwoCategory, boolean isAttentOrHistory) {
        // Cell size is the screen width minus the outer padding and the gaps between cells, split
        // across the columns, plus one padding for the cell's own left and bottom inset. Example
        // with 1080 px and a 15 px padding: two columns give (1050 - 45) / 2 = 502, plus 15 = 517;
        // three columns give (1050 - 60) / 3 = 330, plus 15 = 345.
        int widthHeight = 0;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int padding = DensityUtil.dip2px(context, 5.0F);
        int ll_screenWidth = screenWidth - padding * 2;
        if (isTwoCategory) {
            this.isTwoCategory = true;
            widthHeight = ll_screenWidth - padding * 3;
            widthHeight /= 2;
        } else {
            this.isTwoCategory = false;
            widthHeight = ll_screenWidth - padding * 4;
            widthHeight = widthHeight / 3;
        }
        widthHeight += padding;

        int number = 0;
        // Cells past the end of the list are hidden. Records past the third are ignored. number
        // always equals i here, so cell i shows record i.
        for (int i = 0; i < rl_child.length; i++) {
            View view = findViewById(rl_child[i]);
            if (i < anchors.size()) {
                view.setVisibility(VISIBLE);
                AttentionRoomInfo info_room = anchors.get(number++);
                setInfo(rl_child[i], info_room, widthHeight, widthHeight,
                        padding, isAttentOrHistory);
            } else {
                view.setVisibility(GONE);
            }
        }

    }

    /**
     * Click handler for a normal cell. It records a tracking event chosen by the current screen,
     * then always starts entering the record's room.
     */
    private class clickListener implements OnClickListener {
        private AttentionRoomInfo infos;

        public clickListener(AttentionRoomInfo info) {
            this.infos = info;
        }

        @Override
        public void onClick(View v) {
            // When RoomListActivity is on top, a MoreRoom event is sent without parameters.
            // Otherwise a Tabs event is sent carrying rank, tab name and room id.
            if (Utils.isTopActivity(RoomListActivity.class.getCanonicalName())) {//主播列表
                Tracker.getInstance().send(
                        EventBuilder.create().setCategory("Navigation")
                                .setPage("MoreRoom").setAction("Room").setType(EventType.Click)
                                .build());
            } else {//推荐主播列表
                // The category parameter is added only when it is non-null. cal_rank is sent plus
                // one, so a rank of 0 is reported as 1.
                if (infos.category != null) {
                    Tracker.getInstance()
                            .send(EventBuilder.create().setCategory("Navigation").setPage("Tabs")
                                    .setAction("Room").setType(EventType.Click).addParam("category", infos.category)
                                    .addParam("cal_rank", infos.cal_rank + 1).addParam("tabName", infos.tabName).addParam("roomId", infos.roomid).build());
                } else {
                    Tracker.getInstance()
                            .send(EventBuilder.create().setCategory("Navigation").setPage("Tabs")
                                    .setAction("Room").setType(EventType.Click).addParam("cal_rank", infos.cal_rank + 1).addParam("tabName", infos.tabName).addParam("roomId", infos.roomid).build());
                }
            }

            // Room entry runs after the tracking call in both branches, passing the room and
            // replay ids, avatar and the record's context map.
            AudioShowActivityUtil.preEnterRoom(context, infos.roomid, infos.replay_id, false, infos.big_avatar, true, infos.getContextMap());
        }
    }
}
