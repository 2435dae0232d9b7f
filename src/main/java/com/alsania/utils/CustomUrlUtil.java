/*
 * Turns app-defined "showself" command URLs into Android intents and then acts on them, either by
 * starting an activity or by handling the request in-process. The parseUrl overloads split the
 * text after the scheme on "/", choose a branch by the first segment, and return an intent that is
 * either a real activity target or a plain marker carrying a "type" or ACTION_TYPE extra. The
 * startActivity(Context, Intent, boolean) method reads those markers back: it opens live rooms
 * through AudioShowActivityUtil, posts some as EventBus events, and starts the rest. The string
 * entry points chain the two steps and swallow any parse failure.
 */
package com.alsania.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alsania.event.NewsClickEvent;
import com.alsania.h5notice.H5NotificationDialog;
import com.alsania.provider.serviceCenter.ServiceCenterUtil;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.FindActivity;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.fragments.NearByFragment;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.recharge.RechargeRedirectManager;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

/**
 * url转换工具类,接收自定义的showself url,跳转到指定的界面
 */
public class CustomUrlUtil {

	/** 无标题栏的webview */
	public static final String WEBVIEW_NO_TITLE = "webviewnotitle";

	/** 半透明Banner */
	public static final String HALF_BANNER = "halfwebview";

	/** 是否跟新 */
	public static final String UPGRADE = "upgrade";

	/** 触犯关闭dialog弹窗 */
	public static final String CLOSE_DIALOG = "closedialog";

	/** 浏览器 */
	public static final String BROWSER = "browser";
	/** 开始游戏*/
	public static final String START_GAME = "startGame";

	/** 跳转到客服或者客服中心 */
	public static final String PULL_CUSTOMER_SERVICE = "pullCustomerService";
	/**
	 * Handled exactly like pullCustomerService: both produce a marker intent whose "type" is the
	 * command word, which startActivity sends to the customer service center.
	 */
	public static final String CUSTOMER_SERVICE = "customerservice";
	/** 大R用户 */
	public static final String LARGE_CONSUMER = "largeConsumer";
	/** 点击调起礼物弹窗 */
	public static final String PULL_UP_GIFT = "pullupgift";
	/** 点击调起广告海报 */
	public static final String PULL_UP_POSTER = "pullupposter";
	/** 调起某一个类型的礼物 */
	public static final String PULL_UP_GIFT_TYPE = "pullupgiftType";
	/** 获取元宝（充值） */
	public static final String GET_GOLD = "getgold";


	/**
	 * Extra keys used only by the startGame command: ACTION_TYPE holds the command word so
	 * isStartGame can recognise the intent, and ACTION_CONTENT holds the game id parsed as an int.
	 */
	public static final String ACTION_TYPE = "action_type";
	public static final String ACTION_CONTENT = "action_content";

