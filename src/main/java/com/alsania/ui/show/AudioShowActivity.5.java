/*
 * Runs a voice-room screen on top of a Cocos2dx activity. It builds the room's banner posters from
 * a server poster list, toggles poster display and saves that choice per user, slides a PK web
 * panel in and out, shows a one-time play-help guide to viewers, and sets up the main show view.
 * Posters flow from getShowPoster to handleShowPosterResponse to setBannerPosterData, which passes
 * the field list to mShowMainView. initStageAftreReq runs once room base info is known: it rejects
 * rooms whose category is not 2, then starts the background thread whose looper drives
 * IntervalHandler.
 */
package com.alsania.ui.show;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import com.blankj.utilcode.util.AppUtils;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetShowPosterParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ShowPosterInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.bean.RoomInfo;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.SwitchRoomManager;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.webview.SJWebView;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 语音房的入口
 */
public class AudioShowActivity extends Cocos2dxActivity {
    /**
     * changeShowPoster flips this with 1 - value, so it stays within 0 and 1 as long as it starts
     * there.
     */
    public int isShowPoster = 1; //是否开启海报，默认是开启
    /**
     * Message code sent to mGuideHandler when the play-help guide opens.
     */
    public int PIN_COUNTING = 1;
    /**
     * Recreated on every initStageAftreReq call; its looper backs intervalHandler.
     */
    private HandlerThread handlerThread;
    private IntervalHandler intervalHandler;
    private int replay_id;
    private int roomid;
    public boolean pushOrPull;//true为推流;false为拉流
    public BaseInfoInRoom baseInfo;
    public RoomInfo mRoomInfo;
    /**
     * Cleared as soon as any poster response is handled, including an unsuccessful one.
     */
    private boolean isloading; //海报是否在请求
    public LoginResultInfo resultInfo;
    public AnchorBean currentAnchor;
    public YJLiveShowView mShowMainView;
    /**
     * Refilled in place by setBannerPosterData rather than replaced, and this same list object is
     * what gets passed to the show view.
     */
    private ArrayList<ShowPosterInfo> arrayListBanner = new ArrayList<>();//存放banner海报

    /**
     * Messages run on the handlerThread looper, not the main thread, so any view work added here
     * has to be posted back to the UI thread.
     */
    private class IntervalHandler extends Handler {

