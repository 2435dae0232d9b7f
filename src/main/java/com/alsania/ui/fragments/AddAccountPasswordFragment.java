/*
 * Adds another phone account from the account-switching flow: it checks the typed number and
 * password, logs out the current account and queues a login task. The result comes back through
 * mHandler to refresh. On success, refresh stores the credentials and calls getRsVersion, which
 * updates the resource bundle before haveDone starts the chat and download services, saves the
 * account and closes the activity stack. On failure, the whole stack is replaced by the login list
 * page. The fields mAccount and mPassord are set on each click, and account and password are set
 * only on success so that haveDone can store them.
 */
package com.alsania.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.domain.CountryAreaInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.NetworkConstant;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.utils.download.DownloadManager;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ChooseAreaActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class AddAccountPasswordFragment extends BaseFragment implements View.OnClickListener {
    private EditText mEt_PhoneNumber;
    private EditText mEt_Password;
    private TextView mBtn_Regist;
    private Context mContext;
    private InputMethodManager imm;
    private CountryAreaInfo countryAreaInfo;
    private ImageView iv_more_country;
    private TextView tv_reg_phone_tag;
    /**
     * Raw trimmed input from the two fields, captured in loginButtonAction and reused when the
     * result arrives.
     */
    private String mAccount;
    private String mPassord;
    /**
     * The account string as it was actually saved, including any area prefix, copied into the
     * stored UserAccountInfo by haveDone.
     */
    private String account;
    private String password;
    /**
     * Receives the login task result and passes what, obj and arg1 to refresh as varargs, so
     * refresh reads the request type from vals[0] and the response map from vals[1].
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mHandler == null) {
                return;
            }
            int i = msg.what;
            refresh(msg.what, msg.obj, msg.arg1);
        }
    };

    @Override
    protected View setView() {
        return View.inflate(getActivity(), R.layout.phone_reg_fragment_layout_password, null);
    }

    @Override
    protected void initView() {
        // Other methods use mContext, so it must be set here before any click can reach
        // loginButtonAction.
        mContext = getActivity();
        Tracker.getInstance().send(EventBuilder.create()
                .setCategory("Login")
                .setPage("PasswordLoginPage")
                .setAction("Page")
                .setType(EventType.View)
                .addParam("LoginType", "SwitchAccountAdd")
                .build());
        imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mEt_PhoneNumber = (EditText) findViewById(R.id.et_phone_reg_num);
        mEt_Password = (EditText) findViewById(R.id.et_reg_password);
        mBtn_Regist = (TextView) findViewById(R.id.btn_phone_reg);
        iv_more_country = (ImageView) findViewById(R.id.iv_more_country);
        iv_more_country.setOnClickListener(this);
        mBtn_Regist.setOnClickListener(this);
        tv_reg_phone_tag = (TextView) findViewById(R.id.tv_reg_phone_tag);
        tv_reg_phone_tag.setOnClickListener(this);
    }

    @Override
    public void updateMsgNum() {
        // Hides the soft keyboard that is attached to the phone-number field.
        imm.hideSoftInputFromWindow(mEt_PhoneNumber.getWindowToken(), 0);
    }

    public void refresh(Object... vals) {
        // Unregisters the activity and closes the progress dialog from loginButtonAction before
        // checking the response, so the dialog closes even when the map is null.
        TaskService.removeActivity(getBaseActivity());
        Utils.diessProgerss(mContext);
        int what = (Integer) vals[0];
        HashMap<Object, Object> map = (HashMap<Object, Object>) vals[1];
        if (map == null)
            return;
        else if (what == Task.TASK_COMMON_PHONE_LOGIN) {
            // Status 0 means success, and any other code is treated as a failure carrying a server
            // message.
            int statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String massage = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
            if (statusCode == 0) {
                //登录
                PreferenceOfLoginInfo info = PreferenceOfLoginInfo.getInstance();
                info.saveLoginType(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE);
                // A chosen area other than 86 is prefixed to the number. For example, area 44 with
                // number 7700 is stored as "44-7700", while area 86 or no chosen area stores the
                // number exactly as typed.
                if (countryAreaInfo != null && countryAreaInfo.getArea() != 86) {
                    info.saveLoginInfo(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, countryAreaInfo.getArea() + "-" + mAccount, mPassord);
                    account = countryAreaInfo.getArea() + "-" + mAccount;
                    password = mPassord;
                } else {
                    info.saveLoginInfo(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, mAccount, mPassord);
                    account = mAccount;
                    password = mPassord;
                }
                // Clears the app-wide session-expired flag now that a fresh login has succeeded.
                ShowSelfApp.SetSessionExpired(false);

                if (map.containsKey("downroom")) {
                    int downroom = (Integer) map.get("downroom");
                }
                // Login is not treated as finished yet; the services start only after the resource
                // version check calls haveDone.
                getRsVersion();
            } else {
                // Sends the user to the login list with the error code, and false means no banned
                // dialog is shown.
                toLoginListPage(statusCode, massage, false);


                //提示错误
                if (statusCode != NetworkConstant.ERROR_USER_OFF_NUMBER && !TextUtils.isEmpty(massage)) {
                    Utils.showToast(massage);
                }
            }
        }
    }

    private void toLoginListPage(int errorCode, String massage, boolean isBaned) {
        // Exits the open activities first, then starts the list page with FLAG_ACTIVITY_NEW_TASK
        // because the intent is built on the application context.
        BaseActivity.exit();
        Intent maintent = new Intent(ShowSelfApp.getContext(), LoginListActivity.class);
        maintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        maintent.putExtra("errorCode", errorCode);
        maintent.putExtra("errorMsg", massage);
        maintent.putExtra("showBannedDialog", isBaned);
        startActivity(maintent);
    }

    private void loginButtonAction() {
        // The checks run in this order: connectivity, empty account, empty password, then password
        // format. The first one that fails shows its toast and stops, so nothing is sent.
        boolean isConnected = Utils.isNetworkConnected(getBaseActivity());
        if (!isConnected) {
            Utils.showToast(mContext,
                    getResources().getString(R.string.no_connectivity_internet));
            return;
        }
        mAccount = mEt_PhoneNumber.getText().toString().trim();
        mPassord = mEt_Password.getText().toString().trim();
        if (mAccount == null || mAccount.equals("")) {
            Utils.showToast(mContext, R.string.input_login_username);
            return;
        }
        if (mPassord == null || mPassord.equals("")) {
            Utils.showToast(mContext, R.string.input_pwd);
            return;
        }
        if (!Utils.checkPassword(mPassord)) {
            Utils.showToast(getActivity(), R.string.error_pwd);
            return;
        }

        Tracker.getInstance().send(EventBuilder.create()
                .setCategory("Login")
                .setPage("MobileLoginPage")
                .setAction("LoginButton")
                .setType(EventType.Click)
                .addParam("LoginType", "SwitchAccountAdd")
                .build());
        // The progress dialog shown here is dismissed in refresh when the task result arrives.
        Utils.showProgress(mContext);
        // The current account is logged out before the new login. The task is queued 300 ms later
        // on a fresh Handler.
        Utils.logoutAccount();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<Object, Object> map = new HashMap<Object, Object>();
                // Uses the same area-prefix rule as refresh, so the account sent to the server
                // matches the one saved after success.
                if (countryAreaInfo != null && countryAreaInfo.getArea() != 86) {
                    map.put("account", countryAreaInfo.getArea() + "-" + mAccount);
                } else {
                    map.put("account", mAccount);
                }
                map.put("password", mPassord);
                Task task = new Task(Task.TASK_COMMON_PHONE_LOGIN, map);
                // Passing mHandler routes the task result back to handleMessage and then to
                // refresh.
                getBaseActivity().addTask(task, mContext, mHandler);
            }
        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nav_left:
                getBaseActivity().finish();
                break;
            case R.id.iv_more_country:
            case R.id.tv_reg_phone_tag:
                // Both the arrow icon and the area label open the area chooser, using
                // AREA_CODE_REQUEST_CODE as the request code.
                startActivityForResult(new Intent(mContext, ChooseAreaActivity.class), NetworkConstant.AREA_CODE_REQUEST_CODE);
                break;
            case R.id.btn_phone_reg:
                loginButtonAction();
                break;
        }
    }

    public void getRsVersion() {
        DefaultResourceProvider provider = ResourceManager.getProvider();
        // The locally held resource version, which is compared with the server version in the
        // callback.
        int currentVersion = provider.refreshAndgetVersion();
        provider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
            @Override
            public void callBackVersion(int newVersion) {
                // A version of -1 means no server version was obtained, so login completes with
                // the current resources.
                if (newVersion == -1) {
                    haveDone();
                    return;
                }
                if (newVersion != currentVersion) {
                    // A local version higher than the server's requests a full download from 0.
                    // For example, local 12 and server 9 fetch from 0, while local 5 and server 9
                    // fetch the difference from 5.
                    int oldVersion = currentVersion > newVersion ? 0 : currentVersion;//处理跨主版本更新逻辑
                    provider.getRsData(newVersion, oldVersion, new DefaultResourceProvider.GetDataCallBack() {
                        @Override
                        public void callBackData() {
                            haveDone();
                        }
                    });
                } else {
                    haveDone();
                }
            }
        });
    }

    private void haveDone() {
        // The visitor state comes from the login.visitor.enable constant in the freshly loaded
        // resources, which is why this runs only after getRsVersion.
        PreferenceOfLoginInfo.getInstance().saveVisitorLoginState(ResourceManager.getConstantsInt("login.visitor.enable")==1);
        if (!PreferenceOfLoginInfo.isVisitor()) {
            SJChatOfManager.getInstance().init(mContext.getApplicationContext());
            // The chat connection gets the service-center uid range and a resource string with the
            // current time in milliseconds appended.
            SJChatManager.getInstance().initConnect(ResourceManager.getServiceCenterMinUid(), ResourceManager.getServiceCenterMaxUid(), Utils.getOfResource() + System.currentTimeMillis());//初始化客服链接参数
            SJChatManager.getInstance().initResourceManager(ResourceManager.getVideoMaxDuration(), ResourceManager.getServiceCenterAvatar(), ResourceManager.getServiceCenterNickname(), ResourceManager.getEmojiJsonUrl());//初始化配置
            Intent service = new Intent(mContext.getApplicationContext(), SJChatService.class);
            getBaseActivity().startService(service);
            // The download service starts only when preloading is enabled and the download manager
            // is under its limit.
            if (ResourceManager.getPreLoadEnable() && !DownloadManager.isOverLimit()) {
                Intent download = new Intent(mContext, DownloadService.class);
                getBaseActivity().startService(download);
            }
            // Builds the saved account entry from the stored login result, combined with the
            // account and password that refresh recorded.
            LoginResultInfo loginResultInfo = SharePrenceUtil.getLonginInfo(mContext);
            UserAccountInfo userAccountInfo = new UserAccountInfo();
            userAccountInfo.setUid(loginResultInfo.getUserId());
            userAccountInfo.setAvatar(loginResultInfo.getAvatar());
            userAccountInfo.setUserName(loginResultInfo.getUserName());
            userAccountInfo.setShowId(loginResultInfo.getShowid());
            userAccountInfo.setLevelUrl(ResourceManager.getWealthUrl(loginResultInfo.getCredit_level()));
            userAccountInfo.setLoginType(PreferenceOfLoginInfo.getInstance().getLoginType());
            userAccountInfo.setAccount(account);
            userAccountInfo.setPassword(password);
            // An entry with uid 0 is not saved to the account list.
            if (userAccountInfo.getUid() != 0) {
                SharePrenceUtil.saveLoginAccount(mContext, userAccountInfo);
            }
        } else {
            // In visitor mode, the chat service is stopped if it is running instead of being
            // started.
            if (ServiceUtils.isServiceRunning(SJChatService.class)) {
                Intent service = new Intent(mContext.getApplicationContext(), SJChatService.class);
                getBaseActivity().stopService(service);
            }
        }
        // With juvenile checking on and spvswitch equal to 1, the juvenile hall opens before the
        // current task's activities finish. Otherwise they finish and an ADD_ACCOUNT event is
        // posted on the default EventBus.
        if (JuvenileResourceUtil.whetherToCheckJuvenileMode() && SharePrenceUtil.getLonginInfo(mContext).getSpvswitch() == 1) {
            Intent juvenileIntent = new Intent(mContext, JuvenileHallActivity.class);
            startActivity(juvenileIntent);
            getBaseActivity().finishAffinity();
        } else {
            getBaseActivity().finishAffinity();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.ADD_ACCOUNT));
        }
    }
}
