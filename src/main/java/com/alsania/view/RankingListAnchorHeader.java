/*
 * Shows the top three entries of a ranking list. init inflates the layout and collects each slot's
 * views into parallel lists. setData then fills slot i from entry i with avatar, nickname,
 * wealth-level image, optional room number and a live-status animation. Construction alone
 * inflates nothing, so init must run before setData, and skipRoomid must be called before init to
 * leave out the room-number views. Tapping an avatar passes a login check and a privacy check,
 * sends a click event tagged with the current category and subcategory, then opens CardActivity
 * for that entry's uid.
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
import com.alsania.domain.RankListInfos;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.ImageLoadingListenerForVariableWidth;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

public class RankingListAnchorHeader extends RelativeLayout {
    protected Context mContext;

    protected ImageLoader mImageLoader;

    /**
     * Slot views are kept in rank order, matching the order of the ID arrays below: index 0 is the
     * champion, 1 the runner-up and 2 third.
     */
    protected ArrayList<ImageView> avatarList = new ArrayList<>();

    protected ArrayList<TextView> nicknameList = new ArrayList<>();

    protected ArrayList<ImageView> levelList = new ArrayList<>();

    protected ArrayList<TextView> roomidList = new ArrayList<>();

    private int[] avatarIDArr = new int[]{R.id.iv_ranking_list_champion_avatar, R.id.iv_ranking_list_runner_up_avatar, R.id.iv_ranking_list_third_winner_avatar};

    private int[] nicknameIDArr = new int[]{R.id.tv_ranking_list_champion_nickname, R.id.tv_ranking_list_runner_up_nickname, R.id.tv_ranking_list_third_winner_nickname};

    private int[] levelIDArr = new int[]{R.id.iv_ranking_list_champion_level, R.id.iv_ranking_list_runner_up_level, R.id.iv_ranking_list_third_winner_level};

    private int[] roomIDArr = new int[]{R.id.tv_ranking_list_champion_roomid, R.id.tv_ranking_list_runner_up_roomid, R.id.tv_ranking_list_third_winner_roomid};

    private int[] statusIDArr = new int[]{R.id.svga_champion_livestatus, R.id.svga_runner_up_livestatus, R.id.svga_third_winner_livestatus};

    protected ArrayList<SVGAImageView> statusList = new ArrayList<>();

    private int category;

    private int subcategory;

    /**
     * Read by both initView and setData. When true, roomidList stays empty and setData never
     * touches it, so both calls must see the same value.
     */
    private boolean skipRoomid;


    public RankingListAnchorHeader(Context context) {
        this(context, null);
    }

    public RankingListAnchorHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListAnchorHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Stores the tracking values first, then inflates and binds the views. It is meant to run
     * once: a second call inflates the layout again and appends three more views to each list,
     * while setData keeps using the first three.
     */
    public void init(int category, int subcategory) {
        this.category = category;
        this.subcategory = subcategory;
        inflateView();
        initView();
    }


    /**
     * Protected so a subclass can inflate a different layout, but that layout must still contain
     * every ID in the arrays above, because initView looks each one up.
     */
    protected void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_anchor_header, this);
    }

    /**
     * To drop the room-number views this must run before init, because initView reads the flag
     * while collecting views; setData reads it again on every call.
     */
    protected void skipRoomid() {
        skipRoomid = true;
    }

    private void initView() {
        for (int i = 0; i < avatarIDArr.length; i++) {
            avatarList.add((ImageView) findViewById(avatarIDArr[i]));
        }

        for (int i = 0; i < nicknameIDArr.length; i++) {
            nicknameList.add((TextView) findViewById(nicknameIDArr[i]));
        }

        for (int i = 0; i < levelIDArr.length; i++) {
            levelList.add((ImageView) findViewById(levelIDArr[i]));
        }

        for (int i = 0; i < statusIDArr.length; i++) {
            statusList.add((SVGAImageView) findViewById(statusIDArr[i]));
        }

        if (!skipRoomid) {
            for (int i = 0; i < nicknameIDArr.length; i++) {
                roomidList.add((TextView) findViewById(roomIDArr[i]));
            }
        }

        // The context and loader are captured here, so setData and the click listeners rely on
        // init having run. The context is later cast to Activity, so this view must live in an
        // Activity.
        mContext = getContext();
        mImageLoader = ImageLoader.getInstance(this.getContext());
    }

    /**
     * Entry i fills slot i and there are only three slots, so the list must hold at most three
     * entries; a null or empty list leaves the header unchanged.
     */
    public void setData(List<RankListInfos> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final RankListInfo info = list.get(i).getInfo();
            // Each call replaces the slot's earlier listener. The new one captures this entry's
            // info but reads category and subcategory only when clicked, so later setCategory or
            // setSubcategory calls still change the event sent.
            avatarList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result ends the click here, so nothing is tracked and no card opens.
                    if (LoginListDialogActivity.startActivity((Activity) getContext())) {
                        return;
                    }
                    // Without privacy consent the dialog is shown and the click ends. The callback
                    // ignores the answer, so the user has to tap again after agreeing.
                    if (!PrivacyUtils.getPrivacyStatus()) {
                        PrivacyUtils.showPrivacyDialog((Activity) mContext, new PrivacyUtils.PrivacyDialogActionCallBack() {
                            @Override
                            public void userAction(boolean agree) {

                            }
                        });
                        return;
                    }
                    // Category 18 logs a Room action keyed by roomId; any other category, for
                    // example 5, logs a User action keyed by uid. Both cases then open the same
                    // card by uid.
                    if (category == 18) {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Ranking").setPage("RankingList").setAction("Room").setType(EventType.Click)
                                .addParam("rankTypeId", category).addParam("subtype", subcategory).addParam("roomId", info.getRoomid()).build());
                    } else {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Ranking").setPage("RankingList").setAction("User").setType(EventType.Click)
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

            ImageLoadManager.loadImageCircle(mContext, info.getAvatar(), R.drawable.ranking_list_default_avatar_bg,
                    R.drawable.ranking_list_default_avatar_bg, avatarList.get(i));

            nicknameList.get(i).setText(info.getUsername());
            // A level of -1 means the credit URL is loaded as given. Any other level loads the URL
            // from getWealthUrl with ImageLoadingListenerForVariableWidth attached.
            if (Utils.getWealthLevel(info.getCredit_url()) != -1) {
                mImageLoader.displayImage(Utils.getWealthUrl(info.getCredit_url()), levelList.get(i),
                        new ImageLoadingListenerForVariableWidth(levelList.get(i)));
            } else {
                mImageLoader.displayImage(info.getCredit_url(), levelList.get(i));
            }
            if (!skipRoomid) {
                roomidList.get(i).setText("房间号:" + info.getRoomid());
            }

            // The animation plays only when role_type and liveStatus are both 1. Otherwise the
            // view is hidden and its animation stopped, so a slot refilled with a non-live entry
            // stops playing.
            if (info.getRole_type() == 1 && info.getLiveStatus() == 1) {
                statusList.get(i).setVisibility(VISIBLE);
                ImageLoadManager.loadSVGAAssetImage(mContext, "top3_living.svga", statusList.get(i));
            } else {
                statusList.get(i).setVisibility(GONE);
                ImageLoadManager.stopSVGAImage(statusList.get(i));
            }
        }
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

}