        public IntervalHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops every message once the activity is leaving, so queued work does not run
            // against a closing screen.
            if (mShouldExitActivity) {
                DLog.d("AudioShowActivity", "IntervalHandler->mShouldExitActivity=true");
                return;
            }
            // initStageAftreReq nulls this field before it builds a new handler, so a message
            // handled during that swap is ignored.
            if (intervalHandler == null) {
                return;
            }
            switch (msg.what) {
                default:
                    break;
            }
        }
    }//private class IntervalHandler extends Handler {

    private SwitchRoomManager mSwitchRoomManager;

    private RelativeLayout rl_show_pk_web_view;
    private RelativeLayout rl_show_pk_web_view_cover;
    private SJWebView wv_show_pk;

    /**
     * 隐藏房间连麦的PK Webview
     */
    public void hidePKWebView() {
        // Animates only when the panel exists and isShown is true, which also needs every ancestor
        // visible. A panel under a hidden parent is left untouched.
        if (rl_show_pk_web_view != null && rl_show_pk_web_view.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(
                    this.getApplicationContext(), R.anim.bottom_exit);
            rl_show_pk_web_view.setAnimation(animation);
            rl_show_pk_web_view.startAnimation(animation);
            // Goes GONE right after the exit animation starts, and the cover hides with it so the
            // two always change together.
            rl_show_pk_web_view.setVisibility(View.GONE);
            rl_show_pk_web_view_cover.setVisibility(View.GONE);
        }
    }
    /**
     * 显示房间连麦的PK Webview
     */
    private void showPKWebView() {
        // Mirror of hidePKWebView: nothing happens when the panel is missing or already on screen.
        if (rl_show_pk_web_view != null && !rl_show_pk_web_view.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(
                    this.getApplicationContext(), R.anim.bottom_enter);
            rl_show_pk_web_view.setAnimation(animation);
            rl_show_pk_web_view.startAnimation(animation);
            rl_show_pk_web_view.setVisibility(View.VISIBLE);
            rl_show_pk_web_view_cover.setVisibility(View.VISIBLE);
        }
    }
    /**
     *  PK Webview 是否显示
     */
    public boolean isPKWebViewShown() {
        // Reports false when the panel was never assigned.
        return (rl_show_pk_web_view != null) ? rl_show_pk_web_view.isShown() : false;
    }
    /**
     * 刷新PKWebview
     */
    public void refreshPKWebView() {
        if (wv_show_pk != null && wv_show_pk.isShown()) {
            // Calls a refresh function defined by the loaded page. Nothing is sent while the web
            // view is hidden.
            wv_show_pk.loadUrl("javascript:refresh()");
        }
    }


    public void getShowPoster() {
        EnBaseHttpParams params = new EnBaseHttpParams();
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_POSTERLIST_URL, 1);
        // The base URL may already carry a query string, so the separator is picked to match it.
        if (url.contains("?")) {
            url += "&withBanner=true";
        } else {
            url += "?withBanner=true";
        }
        // Always uses "&", which is valid because withBanner has already added a "?" when one was
        // needed. For example, ".../list" becomes ".../list?withBanner=true&roomid=123".
        url += "&roomid="+roomid;
        GetShowPosterParser parser = new GetShowPosterParser();
        EnBaseHttpRequest liveHttpRequest = new EnBaseHttpRequest(url, params, parser, this);
        liveHttpRequest.startRequest(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
                // The result is the map produced by GetShowPosterParser. handleShowPosterResponse
                // accepts null.
                HashMap<Object, Object> info = (HashMap<Object, Object>) object;
                handleShowPosterResponse(info);
            }
        });

    }

    /**
     * 处理海报请求数据
     *
     * @param info
     */
    private void handleShowPosterResponse(HashMap<Object, Object> info) {
        // Reset first, so a failed response also ends the loading state.
        isloading = false;
        // Only status code 0 is processed. Any other response leaves the current banner list
        // unchanged.
        if (null != info && (int) info.get(NetworkConstant.NETWORK_STATUS_CODE_KEY) == 0) {
            if (info.containsKey("take_turn_time") && info.containsKey("posters")) {
                int takeTurnTime = (int) info.get("take_turn_time");
                ArrayList<ShowPosterInfo> PosterList = (ArrayList<ShowPosterInfo>) info.get("posters");
                ArrayList<ShowPosterInfo> arrayList1 = new ArrayList<>();
                ArrayList<ShowPosterInfo> arrayListBanner = new ArrayList<>();
                if (mShowMainView != null && PosterList != null) {
                    // take_turn_time is in seconds and the view expects milliseconds, so a value
                    // of 5 becomes 5000.
                    int mIntervalReqPoster = takeTurnTime * 1000;
                    mShowMainView.setTime(mIntervalReqPoster);
                    // Splits the posters by has_banner: a value of 1 goes to the banner list, and
                    // every other value goes to arrayList1.
                    for (int i = 0; i < PosterList.size(); i++) {
                        //添加海报
                        if (PosterList.get(i).getHas_banner() == 1) {
                            arrayListBanner.add(PosterList.get(i));
                        } else {
                            arrayList1.add(PosterList.get(i));
                        }
                    }
                    int size = arrayList1.size();
                    //海报
                    setBannerPosterData(arrayListBanner);
                }
            }
        }
    }


    /**
     * 设置banner海报数据
     *
     * @param arrayList
     */
    public void setBannerPosterData(ArrayList<ShowPosterInfo> arrayList) {
        // Clear followed by addAll keeps the same field list object while replacing its contents.
        arrayListBanner.clear();
        arrayListBanner.addAll(arrayList);
        if (mShowMainView != null) {
            mShowMainView.setPosterAdapterBanner(arrayListBanner);
        }

    }

    public void changeShowPoster() {
        // Turns 1 into 0 and 0 into 1.
        isShowPoster = 1 - isShowPoster;
        mShowMainView.updatePosterState();
        // Saved under the user's id so each account keeps its own setting. Needs resultInfo and
        // mShowMainView to be non-null.
        SharePrenceUtil.setRoomPosterState(this,resultInfo.getUserId(),isShowPoster);
    }


    private RelativeLayout rl_room_play_help_alpha, rl_chest_box_click, rl_fensi_zhouxing, rl_gift_box, rl_like_me_share, rl_follow_me_click,
            rl_click_here_send_gift;
    private RelativeLayout rl_room_play_help;

    private void showHelp() {
        // The guide is shown only to viewers, meaning pushOrPull is false.
        if (!pushOrPull) {
            // Skipped when juvenile mode applies and spvswitch is 1.
            if (JuvenileResourceUtil.whetherToCheckJuvenileMode() && resultInfo.getSpvswitch() == 1) {
                return;
            }

            // Shown only while the stored flag is still true. The flag is saved as false below, so
            // the guide appears once.
            if (SharePrenceUtil.getRoomPlayHelp()) {
                rl_room_play_help = (RelativeLayout) findViewById(R.id.rl_room_play_help);

                RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) rl_room_play_help.getLayoutParams();
                // Moves the guide below the status bar.
                p.topMargin = Utils.getStatusBarHeight();
                rl_room_play_help.setLayoutParams(p);

                rl_room_play_help_alpha = (RelativeLayout) findViewById(R.id.rl_room_play_help_alpha);
                rl_follow_me_click = (RelativeLayout) findViewById(R.id.rl_follow_me_click);
                rl_like_me_share = (RelativeLayout) findViewById(R.id.rl_like_me_share);
                rl_chest_box_click = (RelativeLayout) findViewById(R.id.rl_chest_box_click);
                rl_click_here_send_gift = (RelativeLayout) findViewById(R.id.rl_click_here_send_gift);
                rl_fensi_zhouxing = (RelativeLayout) findViewById(R.id.rl_fensi_zhouxing);
                rl_gift_box = (RelativeLayout) findViewById(R.id.rl_gift_box);


                rl_room_play_help.setVisibility(View.VISIBLE);
                rl_room_play_help_alpha.setVisibility(View.VISIBLE);
                rl_chest_box_click.setVisibility(View.VISIBLE);

                SharePrenceUtil.saveRoomPlayHelp(false);

                rl_room_play_help.setOnClickListener(avatarClickListener);
                rl_fensi_zhouxing.setOnClickListener(avatarClickListener);
                rl_gift_box.setOnClickListener(avatarClickListener);
                if(mGuideHandler != null){
                    // Sends PIN_COUNTING to mGuideHandler only when that handler exists.
                    mGuideHandler.sendEmptyMessage(PIN_COUNTING);
                }
            } else if (SharePrenceUtil.getRoomGiftHelp() && AppUtils.getAppVersionName().equals("3.1.0")) {

                // Reached only after the play guide has been seen. The gift guide also shows once,
                // and only when the app version name is exactly "3.1.0".
                rl_room_play_help = (RelativeLayout) findViewById(R.id.rl_room_play_help);
                rl_room_play_help_alpha = (RelativeLayout) findViewById(R.id.rl_room_play_help_alpha);
                rl_follow_me_click = (RelativeLayout) findViewById(R.id.rl_follow_me_click);
                rl_like_me_share = (RelativeLayout) findViewById(R.id.rl_like_me_share);
                rl_chest_box_click = (RelativeLayout) findViewById(R.id.rl_chest_box_click);
                rl_click_here_send_gift = (RelativeLayout) findViewById(R.id.rl_click_here_send_gift);
                rl_fensi_zhouxing = (RelativeLayout) findViewById(R.id.rl_fensi_zhouxing);
                rl_gift_box = (RelativeLayout) findViewById(R.id.rl_gift_box);

                rl_room_play_help.setVisibility(View.VISIBLE);
                rl_room_play_help_alpha.setVisibility(View.VISIBLE);
                rl_gift_box.setVisibility(View.VISIBLE);

                // Cleared so the gift guide is not shown again.
                SharePrenceUtil.saveRoomGiftHelp(false);

                rl_room_play_help.setOnClickListener(avatarClickListener);
                rl_gift_box.setOnClickListener(avatarClickListener);
            }
        }
    }


    private void initShowFragment() {

        if (mSwitchRoomManager != null) {
            // Asks the switch manager for the next room before the view is set up.
            mSwitchRoomManager.getNextRoomInfo();
        }

        mShowMainView.setAnchorInfo(currentAnchor);

        // The live switch is shown only when replay_id is nonzero and the room's live_status is 1.
        // In every other case it is hidden.
        if (replay_id != 0) {
            if (mRoomInfo.getLive_status() == 1) {
                mShowMainView.showLiveSwtich();
            } else {
                mShowMainView.hideLiveSwtich();
            }
        }else{
            mShowMainView.hideLiveSwtich();
        }

        // Runs 500 ms later on the calling thread's looper. mShowMainView is checked again because
        // it may be null by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mShowMainView != null) {
                    mShowMainView.initListHeight();
                }

            }
        },500);

        // Only a launch with the myVideo extra set to true reveals the start-live switch and calls
        // uploadVideoInfo(false).
        if (getIntent().getBooleanExtra("myVideo", false)) {
            if(mShowMainView != null) {
                mShowMainView.initView();
                mShowMainView.iv_switch_start_live.setVisibility(View.VISIBLE);
            }
            uploadVideoInfo(false);
        }

    }

    private void initStageAftreReq() {
        if (baseInfo != null) {
            // Any category other than 2 closes the room through forceFinishDialog and returns
            // before a thread is started.
            if (baseInfo.getCategory() != 2) {
                forceFinishDialog(R.string.dialog_text_roomtype_wrong);
                return;
            }
            // Drops the old handler and quits the old thread before creating new ones, so repeated
            // calls leave only one ShowIntervalThread running. Quitting discards that thread's
            // pending messages.
            if (intervalHandler != null) {
                intervalHandler = null;
            }
            if (handlerThread != null) {
                handlerThread.quit();
                handlerThread = null;
            }
            handlerThread = new HandlerThread("ShowIntervalThread");
            handlerThread.start();
            // getLooper blocks until the newly started thread has prepared its looper, so the
            // handler is always bound to a live looper.
            intervalHandler = new IntervalHandler(handlerThread.getLooper());
        }
    }



}
