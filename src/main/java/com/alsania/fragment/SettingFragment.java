/*
 * Runs the settings screen: it builds a column of rows from one shared row layout, binds switches
 * for message sound, earpiece, notification detail, push, chat limit and stealth entry, and sends
 * taps on the other rows to other screens, cache clearing, logout or an update download. Local
 * switches read and write per-user preferences through SharePrenceUtil and PreferenceOfLoginInfo.
 * Stealth and chat-limit state come from HTTP GET and PUT calls, and their JSON replies set the
 * switches and the fields hiderState and hider_type. The version check goes through
 * baseActivity.addTask with mHandler, whose messages are passed to refresh(Object...) and picked
 * out by task id. initView binds the views and resultInfo; onResume then reloads the login info
 * and refreshes everything when the user id has changed.
 */
package com.alsania.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.PermissionHelper.PermissionPageUtils;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.net.WebServiceAddr;
import com.alsania.provider.FoxMessageDao;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.service.UpdateService;
import com.alsania.show.utils.SobotChatManager;
import com.alsania.show.utils.download.DownloadManager;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.BlacklistActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.NetWorkDiagnosisActivity;
import com.alsania.ui.PrivacySetActivity;
import com.alsania.ui.ServiceCenterActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.activity.ChangeAccountActivity;
import com.alsania.ui.juvenile.activity.JuvenileStateActivity;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.ui.login.FindPassGetIdentifyActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.FileUtil;
import com.alsania.utils.JPushUtils;
import com.alsania.utils.MYConstants;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.SlipButton;
import com.sobot.chat.ZCSobotApi;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingFragment extends BaseFragment {

	private TextView total_tv;
	private TextView loginName;
	private TextView phoneNum;
	private SlipButton msgSlipButton;
	private SlipButton voiceSlipButton;
	private SlipButton slip_notification;
	private TextView tv_juvenile_state;
	private SlipButton slip_chat;
	private SlipButton slip_hider; //隐身开关
	/**
	 * Last stealth state taken from the server or set by the user; the stealth switch listener
	 * compares against it to skip callbacks that carry no change, and a failed PUT inverts it
	 * back.
	 */
	private boolean hiderState;
	/**
	 * Push switch value read for resultInfo's user id, both in initView and in
	 * refreshCurUserNotificationState.
	 */
	private boolean notificationState;
	private SlipButton telephoneButton;
	private Button btn_loginout;
	private BaseActivity baseActivity;
	private Context mContext;
	private MyOnClickListener myOnClickListener;
	private PreferenceOfLoginInfo ofLoginInfo;
	/**
	 * Login snapshot that keys every per-user preference here; onResume replaces it and compares
	 * the old and new user ids to detect a different account.
	 */
	private LoginResultInfo resultInfo;
	private TextView mVersionUpdateTextView;
	/**
	 * Set only by a successful task 10032 reply in refresh(Object...); downloadUrl is the value
	 * passed to UpdateService when the user accepts an update.
	 */
	private String currentVersion,latestVersion,downloadUrl;
	ImageLoader imageLoader;
	/**
	 * Stays false until a version reply sets it; while it is false, a tap on the update row only
	 * shows the already-newest toast.
	 */
	private boolean needUpdate;
	private View setting_soft_update;
	private View changePasswordLayout;

	private LinearLayout ll_setting_content;

	boolean falg;

	/**
	 * This value is also sent as the last path segment of the PUT in getIsHiderState, so it must
	 * be updated whenever the switch result is accepted.
	 */
	private int hider_type=0;//隐身模式 0初始值(未请求成功过),1:不隐身(显示),2:隐身(不显示)

	private ImmersiveStatusBar mStatusBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// baseActivity and mContext are assigned before super.onCreate; setView inflates with
		// mContext and initView uses both, so they must exist before either of those runs.
		baseActivity = (BaseActivity) getActivity();
		mContext = baseActivity.getApplicationContext();
		super.onCreate(savedInstanceState);
	}

    /**
     * Created lazily by whichever permission request runs first, then reused;
     * onRequestPermissionsResult forwards results to it.
     */
    private PermissionHelper permissionHelper;

    @Override
    public void onResume() {
        super.onResume();
		ll_setting_content.setVisibility(View.VISIBLE);
        // Holds the previous user id, or 0 if no snapshot was loaded yet; it is read before
        // resultInfo is replaced so the two ids can be compared.
        int userId = 0;
        if (resultInfo != null) {
            userId = resultInfo.getUserId();
        }
        resultInfo = SharePrenceUtil.getLonginInfo(mContext);
        ofLoginInfo = PreferenceOfLoginInfo.getInstance();
        int loginType = ofLoginInfo.getLoginType();
        // A different id means another account is now logged in, so the toggles, the password row,
        // both remote states and the push switch are reloaded for it; the same id skips all of
        // that.
        if (userId != resultInfo.getUserId()) {
            refresh();
            refreshCurUserNotificationState();
        }
        // Mobilestatus 1 shows the bound number in black; any other value shows the not-bound text
        // in red.
        if (resultInfo.getMobilestatus() == 1) {
            phoneNum.setText(resultInfo.getMobile());
            phoneNum.setTextColor(Color.BLACK);
        } else {
            phoneNum.setText(R.string.not_bind);
            phoneNum.setTextColor(Color.RED);
        }
        // Spvswitch 1 shows juvenile mode as open in black; any other value shows it as closed in
        // red.
        if (resultInfo.getSpvswitch() == 1) {
			tv_juvenile_state.setText(R.string.juvenile_mode_open);
			tv_juvenile_state.setTextColor(Color.BLACK);
		} else {
			tv_juvenile_state.setText(R.string.juvenile_mode_closed);
			tv_juvenile_state.setTextColor(Color.RED);
		}
        // loginType selects the login-name label: 0 shows the account string, 1, 2 and 5 show
        // fixed labels, and 3, 4 or any other value leave the earlier text in place.
        switch (loginType) {
        case PreferenceOfLoginInfo.COMMON_LOGIN_TYPE:
            loginName.setText(resultInfo.getAccountString());
            break;
        case PreferenceOfLoginInfo.SINA_LOGIN_TYPE:
            loginName.setText("@新浪微博");
            break;
        case PreferenceOfLoginInfo.QQ_LOGIN_TYPE:
            loginName.setText("QQ空间");
            break;
        case PreferenceOfLoginInfo.RENREN_LOGIN_TYPE:
        case PreferenceOfLoginInfo.VISITOR_LOGIN_TYPE:
            break;
        case PreferenceOfLoginInfo.WX_LOGIN_TYPE:
            loginName.setText("微信登录");
            break;
        default:
            break;
        }

    }

	public void logout() {
		// All cleanup runs only when the positive button is pressed; the negative button leaves
		// the login and all local data untouched.
		Utils.showDialogWithTwoButton(baseActivity, "退出登录",
				"退出后你将无法收到别人的信息，别人也无法找到你，正在上传的视频也将取消，是否继续？", getString(R.string.negative),
				getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive),
				getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
					@Override
					public void userAction(boolean clickPosButton) {
						if (clickPosButton) {
							// Task 10128 is queued with an empty parameter map and no handler, so
							// no reply reaches this fragment, and the local cleanup below runs at
							// once without waiting for it.
							HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
							baseActivity.addTask(new Task(Task.TASK_LOGOUT, hashMap), mContext, null);
							FoxMessageDao.getInstance().deleteAllFoxMessages();
							// The stored account is removed by resultInfo's user id, so resultInfo
							// must still hold the current user at this point.
							SharePrenceUtil.deleteLoginAccount(getActivity(),resultInfo.getUserId());
							Utils.logout();
							//退出登录删除用户账号信息
							ZCSobotApi.outCurrentUserZCLibInfo(mContext);
							SobotChatManager.getInstance().unregisterSobotReceiver();
						}
					}
				},true);
	}

    //下载任务
    private void requestPermissionsApk() {
        if(permissionHelper == null)
            permissionHelper = new PermissionHelper(baseActivity);

        // Asks for external storage write access; on grant it starts UpdateService with the app
        // name and the downloadUrl from the last version reply and shows the background-download
        // toast, and on refusal it shows the permission-settings notice.
        permissionHelper.requestPermissionsInFragment(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {     //请求权限成功
                Intent intent = new Intent(baseActivity,
                        UpdateService.class);
                intent.putExtra("Key_App_Name", baseActivity
                        .getResources().getString(com.taltatec.R.string.app_name));
                intent.putExtra("Key_Down_Url", downloadUrl);
                baseActivity.startService(intent);
                Utils.showToast(R.string.download_update_package_prompt);//提示已启动后台下载
            }

            @Override
            public void requestPermissionsFail(String message) {  //请求权限失败
                new PermissionPageUtils(baseActivity).showNotice(message); //跳转权限弹窗页面，由用户自己选择开启权限
            }
        });
    }

    /**
     * 检测是否有某些权限
     */
    private void requestPermissions() {
        if(permissionHelper == null){
            permissionHelper = new PermissionHelper(getActivity());
        }
        // Phone-state access gates the network diagnosis screen; a refusal is ignored, so the
        // screen simply does not open.
        permissionHelper.requestPermissionsInFragment(this, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {     //请求权限成功
                Intent intent = new Intent();
                intent.setClass(mContext,NetWorkDiagnosisActivity.class);
                intent.putExtra("title", "网络诊断");
                startActivity(intent);
            }

            @Override
            public void requestPermissionsFail(String string) {  //请求权限失败
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to permissionHelper, which reports to the PermissionInterface of the
        // pending request; permissionHelper must already exist, which holds once one of the two
        // request methods has run. The returned boolean is not used.
        if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected View setView() {
		// Inflated without a parent view, so no container layout params are applied to the root
		// here.
		View view = LayoutInflater.from(mContext).inflate(R.layout.setting_content, null);
		return view;
	}

	@Override
	protected void initView() {
		// loginType is read once; near the end of this method it hides the password row and its
		// line for any non-zero login.
		int loginType = PreferenceOfLoginInfo.getInstance().getLoginType();
		// resultInfo is loaded first because every per-user preference read below is keyed by its
		// user id.
		resultInfo = SharePrenceUtil.getLonginInfo(mContext);
		imageLoader = ImageLoader.getInstance(baseActivity);
		ofLoginInfo = PreferenceOfLoginInfo.getInstance();
		ll_setting_content = (LinearLayout) findViewById(R.id.ll_setting_content);
		// 设置界面的布局文件
		View telephone = findViewById(R.id.telephone);
		View setting_change_account = findViewById(R.id.setting_change_account);
		View setting_message_manage = findViewById(R.id.setting_message_manage);// 通知显示消息详情
		View setting_message_reminder = findViewById(R.id.setting_message_reminder);// 消息通知音
		View setting_delete_image = findViewById(R.id.setting_delete_image); // 删除图片缓存
		View setting_delete_media = findViewById(R.id.setting_delete_media); // 删除媒体缓存
		View setting_privacy_set = findViewById(R.id.setting_privacy_set); // 隐私设置
		View setting_juvenile_mode = findViewById(R.id.setting_juvenile_mode); //青少年模式
		View setting_login_name = findViewById(R.id.setting_login_name); // 登陆账号账号
		View setting_black_name = findViewById(R.id.setting_black_name); // 黑名单
		View setting_bind_phone = findViewById(R.id.setting_bind_phone); // 绑定电话号码
		View Setting_bind_email = findViewById(R.id.setting_bind_email); // 绑定邮箱
		View setting_idea_back = findViewById(R.id.setting_idea_back); // 意见反馈
		View setting_clause = findViewById(R.id.setting_clause);// 条款
		View setting_about = findViewById(R.id.setting_about);// 关于
		setting_about.setVisibility(View.GONE);
		View networkDiagnosis = findViewById(R.id.setting_network_diagnosis);// 网络诊断
		setting_soft_update = findViewById(R.id.setting_soft_update);
		// Every row is the same include, holding a label (tv_text), a switch
		// (slipbutton_telephone), an arrow area and an optional value text; each block below
		// chooses which of those parts to show.
		telephone.setVisibility(View.VISIBLE);
		telephone
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.VISIBLE);
		setting_login_name.setVisibility(View.GONE);
		telephone
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		((TextView) telephone
				.findViewById(R.id.tv_text)).setText("开启听筒模式");
		//设置只接受我关注人的私信
		View set_chat_limit = findViewById(R.id.set_chat_limit);
		((TextView) set_chat_limit
				.findViewById(R.id.tv_text)).setText("只接受我关注的人私信");
		slip_chat = ((SlipButton) set_chat_limit
				.findViewById(R.id.slipbutton_telephone));
		set_chat_limit
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		// Every change is handed to onChatLimitStateChanged, which makes the server call and then
		// corrects the switch from the reply.
		slip_chat.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean checkState) {
				onChatLimitStateChanged(checkState);
			}
		});
		//隐身进房间
		View set_hider = findViewById(R.id.set_hider);
		((TextView) set_hider
				.findViewById(R.id.tv_text)).setText("隐身进房间");

		slip_hider = ((SlipButton) set_hider
				.findViewById(R.id.slipbutton_telephone));
		set_hider
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		// Only a state that differs from hiderState triggers the PUT, and the request carries the
		// current hider_type rather than the new switch state.
		slip_hider.setOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void onChanged(boolean checkState) {
				if(checkState != hiderState) {
					hiderState = checkState;
					getIsHiderState(hider_type);
				}
			}
		});

		//推送消息开关
		View set_nitification = findViewById(R.id.set_notification);
		((TextView) set_nitification
				.findViewById(R.id.tv_text)).setText("推送消息开关");

		set_nitification
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);

		// The push state is loaded per user id and set on the switch before its listener is
		// attached.
		notificationState = SharePrenceUtil.getMsgNotificationState(resultInfo.getUserId());
		slip_notification = ((SlipButton) set_nitification
				.findViewById(R.id.slipbutton_telephone));
		slip_notification.setState(notificationState);
		// The lambda reads the switch's own state rather than its argument and saves it per user
		// id before calling JPushUtils, so the saved value is written before that call.
		slip_notification.setOnChangedListener(checkState -> {
			SharePrenceUtil.setMsgNotificationState(slip_notification.getState(), resultInfo.getUserId());
			JPushUtils.startOrStopJPushByCurUserNotificationSetting();
		});
		// 通知显示消息详情
		setting_message_manage
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.VISIBLE);
		setting_message_manage
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		((TextView) setting_message_manage
				.findViewById(R.id.tv_text)).setText("通知显示消息详情");
		// 消息提示音
		setting_message_reminder
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.VISIBLE);
		setting_message_reminder
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		((TextView) setting_message_reminder
				.findViewById(R.id.tv_text)).setText("消息提示音");
		// 清除图片缓存
		setting_delete_image
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_delete_image
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_delete_image.findViewById(R.id.tv_text)).setText("清除图片缓存");
		// 清除多媒体缓存
		setting_delete_media
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_delete_media
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_delete_media.findViewById(R.id.tv_text)).setText("清除多媒体缓存");
		// 隐私设置
		setting_privacy_set
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_privacy_set
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_privacy_set.findViewById(R.id.tv_text)).setText("隐私设置");
		// 青少年模式
		setting_juvenile_mode
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_juvenile_mode
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_juvenile_mode.findViewById(R.id.tv_text)).setText(R.string.juvenile_mode);
		// The juvenile value text is filled in onResume from resultInfo's Spvswitch.
		tv_juvenile_state = ((TextView) setting_juvenile_mode.findViewById(R.id.tv_setting_item_username));
		tv_juvenile_state.setVisibility(View.VISIBLE);
		// When no juvenile check is wanted, the row and its divider line are both hidden.
		if (!JuvenileResourceUtil.whetherToCheckJuvenileMode()) {
			findViewById(R.id.setting_juvenile_divider_line).setVisibility(View.GONE);
			setting_juvenile_mode.setVisibility(View.GONE);
		}
		// 登录名
		setting_login_name
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_login_name
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.GONE);
		((TextView) setting_login_name.findViewById(R.id.tv_text)).setText("登录名");
		// 黑名单
		View linehei = findViewById(R.id.modification_password_line);
		setting_black_name
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_black_name
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_black_name.findViewById(R.id.tv_text)).setText("黑名单");
		// 设置新密码
		changePasswordLayout = findViewById(R.id.setting_modification_password);
		((TextView) changePasswordLayout.findViewById(R.id.tv_text)).setText("设置新密码");
		// 绑定手机号
		setting_bind_phone
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_bind_phone
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_bind_phone.findViewById(R.id.tv_text)).setText("绑定手机号");
		// phoneNum is filled in onResume from the bind status.
		phoneNum = (TextView) setting_bind_phone
				.findViewById(R.id.tv_setting_item_username);
		phoneNum.setVisibility(View.VISIBLE);
		// 绑定邮箱
		Setting_bind_email
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		((TextView) Setting_bind_email.findViewById(R.id.tv_text)).setText("绑定邮箱");
		// 账号切换
		setting_change_account
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_change_account
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_change_account.findViewById(R.id.tv_text)).setText("账号切换");
		// 意见反馈
		setting_idea_back
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_idea_back
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_idea_back.findViewById(R.id.tv_text)).setText("意见反馈");
		// 软件更新
		setting_soft_update.setVisibility(View.GONE);
		 setting_soft_update
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_soft_update
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		TextView tvTextView = (TextView) setting_soft_update.findViewById(R.id.tv_text);
		mVersionUpdateTextView = (TextView) setting_soft_update
				.findViewById(R.id.tv_setting_item_username);
		setting_soft_update.setClickable(false);
		tvTextView.setText("软件更新");
		// Starts the version check now; its reply comes back through mHandler and fills
		// mVersionUpdateTextView and the version fields.
		getVersionUpdateState();
		changePasswordLayout
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		changePasswordLayout
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		// 条款
		setting_clause
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_clause
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_clause.findViewById(R.id.tv_text)).setText("条款");
		// 关于
		setting_about
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		setting_about
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) setting_about.findViewById(R.id.tv_text)).setText("关于");
		// 网络诊断
		networkDiagnosis
				.findViewById(R.id.slipbutton_telephone).setVisibility(View.GONE);
		networkDiagnosis
				.findViewById(R.id.ll_setting_arrows).setVisibility(View.VISIBLE);
		((TextView) networkDiagnosis.findViewById(R.id.tv_text)).setText("网络诊断");

		Button nav_button = (Button) findViewById(R.id.btn_nav_left);// 返回按钮
		TextView nav_tv = (TextView) findViewById(R.id.tv_nav_title);// 标题
		nav_tv.setText("设置");
		// Message count badge; updateMsgNum shows or hides it.
		total_tv = ((TextView) findViewById(R.id.tv_notification_num));// 消息数量
		myOnClickListener = new MyOnClickListener();
		//推送关闭或者打开
		msgSlipButton = (SlipButton) setting_message_manage
				.findViewById(R.id.slipbutton_telephone);

		msgSlipButton.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean CheckState) {
				// The new state goes to the tracker first, then it is stored per user id as 1 or
				// 0.
				sendEvent(msgSlipButton.getState());
				SharePrenceUtil.setMsgState((msgSlipButton.getState() ? 1
						: 0), resultInfo.getUserId());
			}
		});
		// Initial state comes from the per-user preference and is set after the listener is
		// attached.
		msgSlipButton.setState(SharePrenceUtil.getMsgState(resultInfo.getUserId()));
		voiceSlipButton = (SlipButton) setting_message_reminder
				.findViewById(R.id.slipbutton_telephone);
		telephoneButton =  (SlipButton) telephone.findViewById(R.id.slipbutton_telephone);
		voiceSlipButton.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean CheckState) {
				// The sound flag is set on ShowSelfApp for the running app and also saved in
				// preferences under the user id.
				ShowSelfApp.setSoundFlag(CheckState);
				ofLoginInfo.saveSoundFlag(CheckState, resultInfo.getUserId());
			}
		});

		voiceSlipButton.setState(ofLoginInfo.getSoundFlag(resultInfo.getUserId()));

		telephoneButton.setOnChangedListener(new SlipButton.OnChangedListener() {
			
			@Override
			public void onChanged(boolean CheckState) {
				ShowSelfApp.setTelephoneSound(CheckState);
				// The earpiece setting is saved without a user id, so every account on the device
				// shares it, unlike the other switches.
				ofLoginInfo.saveSoundTele(CheckState);
			}
		});
		
		telephoneButton.setState(ofLoginInfo.getSoundTele());
		// 设置监听
		nav_button.setOnClickListener(myOnClickListener);
		setting_about.setOnClickListener(myOnClickListener);
		setting_clause.setOnClickListener(myOnClickListener);
		networkDiagnosis.setOnClickListener(myOnClickListener);
		setting_idea_back.setOnClickListener(myOnClickListener);
		setting_delete_image.setOnClickListener(myOnClickListener);
		setting_delete_media.setOnClickListener(myOnClickListener);
		setting_privacy_set.setOnClickListener(myOnClickListener);
		setting_juvenile_mode.setOnClickListener(myOnClickListener);
		setting_black_name.setOnClickListener(myOnClickListener);
		setting_message_manage.setOnClickListener(myOnClickListener);
		setting_bind_phone.setOnClickListener(myOnClickListener);
		Setting_bind_email.setOnClickListener(myOnClickListener);
		setting_change_account.setOnClickListener(myOnClickListener);
		changePasswordLayout.setOnClickListener(myOnClickListener);
		setting_soft_update.setOnClickListener(myOnClickListener);
		loginName = (TextView) setting_login_name
				.findViewById(R.id.tv_setting_item_username);
		loginName.setVisibility(View.VISIBLE);
		btn_loginout = (Button) findViewById(R.id.btn_setting_logout);
		btn_loginout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logout();
			}
		});
		// loginType=0表示普通登录，其他为第三方登陆需隐藏修改密码
		if (loginType != PreferenceOfLoginInfo.COMMON_LOGIN_TYPE) {
			changePasswordLayout.setVisibility(View.GONE);
			linehei.setVisibility(View.GONE);
		}
		// 状态栏
		mStatusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
		// Applies the light status bar style once mStatusBar is bound.
		refreshStatusBar();

		// The remote stealth and chat-limit states are fetched last, after slip_hider and
		// slip_chat exist, because their callbacks write into those switches.
		getHiderState();
		getChatLimitState();

	}

	/**
	 * 推送开关事件监控
	 */
	private void sendEvent(boolean open) {
		// Builds a click event carrying the user id and the new notification-detail state.
		Tracker.getInstance().send(EventBuilder.create().setCategory("Me")
				.setPage("Setting").setAction("Display")
				.setType(EventType.Click).addParam("uid", resultInfo.getUserId())
				.addParam("status",open).build());
	}

	/**
	 * 刷新状态栏颜色
	 */
	public void refreshStatusBar() {
		// Does nothing until initView has bound mStatusBar.
		if (mStatusBar != null)
			StatusBarUtil.setLightMode(getActivity(), mStatusBar, R.color.navigationbar_bg,true);
	}

	/**
	 * 设置是否只接受我关注人的私信
	 */
	private void onChatLimitStateChanged(boolean isChecked) {
		// A fast repeat tap returns before any request, so the switch goes back and nothing is
		// stored.
		if(Utils.isFastClick()){
			slip_chat.setState(!isChecked);
			return;
		}
		Utils.showProgress(getActivity(), null, false, false);
		EnBaseHttpParams httpParams = new EnBaseHttpParams();
		// The JSON body always carries status "true"; the user's choice isChecked goes only into
		// the params given to getUrlWithPath along with the user-id path.
		httpParams.addJsonBodyParams("status", "true");
		httpParams.addJsonBodyParams("uid", SharePrenceUtil.getLonginInfo(getActivity()).getUserId());
		httpParams.addJsonBodyParams("accessToken", SharePrenceUtil.getLonginInfo(getActivity()).getSessionId());
		EnBaseHttpParser httpParser = new EnBaseHttpParser(1);
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("status", isChecked);
		params.put("uid", SharePrenceUtil.getLonginInfo(getActivity()).getUserId());
		String url = EnBaseHttpRequest.getUrlWithPath(String.format(NetworkConstant.SET_CHAT_LIMIT_STATE, SharePrenceUtil.getLonginInfo(getActivity()).getUserId()),1,params);
		EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url, httpParams, httpParser, getActivity());
		httpRequest.startRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
				Utils.diessProgerss(getActivity());
				if(object instanceof JSONObject){
					JSONObject resultJson = (JSONObject) object;
					int statuscode = resultJson.optInt("statuscode");
					// On statuscode 0 the user's choice isChecked is shown and saved, otherwise
					// the stored flag is shown again. Example: stored
					// false, user turns it on, success gives true in both switch and preference; a
					// failure puts the switch back to false.
					boolean checkState = SharePrenceUtil.getChatLimitState(getActivity());
					if(statuscode == 0) {
						slip_chat.setState(isChecked);
						SharePrenceUtil.setChatLimitState(mContext, isChecked);
					} else {
						slip_chat.setState(checkState);
					}


				}
			}
		});
	}

	/**
	 * Reads the current chat-limit flag with a GET; only statuscode 0 with a data object updates
	 * anything, and then data.success (false by default) sets both the switch and the local cache.
	 * No progress dialog is shown for this call.
	 */
	private void getChatLimitState() {
		EnBaseHttpParams httpParams = new EnBaseHttpParams();
		EnBaseHttpParser httpParser = new EnBaseHttpParser(1);
		String url = EnBaseHttpRequest.getUrlWithPath(String.format(NetworkConstant.GET_CHAT_LIMIT_STATE, SharePrenceUtil
				.getLonginInfo(getActivity()).getUserId()), 1);
		EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url, httpParams, httpParser, getActivity());
		httpRequest.startGetRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
				if(object instanceof JSONObject){
					JSONObject resultJson = (JSONObject) object;
					int statuscode = resultJson.optInt("statuscode");
					if(statuscode == 0) {
						JSONObject jsonData = resultJson.optJSONObject("data");
						if (jsonData != null) {
							boolean success = jsonData.optBoolean("success", false);
							slip_chat.setState(success);
							SharePrenceUtil.setChatLimitState(mContext, success);
						}
					}
				}
			}
		});
	}

	/**
	 * Routes row and back-button taps by view id; ids with no case fall to default and do nothing.
	 */
	private class MyOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				baseActivity.finish();
				break;
			case R.id.setting_change_account:
				Tracker.getInstance().send(EventBuilder.create().setCategory("Me")
						.setPage("Setting").setAction("SwitchAccount")
						.setType(EventType.View).build());
				Intent intent = new Intent(baseActivity,
						ChangeAccountActivity.class);
				// showAddAccount is set to true for the account switch screen.
				intent.putExtra("showAddAccount", true);
				startActivity(intent);
				break;
			case R.id.setting_bind_phone:
				Intent intentBindPhone = new Intent(mContext, BindPhoneActivity.class);
				// The bind screen gets bindPhoneStatus 1 when a number is bound and 0 otherwise,
				// matching the onResume label check.
				if (resultInfo.getMobilestatus() == 1) {
					intentBindPhone.putExtra("bindPhoneStatus", 1);
				} else {
					intentBindPhone.putExtra("bindPhoneStatus", 0);
				}
				startActivity(intentBindPhone);
				break;
			case R.id.setting_clause:
				Intent intent1 = new Intent();
				intent1.setClass(mContext, HtmlDisplayActivity.class);
				intent1.putExtra("title", "条款");
				intent1.putExtra("currentType", 2);
				intent1.putExtra("url", "https://pics.app.example/mobile/clause.html");
				startActivity(intent1);
				break;
			case R.id.setting_about:
				Intent intent5 = new Intent();
				intent5.setClass(mContext, ServiceCenterActivity.class);
				intent5.putExtra("title", "关于");
				intent5.putExtra("url", WebServiceAddr.customerWebsite
						+ MYConstants.LH_SERVICE_CENTER_URL);
				startActivity(intent5);
				break;
			case R.id.setting_network_diagnosis:
				requestPermissions();
				break;
			case R.id.setting_delete_image:
				// Image caches are cleared on a worker thread behind a non-cancelable dialog; the
				// disc cache is cleared first and then the two FileUtil deletes, and the success
				// toast is posted back to the UI thread.
				final ProgressDialog dialogImage = new ProgressDialog(baseActivity);
				dialogImage.setMessage("正在清除缓存...");
				dialogImage.setCancelable(false);
				dialogImage.setCanceledOnTouchOutside(false);
				dialogImage.show();
				Thread clearMediaCache = new Thread() {
					public void run() {
						ImageLoader.getInstance(baseActivity)
								.clearDiscCache(baseActivity);
						FileUtil.deleteTimePhoto();
						FileUtil.deleteTimeTemp();
						dialogImage.dismiss();
						baseActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Utils.showToast(mContext, "清除图片缓存成功");
							}
						});

					}
				};
				clearMediaCache.start();
				break;
			case R.id.setting_delete_media:
				// Media clearing runs Utils.clearMediaCache and then clearGameAndAnimationRes on a
				// worker thread, with the same dialog and toast pattern as image clearing.
				final ProgressDialog dialog = new ProgressDialog(baseActivity);
				dialog.setMessage("正在清除缓存...");
				
				dialog.setCancelable(false);
				//加载dialog时点击外围不自动隐藏
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				Thread thread = new Thread() {

					@Override
					public void run() {
						Utils.clearMediaCache();
						clearGameAndAnimationRes();
						dialog.dismiss();
						baseActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Utils.showToast(mContext, "清除多媒体缓存成功");

							}
						});
						
					}
				};
				thread.start();
				break;
			case R.id.setting_idea_back:
				// Feedback target comes from config: value 1 opens the configured H5 page without
				// a title bar, and any other value opens AdviceActivity with type 1.
				int suggestType = ResourceManager.getConstantsInt("h5.user.feedback.enabled");
				Intent webIntent = new Intent();
				if (suggestType == 1) {
					String url = ResourceManager.getConstantsString("h5.user.feedback");
					// With value 1 but an empty URL, the tap does nothing.
					if (!TextUtils.isEmpty(url)) {
						webIntent.setClass(mContext, HtmlDisplayActivity.class);
						webIntent.putExtra("type", 2);
						webIntent.putExtra("url", url);
						webIntent.putExtra("noTitleBar", true);
						startActivity(webIntent);
					}
				} else {
					webIntent.putExtra("type", 1);
					webIntent.setClass(mContext, AdviceActivity.class);
					startActivity(webIntent);
				}
				break;
			case R.id.setting_privacy_set:
				Intent intentPrivacySet = new Intent(baseActivity, PrivacySetActivity.class);
				startActivity(intentPrivacySet);
				break;
			case R.id.setting_juvenile_mode:
				Intent intentJuvenileState = new Intent(baseActivity, JuvenileStateActivity.class);
				startActivity(intentJuvenileState);
				break;
			case R.id.setting_black_name:
				Intent intent3 = new Intent();
				intent3.setClass(mContext, BlacklistActivity.class);
				startActivity(intent3);
				break;
			case R.id.setting_modification_password:
				Intent intent7 = new Intent();
				intent7.setClass(mContext, FindPassGetIdentifyActivity.class);
				// The password screen is opened with fastLogin set to true.
				intent7.putExtra("fastLogin", true);
				startActivity(intent7);
				break;
			case R.id.setting_soft_update:
				// needUpdate comes from the last version reply; the dialog shows the current and
				// latest versions, and its positive button goes through the storage permission
				// before the download starts.
				if (needUpdate) {
					Utils.showDialogWithTwoButton(baseActivity, null, "您的版本号为" + currentVersion
							+ ", 当前最新版本" + latestVersion, Utils.getString(R.string.negative), Color
							.parseColor("#a3a3a3"), "更新", Color.parseColor("#007aff"),
							new CustomDialogActionCallBack() {
								@Override
								public void userAction(boolean clickPosButton) {
									if (clickPosButton) {
										requestPermissionsApk();
									}
								}
							},true);
				} else {
					Utils.showToast(R.string.already_newest_versions);
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 更新版本的状态请求
	 */
	public void getVersionUpdateState() {
		// The request carries nt 2, the user id and the installed versionName; task id 10032 is
		// what refresh(Object...) switches on when the reply arrives through mHandler.
		HashMap<Object, Object> hashMap = new HashMap<Object, Object>();
		hashMap.put("nt", 2);
		hashMap.put("uid", resultInfo.getUserId());
		//获取当前版本名
		String packageSting = Utils.getPackageInfo(baseActivity).versionName;
		hashMap.put("version_str", packageSting);
		Task task = new Task(Task.TASK_CHECKVERSION, hashMap);
		baseActivity.addTask(task, baseActivity, mHandler);
	}
	/**
	 * 获取是否是隐身用户状态
	 */
	private void getHiderState() {
		// Returns without any request when Utils.isFastClick() reports true, leaving hiderState
		// and hider_type unchanged.
		if(Utils.isFastClick()){
			return;
		}
		Utils.showProgress(getActivity(), null, false, false);
		EnBaseHttpParams httpParams = new EnBaseHttpParams();
		EnBaseHttpParser httpParser = new EnBaseHttpParser(1);
		String url = EnBaseHttpRequest.getUrlWithPath(String.format(NetworkConstant.GET_USERHIDERSTATE, SharePrenceUtil
				.getLonginInfo(getActivity()).getUserId()), 1);
		EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url, httpParams, httpParser, getActivity());
		httpRequest.startGetRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
				Utils.diessProgerss(getActivity());
				if(object instanceof JSONObject){
					JSONObject resultJson = (JSONObject) object;
					int statuscode = resultJson.optInt("statuscode");
					if(statuscode == 0) {
						JSONObject jsonData = resultJson.optJSONObject("data");
						if (jsonData != null) {
							// A missing success key counts as false; true maps hider_type to 2 and
							// false maps it to 1.
							hiderState = jsonData.optBoolean("success", false);
							slip_hider.setState(hiderState);
							if(hiderState){
								hider_type = 2;
							}else {
								hider_type = 1;
							}
						}
					}
				}
			}
		});
	}
	/**
	 * 设置是否为隐身用户
	 */
	private void getIsHiderState(final  int hiderType) {
		if(Utils.isFastClick()){
			hiderState = !hiderState;
			slip_hider.setState(hiderState);
			return;
		}
		Utils.showProgress(getActivity(), null, false, false);
		EnBaseHttpParams httpParams = new EnBaseHttpParams();
		EnBaseHttpParser httpParser = new EnBaseHttpParser(1);
		// The PUT uses the same path template as the GET, formatted with the user id, plus "/" and
		// the hider type, e.g. ".../1" when the user is currently shown.
		String urlPut = NetworkConstant.GET_USERHIDERSTATE;
		String url = EnBaseHttpRequest.getUrlWithPath(String.format(urlPut, SharePrenceUtil
				.getLonginInfo(getActivity()).getUserId()) + "/" + hiderType, 1);
		EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url, httpParams, httpParser, getActivity());
		httpRequest.startPutRequest(new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest httpRequest, Object object) {
				Utils.diessProgerss(getActivity());
				if(object instanceof JSONObject){
					JSONObject resultJson = (JSONObject) object;
					int statuscode = resultJson.optInt("statuscode");
					String msg = resultJson.optString("message");
					if(statuscode == 0){
						// Example: with hider_type 1, turning the switch on and getting success
						// opens a one-button dialog, and confirming sets the switch on and
						// hider_type to 2. With type 2, or 0 when the state was never fetched,
						// success turns the switch off and sets type 1.
						if(hider_type == 1) {
							Utils.showDialogWithTwoButton(getActivity(), null, getString(R.string.hider_state_txt), null, 0, "确定", getResources().getColor
									(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
								@Override
								public void userAction(boolean clickPosButton) {
									if(clickPosButton){
										slip_hider.setState(true);
										hider_type = 2;
									}
								}
							},false);
						}else {
							slip_hider.setState(false);
							hider_type = 1;
						}

					}else {
						// On a non-zero status, hiderState is inverted back to its value before
						// the tap and the server message is shown in a one-button dialog.
						hiderState = !hiderState;
						slip_hider.setState(hiderState);
						Utils.showDialogWithTwoButton(getActivity(), null, msg, null, 0, "确定", getResources().getColor
								(R.color.custom_dialog_positive), null, false);
					}
				}
			}
		});
	}

	/**
	 * Receives replies to tasks queued with this handler and packs what, obj and arg1, in that
	 * order, into the array refresh(Object...) expects.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mHandler == null) {
				return;
			}
			Object[] object = { Integer.valueOf(msg.what), msg.obj,
					Integer.valueOf(msg.arg1), };
			refresh(object);
		}
	};

	@Override
	public void updateMsgNum() {
		// A null total hides the badge; any other string, including "0", is shown as text.
		String totalNum = NotificationNumber.getShareNotificationNum()
				.getTotalNum();
		if (totalNum == null) {
			total_tv.setVisibility(View.GONE);
		} else {
			total_tv.setVisibility(View.VISIBLE);
			total_tv.setText(totalNum);
		}
	}

	/**
	 * 清理游戏与动画图片资源
	 */
	private void clearGameAndAnimationRes()
	{
		// Clears DownloadManager's cached data first; the two steps below reset the version and
		// memory markers so later use checks again.
		DownloadManager.clearCacheData();
		//清理游戏资源的下载版本,以便下次可以重新判断版本是否需要下载
		SharePrenceUtil.clearDownloadedGameVersion();
		//app运行时清理保存在内存中的动画资源,以便下次使用时重新判断是否需要下载
		ShowSelfApp.getInstance().isClearMediaCache = true;
	}

	private void refresh(Object... param) {
		// Dismisses any progress dialog before the reply is examined, even when it is later
		// ignored.
		Utils.diessProgerss(null);
		// param[0] is the task id and param[1] the reply map; a null map ends processing at once.
		int key0 = (Integer) param[0];
		HashMap<Object, Object> dataMap = (HashMap<Object, Object>) param[1];
		if (dataMap == null) {
			return;
		}
		// Every reply map carries a status code and message under the NetworkConstant keys; the
		// message is read but not used by the only case handled.
		int status_code = (Integer) dataMap
				.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String status_message = (String) dataMap
				.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		switch (key0) {
		case Task.TASK_CHECKVERSION:
			if (status_code == 0) {
				JSONObject data = (JSONObject) dataMap.get("data");
				if (data == null) return;
				currentVersion = data.optString("currentVersion");
				latestVersion = data.optString("latestVersion");
				downloadUrl = data.optString("downloadUrl");
				needUpdate = data.optBoolean("needUpdate");				
				
				if (needUpdate) {
					// Example: currentVersion "1.2.3" gives "当前版本:1.2.3(可升级)"; the first span
					// covers indices 0 to 5 (the 5-character prefix), and the second covers 5 to
					// 15, after the append.
					SpannableStringBuilder builder = new SpannableStringBuilder("当前版本:");
					ForegroundColorSpan purpleSpan = new ForegroundColorSpan(Color.parseColor("#af41cf"));
					builder.setSpan(purpleSpan, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(currentVersion+"(可升级)");
					purpleSpan = new ForegroundColorSpan(Color.parseColor("#af41cf"));
					builder.setSpan(purpleSpan, 5, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					mVersionUpdateTextView.setText(builder);
				} else {
					// Without an update, the whole text gets a single color and shows the current
					// version only.
					mVersionUpdateTextView.setTextColor(Color.parseColor("#5ccc11"));
					mVersionUpdateTextView.setText("当前版本:"+ currentVersion);
				}
				mVersionUpdateTextView.setVisibility(View.VISIBLE);
				// The row accepts taps again only after a successful version reply has filled the
				// fields that the click handler uses.
				setting_soft_update.setClickable(true);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Reloads the local switches for resultInfo's user, shows the password row only for loginType
	 * 0, and fetches the remote stealth and chat-limit states again.
	 */
	private void refresh() {
		voiceSlipButton.setState(ofLoginInfo.getSoundFlag(resultInfo.getUserId()));
		telephoneButton.setState(ofLoginInfo.getSoundTele());
		msgSlipButton.setState(SharePrenceUtil.getMsgState(resultInfo.getUserId()));

		int loginType = PreferenceOfLoginInfo.getInstance().getLoginType();
		if (loginType == PreferenceOfLoginInfo.COMMON_LOGIN_TYPE) {
			changePasswordLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.modification_password_line).setVisibility(View.VISIBLE);
		} else {
			changePasswordLayout.setVisibility(View.GONE);
			findViewById(R.id.modification_password_line).setVisibility(View.GONE);
		}
		getHiderState();
		getChatLimitState();
	}

	/**
	 * 刷新当前用户的是否能够接收推送消息
	 */
	private void refreshCurUserNotificationState() {
        // Reads the push setting again for the current resultInfo user and sets it on the push
        // switch, which is found again through its row.
        View set_nitification = findViewById(R.id.set_notification);
        notificationState = SharePrenceUtil.getMsgNotificationState(resultInfo.getUserId());
        ((SlipButton) set_nitification
                .findViewById(R.id.slipbutton_telephone)).setState(notificationState);
    }
}
