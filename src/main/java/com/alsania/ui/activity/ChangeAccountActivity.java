/*
 * Switches the signed-in user to another stored account and shows the stored accounts with the
 * current one marked. A click on a row stores the target's credentials in fields, logs out and,
 * 300 ms later, queues a login task: 10000 for password login (type 0) or 1003 for token login.
 * The result comes back through refresh. On success the chain is getRsVersion, then
 * checkIsWhiteUser, then haveDone, which starts the chat services, saves the account and redraws
 * the list. On failure the target is deleted and the login list opens. An ADD_ACCOUNT event only
 * re-runs the white-user check and redraws the list.
 */
package com.alsania.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import chat.base.SJChatManager;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.adapter.BaseAdapter;
import com.alsania.adapter.ChangeAccountAdapter;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.utils.SobotChatManager;
import com.alsania.show.utils.download.DownloadManager;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.JPushUtils;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.sobot.chat.ZCSobotApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeAccountActivity extends BaseActivity implements View.OnClickListener, BaseAdapter.OnItemClickListener {
    private ImageView iv_change_account_back;
    private RecyclerView recycler;
    private RelativeLayout rl_change_account_add;
    private ChangeAccountAdapter adapter;
    /**
     * List handed to the adapter; onItemClick and toLoginListPage look entries up in it by adapter
     * position.
     */
    private List<UserAccountInfo> lists;
    private LoginResultInfo resultInfo;
    private boolean showAddAccount;
    private int roomId, downroom;
    private ImmersiveStatusBar mStatusBar;
    /**
     * State of the switch in progress: loginCommon or loginWithEngine fill loginType, account and
     * password or token before queuing the task, and refresh and haveDone read them back when the
     * result comes in. toChangeIndex is the clicked position, and fromUid is the user id read when
     * the screen opened.
     */
    private int loginType, toChangeIndex, fromUid;
    private String account, password, accesstoken, expireTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any work and unregistered in onDestroy, so onMainEvent can receive
        // ADD_ACCOUNT from the add-account screen.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_change_account);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        // init must run before initData, which uses the adapter and resultInfo that init creates.
        init();
        initData();
        StatusBarUtil.setLightMode(this, mStatusBar, R.color.WhiteColor, true);

    }

    public void init() {
        lists = new ArrayList<>();
        resultInfo = SharePrenceUtil.getLonginInfo(this);
        iv_change_account_back = findViewById(R.id.iv_change_account_back);
        recycler = findViewById(R.id.change_account_recycler);
        rl_change_account_add = findViewById(R.id.rl_change_account_add);
        mStatusBar = findViewById(R.id.status_bar);
        iv_change_account_back.setOnClickListener(this);
        rl_change_account_add.setOnClickListener(this);
        initRecycler();

        adapter = new ChangeAccountAdapter(this, lists);
        adapter.setItemClickListener(this);
        recycler.setAdapter(adapter);
        recycler.setNestedScrollingEnabled(false);
        // Defaults to false, which hides the add row; the same flag picks which tracker event
        // onDestroy sends.
        showAddAccount = getIntent().getBooleanExtra("showAddAccount", false);
        roomId = getIntent().getIntExtra("roomId", 0);
        rl_change_account_add.setVisibility(showAddAccount ? View.VISIBLE : View.GONE);
        // Read once here, so the success event reports the user that was signed in before the
        // switch.
        fromUid = resultInfo.getUserId();
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(layoutManager);
    }

    /**
     * Marks only the stored entry whose uid equals the current user id as selected; for example,
     * with stored uids 11 and 22 and current user 22, only the second row is selected, and
     * onItemClick ignores that row.
     */
    private void initData() {
        // 获取存储的 list 的集合
        List<UserAccountInfo> list = SharePrenceUtil.getLoginAccountList(this);
        // 设置当前选项 isSelect
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUid() == resultInfo.getUserId()) {
                list.get(i).setSelect(true);
            } else {
                list.get(i).setSelect(false);
            }
        }

        adapter.refresh(list);

    }


    @Override
    public void refresh(Object... paramObjects) {
        // paramObjects[0] is the task id and paramObjects[1] the result map; a null map only
        // dismisses the progress dialog.
        int taskName = (Integer) (paramObjects[0]);
        HashMap<String, Object> hashMap = (HashMap<String, Object>) (paramObjects[1]);
        if (hashMap == null) {
            Utils.diessProgerss(this);
            return;
        }
        String message = (String) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        switch (taskName) {
            // Result of the token login queued by loginWithEngine.
            case Task.TASK_LOGIN_WITH_ENGINE: //EngineSDK 登录
                int status = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
                    // 账号切换成功
                    PreferenceOfLoginInfo lInfo = PreferenceOfLoginInfo.getInstance();
                    lInfo.saveLoginType(loginType);
                    // For loginType 8, the account saved earlier for that type replaces the one
                    // taken from the clicked row before it is stored.
                    if (loginType == PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI) {
                        // 取回该登录类型之前保存的 account
                        account = (String) PreferenceOfLoginInfo.getInstance().getLoginInfoWithLoginType(loginType).get("account");
                    }
                    lInfo.saveLoginInfo(loginType, account, accesstoken, expireTime);
                    // downroom changes only when the response carries a non-null value, so
                    // otherwise it keeps its previous value.
                    if (hashMap.containsKey("downroom") && hashMap.get("downroom") != null) {
                        downroom = (int) hashMap.get("downroom");
                    }

                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("SwitchAccount")
                            .setPage("Account")
                            .setAction("Success")
                            .setType(EventType.Click)
                            .addParam("fromUid", fromUid)
                            .addParam("toUid", SharePrenceUtil.getLonginInfo(this).getUserId())
                            .build());
                    // Success continues asynchronously; the progress dialog stays up until
                    // haveDone dismisses it.
                    getRsVersion();

                } else {
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("SwitchAccount")
                            .setPage("Account")
                            .setAction("Failed")
                            .setType(EventType.Click)
                            .build());
                    Utils.diessProgerss(this);
                    // For ERROR_USER_OFF_NUMBER no toast is shown, but the code and message are
                    // still passed to the login list page.
                    if (status != NetworkConstant.ERROR_USER_OFF_NUMBER) {
                        Utils.showToast(message);
                    }
                    toLoginListPage(status, message, false);
                }

                break;
            // Result of the password login queued by loginCommon.
            case Task.TASK_COMMON_PHONE_LOGIN: //拥有账号密码
                int result = (Integer) hashMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                PreferenceOfLoginInfo lInfo = PreferenceOfLoginInfo.getInstance();
                // Unlike the 1003 branch, the login type and account/password are saved before the
                // result is checked, so they are stored even when the login fails.
                lInfo.saveLoginType(loginType);
                lInfo.saveLoginInfo(loginType, account, password);
                if (result == 0) {
                    if (hashMap.containsKey("downroom") && hashMap.get("downroom") != null) {
                        downroom = (int) hashMap.get("downroom");
                    }

                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("SwitchAccount")
                            .setPage("Account")
                            .setAction("Success")
                            .setType(EventType.Click)
                            .addParam("fromUid", fromUid)
                            .addParam("toUid", SharePrenceUtil.getLonginInfo(this).getUserId())
                            .build());
                    getRsVersion();
                } else {
                    Tracker.getInstance().send(EventBuilder.create()
                            .setCategory("SwitchAccount")
                            .setPage("Account")
                            .setAction("Failed")
                            .setType(EventType.Click)
                            .build());
                    Utils.diessProgerss(this);
                    if (result != NetworkConstant.ERROR_USER_OFF_NUMBER) {
                        Utils.showToast(message);
                    }
                    toLoginListPage(result, message, false);
                }
                break;
        }

    }

    public void getRsVersion() {
        DefaultResourceProvider instance = ResourceManager.getProvider();
        // Read before the async request, so the callback compares against the version held before
        // this call.
        int currentVersion = instance.refreshAndgetVersion();
        instance.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int newRsVersion) {
                // 未取到版本
                if (newRsVersion == -1) {
                    // -1 means no version was fetched, so no download happens and the flow goes
                    // straight to the white-user check.
                    checkIsWhiteUser(() -> {
                        haveDone();
                    });
                    return;
                }
                // 本地版本和新版本不相等
                if (newRsVersion != currentVersion) {
                    final int version = newRsVersion;
                    // 下载
                    int old = currentVersion;
                    // If the local version is ahead, for example current 9 and new 7, 0 is passed
                    // as the old version, giving getRsData(7, 0).
                    if (old > version) {
                        old = 0;
                    }
                    instance.getRsData(version, old, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            checkIsWhiteUser(() -> {
                                haveDone();
                            });
                        }
                    });
                } else {
                    checkIsWhiteUser(() -> {
                        haveDone();
                    });
                }
            }
        });
    }

    /**
     * Last step of a successful switch: it starts or stops the chat services, saves the new
     * account into the stored list, then either opens the juvenile hall or redraws the list and
     * posts CHANGE_ACCOUNT.
     */
    private void haveDone() {
        PreferenceOfLoginInfo instance = PreferenceOfLoginInfo.getInstance();
        // The visitor state comes from the resource constant "login.visitor.enable" being 1;
        // isVisitor is then checked to choose the branch below.
        boolean visitor = ResourceManager.getConstantsInt("login.visitor.enable") == 1;
        instance.saveVisitorLoginState(visitor);
        if(!PreferenceOfLoginInfo.isVisitor()){
            SJChatOfManager.getInstance().init(getApplicationContext());
            // The connect resource string ends with the current time in milliseconds, so each
            // connect uses a different value.
            SJChatManager.getInstance().initConnect(ResourceManager.getServiceCenterMinUid(), ResourceManager.getServiceCenterMaxUid(),Utils.getOfResource() + System.currentTimeMillis());
            SJChatManager.getInstance().initResourceManager(ResourceManager.getVideoMaxDuration(),ResourceManager.getServiceCenterAvatar(),ResourceManager.getServiceCenterNickname(), ResourceManager.getEmojiJsonUrl());
            startService(new Intent(getApplicationContext(),SJChatService.class));
            // The download service starts only when preload is enabled and DownloadManager is not
            // over its limit.
            if(ResourceManager.getPreLoadEnable() && !DownloadManager.isOverLimit()){
                startService(new Intent(this,DownloadService.class));
            }
            LoginResultInfo lInfo = SharePrenceUtil.getLonginInfo(this);
            UserAccountInfo info = new UserAccountInfo();
            info.setUid(lInfo.getUserId());
            info.setAvatar(lInfo.getAvatar());
            info.setUserName(lInfo.getUserName());
            info.setShowId(lInfo.getShowid());
            info.setLevelUrl(ResourceManager.getWealthUrl(lInfo.getCredit_level()));
            info.setLoginType(loginType);
            info.setAccount(account);
            // Type 0 accounts store the password; every other type stores the access token and
            // expiry, matching what changeAccount reads back.
            if (loginType == PreferenceOfLoginInfo.COMMON_LOGIN_TYPE) {
                info.setPassword(password);
            } else {
                info.setAccesstoken(accesstoken);
                info.setExpiretime(expireTime);
            }
            // A uid of 0 is not saved, and onItemClick also ignores such rows.
            if (info.getUid() != 0) {
                SharePrenceUtil.saveLoginAccount(this, info);
            }

        }else{
            // In visitor state the chat service is stopped, but only if it is running.
            if(ServiceUtils.isServiceRunning(SJChatService.class)){
                stopService(new Intent(getApplicationContext(),SJChatService.class));
            }
        }

        // When juvenile checking applies and the new user's spvswitch is 1, the screen hands off
        // to the juvenile hall and finishes; this branch posts no CHANGE_ACCOUNT event and shows
        // no toast.
        if (JuvenileResourceUtil.whetherToCheckJuvenileMode() && SharePrenceUtil.getLonginInfo(this).getSpvswitch() == 1) {
            startActivity(new Intent(this, JuvenileHallActivity.class));
            finish();
        } else {
            // update data
            resultInfo = SharePrenceUtil.getLonginInfo(this);
            initData();
            SobotChatManager.getInstance().initSobotApp(this, resultInfo.getShowid());
            Utils.showToast("切换成功");
            Utils.diessProgerss(this);
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.CHANGE_ACCOUNT));
        }
    }


    /**
     * Failure path: removes the account that could not be switched to from the stored list and
     * opens the login list with the error code, message and room id.
     */
    private void toLoginListPage(int result, String msg, boolean showbandialog) {
        exit();
        // The index is checked against the list size before the stored account is looked up.
        if (toChangeIndex < lists.size()) {
            SharePrenceUtil.deleteLoginAccount(this, lists.get(toChangeIndex).getUid());
        }
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, LoginListActivity.class);
        intent.putExtra("roomid", roomId);
        intent.putExtra("errorCode", result);
        intent.putExtra("errorMsg", msg);
        intent.putExtra("showBannedDialog", showbandialog);
        intent.putExtra("accountLoginType", "SwitchAccount");
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the white-user flag for the now-current user and stores it in the saved login info
     * when the request returns code 0. The runnable runs on every finished response, success or
     * not, so the switch flow always continues.
     */
    private void checkIsWhiteUser(Runnable runnable) {

        RequestManager.sendJavaGetRequest("/v2/homepage/isGovernmentWhiteUser", new HashMap<>(), this).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp resp) {
                if (code == 0) {
                    boolean success = resp.getJsonBool("success");
                    LoginResultInfo loginResultInfo = SharePrenceUtil.getLonginInfo(ChangeAccountActivity.this);
                    loginResultInfo.setWhiteUser(success);
                    SharePrenceUtil.SaveLoginUserInfo(ShowSelfApp.getInstance(),loginResultInfo);
                    JPushUtils.startOrStopJPushByCurUserNotificationSetting();
                }
                runnable.run();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainEvent(MessageEvent event) {
        switch (event.getType()) {
            // Another screen added an account: re-read the current user, refresh the white-user
            // flag, then redraw the list.
            case ADD_ACCOUNT:
                resultInfo = SharePrenceUtil.getLonginInfo(ChangeAccountActivity.this);
                checkIsWhiteUser(() -> {
                    initData();
                    Utils.showToast("切换成功");
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_change_account_back:
                finish();
                break;
            case R.id.rl_change_account_add:
                Tracker.getInstance().send(EventBuilder.create()
                        .setCategory("SwitchAccount")
                        .setPage("Account")
                        .setAction("Add")
                        .setType(EventType.Click)
                        .build());
                startActivity(new Intent(this, AddAccountActivity.class));
                break;
        }
    }

    @Override
    public void onItemClick(Object data, int position) {
        // Rapid repeat taps are dropped before any switch starts.
        if (Utils.isFastClick()) return;
        UserAccountInfo info = lists.get(position);
        // Null rows, rows with uid 0 and the already-selected account are ignored, so no logout
        // happens for them.
        if (info == null || info.getUid() == 0 || info.isSelect()) {
            return;
        }
        // Kept for toLoginListPage, which deletes this entry if the login fails.
        toChangeIndex = position;
        // 登出sobot
        ZCSobotApi.outCurrentUserZCLibInfo(this);
        SobotChatManager.getInstance().unregisterSobotReceiver();
        changeAccount(info);
    }

    private void changeAccount(UserAccountInfo info) {
        // Login type 0 uses account and password; every other type uses the token path.
        if (info.getLoginType() == PreferenceOfLoginInfo.COMMON_LOGIN_TYPE) {
            loginCommon(info.getAccount(), info.getPassword(), info.getLoginType());
        } else {
            loginWithEngine(info.getAccount(), info.getAccesstoken(), info.getExpiretime(), info.getLoginType());
        }

    }


    private void loginCommon(String account, String password, int loginType) {
        // A missing account or password stops here, before any logout, so the current user stays
        // signed in.
        if (account == null || password == null) {
            Utils.showToast("账号存在异常");
            return;
        }
        // The current user is logged out first; from here the screen depends on the queued task's
        // result to end up signed in again.
        Utils.logoutAccount();
        Utils.showProgress(this);
        this.account = account;
        this.password = password;
        this.loginType = loginType;

        // The login task is queued 300 ms after logout, while the progress dialog is up; its
        // result arrives in refresh as task 10000.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                HashMap<Object, Object> paramMap = new HashMap<>();
                paramMap.put("account", account);
                paramMap.put("password", password);
                paramMap.put("roomid", 0);
                Task task = new Task(Task.TASK_COMMON_PHONE_LOGIN, paramMap);
                addTask(task, ChangeAccountActivity.this);
            }
        }, 300);
    }

    private void loginWithEngine(String account, String accesstoken, String expiretime, int loginType) {
        // expiretime must be numeric because it is parsed with Long.parseLong when the task is
        // built.
        if (account == null || accesstoken == null || !Utils.isNumeric(expiretime)) {
            Utils.showToast("账号存在异常");
            return;
        }
        Utils.logoutAccount();
        Utils.showProgress(this);
        this.account = account;
        this.accesstoken = accesstoken;
        this.expireTime = expiretime;
        this.loginType = loginType;

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                //通过EngineSDK登录
                HashMap<Object, Object> paramMap = new HashMap<>();
                paramMap.put("roomid", 0);
                paramMap.put("type", loginType);
                paramMap.put("account", account);
                paramMap.put("accesstoken", accesstoken);
                paramMap.put("expiretime", Long.parseLong(expiretime));
                // The result arrives in refresh as task 1003.
                Task task = new Task(Task.TASK_LOGIN_WITH_ENGINE, paramMap);
                addTask(task, ChangeAccountActivity.this);
            }
        }, 300);
    }

    @Override
    protected void onDestroy() {
        // The tracker event depends on how the screen was opened: with the add row shown it logs a
        // settings view, otherwise a treasure-box cancel.
        if (showAddAccount) {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Me")
                    .setPage("Setting")
                    .setAction("SwitchAccount")
                    .setType(EventType.View)
                    .build());
        } else {
            Tracker.getInstance().send(EventBuilder.create()
                    .setCategory("Room")
                    .setPage("TreasureBox")
                    .setAction("SwitchAccount")
                    .setType(EventType.Cancel)
                    .build());
        }
        super.onDestroy();
        // Unregistered after super.onDestroy, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
