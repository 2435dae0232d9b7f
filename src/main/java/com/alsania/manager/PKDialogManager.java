/*
 * Runs the anchor-side PK and link dialogs for a live room shown by AudioShowActivity: a chooser
 * that lists incoming invitations, separate bottom sheets for random matching, invitation by ID
 * and linking, and a random-match history sheet. Every screen is filled from RequestManager
 * responses. All screens share the pkStatus and currentPkType fields, which choose both the layout
 * drawn and the branch each request callback takes. The usual way in is getPkDetail, whose first
 * result updatePkStatus turns into a status and a dialog; afterwards the host can push new states
 * through setPkStatus and refreshStatus. Dismiss listeners chain closed dialogs back to the
 * chooser while pkStatus is 0, unless dismissAllDialog has set isClosed. The isLoading flag drops
 * taps while a request that changes state is in flight.
 */
package com.alsania.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.adapter.PKInviteAdapter;
import com.alsania.adapter.PKRankRecordAdapter;
import com.alsania.adapter.PKRecordAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.pk.PKAnchorInfoBean;
import com.alsania.domain.pk.PKDetailInfo;
import com.alsania.domain.pk.PKInviteBean;
import com.alsania.domain.pk.PKInviteList;
import com.alsania.domain.pk.PKRankRecord;
import com.alsania.domain.pk.PKRankRecordList;
import com.alsania.domain.pk.PKRecordInfo;
import com.alsania.domain.pk.PKdetailInfoList;
import com.alsania.domain.pk.PKingAnchorInfo;
import com.alsania.show.view.PkLockHintDialog;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.MyOnClickListener;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.renmezo.ImageLoadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PKDialogManager {
    /**
     * Main chooser dialog. It is created once and reused by showPkDialog. The rank, appoint, link
     * and history dialogs are instead rebuilt on every show, so their view fields always point at
     * the newest inflated layout.
     */
    private MyDialog pkDialog;
    private ImageView iv_rank_pk;
    private TextView tv_rank_pk_level;
    private TextView tv_rank_pk_value;
    private TextView tv_rank_pk_liansheng;
    private TextView tv_rank_pk_btn;
    private TextView tv_rank_pk_status;
    private RelativeLayout rl_rank_pk_btn;

    private MyDialog rankDialog;
    private AudioShowActivity mActivity;
    /**
     * Set true when a request that changes state is sent and cleared in its callback; click
     * handlers return early while it is true, so a second tap cannot send a duplicate create,
     * cancel or accept. getRoomIdFromShowid leaves it set on success because createPk or
     * createLink set it again and clear it on their own response.
     */
    private boolean isLoading = false;

    /**
     * -1 means no mode is chosen: showPkDialog resets it to -1, and cancelLink only reloads the
     * invitation list in that state.
     */
    private int currentPkType = -1;//当前pk的方式，0--主播端点击随机PK，1--主播端点击指定PK，2--主播端点击视听连麦
    /**
     * Every refresh method switches on this shared value. refreshStatus also accepts 6, which it
     * turns back into 0 while closing everything, and for modes 0, 1 and 2 it rewrites 3 to 0 as
     * well.
     */
    private int pkStatus = 0;//pk状态，0--未匹配，1--匹配中，2--开始PK即连线成功，3--结束PK后返回未开始状态，4--已接受，5--已结束
    private Context context;
    private ImageView iv_rank_pk_back;
    private RelativeLayout rl_current_anchor;
    private RelativeLayout rl_rank_pk_prepare;
    private LinearLayout ll_rank_pk_prepare_btn;
    private ImageView iv_rank_pk_anchor_avatar1;
    private ImageView iv_rank_pk_anchor_avatar2;
    private TextView tv_rank_pk_anchor_nickname1;
    private TextView tv_rank_pk_anchor_nickname2;
    private ImageView iv_rank_pk_anchor_level1;
    private ImageView iv_rank_pk_anchor_level2;
    private TextView tv_rank_pk_anchor_value1;
    private TextView tv_rank_pk_anchor_value2;
    private TextView tv_rank_pk_anchor_wintimes1;
    private TextView tv_rank_pk_anchor_wintimes2;
    private TextView tv_hang_up;
    private TextView tv_rank_pk_start_btn;
    /**
     * Backing list of the chooser's invitation adapter; getPkInviteList clears and refills it in
     * place so the adapter keeps the same list object.
     */
    private List<PKInviteBean> inviteLists;
    private PKInviteAdapter pkInviteAdapter;
    /**
     * Latest own-anchor card from getPkAnchorInfo; cancelPk needs its pkGrade and does nothing
     * while this is still null.
     */
    private PKAnchorInfoBean pkAnchorInfoBean;
    private List<PKRankRecord> pkRankRecordList;
    private PKRankRecordAdapter pkRankRecordAdapter;
    /**
     * True after a successful start tap in status 2, so refreshRankPkStatus keeps showing the
     * waiting label instead of the start and hang-up buttons; statuses 0, 1, 3 and 4 reset it.
     */
    private boolean isClickStart = false;
    private MyDialog rankPkRecordDialog;
    private MyDialog appointDialog;
    /**
     * Login info read once in the constructor; its user ID goes into every tracking event and into
     * the getPkDetail and startOrCancelLink requests.
     */
    private LoginResultInfo resultInfo;
    /**
     * This anchor's own room, set by showPkDialog or setRoomId and used in most request paths.
     * createPk and createLink take a parameter of the same name, so there this.roomId marks the
     * own room.
     */
    private int roomId;
    /**
     * Text last submitted in the invite-by-ID box; updatePkStatus parses it back to refill the box
     * when it reopens that dialog for an invitation sent from this room.
     */
    private String showId;
    /**
     * Set only through setCancel; it picks the hang-up button background and whether a hang-up tap
     * sends operate 2 or only shows a toast.
     */
    private boolean isCancel;
    private TextView tv_rank_pk_finish;
    private TextView tv_rank_pk_wait;
    private TextView tv_random_pk_record;
    private LinearLayout ll_rank_pk_record;

    /**
     * Room of the opposing anchor, taken from whichever of the two listed anchors is not this
     * activity's room; here it is only sent as the fromroomid tracking parameter.
     */
    private int toRoomId;
    /**
     * At most one timer exists: every path that starts or ends a countdown cancels and nulls the
     * old one first, and closing the rank dialog or calling dismissAllDialog stops it as well.
     */
    private CountDownTimer countDownTimer;
    private EditText et_appoint_pk;
    private TextView tv_appoint_pk_btn;
    private RelativeLayout rl_appoint_pk_btn;
    private TextView tv_appoint_pk_status;
    private RelativeLayout rl_appoint_pk_pking;
    private LinearLayout ll_appoint_pk_prepare;
    private ImageView iv_appoint_pk_anchor_avatar1;
    private TextView tv_appoint_pk_anchor_nickname1;
    private ImageView iv_appoint_pk_anchor_avatar2;
    private TextView tv_appoint_pk_anchor_nickname2;
    private ImageView iv_appoint_pk_anchor_level1;
    private ImageView iv_appoint_pk_anchor_level2;
    private TextView tv_appoint_pk_finish;
    private List<PKAnchorInfoBean> pkRecordList;
    private PKRecordAdapter pkRecordAdapter;
    /**
     * ID of the current PK, filled from create, detail or live-data responses and sent by
     * cancelAppointPK and getPkInfo and in tracking events.
     */
    private int pkId;
    private ImageView iv_appoint_pk_back;
    private TextView tv_appoint_et;
    /**
     * Set by dismissAllDialog so the dismiss listeners neither reopen the chooser nor close it a
     * second time during a full close; showPkDialog clears it again.
     */
    private boolean isClosed = false;
    private MyDialog linkDialog;
    private EditText et_link_pk;
    private ImageView iv_link_pk_back;
    private TextView tv_link_et;
    private TextView tv_link_pk_btn;
    private RelativeLayout rl_link_pk_btn;
    private TextView tv_link_pk_status;
    /**
     * Text last submitted in the link-by-ID box, parsed back by updatePkStatus to refill the box
     * when the link dialog reopens.
     */
    private String linkShowId;
    private RelativeLayout rl_link_pk_pking;
    private LinearLayout ll_link_pk_prepare;
    private ImageView iv_link_pk_anchor_avatar1;
    private TextView tv_link_pk_anchor_nickname1;
    private ImageView iv_link_pk_anchor_avatar2;
    private TextView tv_link_pk_anchor_nickname2;
    private ImageView iv_link_pk_anchor_level1;
    private ImageView iv_link_pk_anchor_level2;
    private TextView tv_link_pk_finish;
    private List<PKAnchorInfoBean> linkRecordList;
    private PKRecordAdapter linkRecordAdapter;
    /**
     * ID of the current link session, set from createLink, refreshLinkPkData or detail data and
     * passed to cancelLink and tracking.
     */
    private int cmId;

    /**
     * The activity also serves as the Context for inflating layouts, showing dialogs and loading
     * images, and its getRoomId is what the data refresh methods compare with each anchor's room
     * to decide which side is the own anchor.
     */
    public PKDialogManager(AudioShowActivity activity) {
        mActivity = activity;
        context = activity;
        resultInfo = SharePrenceUtil.getLonginInfo(activity);
    }

    /**
     * Rebuilds the chooser content on each call while reusing one MyDialog instance. Clearing
     * isClosed lets later dismiss listeners chain back here, and resetting currentPkType to -1
     * marks that no mode is active. The sheet is anchored at the bottom with a height of 378 dp;
     * rows appear once initPkView's invitation request answers.
     */
    public void showPkDialog(int roomId) {
        this.roomId = roomId;
        isClosed = false;
        if (pkDialog == null) {
            pkDialog = new MyDialog();
        }
        View rootView = View.inflate(context, R.layout.layout_pk_dialog, null);
        initPkView(rootView);
        currentPkType = -1;
        pkDialog.showCustomDialog(context, rootView, 1.f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(378), 0, R.style.dialog_transparent);
    }

    /**
     * Wires the three mode entries to pkClickListener and creates a fresh invitation list and
     * adapter, so each reopen starts empty until getPkInviteList fills it.
     */
    private void initPkView(View rootView) {
        LinearLayout ll_rank_pk = rootView.findViewById(R.id.ll_rank_pk);
        LinearLayout ll_appoint_pk = rootView.findViewById(R.id.ll_appoint_pk);
        LinearLayout ll_link_pk = rootView.findViewById(R.id.ll_link_pk);
        RecyclerView pk_dialog_recycler = rootView.findViewById(R.id.pk_dialog_recycler);
        ll_rank_pk.setOnClickListener(pkClickListener);
        ll_appoint_pk.setOnClickListener(pkClickListener);
        ll_link_pk.setOnClickListener(pkClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pk_dialog_recycler.setLayoutManager(layoutManager);
        pk_dialog_recycler.setNestedScrollingEnabled(false);
        inviteLists = new ArrayList<>();
        pkInviteAdapter = new PKInviteAdapter(context, inviteLists);
        pkInviteAdapter.setMyOnClickListener(new MyOnClickListener() {
            @Override
            public void onItemClick(View view, Object attachInfo, int position) {
                // Taps are dropped when too fast or while another request is pending, since every
                // row action below sends a request that sets isLoading.
                if (Utils.isFastClick()) return;
                if (isLoading) return;
                switch (view.getId()) {
                    case R.id.tv_invite_accept:
                        PKInviteBean bean = (PKInviteBean) attachInfo;
                        // Rows with pkWebType 0 are PK invitations, answered through the PK accept
                        // and anchor-quit endpoints; any other value is a link invitation,
                        // answered through the link accept and cancel endpoints with the row's
                        // pkId used as the link ID.
                        if (bean.getPkWebType() == 0) {
                            Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("PKList").setType(EventType.Click)
                                    .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("fromroomid", bean.getRoomId())
                                    .addParam("Pkid", bean.getPkId()).addParam("Pktype", 1).build());
                            //接受PK
                            acceptPk(bean);
                        } else {
                            Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("PKList").setType(EventType.Click)
                                    .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("fromroomid", bean.getRoomId())
                                    .addParam("Pkid", bean.getPkId()).addParam("Pktype", 2).build());
                            //接受视听链接邀请
                            acceptLink(bean.getPkId());
                        }
                        break;
                    case R.id.tv_invite_refuse:
                        //拒绝邀请
                        PKInviteBean bean1 = (PKInviteBean) attachInfo;
                        if (bean1.getPkWebType() == 0) {
                            refusePk(bean1);
                        } else {
                            cancelLink(bean1.getPkId());
                        }
                        break;
                }
            }

            @Override
            public void onItemClick(View view, Object attachInfo, int position, int type) {

            }
        });
        pk_dialog_recycler.setAdapter(pkInviteAdapter);
        // Relies on roomId, which showPkDialog stores before building this view.
        getPkInviteList();
    }

    /**
     * Only starts the detail lookup; the dialog itself opens later, once updatePkStatus handles
     * the response. With false nothing happens.
     */
    public void showRankPkDialog(boolean showLoading) {
        if (showLoading) {
            getPkDetail();
        }
    }

    /**
     * Opens the rank dialog without detail data, so for statuses other than 0, 1 and 2 no anchor
     * pair is drawn.
     */
    public void showRankPkDialog() {
        showRankPkDialog(null);
    }

    /**
     * Builds a new rank dialog on each call. pkStatus decides what is fetched: 0 or 1 loads the
     * own anchor card for matching, 2 loads live link data, and any other status reuses
     * pkDetailInfo by wrapping its pkData and items in a PKingAnchorInfo, so refreshRankPkingData
     * can draw both anchors without another request.
     */
    public void showRankPkDialog(PKDetailInfo pkDetailInfo) {
        rankDialog = new MyDialog();
        View rankRootView = View.inflate(context, R.layout.layout_rank_pk_dialog, null);
        initRankPkView(rankRootView);
        if (pkStatus == 0 || pkStatus == 1) {
            getPkAnchorInfo();
        } else if (pkStatus == 2) {
            //已开始，连线视听，调接口
            getLinkInfo();
        } else {
            if (pkDetailInfo != null) {
                PKingAnchorInfo pkingAnchorInfo = new PKingAnchorInfo();
                pkingAnchorInfo.setBasedata(pkDetailInfo.getPkData());
                pkingAnchorInfo.setAnchors(pkDetailInfo.getItems());
                refreshRankPkingData(pkingAnchorInfo);
            }
        }
        rankDialog.showCustomDialog(context, rankRootView, 1.f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(378), 0, R.style.dialog_transparent);
        // Closing always stops the countdown. Unless dismissAllDialog is running, status 0 returns
        // to the chooser and every other status also closes the chooser.
        rankDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                if (isClosed) return;
                if (pkStatus == 0) {
                    showPkDialog(roomId);
                } else {
                    dismissPkDialog();
                }
            }
        });
    }

    /**
     * Binds every view of the freshly inflated rank layout into fields, overwriting those of any
     * earlier rank dialog, then applies the layout for the current pkStatus through
     * refreshRankPkStatus. The back arrow shows only in status 0 and is hidden in all others.
     */
    private void initRankPkView(View rootView) {
        iv_rank_pk_back = rootView.findViewById(R.id.iv_rank_pk_back);
        iv_rank_pk = rootView.findViewById(R.id.iv_rank_pk);
        tv_rank_pk_level = rootView.findViewById(R.id.tv_rank_pk_level);
        tv_rank_pk_value = rootView.findViewById(R.id.tv_rank_pk_value);
        tv_rank_pk_liansheng = rootView.findViewById(R.id.tv_rank_pk_liansheng);
        tv_rank_pk_btn = rootView.findViewById(R.id.tv_rank_pk_btn);
        tv_rank_pk_status = rootView.findViewById(R.id.tv_rank_pk_status);
        rl_rank_pk_btn = rootView.findViewById(R.id.rl_rank_pk_btn);
        tv_random_pk_record = rootView.findViewById(R.id.tv_random_pk_record);
        rl_current_anchor = rootView.findViewById(R.id.rl_current_anchor);
        rl_rank_pk_prepare = rootView.findViewById(R.id.rl_rank_pk_prepare);
        ll_rank_pk_prepare_btn = rootView.findViewById(R.id.ll_rank_pk_prepare_btn);
        iv_rank_pk_anchor_avatar1 = rootView.findViewById(R.id.iv_rank_pk_anchor_avatar1);
        iv_rank_pk_anchor_avatar2 = rootView.findViewById(R.id.iv_rank_pk_anchor_avatar2);
        tv_rank_pk_anchor_nickname1 = rootView.findViewById(R.id.tv_rank_pk_anchor_nickname1);
        tv_rank_pk_anchor_nickname2 = rootView.findViewById(R.id.tv_rank_pk_anchor_nickname2);
        iv_rank_pk_anchor_level1 = rootView.findViewById(R.id.iv_rank_pk_anchor_level1);
        iv_rank_pk_anchor_level2 = rootView.findViewById(R.id.iv_rank_pk_anchor_level2);
        tv_rank_pk_anchor_value1 = rootView.findViewById(R.id.tv_rank_pk_anchor_value1);
        tv_rank_pk_anchor_value2 = rootView.findViewById(R.id.tv_rank_pk_anchor_value2);
        tv_rank_pk_anchor_wintimes1 = rootView.findViewById(R.id.tv_rank_pk_anchor_wintimes1);
        tv_rank_pk_anchor_wintimes2 = rootView.findViewById(R.id.tv_rank_pk_anchor_wintimes2);
        tv_hang_up = rootView.findViewById(R.id.tv_hang_up);
        tv_rank_pk_start_btn = rootView.findViewById(R.id.tv_rank_pk_start_btn);
        tv_rank_pk_finish = rootView.findViewById(R.id.tv_rank_pk_finish);
        tv_rank_pk_wait = rootView.findViewById(R.id.tv_rank_pk_wait);
        iv_rank_pk_back.setOnClickListener(pkClickListener);
        rl_rank_pk_btn.setOnClickListener(pkClickListener);
        tv_random_pk_record.setOnClickListener(pkClickListener);
        tv_hang_up.setOnClickListener(pkClickListener);
        tv_rank_pk_start_btn.setOnClickListener(pkClickListener);
        tv_rank_pk_finish.setOnClickListener(pkClickListener);
        tv_rank_pk_wait.setOnClickListener(pkClickListener);
        if (pkStatus == 0) {
            iv_rank_pk_back.setVisibility(View.VISIBLE);
        } else {
            iv_rank_pk_back.setVisibility(View.GONE);
        }
        refreshRankPkStatus();
    }

    /**
     * Fills the own-anchor card with grade, power and win streak. Any status other than 0 is drawn
     * as matching in progress: the button reads as cancel, the matching label appears and the back
     * arrow hides, the same state createPk's success path sets for mode 0.
     */
    private void refreshRankPkData(PKAnchorInfoBean bean) {
        tv_rank_pk_level.setText(bean.getGradeName());
        tv_rank_pk_value.setText("战力值:" + bean.getPkPower());
        tv_rank_pk_liansheng.setText("连胜场次:" + bean.getWinTimes());
        if (pkStatus == 0) {
            tv_rank_pk_btn.setText("开始匹配");
            tv_rank_pk_status.setVisibility(View.GONE);
            iv_rank_pk_back.setVisibility(View.VISIBLE);
        } else {
            tv_rank_pk_btn.setText("取消");
            tv_rank_pk_status.setText("(匹配中...)");
            tv_rank_pk_status.setVisibility(View.VISIBLE);
            iv_rank_pk_back.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the two-anchor pairing card and records pkId. It expects at least two anchors; the
     * left slot always holds this room's anchor, so when the server lists the own room second the
     * indices are swapped. Example: anchors [room 200, room 100] with getRoomId() 100 take the
     * else branch, place room 100 on the left and store 200 as toRoomId.
     */
    private void refreshRankPkingData(PKingAnchorInfo anchorInfo) {
        pkId = anchorInfo.getBasedata().getPkId();
        if (mActivity.getRoomId() == anchorInfo.getAnchors().get(0).getRoomId()) {
            toRoomId = anchorInfo.getAnchors().get(1).getRoomId();
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(0).getAvatar(), iv_rank_pk_anchor_avatar1);
            tv_rank_pk_anchor_nickname1.setText(anchorInfo.getAnchors().get(0).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(0).getLevel())) {
                iv_rank_pk_anchor_level1.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(0).getLevel(), iv_rank_pk_anchor_level1);
            } else {
                iv_rank_pk_anchor_level1.setVisibility(View.GONE);
            }
            tv_rank_pk_anchor_value1.setText("战力值:" + anchorInfo.getAnchors().get(0).getPkPower());
            tv_rank_pk_anchor_wintimes1.setText("连胜场次:" + anchorInfo.getAnchors().get(0).getWinTimes());

            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(1).getAvatar(), iv_rank_pk_anchor_avatar2);
            tv_rank_pk_anchor_nickname2.setText(anchorInfo.getAnchors().get(1).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(1).getLevel())) {
                iv_rank_pk_anchor_level2.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(1).getLevel(), iv_rank_pk_anchor_level2);
            } else {
                iv_rank_pk_anchor_level2.setVisibility(View.GONE);
            }
            tv_rank_pk_anchor_value2.setText("战力值:" + anchorInfo.getAnchors().get(1).getPkPower());
            tv_rank_pk_anchor_wintimes2.setText("连胜场次:" + anchorInfo.getAnchors().get(1).getWinTimes());
        } else {
            toRoomId = anchorInfo.getAnchors().get(0).getRoomId();
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(1).getAvatar(), iv_rank_pk_anchor_avatar1);
            tv_rank_pk_anchor_nickname1.setText(anchorInfo.getAnchors().get(1).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(1).getLevel())) {
                iv_rank_pk_anchor_level1.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(1).getLevel(), iv_rank_pk_anchor_level1);
            } else {
                iv_rank_pk_anchor_level1.setVisibility(View.GONE);
            }
            tv_rank_pk_anchor_value1.setText("战力值:" + anchorInfo.getAnchors().get(1).getPkPower());
            tv_rank_pk_anchor_wintimes1.setText("连胜场次:" + anchorInfo.getAnchors().get(1).getWinTimes());

            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(0).getAvatar(), iv_rank_pk_anchor_avatar2);
            tv_rank_pk_anchor_nickname2.setText(anchorInfo.getAnchors().get(0).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(0).getLevel())) {
                iv_rank_pk_anchor_level2.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(0).getLevel(), iv_rank_pk_anchor_level2);
            } else {
                iv_rank_pk_anchor_level2.setVisibility(View.GONE);
            }
            tv_rank_pk_anchor_value2.setText("战力值:" + anchorInfo.getAnchors().get(0).getPkPower());
            tv_rank_pk_anchor_wintimes2.setText("连胜场次:" + anchorInfo.getAnchors().get(0).getWinTimes());
        }
        // isCancel only changes the hang-up background here; the click handler checks it again to
        // decide whether hanging up is allowed.
        if (isCancel) {
            tv_hang_up.setBackgroundResource(R.drawable.rank_pk_hang_up_bg);
        } else {
            tv_hang_up.setBackgroundResource(R.drawable.rank_pk_wait_bg);
        }
        // A positive remaining time in seconds starts a countdown; zero or less leaves the start
        // label as it is. Any earlier timer is cancelled first so two timers never write the same
        // label.
        if (anchorInfo.getBasedata().getTime() > 0) {
            int time = (int) anchorInfo.getBasedata().getTime();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // The total length is time*1000 ms with a tick each second. Integer division floors
            // the remaining time, so 7400 ms left shows 7s. The label only changes while pkStatus
            // stays 2, and onFinish leaves the last value shown.
            countDownTimer = new CountDownTimer(time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (pkStatus == 2) {
                        tv_rank_pk_start_btn.setText("开始PK（" + millisUntilFinished / 1000 + "s）");
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * Shows one of two layouts: the own-anchor card for statuses 0, 1 and 3, or the pairing card
     * for 2, 4 and 5. Within the pairing card, 2 offers start and hang-up unless isClickStart is
     * set, 4 shows no buttons and 5 shows the finish button. Every status except 2 cancels the
     * countdown and restores the plain start label, so a stale count never stays on screen.
     */
    private void refreshRankPkStatus() {
        if (pkStatus == 0 || pkStatus == 1) {
            rl_current_anchor.setVisibility(View.VISIBLE);
            rl_rank_pk_prepare.setVisibility(View.GONE);
            ll_rank_pk_prepare_btn.setVisibility(View.GONE);
            tv_rank_pk_finish.setVisibility(View.GONE);
            tv_rank_pk_wait.setVisibility(View.GONE);
            isClickStart = false;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                tv_rank_pk_start_btn.setText("开始PK");
            }
        } else if (pkStatus == 2) {
            rl_current_anchor.setVisibility(View.GONE);
            rl_rank_pk_prepare.setVisibility(View.VISIBLE);
            tv_rank_pk_finish.setVisibility(View.GONE);
            if (isClickStart) {
                ll_rank_pk_prepare_btn.setVisibility(View.GONE);
                tv_rank_pk_wait.setVisibility(View.VISIBLE);
            } else {
                ll_rank_pk_prepare_btn.setVisibility(View.VISIBLE);
                tv_rank_pk_wait.setVisibility(View.GONE);
            }
        } else if (pkStatus == 3) {
            rl_current_anchor.setVisibility(View.VISIBLE);
            rl_rank_pk_prepare.setVisibility(View.GONE);
            ll_rank_pk_prepare_btn.setVisibility(View.GONE);
            tv_rank_pk_finish.setVisibility(View.GONE);
            tv_rank_pk_wait.setVisibility(View.GONE);
            isClickStart = false;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                tv_rank_pk_start_btn.setText("开始PK");
            }
        } else if (pkStatus == 4) {
            rl_current_anchor.setVisibility(View.GONE);
            rl_rank_pk_prepare.setVisibility(View.VISIBLE);
            ll_rank_pk_prepare_btn.setVisibility(View.GONE);
            tv_rank_pk_finish.setVisibility(View.GONE);
            tv_rank_pk_wait.setVisibility(View.GONE);
            isClickStart = false;
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                tv_rank_pk_start_btn.setText("开始PK");
            }
        } else if (pkStatus == 5) {
            rl_current_anchor.setVisibility(View.GONE);
            rl_rank_pk_prepare.setVisibility(View.VISIBLE);
            ll_rank_pk_prepare_btn.setVisibility(View.GONE);
            tv_rank_pk_finish.setVisibility(View.VISIBLE);
            tv_rank_pk_wait.setVisibility(View.GONE);
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
                tv_rank_pk_start_btn.setText("开始PK");
            }
        }
    }

    /**
     * Same as the rank variant: it only starts getPkDetail, whose response opens whichever dialog
     * matches the server state.
     */
    public void showAppointPkDialog(boolean showLoading) {
        if (showLoading) {
            getPkDetail();
        }
    }

    /**
     * Builds a new invite-by-ID dialog. A nonzero showId is written into the input and 0 leaves it
     * empty; refreshAppointPkBtn then sets the layout and starts the request the current status
     * needs.
     */
    public void showAppointPkDialog(int showId) {
        appointDialog = new MyDialog();
        View appointRootView = View.inflate(context, R.layout.layout_appoint_pk_dialog, null);
        initAppointPkView(appointRootView);
        if (showId != 0) {
            et_appoint_pk.setText(showId + "");
        }
        refreshAppointPkBtn();
        appointDialog.showCustomDialog(context, appointRootView, 1.f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(378), 0, R.style.dialog_transparent);
        // On close, status 0 returns to the chooser, status 1 closes the chooser, and statuses 4
        // and 5 leave it alone.
        appointDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isClosed) return;
                if (pkStatus == 0) {
                    showPkDialog(roomId);
                } else if (pkStatus == 1) {
                    dismissPkDialog();
                }
            }
        });
    }

    /**
     * Creates a new history list and adapter on each build and binds the appoint layout; tapping a
     * history row invites that anchor without the ID lookup.
     */
    private void initAppointPkView(View rootView) {
        pkRecordList = new ArrayList<>();
        iv_appoint_pk_back = rootView.findViewById(R.id.iv_appoint_pk_back);
        et_appoint_pk = rootView.findViewById(R.id.et_appoint_pk);
        rl_appoint_pk_btn = rootView.findViewById(R.id.rl_appoint_pk_btn);
        tv_appoint_pk_btn = rootView.findViewById(R.id.tv_appoint_pk_btn);
        tv_appoint_pk_status = rootView.findViewById(R.id.tv_appoint_pk_status);
        tv_appoint_et = rootView.findViewById(R.id.tv_appoint_et);
        rl_appoint_pk_pking = rootView.findViewById(R.id.rl_appoint_pk_pking);
        ll_appoint_pk_prepare = rootView.findViewById(R.id.ll_appoint_pk_prepare);
        iv_appoint_pk_anchor_avatar1 = rootView.findViewById(R.id.iv_appoint_pk_anchor_avatar1);
        tv_appoint_pk_anchor_nickname1 = rootView.findViewById(R.id.tv_appoint_pk_anchor_nickname1);
        iv_appoint_pk_anchor_avatar2 = rootView.findViewById(R.id.iv_appoint_pk_anchor_avatar2);
        tv_appoint_pk_anchor_nickname2 = rootView.findViewById(R.id.tv_appoint_pk_anchor_nickname2);
        iv_appoint_pk_anchor_level1 = rootView.findViewById(R.id.iv_appoint_pk_anchor_level1);
        iv_appoint_pk_anchor_level2 = rootView.findViewById(R.id.iv_appoint_pk_anchor_level2);
        tv_appoint_pk_finish = rootView.findViewById(R.id.tv_appoint_pk_finish);
        RecyclerView appoint_pk_recycler = rootView.findViewById(R.id.appoint_pk_recycler);
        iv_appoint_pk_back.setOnClickListener(pkClickListener);
        rl_appoint_pk_btn.setOnClickListener(pkClickListener);
        rl_appoint_pk_pking.setOnClickListener(pkClickListener);
        tv_appoint_pk_finish.setOnClickListener(pkClickListener);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appoint_pk_recycler.setLayoutManager(layoutManager);
        pkRecordAdapter = new PKRecordAdapter(context, pkRecordList);
        pkRecordAdapter.setMyOnClickListener(new MyOnClickListener() {
            @Override
            public void onItemClick(View view, Object attachInfo, int position) {
                if (Utils.isFastClick()) return;
                if (isLoading) return;
                PKAnchorInfoBean pkAnchorInfoBean = (PKAnchorInfoBean) attachInfo;
                // A row whose room is 0 is ignored. Otherwise the listed anchor is invited with
                // pkType 0; currentPkType is always 1 when this dialog is opened, so createPk
                // sends the own room as roomId and the row's room as roomIds.
                if (pkAnchorInfoBean.getRoomId() != 0) {
                    Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("Invite").setType(EventType.Click)
                            .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("fromroomid", pkAnchorInfoBean.getRoomId())
                            .addParam("Pktype", 1).build());
                    createPk(pkAnchorInfoBean.getRoomId(), 0);
                }
            }

            @Override
            public void onItemClick(View view, Object attachInfo, int position, int type) {

            }
        });
        appoint_pk_recycler.setAdapter(pkRecordAdapter);
        // This overlay is only visible over the disabled input while an invitation is pending, so
        // tapping it explains why the ID cannot be changed.
        tv_appoint_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) return;
                if (pkStatus != 0) {
                    Utils.showToast("当前邀请发送中，无法更改ID");
                }
            }
        });
    }

    /**
     * Lays out the appoint dialog for pkStatus and loads what that screen needs. Statuses 0 and 1
     * show the input and reload the PK history (pkWebType 0), with the input enabled only in 0.
     * Statuses 4 and 5 show the pairing card and fetch it by the stored pkId, 5 also offering the
     * finish button. Statuses 2 and 3 change nothing.
     */
    private void refreshAppointPkBtn() {
        if (pkStatus == 0) {
            ll_appoint_pk_prepare.setVisibility(View.VISIBLE);
            rl_appoint_pk_pking.setVisibility(View.GONE);
            tv_appoint_pk_finish.setVisibility(View.GONE);
            iv_appoint_pk_back.setVisibility(View.VISIBLE);
            tv_appoint_pk_btn.setText("开始匹配");
            tv_appoint_pk_status.setVisibility(View.GONE);
            changeEditTextStatus(et_appoint_pk, true);
            tv_appoint_et.setVisibility(View.GONE);
            getPkRecord(0);
        } else if (pkStatus == 1) {
            ll_appoint_pk_prepare.setVisibility(View.VISIBLE);
            rl_appoint_pk_pking.setVisibility(View.GONE);
            tv_appoint_pk_finish.setVisibility(View.GONE);
            iv_appoint_pk_back.setVisibility(View.GONE);
            tv_appoint_pk_btn.setText("取消");
            tv_appoint_pk_status.setText("(匹配中...)");
            tv_appoint_pk_status.setVisibility(View.VISIBLE);
            changeEditTextStatus(et_appoint_pk, false);
            tv_appoint_et.setVisibility(View.VISIBLE);
            getPkRecord(0);
        } else if (pkStatus == 4) {
            ll_appoint_pk_prepare.setVisibility(View.GONE);
            rl_appoint_pk_pking.setVisibility(View.VISIBLE);
            iv_appoint_pk_back.setVisibility(View.GONE);
            tv_appoint_pk_finish.setVisibility(View.GONE);
            getPkInfo(pkId);
        } else if (pkStatus == 5) {
            ll_appoint_pk_prepare.setVisibility(View.GONE);
            rl_appoint_pk_pking.setVisibility(View.VISIBLE);
            iv_appoint_pk_back.setVisibility(View.GONE);
            tv_appoint_pk_finish.setVisibility(View.VISIBLE);
            getPkInfo(pkId);
        }
    }

    /**
     * Uses the same own-room-on-the-left swap as the rank view but only sets avatars, nicknames
     * and level icons, leaving pkId and toRoomId untouched. It expects two anchors in the
     * response.
     */
    private void refreshAppointPkData(PKingAnchorInfo anchorInfo) {
        if (mActivity.getRoomId() == anchorInfo.getAnchors().get(0).getRoomId()) {
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(0).getAvatar(), iv_appoint_pk_anchor_avatar1);
            tv_appoint_pk_anchor_nickname1.setText(anchorInfo.getAnchors().get(0).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(0).getLevel())) {
                iv_appoint_pk_anchor_level1.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(0).getLevel(), iv_appoint_pk_anchor_level1);
            } else {
                iv_appoint_pk_anchor_level1.setVisibility(View.GONE);
            }
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(1).getAvatar(), iv_appoint_pk_anchor_avatar2);
            tv_appoint_pk_anchor_nickname2.setText(anchorInfo.getAnchors().get(1).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(1).getLevel())) {
                iv_appoint_pk_anchor_level2.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(1).getLevel(), iv_appoint_pk_anchor_level2);
            } else {
                iv_appoint_pk_anchor_level2.setVisibility(View.GONE);
            }
        } else {
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(1).getAvatar(), iv_appoint_pk_anchor_avatar1);
            tv_appoint_pk_anchor_nickname1.setText(anchorInfo.getAnchors().get(1).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(1).getLevel())) {
                iv_appoint_pk_anchor_level1.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(1).getLevel(), iv_appoint_pk_anchor_level1);
            } else {
                iv_appoint_pk_anchor_level1.setVisibility(View.GONE);
            }
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(0).getAvatar(), iv_appoint_pk_anchor_avatar2);
            tv_appoint_pk_anchor_nickname2.setText(anchorInfo.getAnchors().get(0).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(0).getLevel())) {
                iv_appoint_pk_anchor_level2.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(0).getLevel(), iv_appoint_pk_anchor_level2);
            } else {
                iv_appoint_pk_anchor_level2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a fresh history dialog; its list stays empty until getRandomPkRecord answers, which
     * also decides whether the empty-state view is shown.
     */
    private void showRandomPkRecordDialog() {
        rankPkRecordDialog = new MyDialog();
        View rootView = View.inflate(context, R.layout.layout_rank_pk_record_dialog, null);
        initRankPkRecordView(rootView);
        getRandomPkRecord();
        rankPkRecordDialog.showCustomDialog(context, rootView, 1.f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(378), 0, R.style.dialog_transparent);
    }

    private void initRankPkRecordView(View rootView) {
        pkRankRecordList = new ArrayList<>();
        ImageView iv_random_record_back = rootView.findViewById(R.id.iv_random_record_back);
        RecyclerView rank_pk_record_recycler = rootView.findViewById(R.id.rank_pk_record_recycler);
        ll_rank_pk_record = rootView.findViewById(R.id.ll_rank_pk_record);
        iv_random_record_back.setOnClickListener(pkClickListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rank_pk_record_recycler.setLayoutManager(layoutManager);
        pkRankRecordAdapter = new PKRankRecordAdapter(context, pkRankRecordList);
        rank_pk_record_recycler.setAdapter(pkRankRecordAdapter);
    }

    /**
     * Same as the other boolean variants: only getPkDetail runs, and its response decides which
     * dialog opens.
     */
    public void showLinkPkDialog(boolean showLoading) {
        if (showLoading) {
            getPkDetail();
        }
    }

    /**
     * Builds a new link dialog. A nonzero showId prefills the input, and refreshLinkPkBtn sets the
     * layout and starts the status's request.
     */
    public void showLinkPkDialog(int showId) {
        linkDialog = new MyDialog();
        View linkRootView = View.inflate(context, R.layout.layout_link_pk_dialog, null);
        initLinkPkView(linkRootView);
        if (showId != 0) {
            et_link_pk.setText(showId + "");
        }
        refreshLinkPkBtn();
        linkDialog.showCustomDialog(context, linkRootView, 1.f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(378), 0, R.style.dialog_transparent);
        // Same close rules as the appoint dialog: status 0 returns to the chooser, status 1 closes
        // it, other statuses leave it alone.
        linkDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isClosed) return;
                if (pkStatus == 0) {
                    showPkDialog(roomId);
                } else if (pkStatus == 1) {
                    dismissPkDialog();
                }
            }
        });
    }

    /**
     * Binds the link layout and creates a new history list; rows invite the listed anchor through
     * createLink instead of createPk.
     */
    private void initLinkPkView(View rootView) {
        linkRecordList = new ArrayList<>();
        iv_link_pk_back = rootView.findViewById(R.id.iv_link_pk_back);
        et_link_pk = rootView.findViewById(R.id.et_link_pk);
        tv_link_et = rootView.findViewById(R.id.tv_link_et);
        ll_link_pk_prepare = rootView.findViewById(R.id.ll_link_pk_prepare);
        rl_link_pk_btn = rootView.findViewById(R.id.rl_link_pk_btn);
        tv_link_pk_btn = rootView.findViewById(R.id.tv_link_pk_btn);
        tv_link_pk_status = rootView.findViewById(R.id.tv_link_pk_status);
        rl_link_pk_pking = rootView.findViewById(R.id.rl_link_pk_pking);
        iv_link_pk_anchor_avatar1 = rootView.findViewById(R.id.iv_link_pk_anchor_avatar1);
        tv_link_pk_anchor_nickname1 = rootView.findViewById(R.id.tv_link_pk_anchor_nickname1);
        iv_link_pk_anchor_avatar2 = rootView.findViewById(R.id.iv_link_pk_anchor_avatar2);
        tv_link_pk_anchor_nickname2 = rootView.findViewById(R.id.tv_link_pk_anchor_nickname2);
        iv_link_pk_anchor_level1 = rootView.findViewById(R.id.iv_link_pk_anchor_level1);
        iv_link_pk_anchor_level2 = rootView.findViewById(R.id.iv_link_pk_anchor_level2);
        tv_link_pk_finish = rootView.findViewById(R.id.tv_link_pk_finish);
        iv_link_pk_back.setOnClickListener(pkClickListener);
        rl_link_pk_btn.setOnClickListener(pkClickListener);
        tv_link_pk_finish.setOnClickListener(pkClickListener);
        RecyclerView link_pk_recycler = rootView.findViewById(R.id.link_pk_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        link_pk_recycler.setLayoutManager(layoutManager);
        linkRecordAdapter = new PKRecordAdapter(context, linkRecordList);
        linkRecordAdapter.setMyOnClickListener(new MyOnClickListener() {
            @Override
            public void onItemClick(View view, Object attachInfo, int position) {
                if (Utils.isFastClick()) return;
                if (isLoading) return;
                PKAnchorInfoBean pkAnchorInfoBean = (PKAnchorInfoBean) attachInfo;
                // Rows with room 0 are ignored; others are invited without the ID lookup and
                // tracked with Pktype 2.
                if (pkAnchorInfoBean.getRoomId() != 0) {
                    Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("Invite").setType(EventType.Click)
                            .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("fromroomid", pkAnchorInfoBean.getRoomId())
                            .addParam("Pktype", 2).build());
                    createLink(pkAnchorInfoBean.getRoomId());
                }
            }

            @Override
            public void onItemClick(View view, Object attachInfo, int position, int type) {

            }
        });
        link_pk_recycler.setAdapter(linkRecordAdapter);
        tv_link_et.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isFastClick()) return;
                if (pkStatus != 0) {
                    Utils.showToast("当前邀请发送中，无法更改ID");
                }
            }
        });
    }

    /**
     * Lays out the link dialog for pkStatus. Statuses 0 and 1 show the input and reload the link
     * history (pkWebType 5), with the input enabled only in 0. Statuses 2 to 5 switch to the
     * pairing card and reload live data through getLinkPKInfo; only 2 shows the finish button, 3
     * and 5 hide it, and 4 leaves its visibility as it was.
     */
    private void refreshLinkPkBtn() {
        if (pkStatus == 0) {
            ll_link_pk_prepare.setVisibility(View.VISIBLE);
            rl_link_pk_pking.setVisibility(View.GONE);
            tv_link_pk_finish.setVisibility(View.GONE);
            iv_link_pk_back.setVisibility(View.VISIBLE);
            tv_link_pk_btn.setText("开始匹配");
            tv_link_pk_status.setVisibility(View.GONE);
            changeEditTextStatus(et_link_pk, true);
            tv_link_et.setVisibility(View.GONE);
            getPkRecord(5);
        } else if (pkStatus == 1) {
            ll_link_pk_prepare.setVisibility(View.VISIBLE);
            rl_link_pk_pking.setVisibility(View.GONE);
            tv_link_pk_finish.setVisibility(View.GONE);
            iv_link_pk_back.setVisibility(View.GONE);
            tv_link_pk_btn.setText("取消");
            tv_link_pk_status.setText("(匹配中...)");
            tv_link_pk_status.setVisibility(View.VISIBLE);
            changeEditTextStatus(et_link_pk, false);
            tv_link_et.setVisibility(View.VISIBLE);
            getPkRecord(5);
        } else if (pkStatus == 2) {
            ll_link_pk_prepare.setVisibility(View.GONE);
            rl_link_pk_pking.setVisibility(View.VISIBLE);
            tv_link_pk_finish.setVisibility(View.VISIBLE);
            iv_link_pk_back.setVisibility(View.GONE);
            getLinkPKInfo();
        } else if (pkStatus == 3) {
            ll_link_pk_prepare.setVisibility(View.GONE);
            rl_link_pk_pking.setVisibility(View.VISIBLE);
            tv_link_pk_finish.setVisibility(View.GONE);
            iv_link_pk_back.setVisibility(View.GONE);
            getLinkPKInfo();
        } else if (pkStatus == 4) {
            ll_link_pk_prepare.setVisibility(View.GONE);
            rl_link_pk_pking.setVisibility(View.VISIBLE);
            iv_link_pk_back.setVisibility(View.GONE);
            getLinkPKInfo();
        } else if (pkStatus == 5) {
            ll_link_pk_prepare.setVisibility(View.GONE);
            rl_link_pk_pking.setVisibility(View.VISIBLE);
            iv_link_pk_back.setVisibility(View.GONE);
            tv_link_pk_finish.setVisibility(View.GONE);
            getLinkPKInfo();
        }
    }

    /**
     * Stores cmId and the opponent's room in toRoomId, then draws both anchors with the own room
     * on the left, using the same index swap as the rank view. It expects two anchors in the
     * response.
     */
    private void refreshLinkPkData(PKingAnchorInfo anchorInfo) {
        cmId = anchorInfo.getBasedata().getCmId();
        if (mActivity.getRoomId() == anchorInfo.getAnchors().get(0).getRoomId()) {
            toRoomId = anchorInfo.getAnchors().get(1).getRoomId();
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(0).getAvatar(), iv_link_pk_anchor_avatar1);
            tv_link_pk_anchor_nickname1.setText(anchorInfo.getAnchors().get(0).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(0).getLevel())) {
                iv_link_pk_anchor_level1.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(0).getLevel(), iv_link_pk_anchor_level1);
            } else {
                iv_link_pk_anchor_level1.setVisibility(View.GONE);
            }
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(1).getAvatar(), iv_link_pk_anchor_avatar2);
            tv_link_pk_anchor_nickname2.setText(anchorInfo.getAnchors().get(1).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(1).getLevel())) {
                iv_link_pk_anchor_level2.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(1).getLevel(), iv_link_pk_anchor_level2);
            } else {
                iv_link_pk_anchor_level2.setVisibility(View.GONE);
            }
        } else {
            toRoomId = anchorInfo.getAnchors().get(0).getRoomId();
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(1).getAvatar(), iv_link_pk_anchor_avatar1);
            tv_link_pk_anchor_nickname1.setText(anchorInfo.getAnchors().get(1).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(1).getLevel())) {
                iv_link_pk_anchor_level1.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(1).getLevel(), iv_link_pk_anchor_level1);
            } else {
                iv_link_pk_anchor_level1.setVisibility(View.GONE);
            }
            ImageLoadManager.loadImageCircle(context, anchorInfo.getAnchors().get(0).getAvatar(), iv_link_pk_anchor_avatar2);
            tv_link_pk_anchor_nickname2.setText(anchorInfo.getAnchors().get(0).getNickname());
            if (!TextUtils.isEmpty(anchorInfo.getAnchors().get(0).getLevel())) {
                iv_link_pk_anchor_level2.setVisibility(View.VISIBLE);
                ImageLoadManager.loadImageNoCrop(context, anchorInfo.getAnchors().get(0).getLevel(), iv_link_pk_anchor_level2);
            } else {
                iv_link_pk_anchor_level2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns the typed display ID into a room before inviting; the keyboard is hidden first. An
     * error code, a missing body or a room of 0 all toast desc and clear isLoading. A valid room
     * goes to createLink when currentPkType is 2 and to createPk otherwise, and isLoading stays
     * set until that call answers.
     */
    private void getRoomIdFromShowid(EditText editText, String showId) {
        isLoading = true;
        hiddenKeyboard(editText);
        HashMap<String, Object> params = new HashMap<>();
        params.put("showId", showId);
        RequestManager.sendJavaGetRequest("/v2/ygames/anchor/info", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                if (code == 0) {
                    PKAnchorInfoBean pkAnchorInfoBean = resp.data2Model(PKAnchorInfoBean.class);
                    if (pkAnchorInfoBean == null || pkAnchorInfoBean.getRoomId() == 0) {
                        Utils.showToast(desc);
                        isLoading = false;
                    } else {
                        if (currentPkType == 2) {
                            Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("Enterid").setType(EventType.Click)
                                    .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("fromroomid", pkAnchorInfoBean.getRoomId())
                                    .addParam("Pktype", 2).build());
                            createLink(pkAnchorInfoBean.getRoomId());
                        } else {
                            Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("Enterid").setType(EventType.Click)
                                    .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("fromroomid", pkAnchorInfoBean.getRoomId())
                                    .addParam("Pktype", 1).build());
                            createPk(pkAnchorInfoBean.getRoomId(), 0);
                        }
                    }
                } else {
                    Utils.showToast(desc);
                    isLoading = false;
                }
            }
        });
    }

    //获取主播信息
    private void getPkAnchorInfo() {
        HashMap<String, Object> params = new HashMap<>();
        // Loads this room's own card into the rank dialog and keeps the bean for cancelPk; an
        // error or empty body leaves the card as it was.
        RequestManager.sendJavaGetRequest(String.format("/v2/ygames/pk/%d/anchorInfo", roomId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                if (code == 0) {
                    pkAnchorInfoBean = resp.data2Model(PKAnchorInfoBean.class);
                    if (pkAnchorInfoBean != null) {
                        refreshRankPkData(pkAnchorInfoBean);
                    }
                }
            }
        });
    }

    //获取PK列表
    private void getPkInviteList() {
        HashMap<String, Object> params = new HashMap<>();
        // Asks for the first 20 invitations starting at index 0. A successful but empty body
        // clears the list, while an error code keeps the old rows.
        params.put("startindex", 0);
        params.put("recordnum", 20);
        RequestManager.sendJavaGetRequest(String.format("/v2/ygames/pk/%d/pks/cm", roomId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                if (code == 0) {
                    PKInviteList pkInviteList = resp.data2Model(PKInviteList.class);
                    if (pkInviteList != null && pkInviteList.getPks() != null) {
                        inviteLists.clear();
                        inviteLists.addAll(pkInviteList.getPks());
                    } else {
                        inviteLists.clear();
                    }
                    pkInviteAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //接受PK
    private void acceptPk(PKInviteBean bean) {
        // Accepts the invitation by pkId, sending the row's toRoomIds as roomId. On success the
        // chooser closes; pkStatus is left unchanged here.
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", bean.getToRoomIds());
        params.put("pkId", bean.getPkId());
        RequestManager.sendJavaPostRequest("/v2/ygames/pk/accept", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0) {
                    dismissPkDialog();
                }
            }
        });
    }

    //拒绝PK
    private void refusePk(PKInviteBean bean) {
        // Declines through the anchor-quit endpoint with remove 0, then updatePkDialog reloads the
        // invitation list and any open mode dialog.
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", bean.getToRoomIds());
        params.put("pkId", bean.getPkId());
        params.put("remove", 0);
        RequestManager.sendJavaPostRequest("/v2/ygames/pk/anchorquit", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0) {
                    updatePkDialog();
                }
            }
        });
    }

    //创建PK
    private void createPk(int roomId, int pkType) {
        // Shared by random matching and invite-by-ID, with currentPkType choosing the body. Mode 0
        // sends the given room as roomId together with cm 1; every other mode sends this.roomId as
        // roomId and the target as roomIds. Both send autoDrill and the given pkType.
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        if (currentPkType == 0) {
            params.put("roomId", roomId);
            params.put("cm", 1);
            params.put("autoDrill", true);
        } else {
            params.put("roomId", this.roomId);
            params.put("roomIds", roomId);
            params.put("autoDrill", true);
        }
        params.put("pkType", pkType);
        RequestManager.sendJavaPostRequest("/v2/ygames/pk/create", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0) {
                    // Mode 0 only moves status 0 to 1, so a late success never overwrites a newer
                    // status, and it updates the rank buttons directly. Mode 1 reads pkId from the
                    // response and redraws the appoint dialog, whose history adapter then gets
                    // showInvite false because status is 1.
                    if (currentPkType == 0) {
                        if (pkStatus == 0) {
                            pkStatus = 1;
                        }
                        tv_rank_pk_btn.setText("取消");
                        tv_rank_pk_status.setText("(匹配中...)");
                        tv_rank_pk_status.setVisibility(View.VISIBLE);
                        iv_rank_pk_back.setVisibility(View.GONE);
                    } else if (currentPkType == 1) {
                        pkStatus = 1;
                        PKingAnchorInfo pkingAnchorInfo = resp.data2Model(PKingAnchorInfo.class);
                        pkId = pkingAnchorInfo.getBasedata().getPkId();
                        refreshAppointPkBtn();
                    } else {
                        //发送邀请要PK
                        pkStatus = 1;
                    }
                } else {
                    Utils.showToast(desc);
                }
            }
        });
    }

    //取消随机PK
    private void cancelPk() {
        // Cancels random matching. It needs the grade from pkAnchorInfoBean and quietly does
        // nothing before that card has loaded. Success returns the card to status 0 with the start
        // label and back arrow.
        if (pkAnchorInfoBean == null) return;
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("pkType", 1);
        params.put("drill", true);
        params.put("pkGrade", pkAnchorInfoBean.getPkGrade());
        RequestManager.sendJavaPostRequest("/v2/ygames/pk/cancel/autosearch", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0) {
                    pkStatus = 0;
                    tv_rank_pk_btn.setText("开始匹配");
                    tv_rank_pk_status.setVisibility(View.GONE);
                    iv_rank_pk_back.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    //获取随机PK记录
    private void getRandomPkRecord() {
        // Fills the history dialog. Only a non-empty list hides the empty-state view; a null or
        // empty list clears the rows and shows it, and an error code changes nothing.
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.sendJavaGetRequest(String.format("/v2/ygames/pk/%d/pkhistory", roomId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                if (code == 0) {
                    PKRankRecordList pkRankRecordList1 = resp.data2Model(PKRankRecordList.class);
                    if (pkRankRecordList1 != null && pkRankRecordList1.getPks() != null && pkRankRecordList1.getPks().size() > 0) {
                        pkRankRecordList.clear();
                        pkRankRecordList.addAll(pkRankRecordList1.getPks());
                        ll_rank_pk_record.setVisibility(View.GONE);
                    } else {
                        pkRankRecordList.clear();
                        ll_rank_pk_record.setVisibility(View.VISIBLE);
                    }
                    pkRankRecordAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //获取PK信息
    private void getPkInfo(int pkId) {
        // Fetches a PK by ID for the appoint pairing card; only a successful, non-null response
        // redraws it.
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.sendJavaGetRequest(String.format("/v2/ygames/pk/%d", pkId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                if (code == 0) {
                    PKingAnchorInfo pkingAnchorInfo = resp.data2Model(PKingAnchorInfo.class);
                    if (pkingAnchorInfo != null) {
                        refreshAppointPkData(pkingAnchorInfo);
                    }
                }
            }
        });
    }

    //获取视听信息
    private void getLinkInfo() {
        // Reads this room's live link data into the rank dialog's pairing card; in random mode
        // this is how status 2 gets its anchors, pkId and countdown.
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.sendJavaGetRequest(String.format("/v2/ygames/cm/info/%d", roomId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                if (code == 0) {
                    PKingAnchorInfo pkingAnchorInfo = resp.data2Model(PKingAnchorInfo.class);
                    if (pkingAnchorInfo != null) {
                        refreshRankPkingData(pkingAnchorInfo);
                    }
                }
            }
        });
    }

    //pk中获取视听信息
    private void getLinkPKInfo() {
        // Same endpoint as getLinkInfo, but draws into the link dialog and stores cmId instead of
        // pkId.
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.sendJavaGetRequest(String.format("/v2/ygames/cm/info/%d", roomId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                if (code == 0) {
                    PKingAnchorInfo pkingAnchorInfo = resp.data2Model(PKingAnchorInfo.class);
                    if (pkingAnchorInfo != null) {
                        refreshLinkPkData(pkingAnchorInfo);
                    }
                }
            }
        });
    }

    //获取PK详情
    public void getPkDetail() {
        // Main way back into the PK flow: asks the server for this room's current PK or link
        // state. The first list entry decides everything through updatePkStatus. An empty list or
        // any error resets pkStatus to 0 and shows the chooser, so a failed lookup still leaves a
        // dialog on screen.
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("fromUid", resultInfo.getUserId());
        RequestManager.sendJavaGetRequest(String.format("/v2/ygames/pk/%d/detailAndCm", roomId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0) {
                    PKdetailInfoList pKdetailInfoList = resp.data2Model(PKdetailInfoList.class);
                    if (pKdetailInfoList != null && pKdetailInfoList.getPks() != null && !pKdetailInfoList.getPks().isEmpty()) {
                        PKDetailInfo pkDetailInfo = pKdetailInfoList.getPks().get(0);
                        updatePkStatus(pkDetailInfo);
                    } else {
                        pkStatus = 0;
                        showPkDialog(roomId);
                    }
                } else {
                    pkStatus = 0;
                    showPkDialog(roomId);
                }
            }
        });
    }

    //视听连线开始，取消
    private void startOrCancelLink(int operate) {
        // Posts operate 1 from the start button or 2 from hang-up. Only a successful start changes
        // the UI: unless the PK is already in status 4, the buttons give way to the waiting label,
        // and isClickStart keeps that label through later refreshRankPkStatus calls in status 2.
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("uid", resultInfo.getUserId());
        params.put("operate", operate);
        RequestManager.sendJavaPostRequest("/v2/ygames/pk/operateCmBeforePk", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0 && operate == 1) {
                    if (pkStatus != 4) {
                        ll_rank_pk_prepare_btn.setVisibility(View.GONE);
                        tv_rank_pk_wait.setVisibility(View.VISIBLE);
                        isClickStart = true;
                    }
                }
            }
        });
    }

    //取消和结束PK
    private void cancelAppointPK(int pkId, int showCancel) {
        // Ends or withdraws a PK; showCancel is 1 from the finish buttons and 0 from cancelling a
        // pending invitation. Success always resets pkStatus to 0 but only redraws when
        // invite-by-ID is the active mode; errors toast the server text.
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        params.put("pkId", pkId);
        params.put("roomId", roomId);
        params.put("showCancel", showCancel);
        RequestManager.sendJavaPostRequest("/v2/ygames/pk/cancel", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0) {
                    pkStatus = 0;
                    if (currentPkType == 1) {
                        refreshAppointPkBtn();
                    }
                } else {
                    Utils.showToast(desc);
                }
            }
        });
    }

    //获取PK记录
    private void getPkRecord(int pkWebType) {
        // pkWebType picks both the history endpoint and the list it fills: 0 feeds the appoint
        // dialog and any other value (5 here) the link dialog, so that dialog must have been built
        // first. Invite buttons are turned off while pkStatus is 1; a null body clears the list
        // and an error leaves it.
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.sendJavaGetRequest(String.format("/v2/ygames/pk/%d/pkhistory/%d", roomId, pkWebType), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                if (code == 0) {
                    PKRecordInfo pkRecordInfo = resp.data2Model(PKRecordInfo.class);
                    if (pkWebType == 0) {
                        if (pkRecordInfo != null && pkRecordInfo.getPks() != null) {
                            pkRecordList.clear();
                            pkRecordList.addAll(pkRecordInfo.getPks());
                        } else {
                            pkRecordList.clear();
                        }
                        pkRecordAdapter.setShowInvite(pkStatus != 1);
                        pkRecordAdapter.notifyDataSetChanged();
                    } else {
                        if (pkRecordInfo != null && pkRecordInfo.getPks() != null) {
                            linkRecordList.clear();
                            linkRecordList.addAll(pkRecordInfo.getPks());
                        } else {
                            linkRecordList.clear();
                        }
                        linkRecordAdapter.setShowInvite(pkStatus != 1);
                        linkRecordAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    //邀请视听连麦
    private void createLink(int roomId) {
        // Invites another room to link, with the own room and the target in the path. Success
        // moves to status 1, stores cmId from the response and redraws the link dialog into its
        // pending state.
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.sendJavaPostRequest(String.format("/v2/ygames/cm/%d/create/coomic/%d", this.roomId, roomId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0) {
                    pkStatus = 1;
                    PKingAnchorInfo pkingAnchorInfo = resp.data2Model(PKingAnchorInfo.class);
                    cmId = pkingAnchorInfo.getBasedata().getCmId();
                    refreshLinkPkBtn();
                } else {
                    Utils.showToast(desc);
                }
            }
        });
    }

    //接受好友邀请连麦
    private void acceptLink(int pkId) {
        // Accepts a link invitation by its ID and closes the chooser on success, leaving pkStatus
        // unchanged.
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.sendJavaPostRequest(String.format("/v2/ygames/cm/%d/accept/%d", roomId, pkId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0) {
                    dismissPkDialog();
                }
            }
        });
    }

    //取消好友邀请连麦
    private void cancelLink(int pkId) {
        // Cancels a pending or running link, or declines an incoming one, by its ID. Success
        // resets pkStatus to 0, then redraws the link dialog in link mode, or reloads the
        // invitations when no mode is chosen and the chooser is open.
        isLoading = true;
        HashMap<String, Object> params = new HashMap<>();
        RequestManager.sendJavaPostRequest(String.format("/v2/ygames/cm/cancel/%d", pkId), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String desc, BaseResp resp) {
                isLoading = false;
                if (code == 0) {
                    pkStatus = 0;
                    if (currentPkType == 2) {
                        refreshLinkPkBtn();
                    } else if (currentPkType == -1 && pkDialog != null && pkDialog.isShowing()) {
                        getPkInviteList();
                    }
                } else {
                    Utils.showToast(desc);
                }
            }
        });
    }

    /**
     * Refreshes whichever dialogs are open. The appoint dialog keeps status 5 so the finished
     * layout stays; any other status, and always the link dialog's, drops to 0 before redrawing.
     */
    public void updatePkDialog() {
        if (pkDialog != null && pkDialog.isShowing()) {
            getPkInviteList();
        }
        if (appointDialog != null && appointDialog.isShowing()) {
            if (pkStatus != 5) {
                pkStatus = 0;
            }
            refreshAppointPkBtn();
        }
        if (linkDialog != null && linkDialog.isShowing()) {
            pkStatus = 0;
            refreshLinkPkBtn();
        }
    }

    /**
     * Each dismiss helper acts only on a dialog that exists and is showing, so calling it when
     * nothing is open does nothing.
     */
    public void dismissPkDialog() {
        if (pkDialog != null && pkDialog.isShowing()) {
            pkDialog.dismiss();
        }
    }

    public void dismissRankPkDialog() {
        if (rankDialog != null && rankDialog.isShowing()) {
            rankDialog.dismiss();
        }
    }

    public void dismissAppointPkDialog() {
        if (appointDialog != null && appointDialog.isShowing()) {
            appointDialog.dismiss();
        }
    }

    public void dismissLinkDialog() {
        if (linkDialog != null && linkDialog.isShowing()) {
            linkDialog.dismiss();
        }
    }

    public void dismissRandomPkRecordDialog() {
        if (rankPkRecordDialog != null && rankPkRecordDialog.isShowing()) {
            rankPkRecordDialog.dismiss();
        }
    }

    /**
     * True when any of the five dialogs is on screen.
     */
    public boolean isDialogShow() {
        if ((pkDialog != null && pkDialog.isShowing())
                || (rankDialog != null && rankDialog.isShowing())
                || (appointDialog != null && appointDialog.isShowing())
                || (linkDialog != null && linkDialog.isShowing())
                || (rankPkRecordDialog != null && rankPkRecordDialog.isShowing())) {
            return true;
        }
        return false;
    }

    /**
     * Sets isClosed before dismissing anything so none of the dismiss listeners reopen the
     * chooser; the timer is stopped first so no tick writes to a closing view. The flag stays set
     * until showPkDialog runs again.
     */
    public void dismissAllDialog() {
        isClosed = true;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        dismissRankPkDialog();
        dismissAppointPkDialog();
        dismissRandomPkRecordDialog();
        dismissLinkDialog();
        dismissPkDialog();
    }

    /**
     * One listener for the buttons of every dialog, dispatched by view ID. Mode entries run only
     * after checkIsPKBlockedStatus allows them, and open the mode's dialog before closing the
     * chooser.
     */
    private View.OnClickListener pkClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isFastClick()) return;
            switch (v.getId()) {
                case R.id.ll_rank_pk://随机pk
                    checkIsPKBlockedStatus(() -> {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("PKTabs").setType(EventType.Click)
                                .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("Pktype", 0).build());
                        // currentPkType must be set before the dialog opens, because createPk,
                        // getRoomIdFromShowid and the dismiss and refresh paths read it.
                        currentPkType = 0;
                        showRankPkDialog();
                        dismissPkDialog();
                    });
                    break;
                case R.id.ll_appoint_pk://指定pk
                    checkIsPKBlockedStatus(() -> {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("PKTabs").setType(EventType.Click)
                                .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("Pktype", 1).build());
                        currentPkType = 1;
                        showAppointPkDialog(0);
                        dismissPkDialog();
                    });
                    break;
                case R.id.ll_link_pk://视听连麦
                    checkIsPKBlockedStatus(() -> {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("PKTabs").setType(EventType.Click)
                                .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("Pktype", 2).build());
                        currentPkType = 2;
                        showLinkPkDialog(0);
                        dismissPkDialog();
                    });
                    break;
                case R.id.iv_rank_pk_back://返回
                    dismissRankPkDialog();
                    break;
                // Toggles random matching: status 0 sends createPk with the own room, status 1
                // cancels, and other statuses ignore the tap.
                case R.id.rl_rank_pk_btn://开始匹配和取消
                    if (isLoading) return;
                    if (pkStatus == 0) {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("Match").setType(EventType.Click)
                                .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).build());
                        createPk(roomId, 0);
                    } else if (pkStatus == 1) {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("CancelMatch").setType(EventType.Click)
                                .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).build());
                        cancelPk();
                    }
                    break;
                case R.id.tv_rank_pk_start_btn://开始PK
                    if (isLoading) return;
                    Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("PKEarly").setType(EventType.Click)
                            .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("fromroomid", toRoomId)
                            .addParam("Pkid", pkId).addParam("Pktype", 0).build());
                    startOrCancelLink(1);
                    break;
                // Both finish buttons end the current pkId with showCancel 1.
                case R.id.tv_rank_pk_finish://结束PK
                case R.id.tv_appoint_pk_finish:
                    cancelAppointPK(pkId, 1);
                    break;
                case R.id.iv_appoint_pk_back://返回
                    dismissAppointPkDialog();
                    break;
                // While an invitation is pending the button withdraws it; otherwise it needs a
                // typed ID, which is trimmed, remembered in showId and looked up as a room before
                // inviting.
                case R.id.rl_appoint_pk_btn://开始匹配和取消
                    if (pkStatus == 1) {
                        if (isLoading) return;
                        cancelAppointPK(pkId, 0);
                    } else {
                        if (TextUtils.isEmpty(et_appoint_pk.getText())) {
                            Utils.showToast("请填写主播id");
                            return;
                        }
                        if (isLoading) return;
                        showId = et_appoint_pk.getText().toString().trim();
                        getRoomIdFromShowid(et_appoint_pk, showId);
                    }
                    break;
                case R.id.tv_random_pk_record://记录
                    showRandomPkRecordDialog();
                    break;
                case R.id.iv_random_record_back://返回
                    dismissRandomPkRecordDialog();
                    break;
                case R.id.iv_link_pk_back://返回
                    dismissLinkDialog();
                    break;
                // Same as the appoint button, but it withdraws with cmId and remembers the typed
                // ID in linkShowId.
                case R.id.rl_link_pk_btn://开始匹配和取消
                    if (pkStatus == 1) {
                        if (isLoading) return;
                        cancelLink(cmId);
                    } else {
                        if (TextUtils.isEmpty(et_link_pk.getText())) {
                            Utils.showToast("请填写主播id");
                            return;
                        }
                        if (isLoading) return;
                        linkShowId = et_link_pk.getText().toString().trim();
                        getRoomIdFromShowid(et_link_pk, linkShowId);
                    }
                    break;
                // Hang-up is allowed only while isCancel is set, and then sends operate 2.
                case R.id.tv_hang_up://挂断
                    if (isLoading) return;
                    if (isCancel) {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("HungUp").setType(EventType.Click)
                                .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("fromroomid", toRoomId)
                                .addParam("Pkid", pkId).addParam("Pktype", 0).build());
                        startOrCancelLink(2);
                    } else {
                        Utils.showToast("不可挂断");
                    }
                    break;
                case R.id.tv_rank_pk_wait:
                    Utils.showToast("您已点击开始");
                    break;
                // Ends the link by cmId and tracks it with Pktype 2.
                case R.id.tv_link_pk_finish://取消视听连麦
                    if (isLoading) return;
                    Tracker.getInstance().send(EventBuilder.create().setCategory("Room").setPage("PK").setAction("HungUp").setType(EventType.Click)
                            .addParam("uid", resultInfo.getUserId()).addParam("roomid", roomId).addParam("fromroomid", toRoomId)
                            .addParam("Pkid", cmId).addParam("Pktype", 2).build());
                    cancelLink(cmId);
                    break;
            }
        }
    };

    /**
     * Hides the soft keyboard using the edit text's window token before the lookup request goes
     * out.
     */
    private void hiddenKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Maps one detail entry to a mode, a pkStatus and a dialog. Type 0 is a PK and is split on
     * subType; any other type is a link, which opens the link dialog in status 2 when pkData's
     * status is 1 and in status 1 otherwise, or the chooser when pkData is absent. A PK subType
     * not handled below opens nothing and changes no state.
     */
    private void updatePkStatus(PKDetailInfo pkDetailInfo) {
        if (pkDetailInfo.getType() == 0) {
            // subType 32 opens the random pairing in status 2; 37 and 11 set status 1; 4 or 8 set
            // status 4; 5 sets status 5; 1 is a pending invitation. Both 37 and 11 end up fetching
            // the own-anchor card, since status 1 ignores the detail passed in.
            if (pkDetailInfo.getSubType() == 32) {
                currentPkType = 0;
                pkStatus = 2;
                showRankPkDialog(pkDetailInfo);
            } else if (pkDetailInfo.getSubType() == 37) {
                currentPkType = 0;
                pkStatus = 1;
                showRankPkDialog();
            } else if (pkDetailInfo.getSubType() == 4 || pkDetailInfo.getSubType() == 8) {
                pkStatus = 4;
                // pkData's pkType 0 sends the anchor to the invite-by-ID dialog with pkData's
                // showid prefilled and pkId stored; any other value opens the random dialog drawn
                // from the detail.
                if (pkDetailInfo.getPkData().getPkType() == 0) {
                    //给用户邀请的
                    currentPkType = 1;
                    pkId = pkDetailInfo.getPkData().getPkId();
                    showAppointPkDialog(pkDetailInfo.getPkData().getShowid());
                } else {
                    //随机的
                    currentPkType = 0;
                    showRankPkDialog(pkDetailInfo);
                }
            } else if (pkDetailInfo.getSubType() == 5) {
                //PK结束
                pkStatus = 5;
                if (pkDetailInfo.getPkData().getPkType() == 0) {
                    //给用户邀请的
                    currentPkType = 1;
                    pkId = pkDetailInfo.getPkData().getPkId();
                    showAppointPkDialog(pkDetailInfo.getPkData().getShowid());
                } else {
                    //随机的
                    currentPkType = 0;
                    showRankPkDialog(pkDetailInfo);
                }
            } else if (pkDetailInfo.getSubType() == 1) {
                // An invitation sent from this room reopens the invite-by-ID dialog in its cancel
                // state, refilling the box from showId; one sent from another room shows the
                // chooser, where it can be answered.
                if (pkDetailInfo.getPkData().getRoomId() == roomId) {
                    currentPkType = 1;
                    pkStatus = 1;//自己发送的，让取消
                    pkId = pkDetailInfo.getPkData().getPkId();
                    showAppointPkDialog(TextUtils.isEmpty(showId) ? 0 : Integer.parseInt(showId));
                } else {
                    //PK邀请列表
                    pkStatus = 0;
                    showPkDialog(roomId);
                }
            } else if (pkDetailInfo.getSubType() == 11) {
                currentPkType = 0;
                pkStatus = 1;
                showRankPkDialog(pkDetailInfo);
            }
        } else {
            if (pkDetailInfo.getPkData() != null) {
                currentPkType = 2;
                if (pkDetailInfo.getPkData().getStatus() == 1) {
                    pkStatus = 2;
                    showLinkPkDialog(TextUtils.isEmpty(linkShowId) ? 0 : Integer.parseInt(linkShowId));
                } else {
                    pkStatus = 1;
                    cmId = pkDetailInfo.getPkData().getPkId();
                    showLinkPkDialog(TextUtils.isEmpty(linkShowId) ? 0 : Integer.parseInt(linkShowId));
                }
            } else {
                pkStatus = 0;
                showPkDialog(roomId);
            }
        }
    }

    /**
     * Redraws the open dialog after pkStatus has changed, including through setPkStatus. Status 1
     * needs no work; 2 redraws the random pairing and reloads its live data, or redraws the link
     * dialog; 3 resets to 0 per mode and then shows the matching card, redraws the appoint dialog,
     * or closes everything for a link; 6 resets status and mode and closes all dialogs. Each
     * redraw first checks that its dialog is showing, since the view fields may belong to a
     * dismissed layout.
     */
    public void refreshStatus() {
        if (pkStatus == 1) {
        } else if (pkStatus == 2) {
            if (currentPkType == 0) {
                if (rankDialog != null && rankDialog.isShowing()) {
                    refreshRankPkStatus();
                    getLinkInfo();
                }
            } else if (currentPkType == 2) {
                if (linkDialog != null && linkDialog.isShowing()) {
                    refreshLinkPkBtn();
                }
            }
        } else if (pkStatus == 3) {
            if (currentPkType == 0) {
                pkStatus = 0;
                if (rankDialog != null && rankDialog.isShowing()) {
                    refreshRankPkStatus();
                    getPkAnchorInfo();
                }
            } else if (currentPkType == 1) {
                pkStatus = 0;
                if (appointDialog != null && appointDialog.isShowing()) {
                    refreshAppointPkBtn();
                }
            } else if (currentPkType == 2) {
                pkStatus = 0;
                if (linkDialog != null && linkDialog.isShowing()) {
                    dismissAllDialog();
                }
            }
        } else if (pkStatus == 4) {
            if (currentPkType == 0) {
                if (rankDialog != null && rankDialog.isShowing()) {
                    // Statuses 4 and 5 toggle the views directly instead of calling
                    // refreshRankPkStatus, so a running countdown is not cancelled here.
                    rl_current_anchor.setVisibility(View.GONE);
                    rl_rank_pk_prepare.setVisibility(View.VISIBLE);
                    ll_rank_pk_prepare_btn.setVisibility(View.GONE);
                    tv_rank_pk_finish.setVisibility(View.GONE);
                }
            } else if (currentPkType == 1) {
                if (appointDialog != null && appointDialog.isShowing()) {
                    refreshAppointPkBtn();
                }
            }
        } else if (pkStatus == 5) {
            if (currentPkType == 0) {
                if (rankDialog != null && rankDialog.isShowing()) {
                    rl_current_anchor.setVisibility(View.GONE);
                    rl_rank_pk_prepare.setVisibility(View.VISIBLE);
                    ll_rank_pk_prepare_btn.setVisibility(View.GONE);
                    tv_rank_pk_finish.setVisibility(View.VISIBLE);
                }
            } else if (currentPkType == 1) {
                if (appointDialog != null && appointDialog.isShowing()) {
                    ll_appoint_pk_prepare.setVisibility(View.GONE);
                    rl_appoint_pk_pking.setVisibility(View.VISIBLE);
                    iv_appoint_pk_back.setVisibility(View.GONE);
                    tv_appoint_pk_finish.setVisibility(View.VISIBLE);
                }
            }
        } else if (pkStatus == 6) {
            pkStatus = 0;
            currentPkType = -1;
            dismissAllDialog();
        }
    }

    /**
     * Gates every mode entry on the room's ban state. The action runs when the room is not listed,
     * or when its remaining bannedDuration is 0 or less; a positive duration opens
     * PkLockHintDialog with that value instead. A failed request or unreadable data only toasts
     * the server message or a generic retry text, and the action does not run.
     */
    private void checkIsPKBlockedStatus(Runnable runnable) {
        RequestManager.sendJavaGetRequest(String.format("/v2/ygames/banned/room/%d/info", roomId), new HashMap<>()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String error, BaseResp resp) {
                if (code == 0) {
                    try {
                        JSONObject data = new JSONObject(resp.data);
                        // 0不在黑名单, 1在黑名单
                        int inBlackList = data.getInt("inBlackList");
                        if (inBlackList == 1) {
                            long bannedDuration = data.getLong("bannedDuration");
                            if (bannedDuration <= 0) {
                                //判断已解锁
                                runnable.run();
                            } else {
                                //仍在封禁中，提示
                                new PkLockHintDialog(context, bannedDuration).show();
                            }
                        } else {
                            runnable.run();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showToast(TextUtils.isEmpty(error) ? "接口请求失败，请重试" : error);
                    }
                } else {
                    Utils.showToast(TextUtils.isEmpty(error) ? "接口请求失败，请重试" : error);
                }
            }
        });
    }

    /**
     * 改变编辑框状态
     */
    private void changeEditTextStatus(EditText editText, boolean enable) {
        // Disabling the input while an invitation is pending keeps the submitted ID fixed; the
        // overlay text view then explains this on tap.
        if (editText != null) {
            editText.setEnabled(enable);
        }
    }

    public int getPkStatus() {
        return pkStatus;
    }

    /**
     * Only stores the value; no dialog changes until refreshStatus or another refresh method runs.
     */
    public void setPkStatus(int pkStatus) {
        this.pkStatus = pkStatus;
    }

    public int getCurrentPkType() {
        return currentPkType;
    }

    /**
     * Also only stored; it decides which branch refreshStatus, createPk and the cancel callbacks
     * take.
     */
    public void setCurrentPkType(int currentPkType) {
        this.currentPkType = currentPkType;
    }

    public int getPkId() {
        return pkId;
    }

    public void setPkId(int pkId) {
        this.pkId = pkId;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public boolean isCancel() {
        return isCancel;
    }

    /**
     * Read when the rank pairing card is drawn and when hang-up is tapped; changing it does not
     * redraw anything by itself.
     */
    public void setCancel(boolean cancel) {
        isCancel = cancel;
    }
}