	/**
	 * Returns an activity intent, a marker intent, or null when the command was handled here
	 * (getgold, pullupgiftType) or was refused, for example a liveshow request while the current
	 * room is in pushOrPull mode. A null url yields a launcher intent for LoadingActivity.
	 * Non-numeric ids throw NumberFormatException to the caller.
	 */
	public static Intent parseUrl(String url, Context mContext) throws Exception {
		if (!TextUtils.isEmpty(url) && url.startsWith("showself")) {
			String cmd = url.substring(11);
			String[] cmds = cmd.split("/");
			if (cmds != null && cmds.length > 1 && "usercard".equals(cmds[0])) {
				int uid = Integer.parseInt(cmds[1]);
				Intent intent = new Intent(mContext, CardActivity.class);
				intent.putExtra("id", uid);
				return intent;
			} else if (cmds != null && GET_GOLD.equals(cmds[0])){
				// Opens recharge directly and returns no intent, so control falls through to the
				// final return null.
				RechargeRedirectManager.enterProductActivity(mContext);
			} else if (cmds != null && "recharge".equals(cmds[0])) {
				Intent intent = new Intent();
				intent.putExtra("action", cmds[1]);
				return intent;
			} else if (cmds != null && cmds.length > 2
					&& "webview".equals(cmds[0])) {
				Intent intent = new Intent();
				intent.setClass(mContext, HtmlDisplayActivity.class);
				intent.putExtra("title", cmds[1]);
				// 使用base64编码传递HTMLURL
				String base64HtmlUrl = getHtmlUrl(cmd, 3);
				intent.putExtra("url", base64HtmlUrl);
				return intent;
			} else if (cmds != null && cmds.length > 1 && BROWSER.equals(cmds[0])) {
				String htmlUrl = getHtmlUrl(cmd, 2);
				Uri uri = Uri.parse(htmlUrl);
				String action = Intent.ACTION_VIEW;
				return new Intent(action, uri);
			} else if (cmds != null && cmds.length > 1 && "liveshow".equals(cmds[0])) {
				if (mContext instanceof AudioShowActivity && ((AudioShowActivity) mContext).pushOrPull) {
					return null;
				}
				int roomId = Integer.parseInt(cmds[1]);
				Intent intent = new Intent();
				intent.setClass(mContext, AudioShowActivity.class);
				intent.putExtra("roomid", roomId);
				if(cmds.length > 2){
					// Only when more segments follow the room id. Example: cmd
					// "liveshow/7/%7Bprotocol:abc%7D" decodes to "liveshow/7/{protocol:abc}". The
					// slice from the last "{" up to, but not including, the last "}" is
					// "{protocol:abc", and cutting the 10-character "{protocol:" prefix leaves
					// "abc".
					String data = URLDecoder.decode(cmd);
					int left = data.lastIndexOf("{");
					int right = data.lastIndexOf("}");
					String protocol = left >= 0 && right > left ? data.substring(left,right) : "";
					if(protocol.contains("protocol:")){
						int start = "{protocol:".length();
						intent.putExtra("protocol",protocol.substring(start));
					}
				}
				return intent;
			} else if (cmds != null && cmds.length > 1 && WEBVIEW_NO_TITLE.equals(cmds[0])) {
				Intent intent = new Intent(mContext, HtmlDisplayActivity.class);
				String htmlUrl = getHtmlUrl(cmd, 2);
				intent.putExtra("url", htmlUrl);
				intent.putExtra("type", 2);
				intent.putExtra("noTitleBar", true);
				return intent;
			} else if (cmds != null && "nearby".equals(cmds[0])) { // "附近"tab
				Intent intent = new Intent();
				intent.setClass(mContext, FindActivity.class);
				intent.putExtra("className", NearByFragment.class.getName());
				intent.putExtra("title", "附近");
				return intent;
			} else if (cmds.length > 1 && UPGRADE.equals(cmds[0])) {
				// This and the following bare intents carry no component, only a "type" marker for
				// startActivity or for whoever called parseUrl to act on.
				Intent intent = new Intent();
				intent.putExtra("type", UPGRADE);
				String upgradeURL = getHtmlUrl(cmd, 2);
				intent.putExtra("upgradeUrl",upgradeURL);
				return intent;
			} else if (cmds.length == 1 && CLOSE_DIALOG.equals(cmds[0])) {
				// Matches only when nothing follows the command word; "closedialog/x" falls
				// through to the later branches.
				Intent intent = new Intent();
				intent.putExtra("type", CLOSE_DIALOG);
				return intent;
			} else if (cmds.length > 1 && PULL_UP_POSTER.equals(cmds[0])) {
				Intent intent = new Intent();
				intent.putExtra("type", PULL_UP_POSTER);
				String upgradeURL = getHtmlUrl(cmd, 2);
				intent.putExtra("webUrl",upgradeURL);
				return intent;
			}else if (cmds.length == 1 && PULL_UP_GIFT.equals(cmds[0])) {
				Intent intent = new Intent();
				intent.putExtra("type", PULL_UP_GIFT);
				return intent;
			}else if (cmds != null && "tabs".equals(cmds[0])) {
				Intent intent = new Intent();
				intent.setClass(mContext, HomeActivity.class);
				intent.putExtra("to", "liveshow");
				intent.putExtra("tag_id", cmds[1]);
				return intent;
			}else if (cmds != null && HALF_BANNER.equals(cmds[0])) {
				Intent intent = new Intent();
				String upgradeURL = getHtmlUrl(cmd, 3);
				intent.putExtra(HALF_BANNER,upgradeURL);
				intent.putExtra("type",HALF_BANNER);
				return intent;
			}else if (cmds != null && START_GAME.equals(cmds[0])) {
				Intent intent = new Intent();
				intent.putExtra(ACTION_TYPE,cmds[0]);
				intent.putExtra(ACTION_CONTENT,Integer.parseInt(cmds[1]));
				return intent;
			} else if (cmds != null && (PULL_CUSTOMER_SERVICE.equals(cmds[0]) || CUSTOMER_SERVICE.equals(cmds[0]))) {
				Intent intent = new Intent();
				intent.putExtra("type", cmds[0]);
				return intent;
			} else if (cmds != null && PULL_UP_GIFT_TYPE.equals(cmds[0])) {
				if (cmds.length > 1) {
					EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT_BY_TAB_ID, cmds[1]));
				}
				return null;
			} else if (cmds != null && cmds.length >= 2 && LARGE_CONSUMER.equals(cmds[0])) {
				String showId = cmds[1];
				// The page address comes from configuration, and showId is appended with "&" if a
				// query string already exists, else with "?". If the value is empty, no intent is
				// built and the method returns null.
				String h5Url = ResourceManager.getConstantsString("large.user.customer.h5");
				if (!TextUtils.isEmpty(h5Url)) {
					String param = "showId=" + showId;
					String schemaUrl;
					if (h5Url.contains("?")) {
						schemaUrl = h5Url + "&" + param;
					} else {
						schemaUrl = h5Url + "?" + param;
					}
					String action = Intent.ACTION_VIEW;
					return new Intent(action, Uri.parse(schemaUrl));
				}
			}else {
				
				// Any showself command without a branch of its own is handed to the system as a
				// VIEW intent on the whole original url.
				Uri uri = Uri.parse(url);
				String action = Intent.ACTION_VIEW;
				return new Intent(action, uri);
			}

		} else if (url != null) {
			Uri uri = Uri.parse(url);
			String action = Intent.ACTION_VIEW;
			return new Intent(action, uri);
		} else {
			// 如果不能处理，跳到主界面
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setClass(mContext, LoadingActivity.class);
			return intent;
		}

		return null;
	}

	/**
	 * Dismisses any showing H5 notification first. A webview command adds showShare only when
	 * streamStatus is exactly 1; other commands go to the two-argument parser. Unlike that parser,
	 * any url not starting with "showself", plain http links included, leads to LoadingActivity.
	 */
	public static Intent parseUrl(String url, Context mContext, int streamStatus)
			throws Exception {
		if (H5NotificationDialog.getInstance().dialogIsShowing()) {
			H5NotificationDialog.getInstance().dismiss();
		}
		if (!TextUtils.isEmpty(url) && url.startsWith("showself")) {
			String cmd = url.substring(11);
			String[] cmds = cmd.split("/");
			// Cmd:webview/参数一/参数二
			if (cmds != null && cmds.length > 2 && "webview".equals(cmds[0])
					&& streamStatus == 1) {
				Intent intent = new Intent();
				intent.setClass(mContext, HtmlDisplayActivity.class);
				intent.putExtra("title", cmds[1]);
				intent.putExtra("url", getHtmlUrl(cmd, 3));
				intent.putExtra("showShare", true);
				return intent;
			} else {
				return parseUrl(url, mContext);
			}
		} else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setClass(mContext, LoadingActivity.class);
			return intent;
		}

	}
	
	/**
	 * Same routing as the streamStatus overload, with pullBlack deciding whether webview pages get
	 * showShare, and without dismissing the H5 dialog.
	 */
	public static Intent parseUrl(String url, Context mContext,
			boolean pullBlack) throws Exception {
		if (!TextUtils.isEmpty(url) && url.startsWith("showself")) {
			String cmd = url.substring(11);
			String[] cmds = cmd.split("/");
			// Cmd:webview/参数一/参数二
			if (cmds != null && cmds.length > 2 && "webview".equals(cmds[0])
					&& pullBlack) {
				Intent intent = new Intent();
				intent.setClass(mContext, HtmlDisplayActivity.class);
				intent.putExtra("title", cmds[1]);
				intent.putExtra("url", getHtmlUrl(cmd, 3));
				intent.putExtra("showShare", true);
				return intent;
			} else {
				return parseUrl(url, mContext);
			}
		} else {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.MAIN");
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setClass(mContext, LoadingActivity.class);
			return intent;
		}

	}

	/**
	 * Base64加密url字符串 获取Html真实地址
	 */
	public static String getHtmlUrl(String url, int paramPosition) {
		// Stays "" if the split or index fails before assignment. If the decode throws, the joined
		// raw segment is returned instead.
		String base64HtmlUrl = "";
		try {
			String[] urls = url.split("/");
			// paramPosition is 1-based: position 3 on "webview/title/abc" picks "abc".
			base64HtmlUrl = urls[paramPosition - 1];
			// 判断http的url无需解密
			if (!base64HtmlUrl.startsWith("http")) {
				// Base64 text can itself contain "/", so a value split in two by the earlier split
				// is rejoined with the next segment before decoding. Only one extra segment is
				// rejoined.
				if (urls.length > paramPosition
						&& !TextUtils.isEmpty(urls[paramPosition])) {
					String jiexiUrl = urls[paramPosition];
					if (!TextUtils.isEmpty(jiexiUrl)) {
						base64HtmlUrl = base64HtmlUrl + "/" + jiexiUrl;
					}
				}
                base64HtmlUrl = Utils.base64ToUrl(base64HtmlUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64HtmlUrl;
	}

	public static void startActivity(Context mcontext, Intent intent) {
		startActivity(mcontext, intent,false);
	}

	/**
	 * pullBlack only reaches live-room starts. Every other intent is dispatched on its component
	 * or on its "type" or ACTION_TYPE extra.
	 */
	public static void startActivity(Context mcontext, Intent intent,boolean pullBlack) {
		if (isAudioShowActivity(intent)) {
			// Missing roomid reads as 0. A protocol extra, set by the liveshow parser, selects the
			// startPull variant that takes it.
			int mLiveId = intent.getIntExtra("roomid", 0);
            String protocol = intent.getStringExtra("protocol");
            if(!TextUtils.isEmpty(protocol)){
                AudioShowActivityUtil.startPull(mcontext, mLiveId, protocol, pullBlack);
            }else{
                AudioShowActivityUtil.startPull(mcontext, mLiveId, pullBlack);
            }
		} else {
			String type = intent.getStringExtra("type");
			if (isCardActivity(intent)) {
				// While a live room is on top, the card opens from the top activity with request
				// code 100 so a result can come back. Otherwise it starts as a new task from the
				// given context.
				if (Utils.isTopActivity(AudioShowActivity.class.getCanonicalName())) {
					Activity activity = BaseActivity.getTopActivity();
					if (activity != null) {
						activity.startActivityForResult(intent, 100);
					}

				} else {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					mcontext.startActivity(intent);
				}
			} else if (PULL_UP_POSTER.equals(type)) {
				String webUrl = intent.getStringExtra("webUrl");
				if (!TextUtils.isEmpty(webUrl)) {
					EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_POSTER, webUrl));
				}
			} else if (HALF_BANNER.equals(type)) {
				String upgradeURL = intent.getStringExtra(HALF_BANNER);
				if (!TextUtils.isEmpty(upgradeURL)) {
					// A half banner is raised with the same PULL_UP_POSTER event type as a poster,
					// carrying the decoded page url.
					EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_POSTER, upgradeURL));
				}
			} else if (PULL_UP_GIFT.equals(type)) {
				EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.PULL_UP_GIFT));
			}  else if (isStartGame(intent)) {
				int gameId = intent.getIntExtra(ACTION_CONTENT, -1);
				// Games start only from inside a live room; from any other context the request is
				// ignored. A missing id reads as -1.
				if (mcontext instanceof AudioShowActivity) {
					((AudioShowActivity) mcontext).preStartGame(gameId);
				}
			} else if (PULL_CUSTOMER_SERVICE.equals(type) || CUSTOMER_SERVICE.equals(type)) {
				// Needs an Activity context; from any other context nothing happens.
				if (mcontext instanceof Activity) {
					ServiceCenterUtil.getInstance().startSobotRequest((Activity) mcontext);
				}
			} else {
				// NEW_TASK is added so a non-Activity context, such as an application context, can
				// start the activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mcontext.startActivity(intent);
			}
		}
	}

	/**
	 * Adds no NEW_TASK flag, so the context must be one that can start activities without it,
	 * typically an Activity.
	 */
	public static void startActivityNoTask(Context mcontext, Intent intent) {
		mcontext.startActivity(intent);
	}

	/**
	 * url 打开页面
	 * 
	 * @param mcontext
	 * @param url
	 *            url
	 * @param streamStatus
	 *            大于0时使用带状态的解析
	 */
	public static void startActivity(Context mcontext, String url, int streamStatus) {
		// Positive streamStatus values use the status-aware parser, while zero or negative values
		// use the plain one. Any exception, such as a bad numeric id, is only printed, and a null
		// intent means the command was already handled.
		try {
			Intent intent;
			if (streamStatus <= 0) {
				intent = parseUrl(url, mcontext);
			} else {
				intent = parseUrl(url, mcontext, streamStatus);
			}
			if (intent != null) {
				startActivity(mcontext, intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void startActivity(Context mcontext, String url) {
		startActivity(mcontext, url, 0);
	}

	/**
	 * Compares the explicit component's class name; intents with no component, such as VIEW or
	 * marker intents, never match.
	 */
	private static boolean isAudioShowActivity(Intent intent) {
		return intent != null && intent.getComponent() != null
				&& AudioShowActivity.class.getName().equals(intent.getComponent().getClassName());
	}

	private static boolean isCardActivity(Intent intent) {
		return intent != null && intent.getComponent() != null
				&& CardActivity.class.getName().equals(intent.getComponent().getClassName());
	}
	private static boolean isStartGame(Intent intent) {
		return intent != null && START_GAME.equals(intent.getStringExtra(ACTION_TYPE));
	}
}
