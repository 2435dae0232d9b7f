/*
 * Builds the signed-in user's own profile card. The card shows the header, follow and fan counts,
 * balances, level badges, the worn cloth, the top three contributors, and a grid of entries that
 * each open another screen or web page. Data arrives three ways: a reactive GET for the base
 * profile, encrypted-HTTP requests for privileges and the contribution ranking, and Task objects
 * queued on the host activity whose replies come back through mhandler into refresh, keyed by task
 * id. A successful base-profile reply creates or updates pageInfo and then chains the balance task
 * and the ranking request, so most click handlers wait for pageInfo to load once. A receiver
 * registered in initView and unregistered in onDestroy reloads the profile and the unread dots,
 * and a new avatar goes through a choose dialog, a permission request, the camera or gallery, a
 * crop dialog and an upload task.
 */
package com.alsania.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.ConvertUtils;
import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.crop.ICropCallback;
import com.alsania.domain.FansConsumInfo;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.domain.GetPrivilegeParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserBaseInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.WealthInfo;
import com.alsania.my.activity.PrettySignActivity;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.show.event.MessageEvent;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ContributionActivity;
import com.alsania.ui.ConvertMoneyActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.HtmlX5DisplayActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.ManageMoreActivity;
import com.alsania.ui.MedalMoreActivitys;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.MyClothActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.VipMoreActivity;
import com.alsania.ui.WardMoreActivity;
import com.alsania.ui.activity.MyFansActivity;
import com.alsania.ui.activity.MyFollowActivity;
import com.alsania.ui.activity.MyPhotoActivity;
import com.alsania.ui.activity.UserLevelActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.EmojiParser;
import com.alsania.utils.FileUtil;
import com.alsania.utils.MYConstants;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.ImmersiveStatusBar;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.renmezo.ImageLoadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user's own profile page.
 */
