/*
 * Runs a live audio room on top of a Cocos2dx activity. One shared click listener handles taps
 * from viewer-profile dialogs, the ranking seats and the room guide overlay, and a broadcast
 * receiver handles app-wide news about new or recalled messages, follow status and anchor
 * nicknames. Replay playback is driven by a seek bar that seeks only when the thumb is released,
 * and by a play/pause toggle. A three-step start countdown reads scale holders that initAnimator
 * must build first, and it schedules each further step through mShowHandler. reconnect reopens the
 * room connector and, for logged-in users, announces the user to the room again.
 */
package com.alsania.ui.show;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.blankj.utilcode.util.AppUtils;
import com.elbedex.ui.R;
import com.alsania.domain.GiftSeatBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.ViewerListInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.fragment.InputFragment;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.xmpp.Connector;
import com.alsania.show.xmpp.IQCallback;
import com.alsania.ui.CardActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.utils.MYConstants;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioShowActivity extends Cocos2dxActivity {
    /**
     * Viewer whose promote button was tapped most recently, stored just before the privilege
     * request is sent.
     */
    ViewerListInfo clickBean;
    /**
     * Current step of the room guide. Each tap on rl_room_play_help shows the hint for this step
     * and then increments it, so steps run 1 to 4 in order, and values above 4 match no case in
     * the switch.
     */
    public int guideTag = 1;
    /**
     * Single listener shared by the viewer dialog buttons, the three ranking seats and the guide
     * overlay, dispatching on the tapped view's id.
     */
    public View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that follow the previous one too quickly are dropped before any dialog or
            // request starts.
            if (Utils.isFastClick()) {
                return;
            }
            ViewerListInfo viewerListInfo = null;
            switch (v.getId()) {
                case R.id.ll_promote_manager:
                    // The viewer is read from the tag of the button's grandparent, so the dialog
                    // layout must keep each button exactly two levels below the view holding the
                    // ViewerListInfo tag. The other dialog cases repeat the same lookup.
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        clickBean = viewerListInfo;
                        manage_admin = v.findViewById(R.id.tv_promote_manager);
                        iv_promote_manager = v.findViewById(R.id.iv_promote_manager);

                        // Role decides the request: role 0 sends privilege code 7, role 1 sends
                        // code 8, and role 2 only shows a toast with no request. Any other role
                        // does nothing.
                        if (viewerListInfo.role == 0) {
                            sendPrivilegeRequest(7, viewerListInfo.uid, "");
                        } else if (viewerListInfo.role == 1) {
                            sendPrivilegeRequest(8, viewerListInfo.uid, "");
                        } else if (viewerListInfo.role == 2) {
                            Toast.makeText(getApplicationContext(), "该用户为主播", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case R.id.ll_talkto_other:
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    // After the chat view opens, the guard, user and function dialogs are closed
                    // so none of them stays above it.
                    showChatView(viewerListInfo.uid, viewerListInfo.nickname, viewerListInfo.avatar);
                    if (mRoomGuardDialog != null) {
                        mRoomGuardDialog.dismiss();
                    }
                    dismissUserDialog();
                    dismissFunctionDialog();
                    break;
                case R.id.ll_his_home:
                    int isfamous = 0;
                    // The button's own tag, when present, holds an int flag; a missing tag counts
                    // as 0. A value of 1 blocks the profile and shows a toast instead.
                    if (v.getTag() != null) {
                        isfamous = (int) v.getTag();
                    }

                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        if (isfamous == 1) {
                            Utils.showToast(AudioShowActivity.this, R.string.anonymous_can_not_check_profile_note);
                        } else {
                            Intent intent = new Intent(getApplicationContext(), CardActivity.class);
                            intent.putExtra("id", viewerListInfo.uid);
                            // The profile opens for a result with request code 100, so result
                            // handling for this screen must match that code.
                            startActivityForResult(intent, 100);
                        }
                    }

                    // The guard dialog is closed whether or not a profile was opened, including
                    // when the flag blocked it.
                    if (mRoomGuardDialog != null && mRoomGuardDialog.isShowing()) {
                        mRoomGuardDialog.dismiss();
                    }
                    break;
                case R.id.ll_tip_off:
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        // A constant equal to 1 sends reporting to a web page; any other value
                        // falls back to the input fragment's report-type dialog.
                        if (ResourceManager.getConstantsInt("h5.user.report.enabled") == 1) {
                            String url = ResourceManager.getConstantsString("h5.user.report");
                            if (!TextUtils.isEmpty(url)) {
                                // Parameters are joined with "&" when the configured URL already
                                // has a query, and with "?" otherwise. For example, uid 42 in room
                                // 7 with role 2 appends "uid=42&roomId=7&isAnchor=1"; only role 2
                                // sets isAnchor to 1. An empty configured URL opens nothing.
                                if (url.contains("?")) {
                                    url += "&";
                                } else {
                                    url += "?";
                                }
                                url = url + "uid=" + viewerListInfo.uid + "&roomId=" + getRoomId()
                                        + "&isAnchor=" + (viewerListInfo.role == 2 ? 1 : 0);
                                Intent intent = new Intent();
                                intent.setClass(AudioShowActivity.this, HtmlDisplayActivity.class);
                                // The web screen gets type 2 and noTitleBar true along with the
                                // built URL.
                                intent.putExtra("type", 2);
                                intent.putExtra("url", url);
                                intent.putExtra("noTitleBar", true);
                                startActivity(intent);
                            }
                        } else {
                            inputFragment.showReportTypeDialog(viewerListInfo.uid);
                        }
                    }
                    break;
                case R.id.ll_kicking_user:
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        // Kick and mute share one confirmation dialog, told apart by its first
                        // argument: 2 for kick here, 1 for mute below.
                        showNoSpeakOrDeleteDialog(2, viewerListInfo);
                    }
                    break;
                case R.id.ll_forbid_talk:
                    viewerListInfo = (ViewerListInfo) ((View) v.getParent().getParent()).getTag();
                    if (viewerListInfo != null) {
                        showNoSpeakOrDeleteDialog(1, viewerListInfo);
                    }
                    break;
                case R.id.rl_champion:
                case R.id.rl_secondplace:
                case R.id.rl_thirdplace:
                    // Each ranking seat carries its GiftSeatBean as the view tag. A seat without a
                    // tag ignores the tap; otherwise the user dialog opens for that seat's uid.
                    if (v.getTag() != null) {
                        GiftSeatBean seat = (GiftSeatBean) v.getTag();
                        if (seat != null) {
                            showUserDialog(seat.getUid());
                        }
                    }
                    break;
                case R.id.rl_fensi_zhouxing: {
                    // Any queued PIN_COUNTING message is removed so none is delivered after the
                    // panel is gone. The panel and both overlay layers are then hidden.
                    if (mGuideHandler != null) {
                        mGuideHandler.removeMessages(PIN_COUNTING);
                    }
                    rl_fensi_zhouxing.setVisibility(View.GONE);
                    rl_room_play_help.setVisibility(View.GONE);
                    rl_room_play_help_alpha.setVisibility(View.GONE);
                }
                break;

                case R.id.rl_gift_box: {
                    // Same closing path as the rl_fensi_zhouxing case above, for the gift box
                    // panel.
                    if (mGuideHandler != null) {
                        mGuideHandler.removeMessages(PIN_COUNTING);
                    }
                    rl_gift_box.setVisibility(View.GONE);
                    rl_room_play_help.setVisibility(View.GONE);
                    rl_room_play_help_alpha.setVisibility(View.GONE);
                }
                break;
                case R.id.rl_room_play_help: {

                    // Steps 1 to 3 each drop any queued PIN_COUNTING message, reset mPinCounting
                    // to 3 and post a fresh message. Each then shows exactly one hint: step 1 the
                    // send-gift hint, step 2 the follow hint, step 3 the like/share hint.
                    switch (guideTag) {
                        case 1: {
                            if (mGuideHandler != null) {
                                mGuideHandler.removeMessages(PIN_COUNTING);
                            }
                            mPinCounting = 3;
                            mGuideHandler.sendEmptyMessage(PIN_COUNTING);
                            rl_follow_me_click.setVisibility(View.GONE);
                            rl_like_me_share.setVisibility(View.GONE);
                            rl_click_here_send_gift.setVisibility(View.VISIBLE);
                            rl_chest_box_click.setVisibility(View.GONE);
                        }
                        break;

                        case 2: {
                            if (mGuideHandler != null) {
                                mGuideHandler.removeMessages(PIN_COUNTING);
                            }
                            mPinCounting = 3;
                            mGuideHandler.sendEmptyMessage(PIN_COUNTING);
                            rl_follow_me_click.setVisibility(View.VISIBLE);
                            rl_like_me_share.setVisibility(View.GONE);
                            rl_click_here_send_gift.setVisibility(View.GONE);
                            rl_chest_box_click.setVisibility(View.GONE);
                        }
                        break;

                        case 3: {
                            if (mGuideHandler != null) {
                                mGuideHandler.removeMessages(PIN_COUNTING);
                            }
                            mPinCounting = 3;
                            mGuideHandler.sendEmptyMessage(PIN_COUNTING);
                            rl_follow_me_click.setVisibility(View.GONE);
                            rl_like_me_share.setVisibility(View.VISIBLE);
                            rl_click_here_send_gift.setVisibility(View.GONE);
                            rl_chest_box_click.setVisibility(View.GONE);
                        }
                        break;

                        case 4: {
                            // Step 4 depends on the app's version name. Two specific versions show
                            // rl_fensi_zhouxing or rl_gift_box with a fresh count, and the second
                            // also stores false through saveRoomGiftHelp. Any other version ends
                            // the guide by hiding the like/share hint and both overlay layers,
                            // without posting a new message.
                            if (AppUtils.getAppVersionName().equals("2.6.0")) {

                                if (mGuideHandler != null) {
                                    mGuideHandler.removeMessages(PIN_COUNTING);
                                }
                                mPinCounting = 3;
                                mGuideHandler.sendEmptyMessage(PIN_COUNTING);

                                rl_like_me_share.setVisibility(View.GONE);
                                rl_fensi_zhouxing.setVisibility(View.VISIBLE);
                            } else if (AppUtils.getAppVersionName().equals("3.1.0")) {

                                if (mGuideHandler != null) {
                                    mGuideHandler.removeMessages(PIN_COUNTING);
                                }
                                mPinCounting = 3;
                                mGuideHandler.sendEmptyMessage(PIN_COUNTING);

                                rl_like_me_share.setVisibility(View.GONE);
                                rl_gift_box.setVisibility(View.VISIBLE);
                                SharePrenceUtil.saveRoomGiftHelp(false);

                            } else {
                                if (mGuideHandler != null) {
                                    mGuideHandler.removeMessages(PIN_COUNTING);
                                }
                                rl_like_me_share.setVisibility(View.GONE);
                                rl_room_play_help.setVisibility(View.GONE);
                                rl_room_play_help_alpha.setVisibility(View.GONE);

                            }
                        }
                        break;
                    }
                    // Incremented after every tap on the overlay, including taps past step 4. For
                    // example, four taps run steps 1, 2, 3 and 4, and a fifth tap leaves guideTag
                    // at 6 with nothing new shown.
                    guideTag += 1;
                }
            }
        }
    };
    public BaseInfoInRoom baseInfo;
    public InputFragment inputFragment;
    public AnchorBean currentAnchor;
    public LoginResultInfo resultInfo;
    public YJLiveShowView mShowMainView;
    public boolean isShowPlaneGame = false;
    public boolean mInit = false;
    public int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Message code for the guide countdown on mGuideHandler; removeMessages matches it by value,
     * so it must stay distinct from other codes on that handler.
     */
    public int PIN_COUNTING = 1;
    /**
     * Counter reset to 3 each time a guide step posts a new PIN_COUNTING message.
     */
    public int mPinCounting = 3;
    private RoomPlayerView mRoomPlayerView;
    private ImageView mPlayerStartBtn;
    private Connector mConnector = null;
    private int roomid;
    private int visitor_id;
    private int replay_id;
    private ShowHandler mShowHandler;
    private MyDialog mRoomGuardDialog;
    private ImageView iv_promote_manager;
    private TextView manage_admin;
    private ImageView mStartCountImageView;
    private RelativeLayout rl_room_play_help, rl_room_play_help_alpha;

    private RelativeLayout rl_click_here_send_gift, rl_follow_me_click, rl_like_me_share,
            rl_fensi_zhouxing, rl_chest_box_click, rl_gift_box;

    private String mLiveStopFragmentTag = "live_sotp_fragment";
    private boolean mShouldExitActivity = false;
    private String mLiveTitle = "";
    private boolean mLightLove = false;

    // 监听新消息、撤回、关注及昵称变化的广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the unread-count broadcast and the incoming-message broadcast only refresh the
            // main view's messages, and only while mShowMainView exists.
            if (MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION.equals(intent.getAction())
                    || "com.alsania.receive_openfiremsg".equals(intent.getAction())) {

                if (mShowMainView != null) {
                    mShowMainView.updateMsg();
                }
            } else if ("sjchat_recall".equals(intent.getAction())) {
                // 撤回消息
                int roomId = intent.getIntExtra("userId", 0);
                // The room id comes from the "userId" extra and defaults to 0 when that extra is
                // absent. The chat message list is refreshed first, then the chat menu.
                refreshChatMsg(roomId);
                refreshChatMenuMsg();
            } else if ("sjchat_follow".equals(intent.getAction())) {
                // 关注主播状态改变
                int relation = intent.getIntExtra("relation", -1);
                // -1 is the default for a missing extra, so a broadcast without "relation" changes
                // nothing. Otherwise the value goes to baseInfo, then the main view, then the chat
                // relation.
                if (relation != -1) {
                    if (baseInfo != null) {
                        baseInfo.setRelation(relation);
                    }
                    if (mShowMainView != null) {
                        mShowMainView.setRelation(relation);
                    }
                    refreshChatRelation();
                }
            } else if ("sjchat_change_nickname".equals(intent.getAction())) {
                // 主播修改昵称
                int mfUid = intent.getIntExtra("fuid", 0);
                String mfNickname = intent.getStringExtra("fnickname");
                // The new nickname is applied only when the renamed user is the current anchor;
                // other users' renames are ignored.
                if (currentAnchor != null && currentAnchor.getAnchor_uid() == mfUid) {
                    currentAnchor.setAnchor_nickname(mfNickname);
                    mShowMainView.setAnchorInfo(currentAnchor);
                }
            }

        }
    };
    /**
     * Last progress set by the user's drag; it is written only in onProgressChanged when fromUser
     * is true.
     */
    private int mVideoProgress = 0;
    private SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeking happens once, on release, using the last dragged value rather than every
            // progress step. Progress changes made by code are not recorded, so playback updates
            // cannot move the seek target. A release without a drag reuses the previously stored
            // value.
            mRoomPlayerView.seekTo(mVideoProgress);
            mRoomPlayerView.setVideoProgress(mVideoProgress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar,
                                      int progress, boolean fromUser) {
            if (fromUser)
                mVideoProgress = progress;
        }
    };
    private boolean mPause = false;
    private View.OnClickListener mStartBtnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The flag flips before the branch, so the first tap pauses: it sets the pause
            // drawable and pauses the player. The next tap sets the start drawable and resumes
            // playback.
            mPause = !mPause;
            if (mPause) {
                // 暂停播放
                mPlayerStartBtn.setBackgroundResource(R.drawable.qyvideo_pause_btn);
                mRoomPlayerView.pause();
            } else {
                // 开始播放
                mPlayerStartBtn.setBackgroundResource(R.drawable.qyvideo_start_btn);
                mRoomPlayerView.start();

            }
        }
    };

    /**
     * Forwards to the main view, and does nothing while that view is absent.
     */
    public void dismissAudienceListDialog() {
        if (mShowMainView != null) {
            mShowMainView.dismissAudienceDialog();
        }
    }

    /**
     * 重新连接信息
     */
    private void reconnect() {
        // Returns without connecting unless room info and a connector exist and the connector has
        // a non-empty IP and a non-zero port.
        if (baseInfo == null || mConnector == null
                || TextUtils.isEmpty(mConnector.getIp()) || mConnector.getPort() == 0) {
            return;
        }
        // Connects with the user id from stored login info. For non-visitors only, it then sends a
        // type 104 packet with the user's id, the room id, avatar and nickname. On a JSON error
        // the stack trace is printed and no packet is sent.
        mConnector.connect(SharePrenceUtil.getLonginInfo(getApplicationContext()).getUserId());
        if (!Utils.isVisitor()) {
            try {
                JSONObject jsmg = new JSONObject();
                jsmg.put("type", 104);
                // The uid uses a separate visitor check from PreferenceOfLoginInfo: visitor_id
                // when it reports a visitor, the logged-in user id otherwise.
                jsmg.put("uid", PreferenceOfLoginInfo.isVisitor() ? visitor_id : resultInfo.getUserId());
                jsmg.put("roomid", roomid);
                jsmg.put("avatar",
                        resultInfo.getAvatar());
                jsmg.put("nickname", resultInfo.getUserName());
                IQCallback iq = new IQCallback(jsmg.toString());
                mConnector.sendIQ(iq);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initAnimator() {
        // Each axis goes 0.5, 4, 0.5, 1 across the animation, a pop that settles at normal size.
        // These holders must exist before playCountAnimation reads them.
        mScaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 4f, 0.5f, 1);
        mScaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 4f, 0.5f, 1);
    }

    private PropertyValuesHolder mScaleX;
    private PropertyValuesHolder mScaleY;
    /**
     * Countdown images in display order, indexed by mStartCount from 0 to 2.
     */
    private int[] imageList = {R.drawable.start_count_3,
            R.drawable.start_count_2,
            R.drawable.start_count_1,
    };
    private int mStartCount = 0;

    /**
     * Each call shows the next image, runs a 400 ms scale pop, advances mStartCount and posts
     * message 1001 to mShowHandler after 1000 ms. Starting from 0, the first call shows
     * start_count_3 and the third shows start_count_1; a call with the count at 3 hides the view.
     */
    public void playCountAnimation() {
        if (mStartCount < 3) {
            mStartCountImageView.setVisibility(View.VISIBLE);
            mStartCountImageView.setBackgroundResource(imageList[mStartCount]);
            ObjectAnimator a = ObjectAnimator.ofPropertyValuesHolder(mStartCountImageView, mScaleX, mScaleY);
            a.setDuration(400);
            a.start();
            mStartCount++;

            mShowHandler.sendEmptyMessageDelayed(1001, 1000);
        } else {
            mStartCountImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Room id, also used by reconnect and by the report URL.
     */
    public int getRoomId() {
        return roomid;
    }

    public String getBigAvatar() {
        return bigAvatar;
    }

    private String bigAvatar;

    public int getReplayId() {
        return replay_id;
    }

    /**
     * Returns the room connector, which is null until one is assigned.
     */
    public Connector getConnector() {
        return mConnector;
    }

}
