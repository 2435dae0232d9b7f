/*
 * Hosts an audio live room on top of a Cocos2d-x activity and turns incoming room messages into
 * chat lines, flying banners, gift animations, AR effects and flip-in notices. analysisMessage
 * resolves a templated message into regions and sends each region to mShowMainView,
 * mFlyingEffectManager, mARFaceUnityManager or preparePlayAnmi, which then loads the animation
 * through AnimUtils and plays it with startPlayAnim. The roomid field is the shared filter: most
 * paths drop data whose room id differs from it. Other methods handle the member list, the gift
 * seat ranking, red packet countdowns, follow and report requests queued with addTask, the
 * live-stop fragment, and calls onto the GL thread that must wait until Cocos reports it is ready.
 */
package com.alsania.ui.show;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import com.galvavik.core.util.JsonUtil;
import com.galvavik.themeservice.api.resolver.FragmentType;
import com.galvavik.themeservice.api.resolver.MessageResolver;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.galvavik.themeservice.domain.RegionType;
import com.elbedex.ui.R;
import com.alsania.domain.CatchData;
import com.alsania.domain.GetRedPacketEnterBean;
import com.alsania.domain.GiftSeatBean;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.domain.ViewerListInfo;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.service.Task;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.BaseInfoInRoom;
import com.alsania.show.event.RoomSvgaEvent;
import com.alsania.show.event.RoomVapEvent;
import com.alsania.show.fragment.LiveStopAudienceFragment;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.show.fragment.YJLiveShowView;
import com.alsania.show.utils.ARFaceUnityManager;
import com.alsania.show.utils.FlyingScreenEffectManager;
import com.alsania.show.xmpp.Connector;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.StorActivity;
import com.alsania.utils.AnimUtils;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;
import com.alsania.view.NoSpeakOrDeleteDialogView;
import com.alsania.view.RedPacketCountdownView;
import com.alsania.view.UserProfileManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

//聊天室
public class AudioShowActivity extends Cocos2dxActivity {
    /**
     * changeHalfOrFull does its work only when this is false, that is, on the viewing side.
     */
    public boolean pushOrPull;//自己是推还是播 true 是推 false 是播
    /**
     * Current room id; analysisMessage, preparePlayAnmi and the AnimUtils callback compare
     * incoming room ids to it and drop anything that does not match.
     */
    private int roomid;
    /**
     * Passed as-is to the player view when switching between half and full screen.
     */
    public String halfOrFull;
    public YJLiveShowView mShowMainView;
    /**
     * When true, preparePlayAnmi returns before loading any animation, even one that passes the
     * web-layer check.
     */
    public boolean mClearScreen;
    /**
     * When true, preparePlayAnmi only lets through animations sent by the current user, or sent
     * with sender id -9999 and a "system" or poster play template.
     */
    public boolean mLowerLayerWebViewShown;
    public BaseInfoInRoom baseInfo;
    public UserProfileManager mUserProfileManager;
    public LoginResultInfo resultInfo;
    private ArrayList<GetRedPacketEnterBean> redPacketList_invisiable;//红包列表
    private RelativeLayout rl_home_red_packet;//红包动画
    /**
     * Checked in preparePlayAnmi just before loading, so no new animation starts while this is
     * set.
     */
    private boolean actiStoped;
    private MyDialog dialogReport;
    /**
     * Guards both follow overloads: while it is true, further follow calls send nothing.
     */
    private boolean isloading;
    public AnchorBean currentAnchor;
    private ARFaceUnityManager mARFaceUnityManager;
    private FlyingScreenEffectManager mFlyingEffectManager;
    /**
     * Play template that, like "system", may still animate while the lower web layer is shown; an
     * empty value matches nothing.
     */
    private String mPosterPlayTemplate;
    private RoomPlayerView mRoomPlayerView;

