/*
 * Renders a hall recommendation row of room cards inside a layout with three card slots.
 * setAnchorData walks the room list and hands each shown slot to setInfo. setInfo either turns the
 * slot into a carousel of rooms through setBgaBanner, or fills a single card with avatar, level,
 * viewer count, corner mark and SVGA frames and then calls setInternalInfo for the recommend, tag
 * and family labels. Each normal card keeps its room in the view tag and in a click listener that
 * logs a tracking event and enters the room. The asset typeface loaded in the constructor is
 * shared by every card's viewer count.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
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

import com.android.volley.VolleyError;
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
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 大厅 推荐 RoomThemeRecommendItem
 */
public class RoomThemeRecommendItem extends RelativeLayout {

    /**
     * Ids of the three card slots in the inflated layout, in display order; setAnchorData maps
     * list index i to rl_child[i].
     */
    private int[] rl_child = {R.id.room_theme_rl1, R.id.room_theme_rl2, R.id.room_theme_rl3};
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Typeface for the viewer-count text, created once per view instance in the constructor rather
     * than once per card.
     */
    private Typeface tf;
    private AssetManager mgr;

    public RoomThemeRecommendItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomThemeRecommendItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with attachToRoot true makes the layout's children descendants of this view,
        // so findViewById on this finds the slot ids.
        LayoutInflater.from(context).inflate(R.layout.hall_room_theme_recommend_item, this, true);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        mgr = context.getAssets();
        // Typeface.createFromAsset throws if the font file is missing from assets, which fails
        // construction of the view.
        tf = Typeface.createFromAsset(mgr, "fonts/OSWALDREGULAR.TTF");
    }

    /**
     * Fills one card slot from info. imgWidth and imgHight become the slot's LinearLayout size, so
     * the slot is expected to sit in a LinearLayout. The padding is applied to the left and top
     * only. isRecommend only affects how the avatar pendant URL is chosen.
     */
    private void setInfo(int relation_id, AttentionRoomInfo info,int imgWidth,int imgHight,int padding,boolean isRecommend) {
        RelativeLayout rl_item = (RelativeLayout) findViewById(relation_id);
        LinearLayout.LayoutParams mWrapLayoutParams = new LinearLayout.LayoutParams(imgWidth, imgHight);

        rl_item.setLayoutParams(mWrapLayoutParams);
        rl_item.setPadding(padding, padding, 0, 0);

        RelativeLayout rlNormalLayout = rl_item.findViewById(R.id.rl_normal_layout);
        RelativeLayout rlBgaLayout = rl_item.findViewById(R.id.rl_bga_layout);

        // A non-empty carousel list switches the slot to the banner layout and hides the normal
        // card views. None of the card fields below are set for it, and the click listener and
        // tag of an earlier room are cleared.
        if (info.getCarouselList() != null && info.getCarouselList().size() > 0) {
            rlNormalLayout.setVisibility(GONE);
            rlBgaLayout.setVisibility(VISIBLE);
            rl_item.setOnClickListener(null);
            rl_item.setTag(null);
            setBgaBanner(rl_item, info);
        } else {
            rlNormalLayout.setVisibility(VISIBLE);
            rlBgaLayout.setVisibility(GONE);
            ImageView iv_room_list_anchor_tag = (ImageView) rl_item.findViewById(R.id.iv_room_list_anchor_tag);
            ImageView iv_room_list_anchor_avatar = (ImageView) rl_item.findViewById(R.id.iv_room_list_anchor_avatar);
            ImageView iv_room_list_anchor_grade = (ImageView) rl_item.findViewById(R.id.iv_room_list_anchor_grade);
            TextView tv_room_list_anchor_member_num = (TextView) rl_item.findViewById(R.id.iv_room_list_anchor_member_num);
            TextView iv_room_list_anchor_nickname = (TextView) rl_item.findViewById(R.id.iv_room_list_anchor_nickname);
            tv_room_list_anchor_member_num.setTypeface(tf);

            ImageView ivBottomBg = rl_item.findViewById(R.id.iv_bottom_bg);
            // The bottom background and the avatar are both drawn with a 10dp corner radius. The
            // default list background serves as both the placeholder and the error image.
            ImageLoaderUtil.loadResRoundRectData(context, R.drawable.hall_showroom_list_text_bg, DensityUtil.dip2px(10), ivBottomBg);
            ImageLoadManager.loadImageRoundRect(context, info.big_avatar, DensityUtil.dip2px(10), R.drawable.icon_default_list_bg, R.drawable.icon_default_list_bg, iv_room_list_anchor_avatar);

            ImageLoaderUtil.loadImage(context, info.level_url, iv_room_list_anchor_grade);

            iv_room_list_anchor_nickname.setText(info.nick_name);
            // A live_status of 3 shows a replay label in place of the viewer count.
            if (info.live_status == 3) {
                tv_room_list_anchor_member_num.setText("回放");
            } else {
                // From 10000 up, the count is shown in units of ten thousand with one decimal. For
                // example, 12345 gives 1.2345, which is formatted as 1.2 and shown as 1.2万, while
                // 9999 stays 9999.
                if (info.member_num >= 10000) {
                    DecimalFormat decimalFormat = new DecimalFormat(".0");//构造方法的字符格式这里如果小数不足1位,会以0补足.
                    String p = decimalFormat.format(info.member_num / 10000f);//format 返回的是字符串

                    tv_room_list_anchor_member_num.setText(p + "万");
                } else {
                    tv_room_list_anchor_member_num.setText(info.member_num + "");
                }
            }
            // The corner mark is hidden first, so a card whose cornerMarkId has no URL does not
            // keep a mark from an earlier bind.
            iv_room_list_anchor_tag.setVisibility(View.GONE);
            String cornerMarkUrl = ResourceManager.getCornerMarkUrl(info.getCornerMarkId());
            if (!TextUtils.isEmpty(cornerMarkUrl)) {
                // The square side is 180/750 of the screen width in integer math: a 1080 px wide
                // screen gives 194400 / 750 = 259 px.
                int width = getResources().getDisplayMetrics().widthPixels * 180 / 750;
                iv_room_list_anchor_tag.getLayoutParams().width = width;
                iv_room_list_anchor_tag.getLayoutParams().height = width;
                ImageLoaderUtil.loadImage(context, cornerMarkUrl, iv_room_list_anchor_tag);
                iv_room_list_anchor_tag.setVisibility(View.VISIBLE);
            }

            SVGAImageView iv_svga_avatar = (SVGAImageView) rl_item.findViewById(R.id.iv_svga_avatar);
            SVGAImageView iv_svga_label = (SVGAImageView) rl_item.findViewById(R.id.iv_svga_label);
            SVGAImageView iv_svga_tag= (SVGAImageView) rl_item.findViewById(R.id.iv_svga_tag);
            // All three SVGA views start hidden and are shown only for a matching frame type
            // below, so rebinding a slot clears the pendants of its previous room.
            iv_svga_avatar.setVisibility(View.GONE);
            iv_svga_label.setVisibility(View.GONE);
            iv_svga_tag.setVisibility(View.GONE);
                if (info.getFramePicList() != null && info.getFramePicList().size() > 0) {
                    // Frames are applied in list order. If two frames share a type, the later URL
                    // is loaded into the same view after the earlier one.
                    for (int j = 0; j < info.getFramePicList().size(); j++) {
                        // Types other than 1, 2, 3 and 5 fall through every branch and are
                        // ignored.
                        if (info.getFramePicList().get(j).getType() == 1) { //头像底部框，不显示

                        }else if (info.getFramePicList().get(j).getType() == 2) { //头像挂件框
                            iv_svga_avatar.setVisibility(View.VISIBLE);
                            if(isRecommend) {
                                ImageLoadManager.loadSVGAURLImage(context, info.getFramePicList().get(j).getUrl(), iv_svga_avatar);
                            }else {
                                String url = info.getFramePicList().get(j).getUrl();
                                if(url.contains(".svga")){
                                    // This assumes the URL ends in .svga: the last five characters
                                    // are dropped and _4_3.svga is appended, so a/b.svga becomes
                                    // a/b_4_3.svga.
                                    String urlNew = url.substring(0, url.length()-5) + "_4_3.svga";
                                    ImageLoadManager.loadSVGAURLImage(context, urlNew, iv_svga_avatar);
                                }else {
                                    ImageLoadManager.loadSVGAURLImage(context, url, iv_svga_avatar);
                                }

                            }

                        }else if (info.getFramePicList().get(j).getType() == 3) { //封面挂件框
                            iv_svga_label.setVisibility(View.VISIBLE);
                            ImageLoadManager.loadSVGAURLImage(context, info.getFramePicList().get(j).getUrl(), iv_svga_label);
                        }else if (info.getFramePicList().get(j).getType() == 5) { //房间角标
                            iv_svga_tag.setVisibility(View.VISIBLE );
                            ImageLoadManager.loadSVGAURLImage(context, info.getFramePicList().get(j).getUrl(), iv_svga_tag);
                        }
                    }
                } else {
                    iv_svga_avatar.setVisibility(View.GONE);
                    iv_svga_tag.setVisibility(View.GONE );
                    iv_svga_label.setVisibility(View.GONE);
                }



            // The listener and the tag both hold this info, so a later setInfo on the same slot
            // replaces them with the new room.
            rl_item.setOnClickListener(new clickListener(info));
            rl_item.setTag(info);

            setInternalInfo(rl_item, info);
        }
    }

    /**
     * Shows or hides the recommend-type, tag and family labels of a card. Each label is GONE when
     * its text would be empty, so rebinding never leaves stale text visible.
     */
    private void setInternalInfo(RelativeLayout rl_item, AttentionRoomInfo info) {
        TextView tvRecommendeType = rl_item.findViewById(R.id.tv_recommende_type);
        TextView tvTag = rl_item.findViewById(R.id.tv_tag);
        TextView tvFamily = rl_item.findViewById(R.id.tv_room_family);
        StringBuilder sb = new StringBuilder();
        // Each flag equal to 1 adds its label with a trailing space. Both set gives 推荐 优推 , and
        // neither gives an empty string, which hides the view.
        if (info.getRecommend() == 1) {
            sb.append("推荐 ");
        }
        if (info.getHighRecommend() == 1) {
            sb.append("优推 ");
        }
        if (TextUtils.isEmpty(sb.toString())) {
            tvRecommendeType.setVisibility(GONE);
        } else {
            tvRecommendeType.setVisibility(VISIBLE);
            tvRecommendeType.setText(sb.toString());
        }

        if (TextUtils.isEmpty(info.getTag())) {
            tvTag.setVisibility(GONE);
        } else {
            tvTag.setVisibility(VISIBLE);
            tvTag.setText(info.getTag());
        }

        // The three values are joined with single spaces. trim makes a text made only of the two
        // separators count as empty, while any non-blank part shows the whole untrimmed string.
        String familyText = info.getInterRoomid() + " " + info.getFamilyName() + " " + info.getFamilyAgentName();
        if (!TextUtils.isEmpty(familyText.trim())) {
            tvFamily.setVisibility(VISIBLE);
            tvFamily.setText(familyText);
        } else {
            tvFamily.setVisibility(GONE);
        }

    }

    /**
     * Configures the slot's banner to cycle through info's carousel rooms, with the carousel
     * description as its title.
     */
    private void setBgaBanner(RelativeLayout rl_item, AttentionRoomInfo info) {

        TextView tvBgaTip = rl_item.findViewById(R.id.tv_bga_title);
        tvBgaTip.setText(info.getCarouselDesc());

        final ArrayList<AttentionRoomInfo> carouselList = info.getCarouselList();
        BGABanner banner = rl_item.findViewById(R.id.banner);
        banner.setAdapter(new BGABannerAdapter(getContext()));
        banner.setDelegate(new BGABannerDelegate(getContext()));

        // A single room does not autoplay. User swiping and the page indicator are both off, so
        // pages change only by autoplay.
        banner.setAutoPlayAble(carouselList.size() > 1);
        banner.setAllowUserScrollable(false);
        banner.setIndicatorVisibility(false);
        // The interval comes from ResourceManager as a string; Integer.parseInt throws
        // NumberFormatException if it is not a plain integer.
        banner.setAutoPlayInterval(Integer.parseInt(ResourceManager.getLunboInterval()));
        banner.setData(R.layout.layout_banner, carouselList, null);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
     * Binds at most the first two rooms of the list. The loop stops at rl_child.length - 1, so
     * only slots rl1 and rl2 are filled or hidden, and the third slot is left as inflated. Each
     * shown slot is a square of half the screen width less the paddings, plus one padding, with a
     * 5dp left and top padding and isRecommend true. If the list has one room, the second slot is
     * hidden.
     */
    public void setAnchorData(List<AttentionRoomInfo> list, ShowRoomThemeInfo info) {
        int width = getResources().getDisplayMetrics().widthPixels;
        int padding = DensityUtil.dip2px(context, 5);
        int size = (width - padding * 2 - padding * 3) / 2 + padding;
        for (int i = 0; i < rl_child.length-1; i++) {
            View view = findViewById(rl_child[i]);
            if (i < list.size()) {
                view.setVisibility(View.VISIBLE);
                AttentionRoomInfo data = list.get(i);
                setInfo(rl_child[i], data,size,size,padding,true);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Volley image listener that rounds and scales the loaded bitmap through Utils.roundAndScale
     * with 0, then sets it on the held ImageView.
     */
    public class ImageLoadingListener implements ImageLoader.ImageListener {
        private ImageView iv;

        public ImageLoadingListener(ImageView iv) {
            this.iv = iv;
        }

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean quick) {
            Bitmap loadedImage = response.getBitmap();
            iv.setImageBitmap(Utils.roundAndScale(loadedImage, 0));
        }
    }

    /**
     * Per-card click handler that holds the room it was created for.
     */
    private class clickListener implements OnClickListener {
        private AttentionRoomInfo infos;

        public clickListener(AttentionRoomInfo infos) {
            this.infos = infos;
        }

        @Override
        public void onClick(View v) {
            // Logs a Navigation/Tabs/Room click with the room's category, tab name and id, and
            // with cal_rank reported one higher than its stored value.
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Navigation")
                    .setPage("Tabs")
                    .setAction("Room")
                    .setType(EventType.Click)
                    .addParam("category", infos.category)
                    .addParam("cal_rank", infos.cal_rank + 1)
                    .addParam("tabName", infos.tabName)
                    .addParam("roomId", infos.roomid)
                    .build());

            // The room is entered only after the tracking event is sent; the avatar and context
            // map are passed along with the room and replay ids.
            AudioShowActivityUtil.preEnterRoom(context, infos.getRoomid(), infos.replay_id, false, infos.big_avatar, true, infos.getContextMap());

        }
    }

}
