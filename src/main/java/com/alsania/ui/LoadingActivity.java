/*
 * Runs the app's launch screen: it shows the agreement and permission notices when they are still
 * due, then fetches the server address list, logs in with whatever credentials are stored, syncs
 * resources and opens the next screen. Control is a chain of callbacks. The dialogs lead to
 * requestPermissions, which always ends in init. init fetches the address list,
 * handleGetMediaUrlResponse starts handleLogin, and the login tasks answer through refresh. A
 * successful answer calls getRsVersion, then checkIsWhiteUser, then toHomePage. Any login failure
 * goes to LoginListActivity instead. The instance fields carry the stored credentials and the room
 * id between these asynchronous steps.
 */
package com.alsania.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import chat.base.SJChatManager;
import chat.of.MessageSender;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;
import chat.utils.SJChatUtils;

import com.blankj.utilcode.util.ServiceUtils;
import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetNotifMediumParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserAccountInfo;
import com.alsania.limageloader.core.ImageUtils;
import com.alsania.manager.AlertDialogManager;
import com.alsania.net.NetworkConstant;
import com.alsania.net.WebServiceAddr;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.ResourceManager;
import com.alsania.service.Task;
import com.alsania.show.utils.download.DownloadManager;
import com.alsania.show.utils.download.service.DownloadService;
import com.alsania.ui.juvenile.activity.JuvenileHallActivity;
import com.alsania.ui.juvenile.util.JuvenileResourceUtil;
import com.alsania.ui.login.LoginListActivity;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.DeviceCheck;
import com.alsania.utils.JPushUtils;
import com.alsania.utils.Md5Encrypt;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;
import com.taltatec.TaltaTecEngine;
import com.taltatec.TaltaTecEngineInfo;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Launch activity that drives the dialog, address lookup, login and resource steps before it opens
 * the home, room, juvenile or login screen.
 */
public class LoadingActivity extends BaseActivity {
	/**
	 * Room id from the launching intent; 0 means no room was requested, which selects the
	 * home-page path in toHomePage.
	 */
	private int mRoomid;
	private String account;
	private String password;
	private PreferenceOfLoginInfo thePreference;
	/**
	 * Stored login type read in handleLogin; it picks the login request and decides whether
	 * toHomePage saves a password or an access token.
	 */
	private int loginType;
	private String accesstoken;
	private String expireTime;
	/**
	 * Room value returned by a successful login response, passed to HomeActivity when no room id
	 * came with the intent.
	 */
	private int downroom;
	private String mCustomUrl = "";

	private String web1 = WebServiceAddr.GET_WEBSITE_URL1;
	private String web2 = WebServiceAddr.GET_WEBSITE_URL2;
	private String web3 = WebServiceAddr.GET_WEBSITE_URL3;
	/**
	 * Position in webArray of the address endpoint being tried; it only grows, and reaching 3
	 * means all three endpoints have failed.
	 */
	private int index = 0;
	private String[] webArray = {web1, web2, web3};
	private PermissionHelper permissionHelper;


	@Override
	public void finish() {
		// The zoom animation is applied on every finish, including the early exit in onCreate.
		super.finish();
		overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launcher intent that reaches a non-root instance means the app's task already exists,
		// so this copy closes instead of running the start flow a second time.
		if (!isTaskRoot() && getIntent() != null) {
			String action = getIntent().getAction();
			if (getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
				finish();
				return;
			}
		}
		setContentView(R.layout.loading_act);
		overridePendingTransition(R.anim.activity_zoom_in, R.anim.activity_zoom_in);
		StatusBarUtil.setTransparentForImageViewInFragment(this, null);
		if (getIntent() != null) {
			// When no extra is present the room id stays 0 and the custom URL becomes null.
			mRoomid = getIntent().getIntExtra("roomid", 0);
			mCustomUrl = getIntent().getStringExtra("custom_url");
		}
		// Only one of the three entry points runs: the agreement dialog first, then the permission
		// notice, then the permission request. Each earlier step moves on to the later ones
		// itself.
		if (SharePrenceUtil.getShowRule()) {
			showRuleDialog();
		} else if (!SharePrenceUtil.getShowPermissions()) {
			showPermissionsDialog();
		} else {
			requestPermissions();
		}
	}