public class CardOwnFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built by priHandleRequest: wealthInfo from the "exp_info" JSON string and starInfo from
     * "anchor_info". The level entry opens only when both are non-null, so a failed or partial
     * privilege reply disables it.
     */
    private WealthInfo starInfo, wealthInfo;
    private Context mContext;
    private Dialog dialog;
    /**
     * Request codes passed to the gallery picker (333) and the system camera (444).
     * onActivityResult switches on the same constants, so any change must keep both sides in step.
     */
    public final static int REQUESTCODE_333 = 333;
    public final static int REQUESTCODE_444 = 444;
    /**
     * Cached login record, reread from preferences in onCreate and onResume. Its user id and show
     * id drive many requests, unread counts and click targets, and its avatar is overwritten from
     * profile replies.
     */
    private LoginResultInfo resultInfo;
    /**
     * Set just before a 1013 upload task is queued, so that a successful reply in refresh can draw
     * this local file into the header at once, before the profile reload returns the server copy.
     */
    private File mAvatarFile;
    /**
     * Holds the latest file returned by the crop dialog for either the camera or the gallery path;
     * changeProfile uploads it.
     */
    private File headBitmapFile;
    private BaseActivity baseActivity;
    /**
     * Keeps at most one profile request in flight. The response callback clears it, and so does
     * every refresh call, whatever task the reply belongs to.
     */
    private boolean isloading = false;
    /**
     * Starts from the "id" argument, but onResume replaces it with the signed-in user's id for
     * non-visitors, so later requests and clicks use that id.
     */
    private int currentUserId;
    /**
     * Paging values sent with the 1008 balance task. startIndex is reset to 0 by getPrivilege and
     * by the "com.alsania.updata" broadcast, and nothing here advances it.
     */
    private int startIndex = 0;
    private int recordNum = 20;
    /**
     * Read from the arguments with a default of false. When true, tapping the live animation only
     * shows a toast instead of opening a room.
     */
    private boolean pushOrPull;
    /**
     * Chooses what a 111 result does: 1 queues a 1005 task, any other value queues a 1013 avatar
     * upload. refresh sets it back to 0 after every 1005 reply.
     */
    private int actionType;
    private RelativeLayout rlCloth;
    private String v_url = "";
    private LinearLayout ll_card_own_kefu, ll_card_own_maishi, ll_card_own_level, ll_card_own_lianghao,
            ll_card_own_fashion, ll_card_own_car, ll_card_own_controller, ll_card_own_guard, ll_card_own_gift,
            ll_card_own_authentication, ll_card_own_juntuan, ll_card_own_liangzhao, ll_card_own_mall,
            ll_card_own_medal, ll_card_own_member;
    private LinearLayout ll_user_function, ll_user_card_own_level, ll_user_card_own_juntuan, ll_user_card_own_mall,
            ll_user_card_own_kefu, ll_user_card_own_liangzhao;

    private ImageView iv_card_own_headerView, iv_setting, iv_card_own_gender, iv_card_own_level, iv_card_own_star_level;
    private TextView tv_card_own_copyId, tv_card_own_name, tv_card_own_showId, tv_card_own_shuoshuo,
            tv_card_own_follow_num, tv_card_own_follow_text, tv_card_own_fans_num, tv_card_own_fans_text,
            tv_card_own_send_diamond_num, tv_card_own_diamond_num, tv_card_own_gold_num;
    private RelativeLayout rl_diamond, rl_gold, rl_contribute, rl_living;

    private ImageView iv_contribute_first, iv_contribute_second, iv_contribute_third;
    /**
     * hiddenRank is stored from the ranking reply and handed to ContributionActivity. cloth holds
     * the last worn-cloth value from a 200031 reply.
     */
    private String hiddenRank, cloth, starImageUrl;
    /**
     * Shared profile model. It is restored from saved state under "pageInfo" when present, created
     * on the first successful profile reply, and replaced by the one the profile editor returns.
     * Clicks that need it return early while it is null.
     */
    private UserPageInfo pageInfo;
    /**
     * Frame animation of ivClothLight. It is fetched each time the cloth is shown and set to null
     * when the cloth is hidden, so the start and stop helpers skip when it is absent.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Tracks whether the cloth block is visible, so showUserCloth hides the block and stops the
     * animation only when it moves from shown to hidden.
     */
    private boolean showCloth;
    private LinearLayout ll_anchor_function;

    private ImageView iv_anchor_kefu_dot, iv_user_kefu_dot;
    private ImageView iv_anchor_mall_dot, iv_user_mall_dot;
    private ImageView ivUserCloth;
    private ImageView ivClothLight;
    private AssetManager mgr;
    private Typeface boldTf;
    private ImmersiveStatusBar mStatusBar;
    /**
     * Read from the arguments with a default of false. It turns the settings icon into a back
     * arrow that finishes the activity, and it hides both live entries in updateUI.
     */
    private boolean showBack = false;
    private PermissionHelper permissionHelper;
    /**
     * Filled with the display width in initView.
     */
    private int sw;
    /**
     * Taken from the 200029 reply. A non-zero value opens TeamPersonActivity with it as "jid";
     * zero opens JoinTeamGroupActivity.
     */
    private int armyGroupId;
    /**
     * Keeps at most one 200031 task queued. Only refresh clears it, when it handles a 200031
     * reply.
     */
    private boolean isLoadingCurrentGuard;

    private LottieAnimationView lottie_living;
    // whether the exclusive butler entry has been added to the grid
    private boolean isAddExclusiveButler = false;
    /**
     * Function grid that the butler entry is inserted into and removed from at index 0.
     */
    private GridLayout gridLayout;

    /**
     * The user id goes under "id", which onCreate reads back. pushOrPull and showBack are not set
     * here, so fragments from this factory get false for both.
     */
    public static CardOwnFragment getInstance(int userId) {
        CardOwnFragment cardOwnFragment = new CardOwnFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", userId);
        cardOwnFragment.setArguments(bundle);
        return cardOwnFragment;
    }

    /**
     * Task replies arrive here with the task id in what and the result map in obj. Id 101 is
     * dropped, and every other id is passed to refresh.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mhandler == null)
                return;
            switch (msg.what) {
                case 101:
                    break;
                default:
                    // refresh takes varargs, so param[0] is the task id, param[1] the result map
                    // and param[2] arg1, which refresh does not read.
                    refresh(msg.what, msg.obj, msg.arg1);
                    break;
            }

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host is a BaseActivity: addTask, registerReceiver and startActivityForResult
        // all go through this reference.
        baseActivity = (BaseActivity) getActivity();
        mContext = baseActivity.getApplicationContext();
        Bundle arguments = getArguments();
        if (arguments != null) {
            currentUserId = arguments.getInt("id");
            pushOrPull = arguments.getBoolean("pushOrPull", false);
            showBack = arguments.getBoolean("showBack", false);
        }
        // A restored pageInfo lets the avatar, photo and live entries respond before the first new
        // profile reply arrives.
        if (savedInstanceState != null && savedInstanceState.containsKey("pageInfo")) {
            pageInfo = (UserPageInfo) savedInstanceState.getSerializable("pageInfo");
        }

        resultInfo = SharePrenceUtil.getLonginInfo(mContext);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    protected View setView() {
        // Inflated without a parent, using the application context.
        return View.inflate(mContext, R.layout.fragment_card_own, null);
    }

    @Override
    protected void initView() {
        // Display width from the default display of the host window.
        sw = baseActivity.getWindowManager().getDefaultDisplay().getWidth();
        mgr = mContext.getAssets();
        // Bold font loaded from assets, applied below to the five numeric text views.
        boldTf = Typeface.createFromAsset(mgr, "fonts/OSWALDBOLD.TTF");

        mStatusBar = findViewById(R.id.status_bar);
        gridLayout = findViewById(R.id.gridLayout);
        iv_setting = findViewById(R.id.iv_setting);
        iv_card_own_headerView = findViewById(R.id.iv_card_own_headerView);
        iv_card_own_gender = findViewById(R.id.iv_card_own_gender);
        iv_card_own_level = findViewById(R.id.iv_card_own_level);
        iv_card_own_star_level = findViewById(R.id.iv_card_own_star_level);
        iv_contribute_first = findViewById(R.id.iv_contribute_first);
        iv_contribute_second = findViewById(R.id.iv_contribute_second);
        iv_contribute_third = findViewById(R.id.iv_contribute_third);
        iv_anchor_kefu_dot = findViewById(R.id.iv_anchor_kefu_dot);
        iv_user_kefu_dot = findViewById(R.id.iv_user_kefu_dot);
        iv_anchor_mall_dot = findViewById(R.id.iv_anchor_mall_dot);
        iv_user_mall_dot = findViewById(R.id.iv_user_mall_dot);
        tv_card_own_name = findViewById(R.id.tv_card_own_name);
        tv_card_own_showId = findViewById(R.id.tv_card_own_showId);
        tv_card_own_copyId = findViewById(R.id.tv_card_own_copyId);
        tv_card_own_shuoshuo = findViewById(R.id.tv_card_own_shuoshuo);
        tv_card_own_follow_num = findViewById(R.id.tv_card_own_follow_num);
        tv_card_own_fans_num = findViewById(R.id.tv_card_own_fans_num);
        tv_card_own_send_diamond_num = findViewById(R.id.tv_card_own_send_diamond_num);
        tv_card_own_diamond_num = findViewById(R.id.tv_card_own_diamond_num);
        tv_card_own_gold_num = findViewById(R.id.tv_card_own_gold_num);
        tv_card_own_follow_text = findViewById(R.id.tv_card_own_follow_text);
        tv_card_own_fans_text = findViewById(R.id.tv_card_own_fans_text);
        rl_diamond = findViewById(R.id.rl_diamond);
        rl_gold = findViewById(R.id.rl_gold);
        rl_contribute = findViewById(R.id.rl_contribute);
        rl_living = findViewById(R.id.rl_living);
        rlCloth = findViewById(R.id.rl_cloth);
        ivUserCloth = findViewById(R.id.iv_user_cloth);
        ivClothLight = findViewById(R.id.iv_cloth_light);
        ll_card_own_kefu = findViewById(R.id.ll_card_own_kefu);
        ll_card_own_maishi = findViewById(R.id.ll_card_own_maishi);
        ll_card_own_liangzhao = findViewById(R.id.ll_card_own_liangzhao);
        ll_card_own_juntuan = findViewById(R.id.ll_card_own_juntuan);
        ll_card_own_level = findViewById(R.id.ll_card_own_level);
        ll_card_own_mall = findViewById(R.id.ll_card_own_mall);
        ll_card_own_medal = findViewById(R.id.ll_card_own_medal);
        ll_card_own_guard = findViewById(R.id.ll_card_own_guard);
        ll_card_own_member = findViewById(R.id.ll_card_own_member);
        ll_card_own_lianghao = findViewById(R.id.ll_card_own_lianghao);
        ll_card_own_fashion = findViewById(R.id.ll_card_own_fashion);
        ll_card_own_car = findViewById(R.id.ll_card_own_car);
        ll_card_own_controller = findViewById(R.id.ll_card_own_controller);
        ll_card_own_gift = findViewById(R.id.ll_card_own_gift);
        ll_card_own_authentication = findViewById(R.id.ll_card_own_authentication);

        ll_anchor_function = findViewById(R.id.ll_anchor_function);
        ll_user_function = findViewById(R.id.ll_user_function);
        ll_user_card_own_level = findViewById(R.id.ll_user_card_own_level);
        ll_user_card_own_juntuan = findViewById(R.id.ll_user_card_own_juntuan);
        ll_user_card_own_mall = findViewById(R.id.ll_user_card_own_mall);
        ll_user_card_own_kefu = findViewById(R.id.ll_user_card_own_kefu);
        ll_user_card_own_liangzhao = findViewById(R.id.ll_user_card_own_liangzhao);
        lottie_living = findViewById(R.id.lottie_living);
        // The animation JSON is loaded from assets here; it plays only when updateUI finds an
        // online anchor.
        lottie_living.setAnimation("lottie/card_own_living.json");

        // Every entry shares this fragment as its click listener, and onClick dispatches by view
        // id. The avatar dialog's buttons are routed the same way.
        iv_setting.setOnClickListener(this);
        iv_card_own_headerView.setOnClickListener(this);
        tv_card_own_name.setOnClickListener(this);
        tv_card_own_copyId.setOnClickListener(this);
        tv_card_own_follow_num.setOnClickListener(this);
        tv_card_own_follow_text.setOnClickListener(this);
        tv_card_own_fans_num.setOnClickListener(this);
        tv_card_own_fans_text.setOnClickListener(this);
        rl_diamond.setOnClickListener(this);
        rl_gold.setOnClickListener(this);
        ll_card_own_kefu.setOnClickListener(this);
        ll_card_own_maishi.setOnClickListener(this);
        ll_card_own_liangzhao.setOnClickListener(this);
        ll_card_own_juntuan.setOnClickListener(this);
        ll_card_own_level.setOnClickListener(this);
        ll_card_own_mall.setOnClickListener(this);
        rl_contribute.setOnClickListener(this);
        ll_card_own_medal.setOnClickListener(this);
        ll_card_own_guard.setOnClickListener(this);
        ll_card_own_member.setOnClickListener(this);
        ll_card_own_lianghao.setOnClickListener(this);
        ll_card_own_fashion.setOnClickListener(this);
        ll_card_own_car.setOnClickListener(this);
        ll_card_own_controller.setOnClickListener(this);
        ll_card_own_gift.setOnClickListener(this);
        ll_card_own_authentication.setOnClickListener(this);

        ll_user_card_own_level.setOnClickListener(this);
        ll_user_card_own_juntuan.setOnClickListener(this);
        ll_user_card_own_mall.setOnClickListener(this);
        ll_user_card_own_kefu.setOnClickListener(this);
        ll_user_card_own_liangzhao.setOnClickListener(this);

        rl_living.setOnClickListener(this);
        lottie_living.setOnClickListener(this);
        tv_card_own_diamond_num.setTypeface(boldTf);
        tv_card_own_gold_num.setTypeface(boldTf);
        tv_card_own_follow_num.setTypeface(boldTf);
        tv_card_own_fans_num.setTypeface(boldTf);
        tv_card_own_send_diamond_num.setTypeface(boldTf);
        refreshStatusBar();
        // Of these actions the receiver acts on "com.alsania.updata" (reload profile and army
        // info), the notification-count, openfire and service-message actions (service dot), and
        // the mall update action (mall dot).
        IntentFilter intf = new IntentFilter();
        intf.addAction("com.alsania.updata");
        intf.addAction("com.alsania.video_error");
        intf.addAction(MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION);
        intf.addAction("com.alsania.receive_openfiremsg");
        intf.addAction("com.alsania.action_finish");
        intf.addAction("com.alsania.action_exception");
        intf.addAction("com.alsania.action_status");
        intf.addAction("com.alsania.receive_mall_update");
        intf.addAction("com.elbedex.receive_sobot_msg");
        MyReceiver loginReceiver = new MyReceiver();
        // Kept in a field so that onDestroy can unregister the same instance from the same
        // activity.
        receiver = loginReceiver;
        baseActivity.registerReceiver(loginReceiver, intf);
        // With showBack set, the same view acts as a back button in onClick, so the icon is chosen
        // here to match.
        if (showBack) {
            iv_setting.setImageResource(R.drawable.icon_back_black);
            ((TextView) findViewById(R.id.tv_card_own_setting)).setText(R.string.btn_nav_back);
        } else {
            iv_setting.setImageResource(R.drawable.icon_card_own_setting);
        }
    }

    /**
     * Fires four independent requests. Their replies may arrive in any order, and each one updates
     * only its own part of the page.
     */
    private void initData() {
        // onResume repeats these calls for non-visitors, so a first show sends them twice. The
        // isloading and isLoadingCurrentGuard flags drop the second profile and guard requests
        // while the first is pending; army and privilege requests have no such flag.
        getUserInfoServer(currentUserId);
        getArmyInfo(currentUserId);
        getPrivilege(currentUserId);
        getGuardRoomToDisplay(currentUserId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Visitors skip the whole refresh, so their page keeps what initData loaded, and their
        // dots are not updated here.
        if (!PreferenceOfLoginInfo.isVisitor()) {
            resultInfo = SharePrenceUtil.getLonginInfo(mContext);
            // After a resume the page always shows the signed-in user, whatever id the arguments
            // carried.
            currentUserId = resultInfo.getUserId();
            getUserInfoServer(currentUserId);
            getArmyInfo(currentUserId);
            // wealth, star level and other privilege data
            getPrivilege(currentUserId);
            getGuardRoomToDisplay(currentUserId);
            // The unread dots are read from preferences at once, while the four requests are still
            // pending.
            updateMsgNum();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible again after being hidden, only the guard, cloth and
        // butler status is reloaded; the profile waits for the next resume.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getGuardRoomToDisplay(currentUserId);
        }
    }

    /**
     * Handles the fans contribution ranking result.
     */
    protected void handleRequest(Object object) {
        // Expects the map built by GetFansConsumParser. A null result or a non-OK status leaves
        // the contributor avatars as they were.
        HashMap<Object, Object> result = (HashMap<Object, Object>) object;
        if (result != null) {
            int statusCode = (int) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                // "fansRanks" carries the ranking list and "hiddenRank" a value that is passed
                // through unchanged to the contribution screen.
                ArrayList<FansConsumInfo> arrayList = (ArrayList<FansConsumInfo>) result.get("fansRanks");
                String hiddenRank = (String) result.get("hiddenRank");
                updateContribution(arrayList, hiddenRank);
            }
        }
    }

    /**
     * Updates the unread dots for customer service and mall.
     */
    @Override
    public void updateMsgNum() {
        // Both dots are driven by values stored in preferences, so they can be refreshed at any
        // time without a request.
        updateKefuNum();
        updateMallNum();
    }

    private void updateMallNum() {
        // A stored value of 0 means no unseen mall update. Any other value shows the dot in both
        // the anchor grid and the user grid, because updateUI may show either one.
        if (SharePrenceUtil.getMallUpdate(currentUserId) == 0) {
            // The null checks let this run before initView has bound the dots, for example when
            // updateMsgNum is called early.
            if (iv_user_mall_dot != null && iv_anchor_mall_dot != null) {
                iv_user_mall_dot.setVisibility(View.GONE);
                iv_anchor_mall_dot.setVisibility(View.GONE);
            }
        } else {
            if (iv_user_mall_dot != null && iv_anchor_mall_dot != null) {
                iv_user_mall_dot.setVisibility(View.VISIBLE);
                iv_anchor_mall_dot.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateKefuNum() {
        // The unread count is keyed by the show id, not the user id. Any count above 0 shows both
        // service dots, and 0 or less hides them.
        if (SharePrenceUtil.getSobotServiceMsgNum(resultInfo.getShowid()) > 0) {
            if (iv_anchor_kefu_dot != null && iv_user_kefu_dot != null) {
                iv_anchor_kefu_dot.setVisibility(View.VISIBLE);
                iv_user_kefu_dot.setVisibility(View.VISIBLE);
            }
        } else {
            if (iv_anchor_kefu_dot != null && iv_user_kefu_dot != null) {
                iv_anchor_kefu_dot.setVisibility(View.GONE);
                iv_user_kefu_dot.setVisibility(View.GONE);
            }
        }
    }

    public void refreshStatusBar() {
        // Does nothing until initView has bound the status bar view; it then tints the bar with
        // WhiteColor and light mode.
        if (mStatusBar != null) {
            StatusBarUtil.setLightMode(getActivity(), mStatusBar, R.color.WhiteColor, true);
        }
    }

    /**
     * Central handler for Task replies. It always dismisses the progress dialog and clears
     * isloading first, even for replies that have nothing to do with the profile.
     */
    public void refresh(Object... param) {
        Utils.diessProgerss(null);
        isloading = false;
        int type = (int) param[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) param[1];
        if (result == null)
            return;
        // These two keys are read before the switch, so every reply map is expected to carry the
        // status code and message.
        int statusCode = (int) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String statusStr = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        // Task ids handled here: 1008 balance, 1005, 1013 avatar upload, 200029 army group, 200031
        // guard, cloth and large-consumer status. Other ids fall through with no effect.
        switch (type) {
            case Task.TASK_GET_SYSTEM_PRODUCT:
                isloading = false;
                if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    int diamond = (int) result.get("diamond");
                    // Safe only because 1008 is queued from getUserInfoServer after pageInfo has
                    // been created.
                    pageInfo.setMyJewel(diamond);
                }
                break;
            case Task.TASK_UPLOAD_ALBUM_PHOTO:
                if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    // A successful 1005 reply shows the confirm dialog only when actionType is 1;
                    // a failed one shows the server message.
                    if (actionType == 1) {
                        approveConfirmDialog();
                    }
                } else {
                    Utils.showToast(mContext, statusStr);
                }
                // Reset on every 1005 reply, so the next 111 crop result takes the avatar-upload
                // path.
                actionType = 0;
                break;
            case Task.TASK_UPDATE_AVATAR:
                if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    // mAvatarFile is set by changeProfile or the 111 branch before 1013 is queued.
                    // The local file is shown at once, and then the profile is reloaded to pick up
                    // the server's avatar URL.
                    if (mAvatarFile != null) {
                        ImageLoadManager.loadImageCircle(mContext, mAvatarFile.getAbsolutePath(),
                                R.drawable.defalt_big_image,
                                R.drawable.defalt_big_image, iv_card_own_headerView);
                        getUserInfoServer(currentUserId);
                    } else {
                        Utils.showToast(mContext, statusStr);
                    }

                } else {
                    Utils.showToast(mContext, statusStr);
                }
                break;
            case Task.TASK_GET_ARMY_JOIN_TEAMGROUP: // army group info
                // This reply is tested against the literal 0, not NETWORK_STATUS_OK_CODE.
                if (statusCode == 0) {
                    int isJoin = (int) result.get("isJoin");
                    // Stored for the army entry; with no success reply it keeps its last value, 0
                    // at first.
                    armyGroupId = (int) result.get("armyGroupId");
                    int role = (int) result.get("role");
                }
                break;
            case Task.TASK_GET_GUARD_ROOM_TO_DISPLAY: // guard / cloth / large consumer status
                // Cleared first, whatever the status, so a later call can queue another 200031
                // task.
                isLoadingCurrentGuard = false;
                if (statusCode == 0) {
                    String str = (String) result.get("guardAvatar");
                    String vipStr = (String) result.get("vip");
                    cloth = (String) result.get("clothes");

                    boolean hasPrettyNo = false;
                    // A missing "hasPrettyNo" key leaves the default false instead of failing the
                    // unboxing cast.
                    if (result.get("hasPrettyNo") != null) {
                        hasPrettyNo = (boolean) result.get("hasPrettyNo");
                    }
                    // showCloth is forced true first. An empty cloth value therefore always takes
                    // the hide branch (for example "" hides rlCloth, stops the light and sets
                    // showCloth to false). A non-empty value skips the first-show block and still
                    // fetches the drawable below.
                    showCloth = true;
                    showUserCloth(cloth);
                    int vipUserFlag = 0;
                    // A missing "largeConsumer" key counts as 0.
                    if (result.get("largeConsumer") != null) {
                        vipUserFlag = (int) result.get("largeConsumer");
                    }
                    // Adds the butler view only for flag 1 when none is present, and removes it
                    // only for flag 0 when one is. Replies of 1, 1, 0 therefore add, do nothing,
                    // then remove, and any other flag value leaves the grid unchanged.
                    if (vipUserFlag == 1 && !isAddExclusiveButler) {
                        addExclusiveButlerView();
                    } else if (vipUserFlag == 0 && isAddExclusiveButler) {
                        removeExclusiveButlerView();
                    }
                }
                break;
        }
    }

    /**
     * Adds the exclusive butler entry at the start of the grid.
     */
    private void addExclusiveButlerView() {
        // Inserts a new entry at index 0 so it appears first; the flag is set before the insert so
        // the two never disagree for long.
        isAddExclusiveButler = true;
        View view = View.inflate(getContext(), R.layout.layout_exclusive_butler, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a custom scheme URL from the current show id and lets
                // CustomUrlUtil open the matching page.
                String url = "showself://largeConsumer/" + resultInfo.getShowid();
                CustomUrlUtil.startActivity(getContext(), url);
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        // Column 0, spanning one column, with weight 1 so it shares the leftover width. The 25dp
        // top margin is converted to pixels for the current density.
        params.columnSpec = GridLayout.spec(0, 1, 1f);
        params.topMargin = ConvertUtils.dp2px(25);
        gridLayout.addView(view, 0, params);
    }

    /**
     * Removes the exclusive butler entry from the grid.
     */
    private void removeExclusiveButlerView() {
        isAddExclusiveButler = false;
        // Assumes the butler view is still at index 0. That holds as long as nothing else is
        // inserted ahead of it while the flag is true.
        gridLayout.removeViewAt(0);
    }

    /**
     * Writes the profile into the views and also saves avatar, name and level image back into the
     * stored login account, so other screens reading it see the new values.
     */
    private void updateUI(UserPageInfo pageInfo) {
        tv_card_own_name.setText(pageInfo.getUsername());
        ImageLoadManager.loadImageCircle(mContext, pageInfo.getAvatar(), R.drawable.defalt_big_image, R.drawable.defalt_big_image, iv_card_own_headerView);
        SharePrenceUtil.updateLoginAccount(mContext, currentUserId, pageInfo.getAvatar(), pageInfo.getUsername(), pageInfo.getExp_url());
        // Gender 1 shows the boy icon; every other value, including 0, shows the girl icon.
        if (pageInfo.getGender() == 1) {
            iv_card_own_gender.setImageResource(R.drawable.icon_gender_boy);
        } else {
            iv_card_own_gender.setImageResource(R.drawable.icon_gender_girl);
        }
        // Shows the referee show id, the same value the copy button puts on the clipboard.
        tv_card_own_showId.setText("ID:" + pageInfo.getReferee_showid());
        tv_card_own_shuoshuo.setText(EmojiParser.getInstance().convetToEmoji(pageInfo.getIntro()));
        tv_card_own_follow_num.setText(pageInfo.getFollowings() + "");
        tv_card_own_fans_num.setText(pageInfo.getFollowers() + "");
        tv_card_own_send_diamond_num.setText(pageInfo.getSpendmoney() + "");
        // The level badge is hidden when the level image URL is null or empty.
        if (!TextUtils.isEmpty(pageInfo.getExp_url())) {
            iv_card_own_level.setVisibility(View.VISIBLE);
            ImageLoadManager.loadImageNoCrop(mContext, pageInfo.getExp_url(), iv_card_own_level);
        } else {
            iv_card_own_level.setVisibility(View.GONE);
        }
        // anchor or ordinary user function block
        if (pageInfo.getIs_anchor() == 1) {
            ll_anchor_function.setVisibility(View.VISIBLE);
            ll_user_function.setVisibility(View.GONE);
        } else {
            ll_anchor_function.setVisibility(View.GONE);
            ll_user_function.setVisibility(View.VISIBLE);
        }
        // With showBack neither live entry is shown. Otherwise an online anchor sees the playing
        // animation, and everyone else sees the static entry with the animation stopped.
        if (showBack) {
            rl_living.setVisibility(View.GONE);
            lottie_living.setVisibility(View.GONE);
        } else {
            if (pageInfo.getIs_anchor() == 1) {
                if (pageInfo.getOnline() == 1) {
                    rl_living.setVisibility(View.GONE);
                    lottie_living.setVisibility(View.VISIBLE);
                    lottie_living.playAnimation();
                } else {
                    rl_living.setVisibility(View.VISIBLE);
                    lottie_living.setVisibility(View.GONE);
                    // Cancels only when running, so redraws that keep the static entry cost
                    // nothing.
                    if (lottie_living.isAnimating()) {
                        lottie_living.cancelAnimation();
                    }
                }
            } else {
                rl_living.setVisibility(View.VISIBLE);
                lottie_living.setVisibility(View.GONE);
                if (lottie_living.isAnimating()) {
                    lottie_living.cancelAnimation();
                }
            }
        }
    }

    /**
     * Loads the user's profile.
     */
    private void getUserInfoServer(int suid) {
        // At most one request is in flight. On success it fills pageInfo, copies the avatar into
        // resultInfo, queues the balance task, redraws, and requests the ranking, in that order;
        // on failure it toasts the server message.
        if (isloading)
            return;
        isloading = true;
        HashMap<String, String> headerMaps = new HashMap<>();
        // The user id is formatted into GET_PROFILE_INFO_URL_JAVA, and the header map is sent
        // empty.
        RequestManager.sendJavaGetRequest(String.format(NetworkConstant.GET_PROFILE_INFO_URL_JAVA, suid), headerMaps).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp bs) {
                // Cleared in the callback whatever the code, so a failed reply does not block
                // later loads.
                isloading = false;
                if (code == 0) {
                    // An existing instance, for example one restored from saved state, is updated
                    // in place instead of being replaced.
                    if (pageInfo == null) {
                        pageInfo = new UserPageInfo();
                    }
                    UserBaseInfo userBaseInfo = (UserBaseInfo) bs.data2Model(UserBaseInfo.class);
                    pageInfo.updateByUserBaseInfo(userBaseInfo);
                    resultInfo.setAvatar(userBaseInfo.getAvatar());
                    // Queued before updateUI, but its reply arrives later through mhandler and
                    // only changes pageInfo, not the views.
                    requestUserMoney();
                    updateUI(pageInfo);
                    getConsumList();
                } else {
                    Utils.showToast(mContext, message);
                }
            }
        });
    }

    private void getArmyInfo(int suid) {
        // Queues task 200029 for the given user. There is no in-flight flag, so repeated calls
        // queue repeated tasks.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("uid", suid);
        Task task = new Task(Task.TASK_GET_ARMY_JOIN_TEAMGROUP, map);
        baseActivity.addTask(task, mContext, mhandler);
    }

    private void requestUserMoney() {
        // Task 1008 asks for "IAP" records from startIndex, recordNum at a time, for the "android"
        // subcategory. Its reply writes the diamond count into pageInfo.
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("type", "IAP");
        map.put("startindex", startIndex);
        map.put("recordnum", recordNum);
        map.put("subcategory", "android");

        Task task = new Task(Task.TASK_GET_SYSTEM_PRODUCT, map);
        baseActivity.addTask(task, mContext, mhandler);

    }

    private void getGuardRoomToDisplay(int uid) {
        // Drops the call while a 200031 task is pending; refresh clears the flag when the reply
        // arrives.
        if (isLoadingCurrentGuard) {
            return;
        }
        isLoadingCurrentGuard = true;
        HashMap<Object, Object> map = new HashMap<>();
        map.put("uid", uid);
        Task task = new Task(Task.TASK_GET_GUARD_ROOM_TO_DISPLAY, map);
        baseActivity.addTask(task, mContext, mhandler);
    }

    /**
     * Requests privilege data (wealth, star level, vehicles, rooms, medals).
     */
    private void getPrivilege(final int uid) {
        // startIndex is reset here even though this request does not send it; the next 1008 task
        // starts from 0.
        startIndex = 0;
        EnBaseHttpParams enParams = new EnBaseHttpParams();
        enParams.addJsonBodyParams("fuid", uid);
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.GET_PROFILE_ACHIEVE, 0);
        GetPrivilegeParser parser = new GetPrivilegeParser();
        EnBaseHttpRequest privilegeRequest = new EnBaseHttpRequest(url, enParams, parser, getBaseActivity());
        privilegeRequest.startRequest(new HttpCallback() {

            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                priHandleRequest(object);
            }
        });
    }

    private void priHandleRequest(Object object) {
        // Pulls the balances and the level JSON strings out of the parsed map, builds wealthInfo
        // and starInfo, then fills the balance views and the star badge.
        HashMap<Object, Object> result = (HashMap<Object, Object>) object;
        if (result != null) {
            int statusCode = (int) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String statusStr = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                // The server's "money" value fills the diamond text view and its "diamond" value
                // fills the gold text view.
                String diamond = (String) result.get("money");
                String gold = (String) result.get("diamond");
                String exp_info = (String) result.get("exp_info");
                String exp_bean_info = (String) result.get("exp_info");
                String anchor_exp_info = (String) result.get("anchor_info");
                String pass_step = (String) result.get("pass_step");
                String pass_color = (String) result.get("pass_color");
                String total_anchor_level = (String) result.get("total");
                JSONObject js;
                if (exp_info != null && !exp_info.equals("")) {
                    js = null;
                    try {
                        js = new JSONObject(exp_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The wealth level is built from score, score_up, short_score and grade. optLong
                // gives 0 for a missing key, so {"score":120,"score_up":200} yields 120, 200, 0
                // and 0.
                if (exp_bean_info != null && !exp_bean_info.equals("")) {
                    js = null;
                    // A parse failure leaves js null, so wealthInfo keeps its previous value,
                    // which may still be null and then disables the level entry.
                    try {
                        js = new JSONObject(exp_bean_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (js != null) {
                        long score_b = js.optLong("score");
                        long upscore_b = js.optLong("score_up");
                        long shortscore_b = js.optLong("short_score");
                        long grade = js.optLong("grade");
                        wealthInfo = new WealthInfo();
                        wealthInfo.setScore(score_b);
                        wealthInfo.setScore_up(upscore_b);
                        wealthInfo.setShort_score(shortscore_b);
                        wealthInfo.setGrade(grade);
                    }
                }
                // The star level uses the same four fields from "anchor_info" and also keeps
                // "image" as the badge URL, in starImageUrl so updatePrivilegeUI can load it.
                if (anchor_exp_info != null && !anchor_exp_info.equals("")) {
                    js = null;
                    try {
                        js = new JSONObject(anchor_exp_info);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (js != null) {
                        long score_a = js.optLong("score");
                        long upscore_a = js.optLong("score_up");
                        long shortscore_a = js.optLong("short_score");
                        long grade = js.optLong("grade");
                        starImageUrl = js.optString("image");
                        starInfo = new WealthInfo();
                        starInfo.setScore(score_a);
                        starInfo.setScore_up(upscore_a);
                        starInfo.setShort_score(shortscore_a);
                        starInfo.setGrade(grade);
                        starInfo.setImage_url(starImageUrl);
                    }
                }
                ArrayList vehicleProps;
                vehicleProps = (ArrayList) result.get("vehiclePropsBean");
                ArrayList manageRoomBeans;
                manageRoomBeans = (ArrayList) result.get("manageRoomsBean");
                ArrayList medalInfos;
                medalInfos = (ArrayList) result.get("manageMedalBean");

                // The balance strings are shown exactly as the server sent them, with no number
                // formatting.
                updatePrivilegeUI(diamond, gold);
            } else {
                // A non-OK reply shows the server message and leaves the balances and levels
                // unchanged.
                Utils.showToast(statusStr);
            }
        }
    }

    /**
     * Requests the fans contribution ranking.
     */
    private void getConsumList() {
        // Sends a GET with currentUserId in the path, parses the reply with GetFansConsumParser
        // and hands the map to handleRequest. It runs only after a successful profile reply.
        String url = EnBaseHttpRequest.getUrlWithPath(String.format(NetworkConstant.GET_FANS_CONTRIBUTION, currentUserId), 1);
        GetFansConsumParser parser = new GetFansConsumParser();
        EnBaseHttpRequest request = new EnBaseHttpRequest(url, new EnBaseHttpParams(), parser, mContext);
        request.startGetRequest(new HttpCallback() {

            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                handleRequest(object);
            }
        });
    }

    private void updatePrivilegeUI(String diamond, String gold) {
        // The texts are set even when null; the star badge loads only when starImageUrl is set, so
        // without it the badge keeps its previous image.
        tv_card_own_diamond_num.setText(diamond);
        tv_card_own_gold_num.setText(gold);
        if (starImageUrl != null) {
            ImageLoadManager.loadImageNoCrop(mContext, starImageUrl, iv_card_own_star_level);
        }
    }

    /**
     * Shows or hides the cloth the user is wearing.
     */
    private void showUserCloth(String result) {
        // Hides the cloth block for an empty value or the literal string "null". Otherwise it
        // shows the block, starts the light animation and loads the cloth image.
        String Uri = result;
        // Returns before touching anything if initView has not bound the cloth views yet.
        if (ivUserCloth == null)
            return;
        if (TextUtils.isEmpty(Uri) || Uri.equals("null")) {
            if (showCloth) {
                rlCloth.setVisibility(View.GONE);
                stopClothLightAnimation();
                animationDrawable = null;
                showCloth = false;
            }
            return;
        }

        if (!showCloth) {
            rlCloth.setVisibility(View.VISIBLE);
            animationDrawable = (AnimationDrawable) ivClothLight.getDrawable();
            showCloth = true;
        }
        // The drawable is fetched again on every call, so the animation reference always follows
        // what ivClothLight holds now.
        animationDrawable = (AnimationDrawable) ivClothLight.getDrawable();
        rlCloth.setVisibility(View.VISIBLE);

        // Starts only when the animation is not already running, so repeated 200031 replies do not
        // restart it.
        startClothLightAnimation();
        ImageLoadManager.loadImage(Uri, ivUserCloth);
    }

    /**
     * Shows the top three contributors' avatars.
     */
    private void updateContribution(ArrayList<FansConsumInfo> fansRanks, String hiddenRank) {
        // All three slots are reset to their default avatars first, then the first three entries
        // override them. A list of two fills the first and second slots and leaves the third on
        // its default.
        this.hiddenRank = hiddenRank;
        ImageLoadManager.loadImageCircle(mContext, R.drawable.icon_contribute_first_default_avatar,
                iv_contribute_first);
        ImageLoadManager.loadImageCircle(mContext, R.drawable.icon_contribute_second_default_avatar,
                iv_contribute_second);
        ImageLoadManager.loadImageCircle(mContext, R.drawable.icon_contribute_third_default_avatar,
                iv_contribute_third);
        if (fansRanks != null) {
            if (fansRanks.size() > 0) {
                // Null entries are skipped, so their slot keeps the default avatar.
                if (fansRanks.get(0) != null)
                    ImageLoadManager.loadImageCircle(mContext, fansRanks.get(0).getAvatar(),
                            iv_contribute_first);
            }
            if (fansRanks.size() > 1) {
                if (fansRanks.get(1) != null)
                    ImageLoadManager.loadImageCircle(mContext, fansRanks.get(1).getAvatar(),
                            iv_contribute_second);
            }
            if (fansRanks.size() > 2) {
                if (fansRanks.get(2) != null)
                    ImageLoadManager.loadImageCircle(mContext, fansRanks.get(2).getAvatar(),
                            iv_contribute_third);
            }
        }
    }

    private void approveConfirmDialog() {
        // A one-button prompt with the "know" label and no click listener, so tapping only closes
        // it.
        Utils.showDialogWithTwoButton(baseActivity, getString(R.string.prompt),
                getString(R.string.auth_photo_alert), null, 0, this.getString(R.string.know),
                getResources().getColor(R.color.custom_dialog_positive), null, true);
    }

    private void startClothLightAnimation() {
        // Both helpers check isRunning, so calling them twice in a row is harmless, and they do
        // nothing while animationDrawable is null.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    public void stopClothLightAnimation() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches every registered entry by id. The entries that need pageInfo return early
        // until the first profile reply or a restore has filled it.
        switch (v.getId()) {
            case R.id.iv_close:
                // These three ids exist only in the layout built by createDialog, so dialog is set
                // whenever they can be clicked.
                dialog.dismiss();
                break;

            case R.id.btn_avatar_select1:
                // The permission request is only started here; the camera opens later from its
                // success callback, after the dialog has been dismissed.
                requestPermissions();
                dialog.dismiss();
                break;

            case R.id.btn_avatar_select2:
                requestPermissionsPic();
                dialog.dismiss();
                break;

            case R.id.rl_diamond: // recharge
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Bank")
                        .setPage("UserHome")
                        .setAction("Charge")
                        .setType(EventType.Click)
                        .build());
                RechargeRedirectManager.enterProductActivity(baseActivity);
                break;
            case R.id.rl_gold: // exchange
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Bank")
                        .setPage("UserHome")
                        .setAction("Exchange")
                        .setType(EventType.Click)
                        .build());

                startActivity(new Intent(mContext, ConvertMoneyActivity.class));
                break;
            case R.id.iv_card_own_headerView: // change avatar
                // The avatar dialog is withheld until the profile has loaded, because it draws
                // pageInfo's thumbnail.
                if (pageInfo == null) {
                    return;
                }
                createDialog();
                break;
            case R.id.tv_card_own_name: // edit profile
                intent = new Intent(mContext, ProfileActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", currentUserId);
                bundle.putSerializable("pageInfo", pageInfo);
                intent.putExtras(bundle);
                // Editing one's own profile starts the activity for result with request code 512,
                // matching the branch in onActivityResult that updates the name and avatar.
                if (currentUserId == resultInfo.getUserId()) {
                    baseActivity.startActivityForResult(intent, 512);
                } else {
                    startActivity(intent);
                }
                break;
            case R.id.tv_card_own_copyId:
                if (pageInfo != null) {
                    // Copies the same referee show id that the header shows.
                    copyText("" + pageInfo.getReferee_showid());
                }
                break;
            case R.id.tv_card_own_follow_num:
            case R.id.tv_card_own_follow_text:
                intent = new Intent(mContext, MyFollowActivity.class);
                // The follow and fan lists always use the signed-in id from resultInfo, not
                // currentUserId.
                intent.putExtra("id", resultInfo.getUserId());
                startActivity(intent);
                break;
            case R.id.tv_card_own_fans_num:
            case R.id.tv_card_own_fans_text:
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Me")
                        .setPage("Fans")
                        .setAction("FansList")
                        .setType(EventType.View)
                        .build());
                intent = new Intent(mContext, MyFansActivity.class);
                intent.putExtra("id", resultInfo.getUserId());
                startActivity(intent);
                break;
            case R.id.iv_setting:
                // With showBack set this is a back button; otherwise it opens SettingFragment
                // inside FragmentContainerActivity.
                if (showBack) {
                    baseActivity.finish();
                } else {
                    intent = new Intent();
                    intent.setClass(mContext, FragmentContainerActivity.class);
                    intent.putExtra("className", SettingFragment.class.getName());
                    startActivity(intent);
                }

                break;
            case R.id.ll_card_own_liangzhao:
            case R.id.ll_user_card_own_liangzhao:
                // The photo page receives the whole pageInfo, so it needs the profile to be
                // loaded.
                if (pageInfo == null) {
                    return;
                }
                intent = new Intent(baseActivity, MyPhotoActivity.class);
                bundle = new Bundle();
                bundle.putSerializable("pageInfo", pageInfo);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.ll_card_own_kefu:
            case R.id.ll_user_card_own_kefu:
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Me")
                        .setPage("CustomerService")
                        .setAction("CustomerService")
                        .setType(EventType.Click)
                        .build());
                // requireActivity throws if the fragment is no longer attached to an activity.
                ServiceCenterUtil.getInstance().startSobotRequest(requireActivity());
                break;

            case R.id.lottie_living: // currently live
                // Checked in this order: nothing before the profile loads, a toast when pushOrPull
                // is set, a toast when already online, and otherwise the room is opened with the
                // big avatar.
                if (pageInfo != null) {
                    if (pushOrPull) {
                        Utils.showToast("\u76f4\u64ad\u671f\u95f4\u4e0d\u80fd\u8df3\u8f6c\u623f\u95f4\u54e6");
                        return;
                    }

                    if (pageInfo.getOnline() == 1) {
                        Utils.showToast("\u60a8\u5df2\u5f00\u64ad\uff0c\u4e0d\u5141\u8bb8\u91cd\u590d\u5f00\u64ad");
                        return;
                    }
                    AudioShowActivityUtil.startPull(baseActivity, pageInfo.getRoomid(), pageInfo.getBigAvatar());
                }

                break;

            case R.id.rl_living: // go live, or verify identity first
                if (pageInfo != null) {
                    // Anchors post a KAIBO event carrying the room id on the default EventBus;
                    // non-anchors are sent to identity verification.
                    if (pageInfo.getIs_anchor() == 1) {
                        EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.KAIBO, pageInfo.getRoomid()));
                    } else {
                        if (ResourceManager.getNewAuthenticationEnable()) {
                            intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                            intent.putExtra("title", getResources().getString(R.string.identification_usercard));
                            intent.putExtra("noTitleBar", true);
                            intent.putExtra("roomid", pageInfo.getRoomid());
                            String newAuthentication = ResourceManager.getNewAuthentication();
                            // The separator depends on whether the URL already has a query:
                            // ".../auth" becomes ".../auth?scheme=..." while ".../auth?x=1"
                            // becomes ".../auth?x=1&scheme=...".
                            String url = newAuthentication + (newAuthentication.contains("?") ? "&scheme=" : "?scheme=") + "elbedex";
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                            intent.putExtra("title", getResources().getString(R.string.identification_usercard));
                            // The older route: the HTML root plus "/realName", with the app's
                            // versionName appended as a "version" query parameter using the same
                            // separator rule.
                            String url = SharePrenceUtil.getHtmlRootUrl(mContext) + "/realName";
                            url = url + (url.contains("?") ? "&version=" : "?version=") + Utils.getPackageInfo(baseActivity).versionName;
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                }

                break;

            case R.id.ll_card_own_authentication: // identity verification
                // The same two routes as the go-live entry for non-anchors, except that the
                // new-style URL also gets "source=6".
                if (ResourceManager.getNewAuthenticationEnable()) {
                    if (pageInfo == null) {
                        return;
                    }
                    intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.identification_usercard));
                    intent.putExtra("noTitleBar", true);
                    intent.putExtra("roomid", pageInfo.getRoomid());
                    String newAuthentication = ResourceManager.getNewAuthentication();
                    String url = newAuthentication + (newAuthentication.contains("?") ? "&scheme=" : "?scheme=") + "elbedex&source=6";
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.identification_usercard));
                    String url = SharePrenceUtil.getHtmlRootUrl(mContext) + "/realName";
                    url = url + (url.contains("?") ? "&version=" : "?version=") + Utils.getPackageInfo(baseActivity).versionName;
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

                break;

            case R.id.ll_card_own_level:
            case R.id.ll_user_card_own_level:
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Me")
                        .setPage("UserHome")
                        .setAction("CreditLevel")
                        .setType(EventType.Click)
                        .build());
                // The level screen needs both levels from the privilege reply; if either is
                // missing, a toast is shown instead.
                if (wealthInfo != null && starInfo != null) {
                    Intent intent1 = new Intent(baseActivity, UserLevelActivity.class);
                    intent1.putExtra("wealthInfo", wealthInfo);
                    intent1.putExtra("starInfo", starInfo);
                    startActivity(intent1);
                } else {
                    Utils.showToast("\u672a\u83b7\u53d6\u5230\u8d22\u5bcc\u7b49\u7ea7\u6216\u660e\u661f\u7b49\u7ea7");
                }
                break;

            case R.id.ll_card_own_medal:
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Me")
                        .setPage("UserMedal")
                        .setAction("MedalList")
                        .setType(EventType.View)
                        .build());
                intent = new Intent();
                intent.setClass(mContext, MedalMoreActivitys.class);
                bundle = new Bundle();
                bundle.putInt("id", currentUserId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.ll_card_own_guard:
                intent = new Intent();
                // A remote switch chooses the web page or the native screen. When the switch is on
                // but the URL is empty, the tap does nothing.
                if (ResourceManager.getUseNewGuard()) {
                    String guardUrl = ResourceManager.getGuardNewUrl();
                    if (TextUtils.isEmpty(guardUrl)) {
                        break;
                    }
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Me")
                            .setPage("WardPage")
                            .setAction("PropertyList")
                            .setType(EventType.View)
                            .addParam("type", "Me")
                            .build());

                    // The query is appended with a leading "?": user 42 gives
                    // "?uid=42&terminal=2&androidV=" followed by the app version.
                    guardUrl = guardUrl + String.format("?uid=%d&terminal=2&androidV=%s", currentUserId, SystemInfo.getShareSystem().getA_appver());
                    intent.setClass(mContext, HtmlDisplayActivity.class);
                    intent.putExtra("url", guardUrl);
                    intent.putExtra("noTitleBar", true);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
                }
                intent.setClass(mContext, WardMoreActivity.class);
                intent.putExtra("id", currentUserId);
                startActivity(intent);
                break;

            case R.id.ll_card_own_member:
                intent = new Intent();
                // Same pattern as the guard entry: a remote switch, an empty URL that does
                // nothing, then the same query string or the native VIP screen.
                if (ResourceManager.getUseNewVip()) {
                    String vipUrl = ResourceManager.getVIPUrl();
                    if (TextUtils.isEmpty(vipUrl)) {
                        break;
                    }
                    vipUrl = vipUrl + String.format("?uid=%d&terminal=2&androidV=%s", currentUserId, SystemInfo.getShareSystem().getA_appver());
                    intent.setClass(mContext, HtmlDisplayActivity.class);
                    intent.putExtra("noTitleBar", true);
                    intent.putExtra("url", vipUrl);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
                }

                intent.setClass(mContext, VipMoreActivity.class);
                intent.putExtra("id", currentUserId);
                startActivity(intent);
                break;

            case R.id.ll_card_own_fashion:
                intent = new Intent();
                // The web page is used only when the constant "user.profile.clothes.h5" equals
                // "1"; any other value, or none, opens MyClothActivity.
                if ("1".equals(ResourceManager.getConstantsString("user.profile.clothes.h5"))) {
                    String clothUrl = ResourceManager.getClothUrl();
                    if (TextUtils.isEmpty(clothUrl)) {
                        break;
                    }
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Me")
                            .setPage("FashionCloth")
                            .setAction("ClothList")
                            .setType(EventType.View)
                            .addParam("type", "Me")
                            .build());
                    intent.setClass(mContext, HtmlDisplayActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("noTitleBar", true);
                    // Like the other web entries, but with isMyself fixed to 1.
                    clothUrl = clothUrl + String.format("?uid=%d&isMyself=%d&terminal=2&androidV=%s",
                            currentUserId, 1, SystemInfo.getShareSystem().getA_appver());
                    intent.putExtra("url", clothUrl);
                    startActivity(intent);
                } else {
                    intent.setClass(mContext, MyClothActivity.class);
                    intent.putExtra("id", currentUserId);
                    startActivity(intent);
                }
                break;

            case R.id.ll_card_own_car:
                // The web vehicle page is the configured vehicle URL with "/self" appended and no
                // query string.
                if (ResourceManager.getUserNewVehicle()) {
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("Me")
                            .setPage("VehiclePage")
                            .setAction("VehicleList")
                            .setType(EventType.View)
                            .addParam("type", "Me")
                            .build());
                    intent = new Intent();
                    intent.setClass(mContext, HtmlDisplayActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("noTitleBar", true);
                    String vehicleUrl = ResourceManager.getVehicleUrl();
                    intent.putExtra("url", vehicleUrl + "/self");
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(mContext, MotoringMoreActivity.class);
                    bundle = new Bundle();
                    bundle.putInt("id", currentUserId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

            case R.id.ll_card_own_controller:
                intent = new Intent();
                intent.setClass(mContext, ManageMoreActivity.class);
                bundle = new Bundle();
                bundle.putInt("id", currentUserId);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.ll_card_own_lianghao:
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Me")
                        .setPage("PrettyNumber")
                        .setAction("PrettyList")
                        .setType(EventType.View)
                        .build());
                // The pretty-number screen is opened through PrettySignActivity's own helper.
                PrettySignActivity.toPretty(baseActivity, currentUserId);
                break;

            case R.id.ll_user_card_own_juntuan:
            case R.id.ll_card_own_juntuan:
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Me")
                        .setPage("Army")
                        .setAction("Army")
                        .setType(EventType.Click)
                        .build());
                // Depends on the last 200029 reply; before one arrives armyGroupId is 0 and the
                // join screen opens.
                if (armyGroupId != 0) {
                    intent = new Intent(baseActivity, TeamPersonActivity.class);
                    intent.putExtra("jid", armyGroupId);
                    baseActivity.startActivity(intent);
                } else {
                    intent = new Intent(baseActivity, JoinTeamGroupActivity.class);
                    baseActivity.startActivity(intent);
                }
                break;

            case R.id.ll_card_own_mall:
            case R.id.ll_user_card_own_mall:
                intent = new Intent();
                // The stored mall flag is cleared before the broadcast, so this fragment's
                // receiver and any other listeners read 0 and hide their dots. The grid entry
                // sends a normal broadcast and the user entry an ordered one.
                SharePrenceUtil.saveMallUpdate(currentUserId, 0);
                Intent updateIntent = new Intent();
                updateIntent.setAction("com.alsania.receive_mall_update");
                if (v.getId() == R.id.ll_card_own_mall) {
                    baseActivity.sendBroadcast(updateIntent, null);
                } else {
                    baseActivity.sendOrderedBroadcast(updateIntent, null);
                }
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Me")
                        .setPage("mall")
                        .setAction("mall")
                        .setType(EventType.Click)
                        .build());
                // A remote switch chooses the web store or StoreShowFragment. When the switch is
                // on but the URL is empty, the tap does nothing further.
                if (ResourceManager.getUseNewStore()) {
                    String mallUrl = ResourceManager.getStoreUrl();
                    if (TextUtils.isEmpty(mallUrl)) {
                        break;
                    }
                    // The uid comes from a fresh read of the login info, and the activity
                    // parameter from Utils.getWebViewUserInfo.
                    mallUrl = mallUrl + String.format("?uid=%d&activity=%s", SharePrenceUtil.getLonginInfo(mContext).getUserId(), Utils.getWebViewUserInfo(mContext));
                    intent.setClass(mContext, HtmlX5DisplayActivity.class);
                    intent.putExtra("url", mallUrl);
                    intent.putExtra("noTitleBar", true);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                    break;
                }
                intent.setClass(mContext, FragmentContainerActivity.class);
                intent.putExtra("className", StoreShowFragment.class.getName());
                startActivity(intent);
                break;

            case R.id.rl_contribute:
                intent = new Intent();
                intent.setClass(mContext, ContributionActivity.class);
                bundle = new Bundle();
                bundle.putInt("id", currentUserId);
                // hiddenRank is whatever the last ranking reply held, and null before one arrives.
                bundle.putString("hiddenRank", hiddenRank);
                bundle.putInt("type", 0);
                intent.putExtras(bundle);
                startActivity(intent);
                break;

            case R.id.ll_card_own_gift:
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("Me")
                        .setPage("GiftPage")
                        .setAction("GiftList")
                        .setType(EventType.View)
                        .build());
                intent = new Intent(mContext, GiftPackActivity.class);
                // isFromMygift tells GiftPackActivity it was opened from this page.
                intent.putExtra("isFromMygift", true);

                startActivity(intent);
                break;

            case R.id.ll_card_own_maishi:
                intent = new Intent(baseActivity, HtmlDisplayActivity.class);
                intent.putExtra("title", getResources().getString(R.string.show_mouth_showtime_num));
                // A plain HTML page under the configured root, at "/userInfo/tongji".
                intent.putExtra("url", SharePrenceUtil.getHtmlRootUrl(mContext) + "/userInfo/tongji");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // dialog for choosing a new avatar
    private void createDialog() {
        // A new Dialog is built on every call and kept in the field, so onClick can dismiss it.
        // Its three buttons route back into onClick.
        dialog = new Dialog(baseActivity, R.style.dialog);
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.change_master_avatar, null);
        ImageView iv_avatar_back = view.findViewById(R.id.iv_avatar_back);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        Button btn_avatar_select1 = view.findViewById(R.id.btn_avatar_select1);
        Button btn_avatar_select2 = view.findViewById(R.id.btn_avatar_select2);
        btn_avatar_select1.setOnClickListener(this);
        btn_avatar_select2.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // The background shows the current thumbnail only when one exists; otherwise the layout's
        // own image stays.
        if (pageInfo != null && !TextUtils.isEmpty(pageInfo.getThumbAvatar())) {
            ImageLoadManager.loadImage(this.pageInfo.getThumbAvatar(), iv_avatar_back);
        }
        dialog.setContentView(view);
        // Full-screen and anchored to the bottom; the window size is set after setContentView,
        // with the bottom-sheet animation style.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Requests camera permissions, then takes a photo.
     */
    private void requestPermissions() {
        // The helper is created once and reused. Camera and write storage are requested together,
        // the camera opens with code 444 on success, and a refusal does nothing.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(baseActivity);
        }
        permissionHelper.requestPermissionsInFragment(this, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionInterface() {
                    @Override
                    public void requestPermissionsSuccess() {
                        Utils.takeSystemCamera(getBaseActivity(), REQUESTCODE_444);
                    }

                    @Override
                    public void requestPermissionsFail(String permission) {
                    }
                });
    }

    /**
     * Requests storage permission, then picks a picture.
     */
    private void requestPermissionsPic() {
        // Only write storage is requested here; on success the gallery picker opens with code 333.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(baseActivity);
        }
        permissionHelper.requestPermissionsInFragment(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionInterface() {
                    @Override
                    public void requestPermissionsSuccess() {
                        Utils.takeMediaStorePic(baseActivity, REQUESTCODE_333);
                    }

                    @Override
                    public void requestPermissionsFail(String permission) {
                    }
                });
    }

    private void copyText(String text) {
        // Puts the text on the primary clip with the label "text", replacing whatever was there,
        // then shows a top toast.
        ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clip.setPrimaryClip(clipData);
        Utils.onClickTopToast("\u5df2\u590d\u5236ID");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 111:
                try {
                    // Compresses the crop temp file under the extra dir's "myPhoto/croptemp", then
                    // queues 1005 or 1013 depending on actionType. Only the upload path shows the
                    // progress dialog.
                    File avatarFile = FileUtil.compressFile(mContext, Utils.getExtraDir() + "/myPhoto/croptemp", -1);
                    this.mAvatarFile = avatarFile;
                    if (actionType == 1) {
                        HashMap<Object, Object> map = new HashMap<Object, Object>();
                        map.put("aid", 0);
                        map.put("type", 1);
                        map.put("imagePath", avatarFile.getPath());
                        Task task = new Task(Task.TASK_UPLOAD_ALBUM_PHOTO, map);
                        baseActivity.addTask(task, mContext, mhandler);
                    } else {
                        // upload the cropped avatar
                        HashMap<Object, Object> map = new HashMap<Object, Object>();
                        map.put("imagePath", avatarFile.getPath());
                        Task task = new Task(Task.TASK_UPDATE_AVATAR, map);
                        baseActivity.addTask(task, mContext, mhandler);
                        Utils.showProgress(baseActivity);
                    }

                } catch (Exception e) {
                    // Any exception, for example from compression, is only printed; no task is
                    // queued and no toast is shown.
                    e.printStackTrace();
                }

                break;

            // picked from the gallery
            case REQUESTCODE_333:
                // A gallery result without a Uri shows the photo-fail toast and stops.
                final Uri resultUri = data.getData();
                if (resultUri == null) {
                    Utils.showToast(mContext, R.string.network_get_photo_fail);
                    return;
                }
                // The Uri is resolved to a file path for the crop dialog; a successful crop stores
                // the file and uploads it.
                String piPath = FileUtil.getFilePathFromUri(getBaseActivity(), resultUri);
                Utils.showCropDialog(getBaseActivity(), piPath, new ICropCallback() {
                    @Override
                    public void success(File croppedFile) {
                        headBitmapFile = croppedFile;
                        changeProfile();
                    }
                });
                break;

            // taken with the camera
            case REQUESTCODE_444:
                // The camera wrote to the file named by FileUtil.CameraFileName, which is cropped
                // the same way as a gallery pick.
                Utils.showCropDialog(baseActivity, FileUtil.CameraFileName, new ICropCallback() {
                    @Override
                    public void success(File croppedFile) {
                        headBitmapFile = croppedFile;
                        changeProfile();
                    }
                });

                break;

            case 512:
                // The profile editor returns "nickname", "avatarurl" and "pageInfo". Name and
                // avatar are saved into the login record, and a returned pageInfo replaces the
                // current one and is redrawn.
                tv_card_own_name.setText(data.getStringExtra("nickname"));
                resultInfo.setAvatar(data.getStringExtra("avatarurl"));
                SharePrenceUtil.SaveLoginUserInfo(mContext, resultInfo);
                UserPageInfo pageInfo = (UserPageInfo) data.getSerializableExtra("pageInfo");
                if (pageInfo != null) {
                    this.pageInfo = pageInfo;
                    updateUI(pageInfo);
                }
                // Reloads from the server even when no pageInfo came back; the call is dropped if
                // a profile request is already pending.
                getUserInfoServer(currentUserId);
                break;
        }
    }

    /**
     * Uploads the cropped avatar (1013).
     */
    private void changeProfile() {
        // Does nothing when no cropped file exists. It sets mAvatarFile so that a successful 1013
        // reply draws the file, and refresh dismisses the progress dialog shown here.
        try {

            if (headBitmapFile != null) {
                HashMap<Object, Object> map = new HashMap<Object, Object>();
                map.put("imagePath", headBitmapFile.getPath());
                mAvatarFile = headBitmapFile;
                Task task = new Task(Task.TASK_UPDATE_AVATAR, map);
                baseActivity.addTask(task, mContext, mhandler);
                Utils.showProgress(baseActivity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in initView and unregistered in onDestroy.
     */
    private MyReceiver receiver;

    /**
     * Inner receiver that reads and writes the fragment's fields directly; registered without a
     * handler, it runs on the main thread.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alsania.updata".equals(action)) {
                // Paging is reset before the profile and army info are reloaded.
                startIndex = 0;
                int userId = currentUserId;

                getUserInfoServer(userId);
                getArmyInfo(currentUserId);
            } else if ("com.alsania.video_error".equals(action)) {
                intent.getIntExtra("error", -1);
            } else if (MYConstants.NOTIFICATION_NUM_BROADCAST_ACTION.equals(intent.getAction())
                    || "com.alsania.receive_openfiremsg".equals(intent.getAction()) ||
                    "com.elbedex.receive_sobot_msg".equals(intent.getAction())) { // new customer service message
                // All three message actions lead to the same service-dot refresh from preferences.
                updateKefuNum();
            } else if ("com.alsania.receive_mall_update".equals(intent.getAction())) { // mall update notice
                // Fired by the mall entries in onClick after they clear the stored flag, so both
                // dots hide.
                updateMallNum();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the same activity that registered the receiver in initView; the null
        // check covers a fragment destroyed before initView ran.
        super.onDestroy();
        if (receiver != null) {
            baseActivity.unregisterReceiver(receiver);
        }
    }
}