    /**
     * Countdown views kept in the same order as timeCountList, so index i of each list belongs to
     * the same red packet.
     */
    private List<RedPacketCountdownView> timeCountViewList = new ArrayList<>();
    private List<TimeCount> timeCountList = new ArrayList<>();
    private MyDialog mChestBoxDialog;
    /**
     * Flying messages are shown only when this equals 1; super flying messages ignore it.
     */
    public int isShowFly = 1;

    /**
     * Opens the store screen with the "enter_vip" extra set to true.
     */
    private void StartStorActivityIntoVip() {
        Intent intent = new Intent(this, StorActivity.class);
        intent.putExtra("enter_vip", true);
        startActivity(intent);
    }

    /**
     * Resolves the raw JSON through MessageResolver into regions and handles each region by its
     * type; regions without fragments are skipped. The whole body runs inside one try, so an
     * exception in any region stops every region after it in that message. Private message regions
     * are matched but do nothing here.
     */
    private void analysisMessage(int roomId, JSONObject jsonObject, String json) {
        try {
            DefaultResourceProvider resourceProvider = DefaultResourceProvider.getInstance();
            MessageResolver resolver = new MessageResolver();
            resolver.setResourceProvider(resourceProvider);
            // The whole JSON is parsed into a map again because the resolver takes a map;
            // jsonObject is still used for plain fields such as type, uid and bg.
            Map<String, Object> map = JsonUtil.fromJson(json, Map.class);
            int type = jsonObject.optInt("type");
            // Only messages that carry a "templates" key are resolved; all others are ignored.
            if (map.containsKey("templates")) {
                List<ResolvedMessage> resolvedMessages = resolver.resolve(map);
                for (int i = 0; i < resolvedMessages.size(); i++) {
                    ResolvedMessage message = resolvedMessages.get(i);
                    String regionName = message.getRegion().name();
                    List<ResolvedMessage.Fragment> fragmentList = message.getFragments();
                    if (null == fragmentList || fragmentList.size() == 0) {
                        continue;
                    }
                    // Builds animMap from the Animation fragment (its URL and extra keys) and from
                    // any Param fragments, whose JSON string values are merged in as key/value
                    // pairs.
                    if (RegionType.Animation.name().equals(regionName)) {
                        HashMap<String, Object> animMap = new HashMap<>();
                        String animUrl = "";
                        int faceParamsDetect = 0;//是否ar动画 默认0表示否
                        for (ResolvedMessage.Fragment fragment : fragmentList) {

                            String fragmentType = fragment.getType().name();
                            if (FragmentType.Animation.name().equals(fragmentType)) {
                                animUrl = (String) fragment.getValue();
                                // A non-zero faceDetection value marks an AR animation, which
                                // stops it from being played through preparePlayAnmi below.
                                if (fragment.containsKey("faceDetection")) {
                                    faceParamsDetect = (int) fragment.get("faceDetection");
                                }
                                animMap.putAll(fragment);
                            } else if (FragmentType.Param.name().equals(fragmentType)) {
                                String pramValue = (String) fragment.getValue();
                                if (!TextUtils.isEmpty(pramValue))
                                    animMap.putAll(JsonUtil.fromJson(pramValue, HashMap.class));
                            }
                        }
                        // Text and picture arrays from the message are copied into the map under
                        // the same keys, so the animation can fill in its labels and images.
                        if (!jsonObject.isNull(textArray)) {
                            JSONArray textArray_ = jsonObject.optJSONArray(textArray);
                            animMap.put(textArray, textArray_);
                        }
                        if (!jsonObject.isNull(picArray)) {
                            JSONArray picArray_ = jsonObject.optJSONArray(picArray);
                            animMap.put(picArray, picArray_);
                        }
                        // Plays only when a URL was found and the animation is not face-detection
                        // based.
                        if (!TextUtils.isEmpty(animUrl) && faceParamsDetect == 0) {
                            int from_uid = jsonObject.optInt("fromUid");
                            int to_uid = jsonObject.optInt("uid");
                            int triggeredUid = jsonObject.optInt("triggeredUid");
                            int _uid = 0;
                            // The sender uid handed to playback is the current user when they sent
                            // or received it; otherwise it is triggeredUid. E.g. fromUid 5, uid 8,
                            // self 8 gives 8; self 3 gives the triggeredUid value.
                            if (from_uid == resultInfo.getUserId()) {
                                _uid = from_uid;
                            } else if (to_uid == resultInfo.getUserId()) {
                                _uid = to_uid;
                            } else {
                                _uid = triggeredUid;
                            }
                            // animationTimes is forced to at least 1, so a missing value (0) still
                            // plays once.
                            preparePlayAnmi(roomId, _uid, animUrl, Math.max(1, jsonObject.optInt("animationTimes")), "gift", animMap);
                        }
                    } else if (RegionType.ArAnimation.name().equals(regionName)) {
                        // AR effects only apply to the current room, and only when the message
                        // type is 209 and arAnimId is positive; duration defaults to 1.
                        if (roomId == roomid) {
                            //房间号不匹配则屏蔽
                            if (type == 209) { //AR动画
                                DLog.d("ArAnimation-佩戴脸萌消息 模板消息", json);
                                int newAr = jsonObject.optInt("new_ar");
                                int arAnimId = jsonObject.optInt("arAnimId");
                                int duration = jsonObject.optInt("duration", 1);
                                if (mARFaceUnityManager != null && arAnimId > 0) {
                                    mARFaceUnityManager.playArAnim(duration, arAnimId, newAr);
                                }
                            }
                        }
                    } else if (RegionType.PublicMessage.name().equals(regionName)) {
                        if (roomId == roomid) {
                            //房间号不匹配则屏蔽
                            String bg = jsonObject.optString("bg");
                            mShowMainView.addChatMessage(fragmentList,
                                    bg, true, getPublicMsgSize());
                        }
                    } else if (RegionType.PrivateMessage.name().equals(regionName)) {
                        if (roomId == roomid) {
                            //私聊消息此处不处理
                        }
                    } else if (RegionType.FlyingMessage.name().equals(regionName)) {
                        // Normal flying messages obey the isShowFly switch; the super variant
                        // below is always passed on, along with the raw templates object.
                        if (isShowFly == 1) {
                            mFlyingEffectManager.addNormalScreenEffect(jsonObject, fragmentList);
                        }
                    } else if (RegionType.FlyingSuperMessage.name().equals(regionName)) {
                        String flyStyle = jsonObject.optString("flyStyle");
                        String avatar = jsonObject.optString("avatar");
                        // The untouched templates object from the parsed map is passed along with
                        // the resolved fragments.
                        Object templates = map.get("templates");
                        String refer = jsonObject.optString("refer");
                        mFlyingEffectManager.addSuperScreenEffect(fragmentList, flyStyle, refer, avatar, templates);
                    } else if (RegionType.FlipIn.name().equals(regionName)) {
                        //翻盘
                        String txtTagVal = null;
                        String imgUrl = null;
                        for (ResolvedMessage.Fragment fragment : fragmentList) {
                            String fragmentType = fragment.getType().name();
                            if (FragmentType.Text.name().equals(fragmentType)) {
                                txtTagVal = (String) fragment.getValue();
                            } else if (FragmentType.Image.name().equals(fragmentType)) {
                                imgUrl = (String) fragment.getValue();
                            }
                        }
                        CatchData catchData = new CatchData();
                        catchData.contentUrl = imgUrl;
                        catchData.textTag = txtTagVal;
                        catchData.isLian = jsonObject.optInt("subcategory");
									catchData.to_nickname = jsonObject.optString("to_nickname");
                        catchData.fromUid = jsonObject.optInt("uid");
                        catchData.giftId = jsonObject.optInt("giftid");
                        int num = jsonObject.optInt("num");
                        int realNum = jsonObject.optInt("realnum");
                        // The larger of num and realnum is used, so a message that fills only one
                        // of them still shows a count.
                        catchData.giftCount = Math.max(num, realNum);
                        // Avatar and nickname fall back to the from_ keys when the main keys are
                        // empty.
                        catchData.headUrl = getString(jsonObject, "avatar", "from_avatar");
                        catchData.nickName = getString(jsonObject, "nickname", "from_nickname");
                        catchData.type = jsonObject.optInt("flipType");
                        JSONArray nums = jsonObject.optJSONArray("reward_nums");
                        JSONArray times = jsonObject.optJSONArray("reward_times");

                        // When reward arrays and an image URL are present, imgUrl is used as a
                        // format pattern filled with each reward time. E.g. nums [2,1] and times
                        // [3,5] show the notice twice with "3" and once with "5".
                        if (nums != null && times != null && !TextUtils.isEmpty(imgUrl)) {
                            // Only pairs present in both arrays are used; extra entries in the
                            // longer array are ignored.
                            int n = Math.min(nums.length(), times.length());
                            for (int j = 0; j < n; j++) {
                                int numbers = nums.getInt(j);
                                for (int i1 = 0; i1 < numbers; i1++) {
                                    catchData.contentUrl = String.format(imgUrl, String.valueOf(times.optInt(j)));
                                    showAnimationMsg(catchData);
                                }
                            }
                        } else {
                            showAnimationMsg(catchData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The error is only printed; the caller is not told and nothing is retried.
            e.printStackTrace();
        }
    }

	/**
	 * Returns the value of key, or the value of key2 when the first is missing or empty; optString
	 * makes both come back as an empty string rather than null.
	 */
	private String getString(JSONObject jsonObject, String key, String key2) {
		String value = jsonObject.optString(key);
		if (TextUtils.isEmpty(value)) {
			value = jsonObject.optString(key2);
		}
		return value;
	}

    /**
     * Last gift seat ranking received; updataGiftSeat compares each new ranking against it.
     */
    private List<GiftSeatBean> giftSeatList = new ArrayList<>();

    private Connector mConnector = null;

    /**
     * Shows a one-button notice that finishes the activity when tapped; it does nothing while the
     * activity is already finishing.
     */
    private void forceFinishDialog(int finishStrId) {
        if (isFinishing()) {
            return;
        }
        Utils.showDialogWithTwoButton(this,
                getString(R.string.dialog_title_notice),
                getString(finishStrId),
                null,
                0,
                getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isPositive) {
                        AudioShowActivity.this.finish();
                    }
                },false);
        // The connection is closed as soon as the dialog is shown, not when the user taps it.
        if (null != mConnector) mConnector.closeConnect();
    }

    /**
     * Shows a one-button notice with the given text as is; with no callback, tapping only closes
     * the dialog.
     */
    private void anonymousDialog(String finishStrId) {
        if (isFinishing()) {
            return;
        }
        Utils.showDialogWithTwoButton(this,
                getString(R.string.dialog_title_notice),
                finishStrId,
                null,
                0,
                getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                null,false);
    }

    /**
     * Same one-button notice as anonymousDialog, but the message comes from a string resource id.
     */
    private void netDisconnectDialog(int finishStrId) {
        if (isFinishing()) {
            return;
        }
        Utils.showDialogWithTwoButton(this,
                getString(R.string.dialog_title_notice),
                getString(finishStrId),
                null,
                0,
                getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                null,false);
    }

    /**
     * Builds the mute/remove dialog for one viewer, passing the current room id through getRoomId.
     */
    private void showNoSpeakOrDeleteDialog(int type, ViewerListInfo viewerListInfo) {
        MyDialog dialog = new MyDialog();
        int width, height;
            // Fixed size in dp converted to pixels for the current screen density.
            width = DensityUtil.dip2px(303);
            height = DensityUtil.dip2px(283);
        dialog.showCustomDialog(this, new NoSpeakOrDeleteDialogView(this, dialog, type, viewerListInfo,getRoomId()).getView(), 1.0f, Gravity.CENTER, width, height, 0);
    }

    /**
     * Queues a Task with id 20004 whose map holds the current room id, target uid, action and
     * note.
     */
    public void sendPrivilegeRequest(int action, int fuid, String note) {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("roomid", roomid);
        map.put("fuid", fuid);
        map.put("action", action);
        map.put("note", note);
        addTask(new Task(20004, map), this);
    }

    private FragmentManager mFManager;
    private FrameLayout fl_stop_content2;
    /**
     * Fixed tag used to find and reuse the one live-stop fragment.
     */
    private String mLiveStopFragmentTag = "live_sotp_fragment";

    /**
     * Shows the live-stop screen, reusing the tagged fragment if it exists and otherwise creating
     * it with the same twelve values.
     */
    private void showFragment(int roomStatus, int anchorId, int followCount, String anchorName, String anchorAvatar, int duration,
                              int viewerCount, String title, String subtitle, int giftCount,
                              String extra1, String extra2) {

        // Looked up by tag so repeated calls update one instance instead of stacking new
        // fragments.
        LiveStopAudienceFragment fragment = (LiveStopAudienceFragment) mFManager.findFragmentByTag(mLiveStopFragmentTag);

        if (fragment == null) {
            fragment = LiveStopAudienceFragment.getInstance(roomStatus, anchorId, followCount, anchorName, anchorAvatar,
                    duration, viewerCount, title, subtitle, giftCount, extra1, extra2);
        } else {
            fragment.setData(roomStatus, anchorId, followCount, anchorName, anchorAvatar, duration,
                    viewerCount, title, subtitle, giftCount, extra1, extra2);
        }
        // An already added fragment has just been refreshed with setData, so only the container is
        // made visible; no transaction is run and the chest box dialog is left as it is.
        if (fragment.isAdded()) {
            fl_stop_content2.setVisibility(View.VISIBLE);
            return;
        }


        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved.
        mFManager.beginTransaction().replace(R.id.fl_stop_content2, fragment, mLiveStopFragmentTag).commitAllowingStateLoss();
        if (null != mChestBoxDialog && mChestBoxDialog.isShowing()) {
            mChestBoxDialog.dismiss();
        }
        fl_stop_content2.setVisibility(View.VISIBLE);
    }

    /**
     * Bottom sheet that sends the report only when confirmed; both buttons dismiss it and bring
     * back the live bottom bar.
     */
    public void confirmReport(final int action, final int fuid, final String note) {

        dialogReport = new MyDialog();
        View view = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);
        dialogReport.setCanceledOnTouchOutside(true);
        dialogReport.setCancelable(true);
        Button bt_submit = (Button) view.findViewById(R.id.btn_confirm);
        Button bt_cencal = (Button) view.findViewById(R.id.bt_cancle);
        bt_submit.setText(R.string.report);
        bt_cencal.setText(R.string.dialog_button_cancel);
        // Other chest box dialogs are dismissed before this one opens.
        dismissChestBoxOtherDialogShow();
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendPrivilegeRequest(action, fuid, note);
                dialogReport.dismiss();
                // The dismiss listener set below also calls showBottom on the main view, so
                // closing through a button restores the bottom twice.
                showLiveBottom();
            }
        });
        bt_cencal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogReport.dismiss();
                showLiveBottom();
            }
        });
        dialogReport.showCustomDialog(this, view, 1, Gravity.BOTTOM);
        // The listener is attached after showing, so it also covers closing by touching outside or
        // going back, which are both allowed above.
        dialogReport.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mShowMainView.showBottom();
            }
        });
    }

    public void hideFragment() {
        fl_stop_content2.setVisibility(View.GONE);
    }

    // 观看端切换播放器半屏/全屏并刷新底部按钮
    private void changeHalfOrFull() {
        // The push side never switches layout here; the player and the bottom bar change only for
        // viewers, each if it exists.
        if (!pushOrPull) {
            if (null != mRoomPlayerView)
                mRoomPlayerView.changeHalfOrFull(halfOrFull);
            if (null != mShowMainView) mShowMainView.setBottom();
        }
    }

    // PK时通知播放器切换
    public void changeWhenPk() {
        if (null != mRoomPlayerView) mRoomPlayerView.changeWhenPK();
    }

    /**
     * Queues the red packet in the hidden list and lets addRedPacketViewList refresh the views
     * from it.
     */
    private void showOpenRedPacketDialog(final GetRedPacketEnterBean bean) {
        redPacketList_invisiable.add(bean);
        addRedPacketViewList();
    }

    /**
     * 开启红包倒计时动画
     */
    public void startRedPacketTime(final GetRedPacketEnterBean bean) {
        // A null bean is ignored and the red packet container stays as it is.
        if (bean != null) {
            rl_home_red_packet.setVisibility(View.VISIBLE);
            RedPacketCountdownView redPacketCountdownView = new RedPacketCountdownView(this);
            // Both times are in seconds, so the difference is turned into milliseconds. E.g.
            // dateline 1000 and basetime 940 give a 60000 ms countdown ticking every 1000 ms.
            long dateline = (bean.getDateline() - bean.getBasetime()) * 1000L;
            TimeCount count = new TimeCount(dateline, 1000, bean, redPacketCountdownView);
            timeCountViewList.add(redPacketCountdownView);
            timeCountList.add(count);
            // Only the first countdown view in the list is attached, and only when the container
            // is empty; later ones are kept in the list but not shown here.
            if (rl_home_red_packet.getChildAt(0) == null) {//如果当前界面没有显示倒计时，添加一个
                rl_home_red_packet.addView(timeCountViewList.get(0));
            }
            // Every countdown starts at once, whether or not its view is on screen.
            count.start();
        }

    }

    /**
     * 处理房间内观众信息更新的消息
     */
    public void updataMemeberInfos(JSONObject jsonObject) {
        // The audience number is updated from totalCount (0 if missing) even when there is no
        // users array.
        JSONArray jsonArray = jsonObject.optJSONArray("users");
        int totalCount = jsonObject.optInt("totalCount");
        mShowMainView.setAudiencesNum(totalCount);
        if (jsonArray != null) {
            ArrayList<RoomMemberInfo> mlist = new ArrayList<>();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                JSONObject object = jsonArray.optJSONObject(i);
                RoomMemberInfo bean = new RoomMemberInfo();
                bean.uid = object.optInt("uid");
                bean.headUrl = object.optString("avatar");
                bean.nickName = object.optString("nickname");
                bean.showValue = object.optString("userShowValue");
                bean.tagUrl = object.optString("verifiedUrl");
                bean.guardian = object.optInt("guardianState");
                mlist.add(bean);
            }
            // Subtype 1 replaces the whole member list; subtype 2 adds only the first parsed user;
            // any other subtype parses the users but shows none.
            if (jsonObject.optInt("subtype") == 1) {
                mShowMainView.setRoomMemberInfos(mlist);
            } else if (jsonObject.optInt("subtype") == 2 && mlist.size() > 0) {
                mShowMainView.addRoomMember(mlist.get(0));
            }
        }
    }

    /**
     * Rebuilds the gift seat list from giftRank and, when the ranking changed, resets the two
     * messages on mVipHandler.
     */
    public void updataGiftSeat(JSONObject jsonObject) {
        JSONArray jsonArray = jsonObject.optJSONArray("giftRank");
        List<GiftSeatBean> list = new ArrayList<>();
        if (jsonArray != null && jsonArray.length() > 0) {
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                GiftSeatBean bean = new GiftSeatBean();
                try {
                    JSONObject itemObj = jsonArray.optJSONObject(i);
                    bean.setGift_url(itemObj.optString("giftUrl"));
                    bean.setUid(itemObj.optInt("uid"));
                    bean.setNickname(itemObj.optString("nickname"));
                    bean.setRealnum(itemObj.optInt("giftNum"));
                    list.add(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An empty ranking leaves the seats already shown as they are.
        if (list.size() > 0) mShowMainView.UpdateGiftSeats(list);
        // compareGiftList treats an empty new list as unchanged, so an empty ranking never resets
        // the handler.
        boolean isEqual = compareGiftList(giftSeatList, list);
        if (!isEqual) {
            // Pending messages 1 and 2 are cleared first, so repeated updates do not stack them: 2
            // is sent at once and 1 after 5000 ms.
            mVipHandler.removeMessages(1);
            mVipHandler.removeMessages(2);
            mVipHandler.sendEmptyMessage(2);
            mVipHandler.sendEmptyMessageDelayed(1, 5000);
        }
        // Stored even when empty, so the next non-empty ranking is compared with an empty list and
        // always counts as changed.
        giftSeatList = list;
    }

    /**
     * Passes the notice on only when the main view exists; otherwise it is dropped.
     */
    public void showAnimationMsg(CatchData catchData) {
        if (null != mShowMainView) {
            mShowMainView.showAnimationMsg(catchData);
        }
    }

    /**
     * Returns true when nothing needs refreshing: new list empty, or same size and isSameData at
     * every index. Order matters, so [A,B] against [B,A] counts as changed.
     */
    private boolean compareGiftList(List<GiftSeatBean> oldList, List<GiftSeatBean> newList) {
        if (newList.size() == 0) {
            return true;
        }
        if (oldList.size() == 0) {
            return false;
        }
        if (oldList.size() != newList.size()) {
            return false;
        }
        for (int j = 0; j < oldList.size(); j++) {
            if (!oldList.get(j).isSameData(newList.get(j))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Confirm dialog whose message is the nickname text; only the positive button sends follow(2)
     * for the current anchor.
     */
    public void changeDialog(String nickname) {

        Utils.showDialogWithTwoButton(this,
                getResources().getString(R.string.prompt),
                nickname,
                getResources().getString(R.string.negative),
                getResources().getColor(R.color.custom_dialog_negative),
                getResources().getString(R.string.positive),
                getResources().getColor(R.color.custom_dialog_positive),
                new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean isPositive) {
                        if (isPositive) {
                            follow(2);
                        }
                    }
                },true);
    }

    /**
     * Queues task 10052 for the current anchor's uid; currentAnchor must be set before this is
     * called.
     */
    public void follow(final int type) {
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", currentAnchor.getAnchor_uid());
            map.put("type", type);
            addTask(new Task(10052, map), this);
        }
    }

    /**
     * Sets relation 2 on the room info, the main view and, if it exists, the profile manager, so
     * all three show the same follow state.
     */
    public void followed() {
        //更改房间信息Fragment里的主播关注
        baseInfo.setRelation(2);
        //更改一级界面的主播关注
        mShowMainView.setRelation(2);
        if (null != mUserProfileManager) {
            mUserProfileManager.changeRelation(2);
        }
    }


    /**
     * Same request as follow(type) but for any uid, sharing the same isloading guard.
     */
    public void follow(final int type, final int uid) {
        if (!isloading) {
            isloading = true;
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("fuid", uid);
            map.put("type", type);
            addTask(new Task(10052, map), this);
        }
    }

    /**
     * Used both as the key read from the message JSON and as the key stored in the animation map.
     */
    private String textArray = "textArrayLabel";
    private String picArray = "picArray";

    /**
     * True when the current user's saved flag is 0 for gift or vehicle effects; any other
     * template, null included, is never blocked.
     */
    private boolean interceptAnim(String templateId) {
        if ("Gift".equals(templateId) && PreferenceOfLoginInfo.getInstance().getGiftEffectFlag(resultInfo.getUserId()) == 0) {
            return true;
        }
        if ("Vehicle".equals(templateId) && PreferenceOfLoginInfo.getInstance().getVehicleEffectFlag(resultInfo.getUserId()) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Filters an animation by room, web layer, clear-screen mode, user effect settings, URL scheme
     * and stop state, then loads it through AnimUtils.
     */
    public void preparePlayAnmi(int mRoom, int senderUid, String animUrl, int times, String memo, HashMap<String, Object> params) {
        // Animations for another room are dropped before anything else is checked.
        if (mRoom != roomid) return;
        String playTemplate = null;
        // playTemplate stays null when params is null, which then passes interceptAnim.
        if (null != params) playTemplate = (String) params.get("playTemplate");
        // With the web layer hidden every animation passes this check; with it shown only
        // self-sent ones, or ones sent with sender id -9999 using a "system" or poster template,
        // pass. && binds tighter than ||, so the -9999 test belongs to the template test.
        if (!mLowerLayerWebViewShown//如果web不显示
                || (mLowerLayerWebViewShown//web显示时只有一下几种动画才会播放
                && (senderUid == resultInfo.getUserId() || senderUid == -9999 && ("system".equals(playTemplate) || (!TextUtils.isEmpty(mPosterPlayTemplate) && mPosterPlayTemplate.equals(playTemplate)))))) {
            // Clear-screen mode blocks every animation that passed the check above.
            if (mClearScreen) return;
        } else {
            return;
        }
		// Respects the user's settings that turn off gift or vehicle effects.
		if (interceptAnim(playTemplate)) {
			return;
		}
        if (TextUtils.isEmpty(animUrl)
                || !animUrl.startsWith("http")) {
            return;
        }
        if (TextUtils.isEmpty(animUrl)
                || !animUrl.startsWith("http")) {
            return;
        }
        // Checked after the URL tests, so nothing is loaded while the activity is marked stopped.
        if (actiStoped) return;
        HashMap<String, Object> animParams = params;
        // A null params map is replaced so the sender uid can still be added.
        if (null == animParams) animParams = new HashMap<>();
        // The sender uid is sent to the animation under "auid"; when params is given, the caller's
        // map itself is changed.
        animParams.put("auid", senderUid);
        // AnimUtils gets the URL, times, memo, room and params, and calls back with the loaded
        // JSON and how many times to play it.
        AnimUtils animUtils = new AnimUtils(animUrl, new AnimUtils.GetNamesCallBack() {
            @Override
            public void names(JSONObject json, int loadTimes) {
                if (null != json) {
                    // The room is checked again on callback, so a result for another room is
                    // dropped.
                    int room = json.optInt("roomid");
                    if (room != roomid) return;
                }
                // Plays the same JSON loadTimes times; a null JSON plays nothing.
                for (int j = 0; j < loadTimes; j++) {
                    if (null != json) {
                        startPlayAnim(json);
                    }
                }
            }
        }, times, memo, mRoom, animParams);
        // Loading starts here; nothing plays until the callback above runs.
        animUtils.checkAnimUrl();
    }

    /**
     * Sends the XMPP type and state to Cocos on its GL thread via runOnGLThread.
     */
    public void appToCocoXMPPStateOnGL(final int xmppType, final int xmppState) {
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                appToCocoXMPPState(xmppType, xmppState);
            }
        });
    }

    /**
     * Does nothing until Cocos is ready; the removal then runs on the GL thread.
     */
    public void removeCocosAnimation(final int type) {
        if (ShowSelfApp.getInstance().mIsCocosReady) {
            runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    removeAnimation(type);
                    // For types below 10 the SVGA and VAP players are also told to remove that
                    // type, through EventBus events with first argument 1.
                    if (type < 10) {
                        EventBus.getDefault().post(new RoomSvgaEvent(1, type));
                        EventBus.getDefault().post(new RoomVapEvent(1, type));
                    }
                }
            });
        }
    }

    @Override
    public void onCocoEngineReady() {
        // The engine-ready flag is set before the chest box game is started with argument 1.
        ShowSelfApp.getInstance().mIsCocosEngineReady = true;
        StartChestBoxGame(1);
    }
}
