/*
 * Shows the top three army entries of a ranking list as a header. The constructor stores where the
 * header is used, inflates the layout, sets the root height and collects each slot's views into
 * parallel lists. setData then fills slot i from entry i with badge, icon, name and contribution
 * text. Tapping an icon passes a login check and a privacy check, then opens TeamPersonActivity
 * for that army. Everything is ready once the constructor returns, so setData can follow it
 * directly.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.ArmyListBean;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.PrivacyUtils;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;
import java.util.List;

public class RankingListArmyHeader extends RelativeLayout {
    protected Context mContext;

    protected ImageLoader mImageLoader;

    protected ArrayList<ImageView> avatarList = new ArrayList<>();

    protected ArrayList<TextView> nicknameList = new ArrayList<>();

    protected ArrayList<ArmyBadgeView> levelList = new ArrayList<>();

    protected ArrayList<TextView> roomidList = new ArrayList<>();

    private int[] avatarIDArr = new int[]{R.id.iv_ranking_list_champion_avatar, R.id.iv_ranking_list_runner_up_avatar, R.id.iv_ranking_list_third_winner_avatar};

    private int[] nicknameIDArr = new int[]{R.id.tv_ranking_list_champion_nickname, R.id.tv_ranking_list_runner_up_nickname, R.id.tv_ranking_list_third_winner_nickname};

    private int[] levelIDArr = new int[]{R.id.army_badge_champion, R.id.army_badge_runner_up, R.id.army_badge_third_winner};

    private int[] roomIDArr = new int[]{R.id.tv_ranking_list_champion_roomid, R.id.tv_ranking_list_runner_up_roomid, R.id.tv_ranking_list_third_winner_roomid};

    /**
     * Assigned before inflating because initView reads it to choose the root height; nothing
     * changes it afterwards.
     */
    private boolean mIsFormRankingList;


    public RankingListArmyHeader(Context context, boolean mIsFormRankingList) {
        super(context);
        this.mIsFormRankingList = mIsFormRankingList;
        inflateView();
        initView();
    }

    protected void inflateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.ranking_list_army_header, this);
    }

    private void initView() {
        // From the ranking list the root takes the plain header height. Elsewhere the tab height
        // is swapped for the title bar height, for example 200 + 48 - 40 = 208 pixels. The float
        // values are summed first and truncated once. This runs in the constructor before the
        // first layout pass, so the new height applies when the view is measured.
        if (mIsFormRankingList) {
            findViewById(R.id.rl_root).getLayoutParams().height = (int) getResources().getDimension(R.dimen.ranking_list_header_height);
        } else {
            findViewById(R.id.rl_root).getLayoutParams().height = (int) (
                    getResources().getDimension(R.dimen.ranking_list_header_height)
                            + getResources().getDimension(R.dimen.titlebar_high)
                            - getResources().getDimension(R.dimen.ranking_list_tab_height));
        }
        for (int i = 0; i < avatarIDArr.length; i++) {
            avatarList.add((ImageView) findViewById(avatarIDArr[i]));
        }

        for (int i = 0; i < nicknameIDArr.length; i++) {
            nicknameList.add((TextView) findViewById(nicknameIDArr[i]));
        }

        for (int i = 0; i < levelIDArr.length; i++) {
            levelList.add((ArmyBadgeView) findViewById(levelIDArr[i]));
        }

        // Bounded by nicknameIDArr, which has the same three entries as roomIDArr. In this header
        // these TextViews show the contribution value, not a room number.
        for (int i = 0; i < nicknameIDArr.length; i++) {
            roomidList.add((TextView) findViewById(roomIDArr[i]));
        }

        mContext = getContext();
        mImageLoader = ImageLoader.getInstance(this.getContext());
    }

    /**
     * Entry i fills slot i and there are only three slots, so the list must hold at most three
     * entries; a null or empty list leaves the header unchanged.
     */
    public void setData(List<ArmyListBean> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final ArmyListBean info = list.get(i);

            // The listener captures this entry, so each tap opens the team page with that entry's
            // id as jid and its army name as name.
            avatarList.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A true result ends the click and no page opens. Without privacy consent the
                    // dialog is shown and the click also ends, whatever the user answers.
                    if (LoginListDialogActivity.startActivity((Activity) getContext())) {
                        return;
                    }
                    if (!PrivacyUtils.getPrivacyStatus()) {
                        PrivacyUtils.showPrivacyDialog((Activity) getContext(), new PrivacyUtils.PrivacyDialogActionCallBack() {
                            @Override
                            public void userAction(boolean agree) {

                            }
                        });
                        return;
                    }
                    Intent i = new Intent(mContext, TeamPersonActivity.class);
                    i.putExtra("jid", info.getId());
                    i.putExtra("name", info.getArmyName());
                    mContext.startActivity(i);
                }
            });

            levelList.get(i).setData(info.getArmyLevel(), info.getLevelNumShow(), info.getBadgeUrl());

            ImageLoadManager.loadImageCircle(mContext, info.getArmyIconUrl(), avatarList.get(i));

            nicknameList.get(i).setText(info.getArmyName());

            // The army_contribute_head resource is used as a format string that receives
            // getConValue.
            roomidList.get(i).setText(String.format(mContext.getString(R.string.army_contribute_head), info.getConValue()));

        }
    }
}
