/*
 * Boots the app's shared services when the process starts, and holds process-wide flags and
 * objects that screens read and write. onCreate installs the crash handler, registers
 * network-engine callbacks and sets up the chat manager. It then wires the chat library's event
 * and HTTP listener interfaces to the app's own request helpers; each HTTP listener packs the
 * status, message and parsed fields into a HashMap and hands it back to the chat library's
 * callback. The constructor stores the instance, so getInstance and getContext can be reached from
 * anywhere once the system has created the app and run onCreate. A foreground listener restarts
 * the chat service whenever the app returns to the front and the service is not running.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import chat.base.SJChatManager;
import chat.entity.MessageDataInfo;
import chat.entity.MessageUserInfo;
import chat.entity.SJEntity;
import chat.listener.ISJChatCallback;
import chat.model.ISJChatHttpCallback;
import chat.model.ISJChatHttpRequestListener;
import chat.of.SJChatOfManager;
import chat.service.SJChatService;
import chat.tracker.SJEvent;
import chat.utils.SJChatContents;
import chat.utils.SJChatSharePrenceUtils;
import chat.utils.SJChatUtils;

import com.MediaEngine;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.bumptech.glide.request.target.ViewTarget;
import com.google.gson.Gson;
import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MessageBaseInfo;
import com.alsania.domain.StrBean;
import com.alsania.domain.UserPageInfo;
import com.alsania.domain.gift.CommonBanner;
import com.alsania.encrypt.CipherUtil;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.net.NetworkConstant;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AffinityRulesBean;
import com.alsania.show.bean.GiftBean;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.event.UpdateMessageEvent;
import com.alsania.show.view.BaseHeaders;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ConnectOfManager;
import com.alsania.utils.CrashHandler;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.RectifyRuleUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.SetRemarkDialog;
import com.taltatec.TaltaTecEngine;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import de.robv.android.xposed.DexposedBridge;
import de.robv.android.xposed.XC_MethodHook;

import gift.bean.SJChatGiftBean;
import gift.bean.SJChatGiftTplsBean;

import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxRenderer;
import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowSelfApp extends MultiDexApplication {
	/**
	 * These UI switches are boxed Booleans, but most getters return a primitive boolean, so the
	 * value is unboxed on each read; all default to true, so features are on until a screen turns
	 * them off.
	 */
	private static Boolean giftEffectFlag = true;
	private static Boolean soundFlag = true;
	private static Boolean telephoneSound = true;
	private static boolean wifiOpen = true;
	private static boolean isRoomFull = false;//直播间人数是否满了
	private static boolean isSessionExpired = false;//session是否过期
	private static boolean task_award = true;//是否开启个人页面任务弹窗

	private static boolean is_popup = true;//是否弹窗

	/**
	 * Set in the constructor and returned by getInstance; it points at the Application instance
	 * the system created for this process.
	 */
	private static ShowSelfApp sApplication;

	/**
	 * Instance-level flag rather than static, so it is read through getInstance(); it stays false
	 * until a payment result sets it.
	 */
	public boolean getWxPayResult() {
		return isWxPaySucceed;
	}

	public void setWxPayResult(boolean isWxPaySucceed) {
		this.isWxPaySucceed = isWxPaySucceed;
	}
	private boolean isWxPaySucceed = false;
	public static boolean getIsPopup() {
		return is_popup;
	}

	public static void setIsPopup(boolean is_popup) {
		ShowSelfApp.is_popup = is_popup;
	}

	public static boolean isSessionExpired() {
		return isSessionExpired;
	}

	public static void SetSessionExpired(boolean isSessionExpired) {
		ShowSelfApp.isSessionExpired = isSessionExpired;
	}

	public static boolean isRoomFull() {
		return isRoomFull;
	}

	public static void setRoomFull(boolean isRoomFull) {
		ShowSelfApp.isRoomFull = isRoomFull;
	}

	public static boolean isOpenTaskAward() {
		return task_award;
	}

	public static void setOpenTaskAward(boolean task_award) {
		ShowSelfApp.task_award = task_award;
	}
	
	public static boolean GetGiftEffectFlag() {
		return giftEffectFlag;
	}

	public static void SetGiftEffectFlag(boolean flag) {
		giftEffectFlag = flag;
	}

	public static boolean isWifiOpen() {
		return wifiOpen;
	}

	public static void setWifiOpen(boolean open) {
		wifiOpen = open;
	}

	public static Boolean getTelephoneSound() {
		return telephoneSound;
	}

	public static void setTelephoneSound(Boolean telephoneSound) {
		ShowSelfApp.telephoneSound = telephoneSound;
	}

	public static boolean getSoundFlag() {
		return soundFlag;
	}

	public static void setSoundFlag(boolean soundFlag) {
		ShowSelfApp.soundFlag = soundFlag;
	}

	/**
	 * Held weakly so the process-wide application does not keep a finished Activity from being
	 * collected; callers must expect null.
	 */
	private WeakReference<Activity> curActivity;

	private int fgActivityNum;

	/**
	 * Returns null both when setCurActivity was never called and when the activity has since been
	 * garbage-collected.
	 */
	public Activity getCurActivity(){
		if(curActivity!=null){
			return curActivity.get();
		}
		return null;
	}

	public void setCurActivity(Activity activity){
		curActivity=new WeakReference<Activity>(activity);
	}

	/**
	 * Loaded lazily from preferences by getAffinityValues the first time it is found empty; keyed
	 * by rule name.
	 */
	public static HashMap<String, AffinityRulesBean> rulesMap = new HashMap<>();//亲密度规则的map

	public ConnectOfManager connectOfManager;// OF服务器连接管理对象
	public String mLandingUrl;
	private UserPageInfo pageInfo;
	private MessageUserInfo messageUserInfo;
	private Notification notification;
	/**
	 * Bound to the main looper, so anything posted through getUIHandler runs on the UI thread
	 * whatever thread posts it.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private String qq;//QQ号
	private String recruit_qq;//QQ号

	private boolean mIsWXLogin = false;//判断是否微信登录

	public boolean mIsCocosEngineReady = false; //是否加载Cocos页面
	public boolean mIsCocosReady = false; //cocos 是否准备好
	public boolean isClearMediaCache = false; //清除缓存
	private Cocos2dxRenderer g_render = null;
	/**
	 * Static list of card screens; clearCardActivity finishes every entry but does not empty the
	 * list.
	 */
	public static ArrayList<CardActivity> cardActivities = new ArrayList<>();
	private boolean cocos_init = false;

	public static String PUBLIC_MSG_NORMAL_BG = "public.bg.global";
	public static boolean liveRoomPagerShow = true;//直播间页面是否点开的，默认打开

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	static {
		// Runs once when the class loads, before any SmartRefreshLayout is built, so every refresh
		// layout in the app defaults to a BaseHeaders header and a ClassicsFooter with 20-unit
		// drawables unless it sets its own.
		SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
			@Override
			public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
				return new BaseHeaders(context);
			}
		});
		SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
			@Override
			public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
				return new ClassicsFooter(context).setDrawableSize(20);
			}
		});
	}

	/**
	 * 清空使用过的Card
	 */
	public static void clearCardActivity(){
		for(CardActivity listCard:cardActivities){
			listCard.finish();
		}
	}

	private boolean isfirstOpen = true;
	/**
	 * Android builds the Application once per process before any activity; storing this here lets
	 * getInstance return that system instance instead of creating one.
	 */
	public ShowSelfApp() {
		super();
		sApplication = this;
	}
	public static boolean sForceUpdateDialogShown = false;

	public void baseActivityStop() {
	}

    public void baseActivityStart() {
    }

	/**
	 * Uses DexposedBridge to hook TelephonyManager.getDeviceId, getSimSerialNumber and
	 * WifiInfo.getMacAddress in this process; each hook runs before the real call and logs the
	 * receiving object plus the text of a new RuntimeException, and the real method still runs.
	 */
	private void startHook(){
		XC_MethodHook xcMethodHook = new XC_MethodHook() {
			@Override
			protected void beforeHookedMethod(MethodHookParam param)
					throws Throwable {
				super.beforeHookedMethod(param);
			}

			@Override
			protected void afterHookedMethod(MethodHookParam param)
					throws Throwable {
				super.beforeHookedMethod(param);
			}

		};

		// A Class.forName failure is only printed, and the variables stay null when they are
		// handed to findAndHookMethod.
		Class tm_class = null;
		Class wifiinfo_class = null;
		try {
			tm_class = Class.forName("android.telephony.TelephonyManager");
			wifiinfo_class = Class.forName("android.net.wifi.WifiInfo");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		DexposedBridge.findAndHookMethod(tm_class, "getDeviceId",
				new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						super.beforeHookedMethod(param);
						DLog.d("telManageBeforeHook"
								, "beforeHookedMethod: getDeviceId:"
										+ param.thisObject
										+ new RuntimeException("stack"));
					}
				});
		DexposedBridge.findAndHookMethod(tm_class, "getSimSerialNumber",
				new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						super.beforeHookedMethod(param);
						DLog.d("telManageBeforeHook"
								, "beforeHookedMethod: getSimSerialNumber:"
										+ param.thisObject
										+ new RuntimeException("stack"));
					}
				});
		DexposedBridge.findAndHookMethod(wifiinfo_class, "getMacAddress",
				new XC_MethodHook() {
					@Override
					protected void beforeHookedMethod(MethodHookParam param)
							throws Throwable {
						super.beforeHookedMethod(param);
						DLog.d("telManageBeforeHook"
								, "beforeHookedMethod: getMacAddress:"
										+ param.thisObject
										+ new RuntimeException("stack"));
					}
				});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Stored first because the crash handler needs it, and later callbacks such as
		// getXmppPassword and doReportUser reach it through mContext or getContext().
		mContext = getApplicationContext();
		CrashHandler.getInstance(mContext).init();
		// The crash handler's log lines go through LogUploader, which writes them only once started.
		com.netease.log.LogUploader.getInstance().init(mContext);
		// sessionExpire broadcasts an action limited by setPackage to this app's own receivers,
		// carrying a retry message, skip_to_page 1 and an error_session marker; onApplicationReset
		// hands back this Application, and getCurrentActName reports the top BaseActivity's class
		// name, or null when there is none.
		TaltaTecEngine
				.getInstance()
				.setCallBack(new TaltaTecEngine.TaltaTecCallBack() {
					@Override
					public void sessionExpire() {
						if (getInstance() != null) {
							Intent intent = new Intent();
							intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
							intent.setPackage(Utils.getPackageName());
							intent.putExtra("message", "请稍后重试");
							intent.putExtra("skip_to_page", 1);
							intent.putExtra("error_session", "error_session");
							getInstance().getApplicationContext().sendBroadcast(intent);
						}
					}

					@Override
					public Application onApplicationReset() {
						return getInstance();
					}

					@Override
					public String getCurrentActName() {
						if(BaseActivity.getTopActivity()!=null){
							return BaseActivity.getTopActivity().getClass().getCanonicalName();
						}
						return null;
					}
				});

    // Glide keeps its request on a view under this resource id instead of the default tag, so app
    // code can still use View.setTag on image views; it has to be set before any Glide load into a
    // view.
    ViewTarget.setTagId(R.id.glide_tag);
    // Registers the application context with MediaEngine now; the app id and key are supplied
    // later by initMedia.
    MediaEngine.getInstance().setMediaContext(this, "weilian_20210528_20221014_com.elbedex.ui_4.0.2.4.licbag", false);

    Utils.closeAndroidPDialog();
    TaltaTecEngine
				.getInstance()
				.setCallBack(new TaltaTecEngine.TaltaTecCallBack() {
					@Override
					public void sessionExpire() {
						if (getInstance() != null) {
							Intent intent = new Intent();
							intent.setAction("MELMELOR_SESSION_EXPIRED_ACTION");
							intent.setPackage(Utils.getPackageName());
							intent.putExtra("message", "请稍后重试");
							intent.putExtra("skip_to_page", 1);
							intent.putExtra("error_session", "error_session");
							getInstance().getApplicationContext().sendBroadcast(intent);
						}
					}

					@Override
					public Application onApplicationReset() {
						return getInstance();
					}

					@Override
					public String getCurrentActName() {
						if(BaseActivity.getTopActivity()!=null){
							return BaseActivity.getTopActivity().getClass().getCanonicalName();
						}
						return null;
					}
				});
		// Display switches are applied before init is called, and the event callback and HTTP
		// listener are attached after it.
		SJChatManager.getInstance().setShowCustomerServiceMsg(false);
		SJChatManager.getInstance().setShowSetRemark(true);
		SJChatManager.getInstance().setShowGiftMessageDetail(false);
		SJChatManager.getInstance().init(ShowSelfApp.this);
		// The chat library opens app screens (user cards, links of official messages) by
		// broadcasting their custom URL; they open over the screen on top when there is one.
		ContextCompat.registerReceiver(this, new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Activity top = BaseActivity.getTopActivity();
				CustomUrlUtil.startActivity(top != null ? top : context, intent.getStringExtra(SJChatManager.CUSTOM));
			}
		}, new IntentFilter(SJChatContents.ACTION_CUSTOM_URL), ContextCompat.RECEIVER_NOT_EXPORTED);
		SJChatManager.getInstance().setEventCallback(new ISJChatCallback() {
			@Override
			public void callback(SJEvent sjEvent) {

				// Every chat-library event is re-sent to the app tracker as a Click event, keeping
				// its category, page, action and params.
				Tracker.getInstance().send(EventBuilder.create()
						.setCategory(sjEvent.getCategory())
						.setPage(sjEvent.getPage())
						.setAction(sjEvent.getAction())
						.setType(EventType.Click)
						.setParams(sjEvent.getParams()).build());

			}

			@Override
			public void getServiceUidToChat() {
				// Uses the weakly held current activity, which may be null if none was set or it
				// was collected.
				ServiceCenterUtil.getInstance().startSobotRequest(getCurActivity());
			}

			@Override
			public void ofMsgCallback(Packet packet) {
				// Each incoming packet is cast to Message and its JSON body parsed for a type; any
				// cast or JSON error is swallowed, so a malformed packet is dropped and no
				// response is sent for it.
				try {
					Message pcket = (Message) packet;
					String json = pcket.getBody();
					MessageDataInfo info = MessageDataInfo.jsonToMessageDataInfo(json);
					int type = info.getType();
					switch (type) {
						case 1010:// 更新
							// A forced-update dialog already on screen suppresses this message,
							// and the early return also skips sendResponseMsg.
							if (sForceUpdateDialogShown) {
								return;
							}
							// The body's "message" field is itself a JSON string, so it is parsed
							// a second time before being posted as an UPDATE_APP event.
							json = (new JSONObject(json)).optString("message");
							JSONObject object = new JSONObject(json);
							EventBus.getDefault().post(new UpdateMessageEvent(UpdateMessageEvent.Type.UPDATE_APP, object));
							SJChatOfManager.getInstance().sendResponseMsg(packet,info);
							break;
						case 1003:
							if (sForceUpdateDialogShown) {
								return;
							}
							// Notices are stored only while the home activity is running;
							// otherwise the packet is neither saved nor answered.
							if (!BaseActivity.isHomeActivityRunning()) {
								return;
							}
							H5NoticeManager.saveNotice(json);
							DLog.d("H5NoticeManager--ShowSelfService","1003 = "+ json);
							SJChatOfManager.getInstance().sendResponseMsg(packet,info);
							break;
						case 1020:
							// Marks a mall update for the logged-in user in preferences, then
							// sends an ordered broadcast so receivers can handle it in priority
							// order.
							SharePrenceUtil.saveMallUpdate(SJChatSharePrenceUtils.getLonginInfo().getUserId(), 1);
							Intent intent = new Intent(); // 创建一个Intent对象
							intent.setAction("com.alsania.receive_mall_update"); // 指定一个动作
							sendOrderedBroadcast(intent, null); // 发送一个广播
							SJChatOfManager.getInstance().sendResponseMsg(packet,info);
							break;
						default:
							break;
					}
				} catch (Exception e) {
				}

			}

			@Override
			public void onRechargeCallback(Context context) {
				RechargeRedirectManager.enterProductActivity(context);
			}

			@Override
			public HashMap<String, ArrayList<SJChatGiftBean>> getDialogGiftList() {
				return ResourceManager.getSJGiftListData();
			}

			@Override
			public ArrayList<SJChatGiftTplsBean> getGiftTpList() {
				return ResourceManager.getGiftTplsListRemoveZeroData();
			}

			@Override
			public void toVipActivity() {
				Activity activity = getCurActivity();
				if (activity != null) {
					activity.startActivity(new Intent(activity, VIPActivity.class));
				} else {
					Intent intent = new Intent(ShowSelfApp.this, VIPActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}

			@Override
			public boolean onSendMessage(boolean withHalfPage, Object data, boolean isVip) {
				// Returning true tells the chat library the send was intercepted; VIP users are
				// never intercepted, and other users are stopped only when a phone binding is
				// required.
				if (isVip) {
					return false;
				}
				if (RectifyRuleUtils.isNeedBindPhone()) {
					if (withHalfPage) {
						// In a half page, the bind-phone H5 page is requested over EventBus;
						// otherwise BindPhoneActivity opens with bindPhoneStatus 0.
						EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.SHOW_BIND_PHONE_H5_HALF_PAGE));
					} else {
						Intent intent = new Intent(ShowSelfApp.this, BindPhoneActivity.class);
						intent.putExtra("bindPhoneStatus", 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					return true;
				}
				return false;
			}

			@Override
			public boolean onSendGiftOrPhotoButtonClick(boolean withHalfPage, boolean isVip) {
				if (isVip) {
					return false;
				}
				if (RectifyRuleUtils.isNeedBindPhone()) {
					if (withHalfPage) {
						EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.SHOW_BIND_PHONE_H5_HALF_PAGE));
					} else {
						Intent intent = new Intent(ShowSelfApp.this, BindPhoneActivity.class);
						intent.putExtra("bindPhoneStatus", 0);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
					}
					return true;
				}
				return false;
			}
		});

		SJChatManager.getInstance().setAPP_PLAT_FORM(SJChatManager.ELBEDEX_APP);
		SJChatManager.getInstance().setHttpRequestListener(new ISJChatHttpRequestListener() {
			@Override
			public void getPacketFromHttp(ISJChatHttpCallback callback) {
				// Fetches the user's gift bag. The callback always gets statusCode and message,
				// and on status 0 it also gets money as a long, an optional commonBanner, and a
				// gift-list map with a single packet-label entry. For example, data
				// {"bag":[...],"money":120} yields money 120 and {packet label: beans}.
				RequestManager.sendJavaGetRequest("/v2/yrooms/bag", new HashMap<String, Object>())
						.subscribe(new ResponseObserver() {

							@Override
							public void onResponseFinish(int status, String msg,BaseResp resp) {
								HashMap<Object, Object> map = new HashMap<>();
								map.put("statusCode", status);
								map.put("message", msg);
								HashMap<String, Object> gift_list = new HashMap<>();
								if (status == 0) {
									try {
										JSONObject jsonObject = new JSONObject(resp.getData());
										JSONArray jsonArray = jsonObject.optJSONArray("bag");
										long gold = jsonObject.optLong("money");
										gift_list.put(SJChatUtils.getStringFromId(R.string.tex_gift_packet), GiftBean.jsonToSJBean(jsonArray));
										map.put("money", gold);
										//添加礼物中置顶的条幅
										if (jsonObject.optJSONObject("commonBanner") != null && !TextUtils.isEmpty(jsonObject.optJSONObject("commonBanner").toString())) {
											// Gson turns the banner object into a CommonBanner,
											// which goes into the map only when the field exists.
											CommonBanner common = new Gson().fromJson(jsonObject.optJSONObject("commonBanner").toString(),CommonBanner.class);
											map.put("commonBanner", common);
										}
										map.put(SJChatUtils.getStringFromId(R.string.tex_gift_list), gift_list);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								if (callback != null) {
									callback.getPacketFromHttpCallback(map);
								}
							}
						});
			}

			@Override
			public void sendChatGiftFromHttp(int anchorId, int giftCount, int giftId, int giftTplId, String giftCategory, ISJChatHttpCallback callback) {
				// category and gifttpl_id are sent only when non-empty or non-zero, so a giftTplId
				// of 0 leaves the template out of the request entirely.
				HashMap<String, Object> params = new HashMap<>();
				if (!TextUtils.isEmpty(giftCategory)) {
					params.put("category", giftCategory);
				}
				if (giftTplId != 0) {
					params.put("gifttpl_id", giftTplId);
				}
				params.put("giftcount", giftCount);
				params.put("fuid", anchorId);//anchor uid
				params.put("gids", giftId);//gift id

				RequestManager.sendPHPPostRequest("/serv_sendgiftwithoutroom.php",params)
						.subscribe(new ResponseObserver() {
							@Override
							public void onResponseFinish(int status, String msg,BaseResp resp) {
								HashMap<Object, Object> map = new HashMap<>();
								map.put("statusCode", status);
								map.put("message", msg);
								HashMap<String, ArrayList<SJChatGiftBean>> gift_list = new HashMap<>();
								if (status == 0) {
									try {
										JSONObject jsonObject = new JSONObject(resp.getData());
										int gold = jsonObject.optInt("money");
										map.put("money", gold);

										int lotterycount = 0;
										int lotterygold = 0;
										// gift_list is an array of {tag, gifts} groups; only the
										// group whose tag equals the packet label is exposed, and
										// if none matches, the gift-list key maps to null.
										JSONArray jsonArray = jsonObject.optJSONArray("gift_list");
										if (jsonArray != null && jsonArray.length() > 0) {
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsObject = jsonArray.optJSONObject(i);
												gift_list.put(jsObject.optString("tag"), SJChatGiftBean.jsonToArrayList(jsObject.optJSONArray("gifts")));
											}
											map.put(SJChatUtils.getStringFromId(R.string.tex_gift_list), gift_list.get(SJChatUtils.getStringFromId(R.string.tex_gift_packet)));
										}
										String giftname = jsonObject.optString("giftname");
										String giftimage = jsonObject.optString("giftimage");

										map.put("giftname", giftname);
										map.put("giftimage", giftimage);

										// Lottery count and gold default to 0 when lotteryinfo is
										// absent; for example, a response without it still yields
										// lotterycount 0 and lotterygold 0.
										JSONObject lotteryinfo = jsonObject.optJSONObject("lotteryinfo");
										if (lotteryinfo != null) {
											lotterycount = lotteryinfo.optInt("lotterycount");
											lotterygold = lotteryinfo.optInt("lotterygold");
										}
										map.put("lotterycount", lotterycount);
										map.put("lotterygold", lotterygold);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// The sent gift id and count are echoed back on every status-0
									// response, even when the JSON above failed to parse.
									map.put("giftid", giftId);
									map.put("giftcount", giftCount);
								}
								if (callback != null) {
									callback.sendChatGiftFromHttpCallback(map);
								}
							}
						});
			}

			@Override
			public void sendRoomGiftFromHttp(int roomType, int roomId, int anchorId, int gift_num, int gift_id, int giftTpl, String giftCategory, ISJChatHttpCallback callback) {
				// Same response handling as the chat gift, but this call also sends roomid and the
				// room type and posts to the room gift endpoint; money is read as an int here,
				// whereas the bag call uses a long.
				HashMap<String, Object> params = new HashMap<>();
				if (!TextUtils.isEmpty(giftCategory)) {
					params.put("category", giftCategory);
				}
				if (giftTpl != 0) {
					params.put("gifttpl_id", giftTpl);
				}
				params.put("roomid", roomId);
				params.put("giftcount", gift_num);
				params.put("type", roomType);
				params.put("fuid", anchorId);//anchor uid
				params.put("gids", gift_id);//gift id
				RequestManager.sendPHPPostRequest("/serv_givegift_shall.php",params)
						.subscribe(new ResponseObserver() {
							@Override
							public void onResponseFinish(int status, String msg,BaseResp resp) {
								HashMap<Object, Object> map = new HashMap<>();
								map.put("statusCode", status);
								map.put("message", msg);
								HashMap<String, ArrayList<SJChatGiftBean>> gift_list = new HashMap<>();
								if (status == 0) {
									try {
										JSONObject jsonObject = new JSONObject(resp.getData());
										int gold = jsonObject.optInt("money");
										map.put("money", gold);
										JSONArray jsonArray = jsonObject.optJSONArray("gift_list");
										int lotterycount = 0;
										int lotterygold = 0;
										if (jsonArray != null && jsonArray.length() > 0) {
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsObject = jsonArray.optJSONObject(i);
												gift_list.put(jsObject.optString("tag"), SJChatGiftBean.jsonToArrayList(jsObject.optJSONArray("gifts")));
											}
											map.put(SJChatUtils.getStringFromId(R.string.tex_gift_list), gift_list.get(SJChatUtils.getStringFromId(R.string.tex_gift_packet)));
										}
										String giftname = jsonObject.optString("giftname");
										String giftimage = jsonObject.optString("giftimage");
										map.put("giftname", giftname);
										map.put("giftimage", giftimage);
										JSONObject lotteryinfo = jsonObject.optJSONObject("lotteryinfo");
										if (lotteryinfo != null) {
											lotterycount = lotteryinfo.optInt("lotterycount");
											lotterygold = lotteryinfo.optInt("lotterygold");
										}
										map.put("lotterycount", lotterycount);
										map.put("lotterygold", lotterygold);
									} catch (JSONException e) {
										e.printStackTrace();
									}
									map.put("giftid", gift_id);
									map.put("giftcount", gift_num);
								}
								if (callback != null) {
									callback.sendRoomGiftFromHttpCallback(map);
								}
							}
						});
			}

			@Override
			public void doBlockUser(int uid, int blockType, ISJChatHttpCallback callback) {
				// Only statusCode and message are passed back; the response body is not read.
				HashMap<String, Object> params = new HashMap<>();
				params.put("fuid", uid);
				params.put("type", blockType);
				RequestManager.sendPHPPostRequest("/serv_manageblacklist.php",params)
						.subscribe(new ResponseObserver() {
							@Override
							public void onResponseFinish(int status, String msg,BaseResp resp) {
								HashMap<Object, Object> map = new HashMap<>();
								map.put("statusCode", status);
								map.put("message", msg);
								if (callback != null) {
									callback.doBlockUserFromHttpCallback(map);
								}
							}
						});

			}

			@Override
			public void doReportUser(int userID, ISJChatHttpCallback callback) {
				// Chooses a path from server constants: when the report switch is 1 and an H5
				// report address exists, the report page opens in a web view; otherwise a report
				// interaction is posted straight to the server.
				int jubaoFlag = ResourceManager.getConstantsInt("h5.user.report.enabled");
				String jubaoURL = ResourceManager.getConstantsString("h5.user.report");
				if (jubaoFlag == 1 && !TextUtils.isEmpty(jubaoURL)) {
					JSONArray uids = new JSONArray();
					uids.put(userID);
					EnBaseHttpParams enBaseHttpParams = new EnBaseHttpParams();
					enBaseHttpParams.addJsonBodyParams("uids", uids);
					String url = EnBaseHttpRequest.getUrlWithPath("v2/users/baseInfo", 1);
					EnBaseHttpParser baseParser = new EnBaseHttpParser(1);
					EnBaseHttpRequest request = new EnBaseHttpRequest(url, enBaseHttpParams, baseParser, ShowSelfApp.getContext());
					// isAnchor ends as 1 or 0 only when the base-info lookup succeeds and its
					// first entity has this uid; otherwise it stays -1, and roomid is always 0 on
					// this path.
					request.startRequest((entity, object) -> {
						int roomid = 0;
						int isAnchor = -1;
						if (object instanceof JSONObject) {
							JSONObject jsonObject = (JSONObject) object;
							int status = jsonObject.optInt(NetworkConstant.NETWORK_STATUS_CODE_KEY);
							if (status == 0) {
								JSONObject obj = jsonObject.optJSONObject("data");
								if (obj != null) {
									ArrayList<MessageBaseInfo> userBaseInfos = MessageBaseInfo.arrayToBean(obj.optJSONArray("entities"));
									if (userBaseInfos.size() > 0 && userID == userBaseInfos.get(0).getUid()) {
										isAnchor = userBaseInfos.get(0).isAnchor() ? 1 : 0;
									}
								}
							}
						}

						// The address is read again at response time and a query is appended with
						// ? or &, so an address ending report?a=1 for uid 42, an anchor, becomes
						// report?a=1&uid=42&roomId=0&isAnchor=1.
						String reportUrl = ResourceManager.getConstantsString("h5.user.report");
						if (reportUrl.contains("?")) {
							reportUrl = reportUrl + "&";
						} else {
							reportUrl = reportUrl + "?";
						}
						reportUrl += "uid=" + userID + "&roomId=" + roomid + "&isAnchor=" + isAnchor;
						Intent intent = new Intent();
						intent.setClass(ShowSelfApp.getContext(), HtmlDisplayActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("url", reportUrl);
						intent.putExtra("noTitleBar", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						// The chat library's callback gets an empty map after the page is
						// launched, whatever the lookup returned.
						HashMap<Object, Object> map = new HashMap<>();
						if (callback != null) {
							callback.doReportUserFromHttpCallback(map);
						}
					});
				} else {
					// Fallback report with no room, not anonymous and an empty note; action 3 and
					// flag 0 are sent as fixed values.
					HashMap<String, Object> params = new HashMap<>();
					params.put("roomid", 0);
					params.put("def_anonymous", 0);
					params.put("fuid", userID);
					params.put("action", AudioShowActivity.ACTION_TIP_OFFS);
					params.put("note", "");
					params.put("flag", 0);
					RequestManager.sendPHPPostRequest("/serv_interact_shall.php", params)
							.subscribe(new ResponseObserver() {
								@Override
								public void onResponseFinish(int status, String msg, BaseResp resp) {
									HashMap<Object, Object> map = new HashMap<>();
									map.put("statusCode", status);
									map.put("message", msg);
									if (callback != null) {
										callback.doReportUserFromHttpCallback(map);
									}
								}
							});
				}
			}

			@Override
			public void doFollowUser(int uid, ISJChatHttpCallback callback) {
				HashMap<String, Object> params = new HashMap<>();
				params.put("fuid", uid);
				params.put("type", 1);
				RequestManager.sendPHPPostRequest("/serv_updatefriendship.php", params)
						.subscribe(new ResponseObserver() {
							@Override
							public void onResponseFinish(int status, String msg, BaseResp resp) {
								HashMap<Object, Object> map = new HashMap<>();
								map.put("statusCode", status);
								map.put("message", msg);
								// relation is added only for status 0 with a body present; a parse
								// error leaves just statusCode and message.
								if (status == 0) {
									if (resp != null && resp.getData() != null) {
										try {
											JSONObject jsonObject = new JSONObject(resp.getData());
											int follow_status = jsonObject.optInt("relation");
											map.put("relation", follow_status);
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
								if (callback != null) {
									callback.doFollowUserFromHttpCallback(map);
								}
							}
						});
			}

			@Override
			public void doRemarkUser(int uid, String remarkName, ISJChatHttpCallback callback) {
				// The remark is tagged as a Room change when the top activity is the audio room
				// and as a Message change otherwise; SetRemarkDialog performs the request itself.
				String businessType = ActivityUtils.getTopActivity() instanceof AudioShowActivity
					? "Room"
					: "Message";
				new SetRemarkDialog(ActivityUtils.getTopActivity(), businessType, "Chat",
						uid, remarkName, (success, msg, result) -> {
					// The callback fires with an empty map only on success; a failure shows the
					// server's message, or a default text when that is empty, and the chat library
					// hears nothing.
					if (success) {
						if (callback != null) {
							callback.doRemarkUserFromHttpCallback(new HashMap<>());
						}
					} else {
						Utils.showToast(TextUtils.isEmpty(msg) ? "修改备注名失败" : msg);
					}
				}).show();
			}

			@Override
			public void getUserBaseInfo(JSONArray uidJsonArray, ISJChatHttpCallback callback) {
				HashMap<String, Object> params = new HashMap<>();
				params.put("uids", uidJsonArray);
				RequestManager.sendJavaPostRequest("/v2/users/baseInfo", params)
						.subscribe(new ResponseObserver() {
							@Override
							public void onResponseFinish(int status, String msg, BaseResp resp) {
								HashMap<Object, Object> map = new HashMap<>();
								map.put("statusCode", status);
								map.put("message", msg);
								// userInfos is added only when the entity list is non-empty, so
								// the callback must treat a missing key as no users.
								if (status == 0) {

									SJEntity entity = resp.data2Model(SJEntity.class);
									if (entity != null) {
										if (entity.getEntities() != null && entity.getEntities().size() > 0) {
											map.put("userInfos", entity.getEntities());
										}
									}
								}
								if (callback != null) {
									callback.getUserBaseInfoHttpCallback(map);
								}

							}
						});
			}

			@Override
			public void getXmppPassword(ISJChatHttpCallback callback) {
				LoginResultInfo info = SharePrenceUtil.getLonginInfo(mContext);
				// Without stored login info or a positive userId, no request is made and the
				// callback is never called.
				if (info != null && info.getUserId() > 0) {
					HashMap<String, Object> params = new HashMap<>();
					params.put("rebuild", true);
					// rebuild=true is sent with the request, and both subscribing and observing
					// are on the io scheduler, so getXmppPassWord runs off the main thread; it is
					// called only for status 0.
					RequestManager.sendJavaGetRequest(String.format("/v2/openfire/admin/token/%d", info.getUserId()), params)
							.subscribeOn(Schedulers.io())
							.observeOn(Schedulers.io())
							.subscribe(new ResponseObserver() {

								@Override
								public void onResponseFinish(int status, String msg, BaseResp resp) {

									if (status == 0) {
										StrBean strBean = resp.data2Model(StrBean.class);
										callback.getXmppPassWord(strBean.getStr());
									}
								}
							});
				}
			}
		});

		// Each time the app returns to the foreground, SJChatService is started again if it is no
		// longer running; going to the background only logs.
		AppUtils.registerAppStatusChangedListener(new com.blankj.utilcode.util.Utils.OnAppStatusChangedListener() {
			@Override
			public void onForeground(Activity activity) {
				Log.v("ssssssssssssss", "程序切换到前台");

				// 聊天服务不在运行时重新启动
				if (!ServiceUtils.isServiceRunning(SJChatService.class)) {
					Log.v("ssssssssssssss", "SJChatService重启中");
                    startService(new Intent(getApplicationContext(),
                        SJChatService.class));
				}
			}

			@Override
			public void onBackground(Activity activity) {
				Log.v("ssssssssssssss", "程序切换到后台");
			}
		});
	}

	/**
	 * Stays null until onCreate runs; getContext() returns it as is.
	 */
	public static Context mContext;

	public static Context getContext() {
		return mContext;
	}

	/**
	 * Normally returns the instance the constructor stored; only if nothing has been constructed
	 * yet does it build a bare ShowSelfApp, which has no base context and has not run onCreate.
	 */
	public static ShowSelfApp getInstance() {
		if (sApplication == null) {
			sApplication = new ShowSelfApp();
		}
		return sApplication;
	}

	public ConnectOfManager getConnectOfManager() {
		return connectOfManager;
	}

	public void setConnectOfManager(ConnectOfManager connectOfManager) {
		this.connectOfManager = connectOfManager;
	}

	public UserPageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(UserPageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public MessageUserInfo getMessageUserInfo() {
		return messageUserInfo;
	}

	public void setMessageUserInfo(MessageUserInfo messageUserInfo) {
		this.messageUserInfo = messageUserInfo;
	}

	public Notification getNotification() {
		return notification;
	}

	public void setNotification(Notification notification) {
		this.notification = notification;
	}

	public Handler getUIHandler() {
		return handler;
	}

	public String getQQ() {
		return qq;
	}

	public void setQQ(String qq) {
		this.qq = qq;
	}

	public String getRecruitQQ() {
		return recruit_qq;
	}

	public void setRecruitQQ(String recruit_qq) {
		this.recruit_qq = recruit_qq;
	}

	/**
	 * 根据key返回相对应规则的亲密度值.
	 *
	 * @param key 规则名称.
	 */
	public static int getAffinityValues(String key) {
		// An empty map is refilled from preferences before the lookup; a key that is absent, or a
		// null map, gives 0.
		if (rulesMap != null && rulesMap.isEmpty())
			rulesMap = PreferenceOfLoginInfo.getInstance().getAffinityRules();
		if (rulesMap != null && rulesMap.containsKey(key)) {
			return rulesMap.get(key).getValue();
		} else {
			return 0;
		}
	}

	public boolean getIsWXLogin() {
		return mIsWXLogin;
	}

	public void setIsWXLogin(boolean isWXLogin) {
		mIsWXLogin = isWXLogin;
	}


	/**
	 * One-shot test-and-set: the first call returns false and marks Cocos as initialised, and
	 * every later call returns true. The check and set are not synchronised.
	 */
	public boolean isCocosInit() {
		if (cocos_init) {
			return true;
		}
		cocos_init = true;
		return false;
	}

	/**
	 * Lazily creates one renderer and returns the same one on later calls, so all callers share
	 * it.
	 */
	public Cocos2dxRenderer getRander() {
		if (g_render == null)
			g_render = new Cocos2dxRenderer();
		return g_render;
	}

	/**
	 * Reads the encrypted app id and key from the constants resource, decrypts each with
	 * Utils.getAesKey(), and passes them to MediaEngine. Any failure leaves the defaults, id 0 and
	 * key null, and initMedia is still called with them.
	 */
	public void initMedia() {
		long mAppId = 0;
		byte[] mAppKey = null;
		// 应用ID和KEY
		String str = ResourceManager.getResourceString("constants", "key", "mic.link.app.id", "value");
		if (!TextUtils.isEmpty(str)) {
			try {
				str = CipherUtil.decryptData(str, Utils.getAesKey());
				mAppId = Long.parseLong(str);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		str = ResourceManager.getResourceString("constants", "key", "mic.link.app.key", "value");
		if (!TextUtils.isEmpty(str)) {
			try {
				str = CipherUtil.decryptData(str, Utils.getAesKey());
				String[] key = null;
				if (!TextUtils.isEmpty(str)) {
					// The key is a comma-separated hex list; "0x" prefixes are stripped and each
					// part parsed base 16, so "0x1a,0xff" becomes the bytes 0x1A and (byte)0xFF,
					// which is -1.
					str = str.replaceAll("0x", "");
					key = str.split(",");
				}
				if (key != null) {
					mAppKey = new byte[key.length];
				}
				for (int i = 0; i < key.length; i++) {
					mAppKey[i] = (byte) Integer.valueOf(key[i], 16).intValue();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		MediaEngine.getInstance().initMedia(mAppId,mAppKey);
	}
}
