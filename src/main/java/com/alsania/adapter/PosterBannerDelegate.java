/*
 * Handles taps on a poster banner page. It first sends a click event, then either follows the
 * poster's redirect address or, without one, opens the poster's ref_html page in the activity's
 * web view.
 */
package com.alsania.adapter;

import android.content.Intent;
import android.text.TextUtils;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.alsania.domain.ShowPosterInfo;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.view.InterceptRelativeLayout;

public class PosterBannerDelegate implements BGABanner.Delegate<InterceptRelativeLayout, ShowPosterInfo> {

    private AudioShowActivity activity;

    public PosterBannerDelegate(AudioShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBannerItemClick(BGABanner banner,InterceptRelativeLayout sj5_web, ShowPosterInfo model, int position) {
        try {
            // PosterNum is one-based. The url parameter is the poster's ref_html page, even when a
            // redirect follows.
            Tracker.getInstance().send(EventBuilder.create().setCategory("Banner").setPage("RoomHome").setAction("ExPoster").setType(EventType.Click).addParam("url",model.getRef_html()).addParam("PosterNum", position+1).build());
            if (model.getRedirectUrl() != null && !TextUtils.isEmpty(model.getRedirectUrl())) {
                Intent intent = CustomUrlUtil.parseUrl(model.getRedirectUrl(), activity);
                // A startGame action with content starts the game whose numeric id is in
                // action_content. Any other parsed intent, null included, is passed to
                // CustomUrlUtil.startActivity.
                if (intent != null && intent.getStringExtra("action_type") != null && intent.getStringExtra("action_type").equals("startGame") && intent.getStringExtra("action_content") != null) {
                    String content = intent.getStringExtra("action_content");
                    activity.preStartGame(Integer.parseInt(content));
                } else {
                    CustomUrlUtil.startActivity(activity, intent);
                }
            } else {
                activity.setWebView(model.getRef_html());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
