/*
 * Shows a single ranked gift entry. The constructor inflates the layout and binds its views.
 * updateLayout picks the frame drawn over the avatar from the entry's list position. setData fills
 * the gift image, count, username, avatar, wealth level and live-status animation for one
 * RankListInfo. Tapping the avatar passes a login check and a privacy check, sends a click event
 * tagged with the current category and subcategory, then opens CardActivity for the entry's uid.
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

public class RankingListGiftBaseHeader extends RelativeLayout {
    private Context mContext;

    private ImageLoader mImageLoader;

    private View view_avatar_fg;

    private ImageView iv_gift_pic;

    private RelativeLayout rl_avatar;

    private ImageView iv_avatar;

    private TextView tv_gift_num;

    private TextView iv_gift_name;

    private ImageView iv_level;

    private SVGAImageView svga_livestatus;

    /**
     * Read only inside the avatar click listener, as tracking parameters. Both stay 0 until set,
     * and because they are read at tap time, setting them after setData still takes effect.
     */
    private int category;
    private int subcategory;


    public RankingListGiftBaseHeader(Context context) {
        this(context, null);
    }

    public RankingListGiftBaseHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListGiftBaseHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating must come before initView, because initView looks up the inflated children.
        // Both run here, so the header can take data right after construction.
        inflateView();
        initView();
    }


    protected void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_gift_base_layout, this);
    }

    /**
     * Positions 0 and 1 get the first and second frames. Any other value, whether 2, negative or
     * larger, falls through to the third frame.
     */
    public void updateLayout(int listPosition) {
        if (listPosition == 0) {
            view_avatar_fg.setBackgroundResource(R.drawable.icon_ranking_list_first);
        } else if (listPosition == 1) {
            view_avatar_fg.setBackgroundResource(R.drawable.icon_ranking_list_second);
        } else {
            view_avatar_fg.setBackgroundResource(R.drawable.icon_ranking_list_third);
        }
    }

    /**
     * The rank value becomes text through string concatenation, and the username goes into the
     * view named iv_gift_name. Calling this again replaces the avatar's click listener with one
     * bound to the new entry.
     */
    public void setData(RankListInfo info) {
        mImageLoader.displayImage(info.getGift_image(), iv_gift_pic);
        tv_gift_num.setText(info.getRank_value() + "");
        iv_gift_name.setText(info.getUsername());

        ImageLoadManager.loadImageCircle(mContext, info.getAvatar(), R.drawable.ranking_list_default_avatar_bg,
                R.drawable.ranking_list_default_avatar_bg, iv_avatar);

        // A wealth level of -1 keeps the credit URL as given. Any other level loads the URL from
        // getWealthUrl with ImageLoadingListenerForVariableWidth attached.
        if (Utils.getWealthLevel(info.getCredit_url()) != -1) {
            mImageLoader.displayImage(Utils.getWealthUrl(info.getCredit_url()), iv_level,
                    new ImageLoadingListenerForVariableWidth(iv_level));
        } else {
            mImageLoader.displayImage(info.getCredit_url(), iv_level);
        }

        iv_avatar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result ends the tap. Without privacy consent the dialog is shown and the
                // tap ends too, whatever the user answers, so the user must tap again.
                if (LoginListDialogActivity.startActivity((Activity) getContext())) {
                    return;
                }
                if (! PrivacyUtils.getPrivacyStatus()) {
                    PrivacyUtils.showPrivacyDialog((Activity) getContext(), new PrivacyUtils.PrivacyDialogActionCallBack() {
                        @Override
                        public void userAction(boolean agree) {

                        }
                    });
                    return;
                }
                // Category 35 logs a Room action keyed by roomId; any other value, for example 18,
                // logs a User action keyed by uid. Both cases then open the card for the uid.
                if (category == 35) {
                    Tracker.getInstance().send(EventBuilder.create().setCategory("Ranking").setPage("RankingList").setAction("Room").setType
                            (EventType.Click)
                            .addParam("rankTypeId", category).addParam("subtype", subcategory).addParam("roomId", info.getRoomid()).build());

                } else {
                    Tracker.getInstance().send(EventBuilder.create().setCategory("Ranking").setPage("RankingList").setAction("User").setType
                            (EventType.Click)
                            .addParam("rankTypeId", category).addParam("subtype", subcategory).addParam("uid", info.getUid()).build());
                }
                Intent i = new Intent();
                i.setClass(mContext, CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", info.getUid());
                i.putExtras(bundle);
                mContext.startActivity(i);
            }
        });

        // The animation runs only when role_type and liveStatus are both 1. Otherwise it is hidden
        // and stopped, so an animation started by an earlier live entry does not keep playing.
        if (info.getRole_type() == 1 && info.getLiveStatus() == 1) {
            svga_livestatus.setVisibility(VISIBLE);
            ImageLoadManager.loadSVGAAssetImage(mContext, "top3_living.svga", svga_livestatus);
        } else {
            svga_livestatus.setVisibility(GONE);
            ImageLoadManager.stopSVGAImage(svga_livestatus);
        }
    }

    private void initView() {
        // The context and loader are set before the view lookups because setData uses both. The
        // context is also cast to Activity on tap, so this view must sit in an Activity.
        mContext = getContext();
        mImageLoader = ImageLoader.getInstance(mContext);

        view_avatar_fg = findViewById(R.id.view_avatar_fg);
        iv_gift_pic = (ImageView) findViewById(R.id.iv_gift_pic);
        rl_avatar = (RelativeLayout) findViewById(R.id.rl_avatar);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        tv_gift_num = (TextView) findViewById(R.id.tv_gift_num);
        iv_gift_name = (TextView) findViewById(R.id.iv_gift_name);
        iv_level = (ImageView) findViewById(R.id.iv_level);
        svga_livestatus = (SVGAImageView) findViewById(R.id.svga_livestatus);
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }
}
