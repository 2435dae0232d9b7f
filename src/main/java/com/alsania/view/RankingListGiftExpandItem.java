/*
 * Shows one expanded sub-entry under a top-ranked gift-ranking row. The constructor inflates its
 * own layout and caches the child views, and setData fills them from a RankListInfo. A parent
 * calls updateLayout, setCategory and setSubcategory once, then calls setData whenever the entry
 * changes. The stored category and subcategory are read only later, inside the avatar click
 * handler, to build the tracking event. Tapping the avatar first passes the login and privacy
 * checks; when both pass, it logs a click and opens CardActivity for the entry's uid.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.RankListInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.ImageLoadingListenerForVariableWidth;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

public class RankingListGiftExpandItem extends RelativeLayout {
    private TextView tv_nickname;
    private ImageView iv_avatar;
    private ImageView iv_lev;
    private TextView tv_rankValue;
    private TextView tv_rank;
    private ImageView iv_anchor_rank_gift;

    private ImageLoader mImageLoader;
    private RelativeLayout rl_root;
    private SVGAImageView svga_child_livestatus;
    /**
     * Rank type id copied into the click tracking event; the value 35 switches the event from a
     * User click to a Room click.
     */
    private int category;
    private int subcategory;


    public RankingListGiftExpandItem(Context context) {
        this(context, null);
    }

    public RankingListGiftExpandItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and view lookup run once per instance.
     * inflateView must come first, because findViewById finds the children only after they are
     * attached.
     */
    public RankingListGiftExpandItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView();
        initView();
    }

    /**
     * Attaches the layout directly to this view. Being protected, it can be overridden, but any
     * replacement layout must still provide every id that initView looks up.
     */
    protected void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.starrank_second_layout, this);
    }

    /**
     * Index 0 gets the second-place medal background and every other index the third-place one,
     * matching the order in which the header fills its two expand slots.
     */
    public void updateLayout(int position){
        if (position == 0){
            tv_rank.setBackgroundResource(R.drawable.icon_ranking_second_medal);
        }else {
            tv_rank.setBackgroundResource(R.drawable.icon_ranking_third_medal);
        }
    }

    /**
     * 不回调，直接设置好数据
     */
    public void setData(final RankListInfo info) {
        // The empty-string concatenation converts whatever the getter returns into text before it
        // reaches setText.
        tv_rankValue.setText(info.getRank_value()+"");
        tv_nickname.setText(info.getUsername());
        ImageLoadManager.loadImageCircle(info.getAvatar(), iv_avatar);
        mImageLoader.displayImage(info.getGift_image(), iv_anchor_rank_gift);
        // A credit URL that Utils recognises as a wealth level (any result but -1) is rewritten
        // through getWealthUrl and loaded with ImageLoadingListenerForVariableWidth bound to
        // iv_lev; otherwise the raw URL is loaded as is.
        if (Utils.getWealthLevel(info.getCredit_url()) != -1) {
            mImageLoader.displayImage(Utils.getWealthUrl(info.getCredit_url()), iv_lev,
                    new ImageLoadingListenerForVariableWidth(iv_lev));
        } else {
            mImageLoader.displayImage(info.getCredit_url(), iv_lev);
        }
        // Each setData call replaces the listener with one that captures this info, so a tap
        // always acts on the most recently bound entry.
        iv_avatar.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // A true result means the login dialog was launched instead, so the tap ends here;
                // the context is cast to Activity, so this view must live in one.
                if (LoginListDialogActivity
                        .startActivity((Activity) getContext())) {
                    return;
                } else if (!PrivacyUtils.getPrivacyStatus()) {
                    PrivacyUtils
                            .showPrivacyDialog(
                                    (Activity) getContext(),
                                    new PrivacyUtils.PrivacyDialogActionCallBack() {

                                        @Override
                                        public void userAction(
                                                boolean isAgree) {

                                        }
                                    });
                    return;
                }
                // Both branches log a Ranking/RankingList click with the same rank type and
                // subtype. Category 35 records the room id under action Room; every other category
                // records the uid under action User.
                if (category == 35 ) {
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Ranking")
                            .setPage("RankingList")
                            .setAction("Room")
                            .setType(EventType.Click)
                            .addParam("rankTypeId", category)
                            .addParam("subtype", subcategory)
                            .addParam("roomId",info.getRoomid())
                            .build());
                } else {
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Ranking")
                            .setPage("RankingList")
                            .setAction("User")
                            .setType(EventType.Click)
                            .addParam("rankTypeId", category)
                            .addParam("subtype", subcategory)
                            .addParam("uid", info.getUid())
                            .build());
                }
                // Navigation does not depend on the tracking branch: CardActivity always receives
                // the uid under the key id, even when the event logged the room id.
                Intent intent=new Intent();
                intent.setClass(getContext(), CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", info.getUid());
                intent.putExtras(bundle);
                getContext().startActivity(intent);
            }
        });

        // The live animation plays only for role type 1 entries that are currently live. Otherwise
        // the view is hidden and its animation stopped, because setData may run again with a
        // different entry while an earlier animation is still playing.
        if (info.getRole_type() == 1 && info.getLiveStatus() == 1) {
            svga_child_livestatus.setVisibility(View.VISIBLE);
            ImageLoadManager.loadSVGAAssetImage(getContext(), "top3_living.svga", svga_child_livestatus);
        } else {
            svga_child_livestatus.setVisibility(View.GONE);
            ImageLoadManager.stopSVGAImage(svga_child_livestatus);
        }


    }


    /**
     * Looks up the children once and caches them in fields that every later call reads, so it must
     * run after inflation.
     */
    private void initView() {
        mImageLoader = ImageLoader.getInstance(getContext());
        rl_root = (RelativeLayout) findViewById(R.id.rl_child);
        iv_avatar = (ImageView) findViewById(R.id.iv_anchor_rank_img);
        iv_anchor_rank_gift=(ImageView) findViewById(R.id.iv_anchor_rank_gift);
        tv_rank=(TextView) findViewById(R.id.iv_anchor_rank_ranking);
        tv_nickname = (TextView) findViewById(R.id.iv_anchor_rank_name);
        iv_lev = (ImageView) findViewById(R.id.iv_anchor_rank_lev);
        tv_rankValue = (TextView) findViewById(R.id.iv_anchor_rank_value);
        // Clears the root background and forces white name and value text, overriding whatever the
        // shared layout defines.
        rl_root.setBackgroundDrawable(null);
        tv_nickname.setTextColor(0xffffffff);
        tv_rankValue.setTextColor(0xffffffff);
        svga_child_livestatus = (SVGAImageView) findViewById(R.id.svga_child_livestatus);

    }
    public void updateLineVisibility(boolean isShown){
    }
    public void setCategory(int category) {
        this.category = category;
    }
    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }
}
