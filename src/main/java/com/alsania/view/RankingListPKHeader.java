/*
 * Reuses the top-three header of RankingListAnchorHeader to show PK contribution leaders, filling
 * its inherited per-slot view lists from PKListBean entries. setPKData binds each bean to the slot
 * at the same index. Each slot shows an avatar, nickname, grade icon, a formatted contribution
 * line and a live animation. Tapping the avatar opens the user's card once the login and privacy
 * checks pass.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.domain.PKListBean;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.PrivacyUtils;
import com.renmezo.ImageLoadManager;

import java.util.List;

public class RankingListPKHeader extends RankingListAnchorHeader {


    public RankingListPKHeader(Context context) {
        super(context);
    }

    public RankingListPKHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RankingListPKHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * A null or empty list leaves every slot untouched; otherwise entry i goes to slot i, so the
     * list must be no longer than the inherited view lists.
     */
    public void setPKData(List<PKListBean> pkStar){
        if (pkStar != null && pkStar.size() > 0){
            for (int i = 0;i < pkStar.size();i++) {
                // Final so each click listener captures its own bean; every call replaces the
                // avatar listeners with ones bound to the new data.
                final PKListBean info = pkStar.get(i);
                avatarList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap ends when the login dialog is launched, or when privacy consent
                        // is missing and the consent dialog is shown; only the remaining case
                        // reaches the card screen with the bean's uid.
                        if (LoginListDialogActivity.startActivity((Activity) getContext())) {
                            return;
                        } else if (!PrivacyUtils.getPrivacyStatus()) {
                            PrivacyUtils.showPrivacyDialog((Activity) getContext(),
                                    new PrivacyUtils.PrivacyDialogActionCallBack() {
                                        @Override
                                        public void userAction(boolean isAgree) {
                                        }
                                    });
                            return;
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(mContext, CardActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", info.uid);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });
                ImageLoadManager.loadImageCircle(mContext, info.avatar, R.drawable.ranking_list_default_avatar_bg, R.drawable.ranking_list_default_avatar_bg, avatarList.get(i));
                nicknameList.get(i).setText(info.nickname);
                mImageLoader.displayImage(info.gradeIcon, levelList.get(i));
                // The contribution value is formatted into the ranking_list_pk_contribute string
                // and shown in the view held by roomidList.
                roomidList.get(i).setText(String.format(mContext.getString(R.string.ranking_list_pk_contribute),info.rankValue));

                // Here only liveStatus decides the animation; stopping it in the else branch keeps
                // an earlier live state from lingering when the slot is rebound.
                if (info.liveStatus == 1) {
                    statusList.get(i).setVisibility(View.VISIBLE);
                    ImageLoadManager.loadSVGAAssetImage(mContext, "top3_living.svga", statusList.get(i));
                } else {
                    statusList.get(i).setVisibility(View.GONE);
                    ImageLoadManager.stopSVGAImage(statusList.get(i));
                }
            }
        }

    }
}