	/**
	 * 显示相关协议内容的弹窗
	 */
	private void showRuleDialog() {
		String ruleContent = getString(R.string.rule_content_url_note);
		SpannableStringBuilder spanStr = new SpannableStringBuilder();
		spanStr.append(ruleContent);
		ClickableSpan clickSpanUser = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (Utils.isFastClick()) {
					return;
				}
				String userUrl = "https://pics.host.example/mobile/app/userAgreement.html";
				jumpToRulePage(userUrl);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};
		ClickableSpan clickSpanPrivacy = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (Utils.isFastClick()) {
					return;
				}
				String privacyUrl = "https://pics.host.example/mobile/app/privacyPolicy.html";
				jumpToRulePage(privacyUrl);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		};

		// Both clickable ranges are found by searching the resource text, so it must contain both
		// marker phrases. The user span starts just after the five-character marker and covers 8
		// characters, because userUrlEnd - 1 is used as its end. The privacy span starts one
		// character after that and runs up to the second marker.
		int userUrlStart = ruleContent.indexOf("阅读完整的") + 5;
		int userUrlEnd = userUrlStart + 9;
		int privacyUrlStart = userUrlEnd;
		int privacyUrlEnd = ruleContent.indexOf("了解详细内容");
		spanStr.setSpan(clickSpanUser, userUrlStart, userUrlEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(clickSpanPrivacy, privacyUrlStart, privacyUrlEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		//设置点击内容的样式，前景色
		ForegroundColorSpan spanUser = new ForegroundColorSpan(Color.parseColor("#c26afc"));
		ForegroundColorSpan spanPrivacy = new ForegroundColorSpan(Color.parseColor("#c26afc"));
		// The colour spans reuse the exact ranges of the click spans, so the coloured text and the
		// clickable text stay the same.
		spanStr.setSpan(spanUser, userUrlStart, userUrlEnd - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.setSpan(spanPrivacy, privacyUrlStart, privacyUrlEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		String title = getString(R.string.agreement_rule);

		AlertDialogManager.showUserAgreement(this, title, spanStr, new CustomDialogActionCallBack() {
			@Override
			public void userAction(boolean confirm) {
				// Accepting stores both consent flags and clears the show-rule flag, so the next
				// launch goes straight to the permission step. Declining calls BaseActivity.exit
				// and the flow stops.
				if (confirm) {
					SharePrenceUtil.saveAgreementStatus(true);
					SharePrenceUtil.savePrivacyStatus(true);
					SharePrenceUtil.saveShowRule(false);
					showPermissionsDialog();
				} else {
					BaseActivity.exit();
				}
			}
		});
	}

	private void jumpToRulePage(String url) {
		Intent intent = new Intent(LoadingActivity.this, HtmlDisplayActivity.class);
		intent.putExtra("title", "条款");
		intent.putExtra("currentType", 2);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	/**
	 * 未显示过权限说明时先显示说明，否则直接申请权限
	 */
	private void showPermissionsDialog() {
		// Shows the explanation only once. After saveShowPermissions(true) has been stored, later
		// calls go directly to the permission request.
		if (!SharePrenceUtil.getShowPermissions()) {
			showPermissionsDescriptionDialog();
		} else {
			requestPermissions();
		}
	}

	/**
	 * 权限结合第三方使用说明
	 */
	private void showPermissionsDescriptionDialog() {
		MyDialog mDialog = new MyDialog();
		View mView = LayoutInflater.from(this).inflate(R.layout.dialog_show_permissions, null);

		TextView tvContent = mView.findViewById(R.id.tv_permissions_description);
		tvContent.setText(String.format(getString(R.string.permissions_description), getString(com.taltatec.R.string.app_name)));

		TextView tvKnow = mView.findViewById(R.id.tv_know);
		tvKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mDialog.dismiss();
				// The flag is saved before the request starts, so the notice is not shown again
				// even if the request is interrupted.
				SharePrenceUtil.saveShowPermissions(true);
				requestPermissions();
			}
		});

		// Touching outside does not close the dialog, so the only way on is the button that stores
		// the flag and requests permissions.
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.showCustomDialog(this, mView, 1.0f, Gravity.CENTER, DensityUtil.dip2px(275), DensityUtil.dip2px(327), Color.TRANSPARENT, R.style.dialog);
	}

	/**
	 * 申请需要的权限
	 */
	private void requestPermissions() {
		if (permissionHelper == null) permissionHelper = new PermissionHelper(this);
		// The permission list is empty, and both the success and the failure callback call init.
		// Startup therefore continues whatever the user answers.
		permissionHelper.requestPermissions(new String[]{},
				new PermissionInterface() {
					@Override
					public void requestPermissionsSuccess() {
						init();
					}

					@Override
					public void requestPermissionsFail(String permCode) {
						init();
					}
				});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The helper matches the result to its own pending request. The returned flag is not acted
		// on here, because the callbacks passed in requestPermissions already continue the flow.
		if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
			// 无需后续处理
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coming back from the activity started with request code 10000 with result code 0 starts
		// the permission request again.
		if (resultCode == RESULT_CANCELED && requestCode == 10000) {
			requestPermissions();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void handleLogin() {
		// Activation is sent only while the stored flag is unset. refresh stores the flag once the
		// server answers with the OK code. The login does not wait for this reply.
		if (!PreferenceOfLoginInfo.getInstance().getActivateFlag()) {
			serActivate();
		}
		getNotifMedium();
		// With a zero delay the block runs on a later turn of the main message loop. The
		// isFinishing check skips it if the activity closed in the meantime.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (LoadingActivity.this.isFinishing()) {
					return;
				}
				thePreference = PreferenceOfLoginInfo.getInstance();
				loginType = thePreference.getLoginType();
				HashMap<Object, Object> loginInfos = thePreference.getLoginInfoWithLoginType(loginType);
				// The stored type picks the request. Type 0 uses account and password (task
				// 10000). Types 1 to 3 use a token with its stored expiry, and types 5 and 8 use a
				// token with expiry "0" (both task 1003). Type 4 is a visitor login (task 20015).
				// -1 or any other value opens the login list.
				switch (loginType) {
					case PreferenceOfLoginInfo.COMMON_LOGIN_TYPE:
						account = (String) loginInfos.get("account");
						password = (String) loginInfos.get("password");
						loginCommon();
						break;
					case PreferenceOfLoginInfo.SINA_LOGIN_TYPE:
					case PreferenceOfLoginInfo.QQ_LOGIN_TYPE:
					case PreferenceOfLoginInfo.RENREN_LOGIN_TYPE:
						account = (String) loginInfos.get("account");
						accesstoken = (String) loginInfos.get("accesstoken");
						expireTime = (String) (loginInfos.get("expiretime"));
						loginWithEngine();
						break;
					case PreferenceOfLoginInfo.VISITOR_LOGIN_TYPE:
						loginForVisitor();
						break;
					case PreferenceOfLoginInfo.WX_LOGIN_TYPE:
					case PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI:
						account = (String) loginInfos.get("account");
						accesstoken = (String) loginInfos.get("accesstoken");
						expireTime = "0";
						Log.v("one_key_login", "LoadingActivity" + " == " + "account:" + account);
						loginWithEngine();
						break;
					case -1:
					default:
						toLoginListPage();
				}

			}
		}, 0);
	}

	private void loginForVisitor() {
		HashMap<Object, Object> params = new HashMap<>();
		// Visitor login carries no parameters. Its reply arrives in refresh under action 20015.
		addTask(new Task(Task.TASK_LOGIN_WITH_VISITOR, params), this);
	}

	@Override
	public void init() {
		// Runs after the permission request, whatever its result. The privacy-dependent SDK setup
		// runs only when privacy consent has been stored.
		Utils.getDeviceId(this);
		if (PrivacyUtils.getPrivacyStatus()) {
			PrivacyUtils.initSDK(this);
            DeviceCheck.getSDKSwitch(this);
        }
		Utils.SaveLocalMd5(this);
		saveLastLocation();
		// Starts the address lookup with the endpoint at the current index. Once all three have
		// failed, init fetches nothing.
		if (index < 3) getWebsiteUrl(webArray[index]);
	}

	/**
	 * 保存设备最后一次定位的位置（附近的人按它加载），需已有定位权限
	 */
	private void saveLastLocation() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null) SharePrenceUtil.saveLocation(location.getLatitude(), location.getLongitude());
		}
	}

	/**
	 * 激活用户
	 */
	private void serActivate() {
		HashMap<Object, Object> params = new HashMap<>();
		addTask(new Task(Task.TASK_ACTIVATE, params), this);
	}

	/**
	 * Receives the replies to the tasks added here. params[0] is the task code and params[1] is
	 * the result map. Codes 1003 (token login), 10000 (password login) and 20015 (visitor login)
	 * continue to getRsVersion on success. On failure they open the login list with the status and
	 * message. Code 10055 only records activation.
	 */
	@Override
	public void refresh(Object... params) {
		int action = (Integer) params[0];
		HashMap<Object, Object> map = (HashMap<Object, Object>) params[1];
		if (map != null) {
			String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			switch (action) {
				case Task.TASK_LOGIN_WITH_ENGINE:
					int status = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
					Log.v("one_key_login", "LoadingActivity" + " == " + "status:" + status + " === "
							+ "message:" + message);
					// Token login is checked against NETWORK_STATUS_OK_CODE, while the password
					// and visitor branches compare with the literal 0.
					if (status == NetworkConstant.NETWORK_STATUS_OK_CODE) {
						if (map.containsKey("downroom") && map.get("downroom") != null) {
							downroom = (Integer) map.get("downroom");
						}

						getRsVersion();
					} else {
						// The message is shown as a toast for every failure status except
						// ERROR_USER_OFF_NUMBER. That status is still passed on to the login list
						// page.
						if (status != NetworkConstant.ERROR_USER_OFF_NUMBER) {
							Utils.showToast(message);
						}
						toLoginListPage(status, message);
					}
					break;

				case Task.TASK_COMMON_PHONE_LOGIN:
					status = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
					if (status == 0) {
						if (map.containsKey("downroom") && map.get("downroom") != null) {
							downroom = (Integer) map.get("downroom");
						}

						getRsVersion();
					} else {
						if (status != NetworkConstant.ERROR_USER_OFF_NUMBER) {
							Utils.showToast(message);
						}
						toLoginListPage(status, message);
					}
					break;

				case Task.TASK_ACTIVATE:
					int statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
					if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
						PreferenceOfLoginInfo.getInstance().saveActivateFlag(true);
					}
					break;
				case Task.TASK_LOGIN_WITH_VISITOR:
					int status2 = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
					if (status2 == 0) {
						// A successful visitor login stores type 4, so the next launch chooses the
						// visitor branch in handleLogin.
						PreferenceOfLoginInfo.getInstance().saveLoginType(PreferenceOfLoginInfo.VISITOR_LOGIN_TYPE);
						getRsVersion();
					} else {
						if (status2 != NetworkConstant.ERROR_USER_OFF_NUMBER) {
							Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
						}
						toLoginListPage(status2, message);
					}
					break;
			}
		}
	}

	private void getWebsiteUrl(String url) {
		EnBaseHttpParams params = new EnBaseHttpParams();
		EnBaseHttpParser parser = new EnBaseHttpParser(1);
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, this);
		HttpCallback httpCallback = new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object bundle) {
				// The response may arrive as any object; handleGetMediaUrlResponse treats anything
				// other than a JSONObject as a failed lookup.
				handleGetMediaUrlResponse(bundle);
			}
		};

		request.startGetRequest(httpCallback);

	}

	protected void handleGetMediaUrlResponse(Object bundle) {
		// A missing or non-JSON reply is handled as an empty result, so it takes the failure path.
		if (!(bundle instanceof JSONObject)) bundle = new JSONObject();
		if (bundle instanceof JSONObject) {
			JSONObject result = (JSONObject) bundle;
			JSONObject data = null;
			int code = result.optInt("statuscode");
			// Success needs statuscode 0 and a data object. The "e1" address becomes the PHP base
			// and "e2" the Java base, and both are handed to TaltaTecEngine. "domain" and "h5" become
			// the about and customer addresses. handleLogin runs only after all of these are set.
			if (code == 0 && (data = result.optJSONObject("data")) != null) {
				String e1Url = result.optJSONObject("data").optString("e1");
				String e2Url = result.optJSONObject("data").optString("e2");

				String aboutUrl = result.optJSONObject("data").optString("domain");
				String customerUrl = result.optJSONObject("data").optString("h5");

				WebServiceAddr.setJavaWebsiteUrl(e2Url);
				WebServiceAddr.setPhpWebsiteUrl(e1Url);

				TaltaTecEngineInfo info = new TaltaTecEngineInfo("android_elbedex_appver",
						SJChatUtils.getPackageInfo(this).versionName);
                info.isShowLog = false;
                info.aesKey = Utils.getAesKey();
                info.channelId = NetworkConstant.getChannelId(this);
				info.idfa = SharePrenceUtil.getSystemInfo(this).getIdfa();
				info.signAppId = "YOUR_SIGN_APP_ID";
				info.signWord = "YOUR_SIGN_WORD";
				info.baidu_channelid = SharePrenceUtil.getSystemInfo(this).getBaidu_channelid();
				TaltaTecEngine.getInstance().init(e1Url, e2Url, info, ShowSelfApp.getInstance());

				WebServiceAddr.setCustomerWebsiteUrl(customerUrl);
				WebServiceAddr.setAboutWebsiteUrl(aboutUrl);

				handleLogin();
			} else {
				// Each failure moves on to the next endpoint. For example, index 0 fails and 1 is
				// tried, 1 fails and 2 is tried, and when 2 fails index becomes 3 and the closing
				// dialog is shown.
				index++;
				if (index > 3 || index == 3) {
					forceFinishDialog("从服务器获取不到数据");
				} else {
					if (index < 3) getWebsiteUrl(webArray[index]);
				}
			}
		}
	}

	private void forceFinishDialog(String message) {
		// Returns if the activity is already closing, so no dialog is attached to a closing
		// window. Either button closes the screen.
		if (isFinishing()) {
			return;
		}
		String title = getString(R.string.dialog_title_notice);
		String positiveText = getString(R.string.positive);
		Utils.showDialogWithTwoButton(LoadingActivity.this, title, message, null, 0, positiveText, getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
			@Override
			public void userAction(boolean positive) {
				LoadingActivity.this.finish();
			}

		}, false);

	}



	private void loginCommon() {
		// Both stored values must be present. Otherwise there is nothing to log in with and the
		// login list opens. The room id is sent along with the credentials.
		if (account != null && password != null) {
			HashMap<Object, Object> params = new HashMap<>();
			params.put("account", account);
			params.put("password", password);
			params.put("roomid", mRoomid);
			addTask(new Task(Task.TASK_COMMON_PHONE_LOGIN, params), this);
		} else {
			toLoginListPage();
		}
	}

	private void loginWithEngine() {
		// expireTime must be all digits, because it is converted with Long.parseLong below. For
		// example, types 5 and 8 set it to "0", which becomes 0L.
		if (loginType == -1 || account == null || accesstoken == null
				|| !Utils.isNumeric(expireTime)) {
			toLoginListPage();
		} else {
			HashMap<Object, Object> newParams = new HashMap<>();
			newParams.put("roomid", mRoomid);
			newParams.put("type", loginType);
			newParams.put("account", account);
			newParams.put("accesstoken", accesstoken);
			newParams.put("expiretime", Long.parseLong(expireTime));
			addTask(new Task(Task.TASK_LOGIN_WITH_ENGINE, newParams), LoadingActivity.this);
		}
	}

	/**
	 * Compares the local resource version with the server's before continuing. -1 from the server
	 * skips the update. A different version downloads data first. An equal version goes straight
	 * on. Every branch ends in checkIsWhiteUser.
	 */
	public void getRsVersion() {
		DefaultResourceProvider rsProvider = ResourceManager.getProvider();
		int currentVersion = rsProvider.refreshAndgetVersion();
		rsProvider.getRsVersion(new DefaultResourceProvider.GetVersionCallBack() {
			@Override
			public void callBackVersion(int version) {
				if (version == -1) {
					checkIsWhiteUser();
				} else if (version != currentVersion) {
					// The local version is sent as the previous version only when it is older than
					// the server's. For example, local 10 and server 12 pass 10, but local 12 and
					// server 10 pass 0.
					int prevVersion = currentVersion > version ? 0 : currentVersion;
					rsProvider.getRsData(version, prevVersion, new DefaultResourceProvider.GetDataCallBack() {
						@Override
						public void callBackData() {
							checkIsWhiteUser();
						}
					});
				} else {
					checkIsWhiteUser();
				}
			}
		});
	}

	/**
	 * 检测用户是否是政务首页白名单用户
	 */
	private void checkIsWhiteUser() {
		HashMap whiteParamsMap = new HashMap();
		// The flag is stored only when the request returns code 0. toHomePage runs after any
		// reply, so a failed check never blocks startup.
		RequestManager.sendJavaGetRequest("/v2/homepage/isGovernmentWhiteUser", whiteParamsMap, this).subscribe(new ResponseObserver() {
			@Override
			public void onResponseFinish(int code, String msg, BaseResp result) {
				if (code == 0) {
					boolean isWhite = result.getJsonBool("success");
					LoginResultInfo loginInfo = SharePrenceUtil.getLonginInfo(LoadingActivity.this);
					loginInfo.setWhiteUser(isWhite);
					SharePrenceUtil.SaveLoginUserInfo(ShowSelfApp.getInstance(), loginInfo);
				}
				toHomePage();
			}
		});
	}

	private void toHomePage() {
		// A banned chat account has its connection closed and its pending messages cleared before
		// anything else starts.
		if (SJChatOfManager.getInstance().isBanned()) {
			SJChatOfManager.getInstance().closeConnect();
			MessageSender.getInstance(getApplicationContext()).removeAll();
		}
		// Visitor mode is taken from the resource constant, which is why this runs only after
		// getRsVersion has refreshed the resources.
		PreferenceOfLoginInfo.getInstance().saveVisitorLoginState(ResourceManager.getConstantsInt("login.visitor.enable") == 1);
		// A logged-in user gets the chat connection and chat service, and optionally the preload
		// download service. In visitor mode a chat service still running from an earlier session
		// is stopped.
		if (!PreferenceOfLoginInfo.isVisitor()) {
			SJChatOfManager.getInstance().init(getApplicationContext());
			SJChatManager.getInstance().initConnect(ResourceManager.getServiceCenterMinUid(), ResourceManager.getServiceCenterMaxUid(),
					Utils.getOfResource() + System.currentTimeMillis());
			SJChatManager.getInstance().initResourceManager(ResourceManager.getVideoMaxDuration(), ResourceManager.getServiceCenterAvatar(), ResourceManager.getServiceCenterNickname(), ResourceManager.getEmojiJsonUrl());
			startService(new Intent(getApplicationContext(), SJChatService.class));
			if (ResourceManager.getPreLoadEnable() && !DownloadManager.isOverLimit()) {
				startService(new Intent(this, DownloadService.class));
			}

			LoginResultInfo result = SharePrenceUtil.getLonginInfo(this);
			UserAccountInfo ui = new UserAccountInfo();
			ui.setUid(result.getUserId());// 用户信息
			ui.setAvatar(result.getAvatar());
			ui.setUserName(result.getUserName());
			ui.setShowId(result.getShowid());
			ui.setLevelUrl(ResourceManager.getWealthUrl(result.getCredit_level()));
			ui.setLoginType(loginType);
			// For type 8 the account is read again from storage before it is saved with the user
			// details.
			if (loginType == PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI) {
				HashMap<Object, Object> loginInfo = PreferenceOfLoginInfo.getInstance().getLoginInfoWithLoginType(loginType);
				account = (String) loginInfo.get("account");
			}
			ui.setAccount(account);
			// Password logins store the password. Every other type stores the access token and its
			// expiry.
			if (loginType == PreferenceOfLoginInfo.COMMON_LOGIN_TYPE) {
				ui.setPassword(password);
			} else {
				ui.setAccesstoken(accesstoken);
				ui.setExpiretime(expireTime);
			}

			// A user id of 0 means no logged-in user, so nothing is saved to the account list.
			if (ui.getUid() != 0) {
				SharePrenceUtil.saveLoginAccount(LoadingActivity.this, ui);
			}
		} else if (ServiceUtils.isServiceRunning(SJChatService.class)) {
			stopService(new Intent(getApplicationContext(), SJChatService.class));
		}
		LoginResultInfo resultinfo = SharePrenceUtil.getLonginInfo(this);
		JPushUtils.startOrStopJPushByCurUserNotificationSetting();
		//青少年模式下进入青少年大厅
		if (JuvenileResourceUtil.whetherToCheckJuvenileMode() && SharePrenceUtil.getLonginInfo(this).getSpvswitch() == 1) {
			startActivity(new Intent(this, JuvenileHallActivity.class));
			finish();
			return;
		}
		// Without a room id, home opens with the custom URL, the room value from the login reply
		// and the optional launch ad. A room id from the intent is passed straight to HomeActivity
		// with no URL or ad.
		if (mRoomid == 0) {
			Bundle screenAdBundle = new Bundle();
			if (resultinfo.mLoadingAdBean != null && !TextUtils.isEmpty(resultinfo.mLoadingAdBean.image)) {
				String adUrl = Utils.getScreenAdUrl(resultinfo.mLoadingAdBean.image);
				downLoadAd(adUrl);
				screenAdBundle.putString("ad_display_url", adUrl);
				screenAdBundle.putString("ad_hyper_link", resultinfo.mLoadingAdBean.ref_html);
				screenAdBundle.putInt("time_count", resultinfo.mLoadingAdBean.interv);
			}
			HomeActivity.toHomeActivity(this, mCustomUrl, downroom, screenAdBundle);
		} else {
			HomeActivity.toHomeActivity(this, null, mRoomid, null);
		}
		finish();
	}

	private void downLoadAd(String adUrl) {
		// The cached ad file is named by the MD5 of its URL. A download starts only when that file
		// is missing or empty. In that case the file named by the previously saved ad name is
		// deleted and the new name is recorded.
		if (!TextUtils.isEmpty(adUrl)) {
			File imageFileName = new File(getCacheDir(), Md5Encrypt.md5(adUrl));
			if (!imageFileName.exists() || imageFileName.length() <= 0) {
				new ImageUtils().downLoadLoadingImag(adUrl);
				String existAd = SharePrenceUtil.getAdPicName(this);
				if (!TextUtils.isEmpty(existAd)) {
					File existFileName = new File(getCacheDir(), existAd);
					if (existFileName.exists()) {
						existFileName.delete();
					}
				}
				SharePrenceUtil.saveAdPicName(this, Md5Encrypt.md5(adUrl));
			}
		}
	}

	/**
	 * 跳转到登录页面
	 *
	 * @param errorMsg 错误信息
	 */
	private void toLoginListPage(int errorCode, String errorMsg) {
		// The room id is passed along so the login screen can keep the requested room. The code
		// and message describe why the automatic login ended.
		Intent intent = new Intent(LoadingActivity.this, LoginListActivity.class);
		intent.putExtra("roomid", mRoomid);
		intent.putExtra("errorCode", errorCode);
		intent.putExtra("errorMsg", errorMsg);
		startActivity(intent);
		finish();
	}

	private void toLoginListPage() {
		// Used when there is nothing to log in with, so it carries code 0 and an empty message.
		toLoginListPage(0, "");
	}

	/**
	 * Runs alongside the login in handleLogin. Its reply only updates the stored HTML root address
	 * and does not affect the rest of the startup chain.
	 */
	public void getNotifMedium() {
		EnBaseHttpParams params = new EnBaseHttpParams();
		String url = EnBaseHttpRequest.getUrlWithPath("serv_get_notif_medium.php", 0);
		GetNotifMediumParser parser = new GetNotifMediumParser();
		EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser,this);
		HttpCallback httpCallback = new HttpCallback() {
			@Override
			public void onRequestFinish(EnBaseHttpRequest request, Object bundle) {
				HashMap<Object, Object> map = (HashMap<Object, Object>) bundle;
				parseChangeMedalShow(map);
			}
		};
		request.startRequest(httpCallback);
	}

	private void parseChangeMedalShow(HashMap<Object, Object> map) {
		if (map != null) {
			int responceCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
			String message = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
			// On success the "web_address" value, when present, is saved as the HTML root address.
			// Any other status shows the server message as a toast.
			if (responceCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
				if (map.get("web_address") != null) {
					SharePrenceUtil.saveHtmlRootUrl((String) map.get("web_address"), this);
				}
			} else {
				Utils.showToast(this, message);
			}
		}
	}
}
