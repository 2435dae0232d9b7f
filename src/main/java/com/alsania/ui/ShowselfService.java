/*
 * Runs in the background to keep the chat connection, the periodic notification poll and a
 * repeating alarm in step with the app's foreground and background broadcasts. It turns incoming
 * XMPP packets into local chat and room records, ordered broadcasts and acknowledgements. It also
 * shows system-level dialogs from the service context. Timer threads and task results hand work to
 * the main thread through mhandler. Dialog-driven action chains queue Task objects with
 * TaskService, and their results return through refresh(). The chains share the actions,
 * currentIndex, foxmessageid and dialog fields across showActionDialog, executeAction and refresh.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.base.SJChatManager;
import chat.entity.GuideActionInfo;
import chat.entity.MessageDataInfo;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;
import chat.entity.PushMessageInfo;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.Reward;
import com.alsania.domain.RoomMessageInfo;
import com.alsania.fragment.ActivitytFragment;
import com.alsania.fragment.SettingFragment;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.net.NetworkConstant;
import com.alsania.net.NetworkUtility;
import com.alsania.provider.ChatDao;
import com.alsania.provider.FoxMessageDao;
import com.alsania.provider.RoomDao;
import com.alsania.service.IRefreshService;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.show.event.MessageEvent;
import com.alsania.show.event.UpdateMessageEvent;
import com.alsania.ui.activity.ActivityDiscussActivity;
import com.alsania.ui.fragments.NearByFragment;
import com.alsania.ui.notificationbox.MessageSender;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.utils.ConnectOfManager;
import com.alsania.utils.DLog;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.FoxDialog;
import com.alsania.view.RewardDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing IRefreshService lets TaskService deliver task results to refresh() once this
 * service has been registered with TaskService.addService.
 */
public class ShowselfService extends Service implements IRefreshService {
	/**
	 * Null while polling is stopped; startNotifTimer always cancels the old timer before making a
	 * new one, so at most one poll timer runs.
	 */
	private Timer notificationTimer;
	private MyPhoneStateListener phoneStateListener;
	/**
	 * Compared with a chat message's sender to pick the "me" or "other" adapter type, and passed
	 * as the owner when a stored message is deleted.
	 */
	public int uid;
	/**
	 * Set in onCreate and again in onStart, so getInstance returns null until the service has been
	 * created.
	 */
	private static ShowselfService mInstance;
	private FoxMessageDao foxMessageDao;
	/**
	 * Guide actions from the last push dialog the user confirmed; walked in order together with
	 * currentIndex.
	 */
	private List<GuideActionInfo> actions;
	/**
	 * Set from outside through setFoxmessageid; it names the stored message to delete when the
	 * first chained action succeeds or when subtype 35 runs.
	 */
	private String foxmessageid;
	private FoxDialog foxDialog;
	/**
	 * The single dialog shared by every show*Dialog method: each one dismisses the old dialog
	 * before building its own, and an incoming call dismisses it too.
	 */
	Dialog dialog;
	/**
	 * Position in actions. showPushDialog resets it to 0, and both the dialog click and refresh
	 * increment it before reading the next element.
	 */
	private int currentIndex = -100;
	private ChangeReceiver changeReceiver;
	/**
	 * Static flag; while it is true, packets of type 1003 and 1010 are dropped without an
	 * acknowledgement.
	 */
	public static boolean sForceUpdateDialogShown = false;
	private ChatDao chatDao;
	private RoomDao roomDao;

	public static ShowselfService getInstance() {
		return mInstance;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service can only be started, never bound.
		return null;
	}

	/**
	 * Created while the service object is built, so it runs on the main thread. Messages: 1 shows
	 * a text dialog (obj is a String), 2 the fox dialog, 3 a push dialog, 4 fetches reward grid
	 * data, 5 shows the reward dialog, 6 animates the fox dialog, 7 and 8 deal with special news.
	 */
	public Handler mhandler = new Handler() {// handler
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// The skip list is one string checked with contains, so this is a substring match.
				// For example, a current activity named RegisterActivity is found inside it, and
				// no fox dialog is shown during the login or registration screens.
				if (!FoxDialog.getShowingflag() && isTopActivity() && !("LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity_RegisterActivity_TogetherActivity".contains(((ShowSelfApp)getApplication()).getCurActivity().getClass().getSimpleName()))) {		
					FoxDialog foxdialog = FoxDialog.getInstance(ShowselfService.this);
					foxdialog.showDialog();
				}
				break;
			case 3: {
				
				PushMessageInfo  pushMessageInfo = ((PushMessageInfo)msg.obj);
				
				// Only the first action decides the path. Type 10 asks the server for special news
				// with the push id instead of showing a dialog.
				int actiontype = Integer.parseInt(pushMessageInfo.getActionInfos().get(0).getAction_type());
				
				
				if(actiontype == 10 )
				{
					HashMap<Object, Object> map = new HashMap<Object, Object>();
					map.put("category", 10);					
					map.put("sub_category",Integer.parseInt(pushMessageInfo.getActionInfos().get(0).getAction_sub_type()));
					map.put("pushid",Integer.parseInt(pushMessageInfo.getPushid()));
					Task task = new Task(Task.TASK_GET_SPECIALNEWS, map);
					// Registering first lets refresh() receive the TASK_GET_SPECIALNEWS result;
					// refresh then unregisters the service because that key is not
					// TASK_MESSAGE_STATISTICS.
					TaskService.addService(ShowselfService.this);
					TaskService.addServiceTask(task, ShowselfService.this);
					// Leaves the whole case, so none of the dialog steps below run for type 10.
					break;
				}					

				// Any dialog still on screen is closed so the push dialog can take the shared
				// dialog slot.
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				
				// The fox dialog's content is hidden before the push dialog appears; the instance
				// is null-checked because there may be none yet.
				FoxDialog pushDialog = FoxDialog.getInstance();
				if(pushDialog != null)
				{
					pushDialog.hideContent();
				}
				String importantString = ((ShowSelfApp)getApplication()).getCurActivity().getClass().getSimpleName();
				// Same login-screen substring test as message 2; pushes that arrive while the app
				// is not on top are dropped.
				if(isTopActivity() && !"LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity_RegisterActivity_TogetherActivity".contains(importantString))
				{
					if(pushDialog != null && FoxDialog.showingflag)
					{
						pushDialog.showAnimation();						
					}
					showPushDialog(pushMessageInfo);
				}
				break;
			}
			case 1:
				// The sender must put the dialog text in msg.obj as a String, or the cast fails.
				String title = (String) msg.obj;
				showSystemDialog(title);
				break;			
			case 4: {
				// An empty parameter map is enough for the grid request. Its result goes to
				// refresh(), which downloads the reward icons and then posts message 5.
				HashMap<Object, Object> map = new HashMap<Object, Object>();
				Task task = new Task(Task.TASK_GET_GRID, map);
				TaskService.addService(ShowselfService.this);
				TaskService.addServiceTask(task, ShowselfService.this);
				break;
			}
			case 5: {
				// Built by refresh() for TASK_GET_GRID; it carries "day", "rewards" and
				// "extra_rewards", and the Reward bitmaps are already decoded.
				final HashMap<String, Object> map1 = (HashMap<String, Object>) (msg.obj);
				
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				
				String importantString = ((ShowSelfApp)getApplication()).getCurActivity().getClass().getSimpleName();
				if(isTopActivity() && !"LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity_RegisterActivity_TogetherActivity".contains(importantString))
				{
					RewardDialog rewardDialog = RewardDialog.getInstance(ShowselfService.this);				
					// A reward dialog that is already visible is left alone rather than given new
					// data.
					if (!rewardDialog.isShowing()) 
					{
						rewardDialog.setData((Integer) map1.get("day"),(ArrayList<Reward>) map1.get("rewards"),(ArrayList<Reward>) map1.get("extra_rewards"));
						rewardDialog.showDialog(false, false);
					}
				}
				break;
			}
			case 6: {
				// Posted from the notification timer thread so that the animation runs on the main
				// thread.
				final FoxDialog foxAddDialog = FoxDialog.getInstance();
				if(foxAddDialog != null && FoxDialog.showingflag)
				{
					foxAddDialog.showAnimation();
				}				
				break;
			}
			case 7: {
                // Category 1 special news; the TASK_GET_SPECIALNEWS branch of refresh() answers
                // with message 8.
                HashMap<Object, Object> map_category = new HashMap<Object, Object>();
                map_category.put("category", 1);
				Task ctask = new Task(Task.TASK_GET_SPECIALNEWS, map_category);
				TaskService.addService(ShowselfService.this);
				TaskService.addServiceTask(ctask, ShowselfService.this);	
				break;
			}
			case 8: {
				Activity curActivity = ((ShowSelfApp)getApplication()).getCurActivity();
				if(curActivity == null)
				{
					break;	
				}
	       		String importantString = curActivity.getClass().getSimpleName();
	       		if ("LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassSubmitIdentifyActivity_RegisterActivity_TogetherActivity".contains(importantString))
	       		{
		       		break;	
	       		}
				break;
			}
			default:
				break;
			}
		};

	};
	/**
	 * Packet listener built by initOpenFireListener during onCreate; its processPacket does all
	 * incoming-message handling.
	 */
	public PacketListener myListener;
	/**
	 * Cached login result. Timer, alarm and packet code reload it from preferences whenever it is
	 * null or its user id is 0.
	 */
	private LoginResultInfo resultInfo;
	@Override
	public void onCreate() {
		super.onCreate();
		// Loaded before anything else because the connection thread and startNotifTimer below both
		// read it.
		resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
		mInstance = this;
		
		// One receiver handles the background, foreground and finish-launch actions; onDestroy
		// unregisters it.
		changeReceiver = new ChangeReceiver();
		IntentFilter changeFilter = new android.content.IntentFilter();
		changeFilter.addAction("com.alsania.action_enter_background");
		changeFilter.addAction("com.alsania.action_enter_foreground");
		changeFilter.addAction("com.alsania.action_finish_launch");
		registerReceiver(changeReceiver, changeFilter);
		initOpenFireListener();		
		
		// Visitors never connect. Connecting runs on a new thread because Android forbids network
		// work on the main thread, and startXmppTimer is only called after connect returns.
		if (!PreferenceOfLoginInfo.isVisitor()) {
			 new Thread(){
					@Override
					public void run() {
						ConnectOfManager.getInstance().connect(resultInfo.getUserId());
						startXmppTimer();	
					}
				 }.start();			
		}
		
		// The poll timer starts only if a session id is present, and the alarm is armed only if
		// the app's task is on top.
		startNotifTimer();
		startOrChangeAlarm();
		// Any failure while subscribing to call-state changes is ignored, so the service still
		// starts; onDestroy removes the listener.
		try{
			TelephonyManager manager=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);  
			phoneStateListener = new MyPhoneStateListener();
			manager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}catch(Exception e){}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Keeps the static instance set on each start request as well as at creation.
		mInstance = this;
		super.onStart(intent, startId);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null;
		// The intent is null when the system restarts a sticky service after killing it, so the
		// action stays null.
		if(intent!=null){
			action = intent.getAction();
		}
		// The repeating alarm delivers this action. The only effect is reloading the login info if
		// it was lost, for example after the process was restarted.
		if(action!=null&&action.equals("com.alsania.ui.mid_notification")){
			if(resultInfo==null||resultInfo.getUserId() == 0){
				resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	
	public void initOpenFireListener(){
		myListener = new OFPackageListener();
	}

	/**
	 * Always cancels the current alarm first, then arms a new one only while the app's task is on
	 * top. After the background broadcast it usually stays cancelled. The interval is in seconds:
	 * 300 gives a repeat of 300000 ms. ELAPSED_REALTIME fires immediately and does not wake a
	 * sleeping device.
	 */
	private void startOrChangeAlarm() {
		PreferenceOfLoginInfo preferenceOfLoginInfo = PreferenceOfLoginInfo
				.getInstance();
		
		stopAlarm();
		AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		boolean hasTopActivity = isTopActivity();
		if(hasTopActivity){
			int secondRepeat = preferenceOfLoginInfo.getResource_notifinterval();
			 Intent intent=new Intent(getApplicationContext(), ShowselfService.class);
			 intent.setAction("com.alsania.ui.mid_notification");
			 // Same component, action and request code 0 as in stopAlarm, so both build a matching
			 // PendingIntent and cancel() removes this alarm.
			 PendingIntent pendingIntent=PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			 mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(), secondRepeat*1000, pendingIntent);
		}
	}
	
	/**
	 * Rebuilds the identical PendingIntent, because AlarmManager cancels by intent equality;
	 * errors are only printed.
	 */
	private void stopAlarm(){
		try{
			AlarmManager mAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent intent=new Intent(getApplicationContext(), ShowselfService.class);
			 intent.setAction("com.alsania.ui.mid_notification");
			PendingIntent pendingIntent=PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mAlarmManager.cancel(pendingIntent);
		}catch(Exception e){
				e.printStackTrace();
		}
		
	}

	/**
	 * Without a session id nothing is scheduled. The interval is raised to at least 60 s: a server
	 * value of 30 becomes 60, a period of 60000 ms. The first run is immediate, and fixed-rate
	 * scheduling catches up after delays.
	 */
	private void startNotifTimer() {
		if (resultInfo != null&& resultInfo.getSessionId() != null) {
           stopNotifTimer(); 
			notificationTimer = new Timer();
			int delay = resultInfo.getNotificationInterval();
			if (delay < 60) {
				delay = 60;
			}
			notificationTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					try {
						// Runs on the Timer thread, not the main thread, so UI work is sent to
						// mhandler.
						if (resultInfo == null || resultInfo.getUserId() == 0) {
							resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
						}
						// Nothing is polled while another app is in front.
						if (!isTopActivity()) {
							return;
						}
						if (resultInfo.getSessionId() == null) {
							return;
						}
						// A stored time of 0 means this user has never been polled, so the time is
						// saved and the flag is set. Otherwise the flag is true only when more
						// than 86400000 ms have passed. At most one poll per day per user carries
						// true.
						long lastTime = SharePrenceUtil
								.getNotifiTime(resultInfo.getUserId());
						boolean alreadtGet = false;
						if (lastTime == 0) {
							SharePrenceUtil.saveNotifiTime(resultInfo
									.getUserId());
							alreadtGet = true;
						} else {
							// at most once a day
							if (System.currentTimeMillis() - lastTime > 86400000L) {
								SharePrenceUtil.saveNotifiTime(resultInfo
										.getUserId());
								alreadtGet = true;
							} else {
								alreadtGet = false;
							}
						}

						// The main-thread handler and the once-a-day flag go with the request.
						NetworkUtility.getNetworkInstance().getNotifications(
								null, null, getApplicationContext(), mhandler,alreadtGet);
						FoxDialog pushDialog = FoxDialog.getInstance();
					    if(pushDialog != null)
					    {
					    	// setCounter decides when the visible fox dialog should animate; the
					    	// animation itself is posted as message 6 to reach the main thread.
					    	if(FoxDialog.showingflag&&pushDialog.setCounter())
					    	{
								mhandler.sendEmptyMessage(6);		    		
					    	}
					    }		
					} catch (Exception e) {
						// Catching everything matters: an uncaught exception would end the
						// java.util.Timer thread and stop all later polls.
						e.printStackTrace();
					}
				}
			}, 0, delay * 1000);
		}
	}

	private void stopNotifTimer() {
		// Cancelling and then nulling lets startNotifTimer and onDestroy call this at any time.
		if (notificationTimer != null) {
            notificationTimer.cancel();
            notificationTimer = null;
		}
	}

	
	/**
	 * Starts one background thread that reloads the login info if needed and calls tryConnect(0)
	 * only for a non-zero user id. Visitors are skipped.
	 */
	private void startXmppTimer() {
		Log.d("ShowselfService", "startXmppTimer");
		if (!PreferenceOfLoginInfo.isVisitor()) {
			 new Thread(){
					@Override
					public void run() {
						if (resultInfo == null || resultInfo.getUserId() == 0) {
							resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
						}
						if(resultInfo.getUserId()!=0){
							ConnectOfManager.getInstance().tryConnect(0);
						}
					}
				 }.start();					
		}
	}
	
	
	/**
	 * Closes the connection on a new thread to keep network work off the main thread. The log line
	 * is written even for visitors.
	 */
	private void stopXmppConnect() {
		if (!PreferenceOfLoginInfo.isVisitor()) {
			new Thread(new Runnable(){
				@Override
				public void run() {
					ConnectOfManager.getInstance().closeConnect();
				}
			}).start();

		}		
		Log.d("ShowselfService", "stopXmppConnect");
	}
	
	
	/**
	 * Entering the background stops polling, re-checks the alarm (it normally stays off) and
	 * closes the connection. Foreground and finish-launch both restart polling, reconnect and
	 * re-arm the alarm.
	 */
	private class ChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("com.alsania.action_enter_background".equals(intent
						.getAction())) {//后台业务处理
					stopNotifTimer();
					startOrChangeAlarm();
					stopXmppConnect();
				} else if ("com.alsania.action_enter_foreground".equals(intent
						.getAction())) {//前台业务处理
					startNotifTimer();
					startXmppTimer();
					startOrChangeAlarm();
				}else if ("com.alsania.action_finish_launch".equals(intent
						.getAction())) {
					startNotifTimer();
					startXmppTimer();	
					startOrChangeAlarm();
				}
			}
		}

	}
	
	/**
	 * A body containing "familyid" is handled as a room message. Otherwise, only packets of Smack
	 * type chat are parsed and dispatched on their inner type. Most handled paths send back
	 * {"_res": id} to the sender's bare id. Every exception, including a failed cast or bad
	 * number, is caught at the end, so one bad packet is only logged.
	 */
	public class OFPackageListener implements PacketListener {
		@Override
		public void processPacket(Packet packet) {
			try {
				// Casting to a Smack Message assumes the listener only receives message packets;
				// anything else falls to the outer catch.
				org.jivesoftware.smack.packet.Message omessage = (org.jivesoftware.smack.packet.Message) packet;
				// Local receive time in seconds; it is used as the room dateline and as the chat
				// user row's time.
				long noteTime = System.currentTimeMillis() / 1000;
				String bodInfo = omessage.getBody();
				if (resultInfo == null || resultInfo.getUserId() == 0) {
					resultInfo = SharePrenceUtil.getLonginInfo(getApplicationContext());
				}
				if(!TextUtils.isEmpty(bodInfo) && bodInfo.contains("familyid")){//聊天室消息分发器
                    RoomMessageInfo roommessageInfo = RoomMessageInfo.jsonToRoomMessageInfo(bodInfo);
                    // Each room record is tagged with the logged-in user so rows from different
                    // accounts stay apart.
                    roommessageInfo.setLoginuserid(resultInfo.getUserId());
                    if(roomDao == null){
                        roomDao = new RoomDao();
                    }
					String []aryUserId;
                    switch (roommessageInfo.getType())
                    {
						// Type 0 is a receipt for a room message: only the stored state is set and
						// a broadcast with no extras is sent.
						case 0:
	        				roomDao.setStateById(roommessageInfo.getId(),3);
							sendBroadcast(new Intent("com.alsania.receive_openfireroommsg_success"));
							break;
						case 1:
						case 2:
						case 3:
							// The sender's JID is cut at '@': "1001@host/res" gives "1001", which
							// becomes the acknowledgement target.
							aryUserId = packet.getFrom().trim().split("@");
							// The user's own echoed messages and ones already stored are not
							// inserted or broadcast, but they are still acknowledged below.
							if(roommessageInfo.getUid()!=resultInfo.getUserId()&&!roomDao.isExist(roommessageInfo)){
								roomDao.insertMessage(roommessageInfo);
								Intent intent = new Intent();
								intent.setAction("com.alsania.receive_openfireroommsg_success");
								Bundle bundle = new Bundle();
								bundle.putString("body", omessage.getBody());
								bundle.putLong("dateline", noteTime);
								bundle.putInt("type",roommessageInfo.getType());
								intent.putExtras(bundle);
								sendBroadcast(intent);
							}
							// The empty-id test covers the null case as well, so only messages
							// with an id are acknowledged.
							if (roommessageInfo.getId()!=null && !TextUtils.isEmpty(roommessageInfo.getId())) {
								try {
									JSONObject obj = new JSONObject();
									obj.put("_res", roommessageInfo.getId());
									ConnectOfManager.getInstance().sendMessage(aryUserId[0], obj.toString(), getApplicationContext());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}						
	                        break;
                    }
                } else if (omessage.getType() == org.jivesoftware.smack.packet.Message.Type.chat) {
					if(chatDao == null){
						chatDao = new ChatDao();
					}
					MessageDataInfo  messageInfo = MessageDataInfo.jsonToMessageDataInfo(bodInfo);
					int state;
					MessageInfo message;
					MessageUserInfo user = null;
					String []aryUserId;
                  switch (messageInfo.getType())
                   {
                         case 0: {
							// receipt for a message this client sent
							MessageSender sendInstance = MessageSender.getInstance(ShowselfService.this.getApplicationContext());
							// The numeric id removes the message from MessageSender before the
							// stored row is marked successful. A non-numeric id throws, and the
							// outer catch skips the state update and the broadcast.
							sendInstance.removeMessage(Long.parseLong(messageInfo.getId()));
							chatDao.setStateById(messageInfo.getId(), MessageInfo.STATE_SUCCESS);
							sendOrderedBroadcast(new Intent(
							"com.alsania.send_openfiremsg_success"), null);
							break;
                         }
                       // All of these types are stored as ordinary chat messages through the same
                       // path.
                       case MessageInfo.TYPE_TEXT:
						case MessageInfo.TYPE_IMAGE:
						case MessageInfo.TYPE_AUDIO:
						case MessageInfo.TYPE_VIDEO:
						case MessageInfo.TYPE_IMAGE_TEXT_MSG:
						case MessageInfo.TYPE_VIDEO_TEXT_MSG:
						case 20:
						case 21:
						case 22:
						case 23:
						case 24:
						case MessageInfo.TYPE_SEND_GIFT_MSG: {
                            // Both JIDs are reduced to numeric ids. The recipient id fills both
                            // the "to" and the owner arguments, and the body is also written to a
                            // log file.
                            aryUserId = packet.getFrom().trim().split("@");
                            String[] ary = packet.getTo().trim().split("@");
                            DLog.writeToSDCardFile(null, bodInfo, "message.txt");

                            message = new MessageInfo(Integer.parseInt(aryUserId[0]), Integer.parseInt(ary[0]),
                                    messageInfo.getMessage(), messageInfo.getType(), MessageInfo.STATE_SUCCESS,
                                    messageInfo.getDateline(), Integer.parseInt(ary[0]), messageInfo.getUrl(), messageInfo.getLatitudue(),
                                    messageInfo.getLongitude(), messageInfo.getAvatar(), messageInfo.getGender(), messageInfo.getDuration(),
                                    messageInfo.getThumburl(), messageInfo.getGiftNote(),messageInfo.getSysdateline(),messageInfo.getUsername());
                            message.setId(messageInfo.getId());
							message.setMessageKey(messageInfo.getMessageKey());
							message.setRedirectUrl(messageInfo.getRedirectUrl());
							message.setIsOfficial(messageInfo.getIsOfficial());
                            message.setMemeSize(messageInfo.getMemeSize());
                            // Image-text and video-text messages get the whole-width layout, gifts
                            // the gift layout, and everything else is placed by comparing the
                            // sender with uid.
                            if(message.getType() == MessageInfo.TYPE_IMAGE_TEXT_MSG || message.getType() == MessageInfo.TYPE_VIDEO_TEXT_MSG)
                            {
                                message.setMsgType(MessageInfo.ADAPTER_TYPE_WHOLE);
                            }else if(message.getType() == MessageInfo.TYPE_SEND_GIFT_MSG){
                            	message.setMsgType(MessageInfo.ADAPTER_TYPE_GIFT);
                            }else
                            {
                                message.setMsgType(message.getFrom() == uid ? MessageInfo.ADAPTER_TYPE_ME : MessageInfo.ADAPTER_TYPE_OTHER);
                            }

                            // The conversation row is keyed by the sender and owned by the
                            // logged-in user; it uses the local receive time rather than the
                            // message dateline.
                            user = new MessageUserInfo(Integer.parseInt(aryUserId[0]), resultInfo.getUserId(),
                                    messageInfo.getMessage(), messageInfo.getType(), MessageInfo.STATE_SUCCESS, noteTime,
                                    resultInfo.getUserId(), messageInfo.getAvatar(), messageInfo.getGender(),
                                    messageInfo.getUsername(),messageInfo.getRelation(),Integer.parseInt(aryUserId[0]));
							user.setIsOfficial(messageInfo.getIsOfficial());
                            user.setMessageKey(messageInfo.getMessageKey());
                            user.setRedirectUrl(messageInfo.getRedirectUrl());
                            user.setMemeSize(messageInfo.getMemeSize());
                            if (foxMessageDao == null)
							    foxMessageDao = FoxMessageDao.getInstance();
                            // When selectVipRuleInfo returns false the message is stored locked
                            // with state 6; otherwise existing messages for this user are
                            // unlocked.
                            boolean istrue = foxMessageDao.selectVipRuleInfo("5", resultInfo.getUserId(), Integer.parseInt(aryUserId[0]));
                            if(!istrue)
                            {
                                message.setState(6); //state =6表示先加锁
                            }else{
                                chatDao.unlockMessage(resultInfo.getUserId());
							}
                            // Duplicates are detected by isExist and skipped, so a redelivered
                            // packet neither adds a row nor broadcasts again.
                            if (!chatDao.isExist(message)) {
                                chatDao.insertUser(user, false);
                                chatDao.insertMessage(message);
                                state = MessageInfo.STATE_READ;
								// 更新状态(是未读消息)
                                chatDao.updateStateFromMe(state,message.getFrom(),resultInfo.getUserId());
                                //未读消息条目
								NotificationNumber.getShareNotificationNum().setChatNum(
		                            		chatDao.getChatNum(resultInfo.getUserId()));
								NotificationNumber.getShareNotificationNum().setKefuChatNum(
		                            		chatDao.getKefuChatNum(resultInfo.getUserId()));
								Intent intent = new Intent();
								intent.setAction("com.alsania.receive_openfiremsg");
								Bundle bundle = new Bundle();
								bundle.putString("from", aryUserId[0]);
								bundle.putInt("type", messageInfo.getType());
                                bundle.putSerializable("messageInfo", message);
								intent.putExtras(bundle);
								// Ordered broadcast carrying the sender id, type and the full
								// MessageInfo so that receivers can render it.
								sendOrderedBroadcast(intent, null);
							}
							if (messageInfo.getId()!=null && !TextUtils.isEmpty(messageInfo.getId())) {
								try {
									JSONObject obj = new JSONObject();
									obj.put("_res", messageInfo.getId());
									ConnectOfManager.getInstance().sendMessage(aryUserId[0], obj.toString(), getApplicationContext());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							break;
						}
						// System messages are not stored. Only the sender's messages change state
						// and the chat count is refreshed; the broadcast has no messageInfo extra.
						case MessageInfo.TYPE_SYSTEM: {
							aryUserId = packet.getFrom().trim().split("@");
							chatDao.updateStateFromMe(MessageInfo.STATE_READ, Integer.parseInt(aryUserId[0]), resultInfo.getUserId());
							NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
							Intent intent = new Intent();
							intent.setAction("com.alsania.receive_openfiremsg");
							Bundle bundle = new Bundle();
							bundle.putString("from", aryUserId[0]);
							bundle.putInt("type", messageInfo.getType());
							intent.putExtras(bundle);
							sendOrderedBroadcast(intent, null);
							if (!TextUtils.isEmpty(messageInfo.getId())) {
								try {
									JSONObject obj = new JSONObject();
									obj.put("_res", "" + messageInfo.getId());
									ConnectOfManager.getInstance().sendMessage(aryUserId[0], obj.toString(), getApplicationContext());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							break;
						}
						// Type 9 recalls a stored message by its key; the EventBus event is posted
						// only for a non-zero user id.
						case 9: {
							aryUserId = packet.getFrom().trim().split("@");
							chatDao.recallMessage(messageInfo.getMessageKey());
							int recallUserId = messageInfo.getUserId();
							if (recallUserId != 0) {
								EventBus.getDefault().post(new MessageEvent(MessageEvent.Type.RECALLED_MESSAGE, recallUserId));
							}
							if (!TextUtils.isEmpty(messageInfo.getId())) {
								try {
									JSONObject obj = new JSONObject();
									obj.put("_res", messageInfo.getId());
									ConnectOfManager.getInstance().sendMessage(aryUserId[0], obj.toString(), getApplicationContext());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							break;
						}
							// Stored like a chat message, but the logged-in user is both recipient
							// and owner instead of the packet's "to". No redirect URL, meme size
							// or adapter type is set, and only the chat count is refreshed.
							case 26: {
								final String aryUserIdValue = packet.getFrom().trim().split("@")[0];
								MessageInfo liangMessageInfo = new MessageInfo(Integer.parseInt(aryUserIdValue), resultInfo.getUserId(),
                                    messageInfo.getMessage(), messageInfo.getType(), MessageInfo.STATE_SUCCESS,
                                    messageInfo.getDateline(), resultInfo.getUserId(), messageInfo.getUrl(), messageInfo.getLatitudue(),
                                    messageInfo.getLongitude(), messageInfo.getAvatar(), messageInfo.getGender(), messageInfo.getDuration(),
                                    messageInfo.getThumburl(), messageInfo.getGiftNote(),messageInfo.getSysdateline(),messageInfo.getUsername());
								liangMessageInfo.setId(messageInfo.getId());
								liangMessageInfo.setMessageKey(messageInfo.getMessageKey());
								liangMessageInfo.setIsOfficial(messageInfo.getIsOfficial());
								
								user =  new MessageUserInfo(Integer.parseInt(aryUserIdValue), resultInfo.getUserId(),
                                    messageInfo.getMessage(), messageInfo.getType(), MessageInfo.STATE_SUCCESS, noteTime,
                                    resultInfo.getUserId(), messageInfo.getAvatar(), messageInfo.getGender(),
                                    messageInfo.getUsername(),messageInfo.getRelation(),Integer.parseInt(aryUserIdValue));
							    user.setMessageKey(messageInfo.getMessageKey());
                            	if (foxMessageDao == null)
							    foxMessageDao = FoxMessageDao.getInstance();
                            	boolean isnotlock = foxMessageDao.selectVipRuleInfo("5", resultInfo.getUserId(), Integer.parseInt(aryUserIdValue));
                            	if(!isnotlock)
                            	{
                                	liangMessageInfo.setState(6); //state =6表示先加锁
                            	}else{
                               	 	chatDao.unlockMessage(resultInfo.getUserId());
                            	}
							    if (!chatDao.isExist(liangMessageInfo)) {
                                	chatDao.insertUser(user, false);
                                	chatDao.insertMessage(liangMessageInfo);
                                	state = MessageInfo.STATE_READ;
									// 更新状态(是未读消息)
                                	chatDao.updateStateFromMe(state,liangMessageInfo.getFrom(),resultInfo.getUserId());
                                	//未读消息条目
                                	NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
                                	Intent intent = new Intent();
									intent.setAction("com.alsania.receive_openfiremsg");
									Bundle bundle = new Bundle();
									bundle.putString("from", aryUserIdValue);
									bundle.putInt("type", messageInfo.getType());
                                	bundle.putSerializable("messageInfo", liangMessageInfo);
									intent.putExtras(bundle);
									sendOrderedBroadcast(intent, null);								
							}
							if (!TextUtils.isEmpty(messageInfo.getId())) {
								try {
									JSONObject obj = new JSONObject();
									obj.put("_res", messageInfo.getId());
									ConnectOfManager.getInstance().sendMessage(aryUserIdValue, obj.toString(), getApplicationContext());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							break;
							}
						// Ignored while the force-update flag is set or when the home activity is
						// not running; in those cases no acknowledgement is sent. Otherwise the
						// raw body is saved for H5NoticeManager.
						case 1003:
							if (sForceUpdateDialogShown) {
								break;
							}
							if (!BaseActivity.isHomeActivityRunning()) {
								break;
							}
							H5NoticeManager.saveNotice(bodInfo);
							sendResponseMsg(packet, messageInfo);
							DLog.d("H5NoticeManager--ShowSelfService", "1003");
							break;
						case 1010: {
							if (sForceUpdateDialogShown) {
								break;
							}
							// The "message" field holds JSON as a string, so it is parsed a second
							// time: {"message":"{\"v\":1}"} yields the object {"v":1}, which is
							// posted as an update event.
							JSONObject updateObj = new JSONObject(new JSONObject(bodInfo).optString("message"));
							EventBus.getDefault().post(new UpdateMessageEvent(UpdateMessageEvent.Type.UPDATE_APP, updateObj));
							sendResponseMsg(packet, messageInfo);
							break;
						}
						case 1020: {
							aryUserId = packet.getFrom().trim().split("@");
							// throws on a malformed body
							new JSONObject(bodInfo);
							// Reached only if the body parsed, so a malformed packet leaves the
							// mall-update flag unchanged and sends no broadcast or
							// acknowledgement.
							SharePrenceUtil.saveMallUpdate(resultInfo.getUserId(), 1);
							Intent intent = new Intent();
							intent.setAction("com.alsania.receive_mall_update");
							sendOrderedBroadcast(intent, null);
							if (!TextUtils.isEmpty(messageInfo.getId())) {
								try {
									JSONObject obj = new JSONObject();
									obj.put("_res", "" + messageInfo.getId());
									ConnectOfManager.getInstance().sendMessage(aryUserId[0], obj.toString(), getApplicationContext());
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							break;
						}
                        default:
                            break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Shared acknowledgement used by types 1003 and 1010: it sends {"_res": id} to the part of the
	 * sender's JID before '@', and skips a null info or empty id.
	 */
	private void sendResponseMsg(Packet packet,MessageDataInfo messageDataInfo){
		String []aryUserId = packet.getFrom().trim().split("@");
		if (messageDataInfo!=null&&!TextUtils.isEmpty(messageDataInfo.getId())) {
			try {
				JSONObject obj = new JSONObject();
				obj.put("_res", messageDataInfo.getId());
				ConnectOfManager.getInstance().sendMessage(aryUserId[0], obj.toString(), getApplicationContext());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onDestroy() {
		// Stops polling and the alarm, unregisters the receiver and call listener, and leaves
		// TaskService before closing the connection on a separate thread.
		super.onDestroy();
		stopNotifTimer();
		stopAlarm();
		if(changeReceiver != null){
			unregisterReceiver(changeReceiver);
		}
		if(phoneStateListener != null){
			try{
				((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			}catch(Exception e){}
			phoneStateListener = null;
		}
		TaskService.removeService(this);
		new Thread(new Runnable(){
			@Override
			public void run() {
				ConnectOfManager.getInstance().closeConnect();	
			}
		}).start();
	}

	/**
	 * Builds a new dialog in the shared slot. After 100 ms the text has been laid out and
	 * getLineCount is meaningful, so the content height becomes 90 + (lines - 1) * 15 dp: three
	 * lines give 120 dp. Any failure is only printed.
	 */
	private void showSystemDialog(String title) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}

			
			dialog = new Dialog(this, R.style.dialog);
			LayoutInflater inflater = LayoutInflater.from(this);
			View linearLayout = inflater.inflate(R.layout.message_second_dialog, null);

			final Button btnCancel = (Button) linearLayout.findViewById(R.id.btn_cancel);
			final RelativeLayout rl_content = (RelativeLayout) linearLayout.findViewById(R.id.rl_message_content);
			final TextView tv_context = (TextView) linearLayout.findViewById(R.id.tv_content);
			final ImageView iv_close_dialog = (ImageView)linearLayout.findViewById(R.id.iv_message_dialog_close);
			
			tv_context.setText(title);
			
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					int line = tv_context.getLineCount();
					
					ViewGroup.LayoutParams params = rl_content.getLayoutParams();
					params.height = DensityUtil.dip2px(getApplicationContext(), 90 + (line - 1) * 15);
					rl_content.setLayoutParams(params);  				
				}
			}, 100);
			dialog.setContentView(linearLayout);
			dialog.setCancelable(true);
			// The second call leaves TYPE_SYSTEM_ALERT, which lets a dialog built on a service
			// context appear over other windows; that type needs the overlay permission.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();

			// The width is set after show(): full screen width in portrait and half in landscape.
			// For example, 1080x1920 gives 1080, and 1920x1080 gives 960.
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
			if (d.getHeight() > d.getWidth()) {
				lp.width = (int) (d.getWidth() * 1.0);
			} else {
				lp.width = (int) (d.getWidth() * 0.5);
			}
			dialog.getWindow().setAttributes(lp);

			// Both the button and the close icon only cancel the dialog.
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();
				}

			});
			iv_close_dialog.setOnClickListener(new View.OnClickListener(
					) {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows one guide action with its text and button label. Clicking the button runs this action
	 * if its type is 1; otherwise it moves on to the next stored action, which is shown as a
	 * dialog for type 1 or 3 and executed for type 2.
	 */
	private void showActionDialog(final GuideActionInfo actionInfo) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}

			
			dialog = new Dialog(this, R.style.dialog);
			LayoutInflater inflater = LayoutInflater.from(this);
			View linearLayout = inflater.inflate(R.layout.message_second_dialog, null);

			final Button btnCancel = (Button) linearLayout.findViewById(R.id.btn_cancel);
			final RelativeLayout rl_content = (RelativeLayout) linearLayout.findViewById(R.id.rl_message_content);
			final TextView tv_context = (TextView) linearLayout.findViewById(R.id.tv_content);
			final ImageView iv_close_dialog = (ImageView)linearLayout.findViewById(R.id.iv_message_dialog_close);
			ImageView iv_fox = (ImageView) linearLayout.findViewById(R.id.iv_fox);
			
			tv_context.setText(actionInfo.getContent());
			btnCancel.setText(actionInfo.getFirst_button());
			
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					int line = tv_context.getLineCount();
					
					ViewGroup.LayoutParams params = rl_content.getLayoutParams();
					params.height = DensityUtil.dip2px(getApplicationContext(), 90 + (line - 1) * 15);
					rl_content.setLayoutParams(params);  				
				}
			}, 100);
			dialog.setContentView(linearLayout);
			dialog.setCancelable(true);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
			if (d.getHeight() > d.getWidth()) {
				lp.width = (int) (d.getWidth() * 1.0);
			} else {
				lp.width = (int) (d.getWidth() * 0.5);
			}
			dialog.getWindow().setAttributes(lp);

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.cancel();	
					
					if(actionInfo != null && Integer.parseInt(actionInfo.getAction_type()) == 1)
					{
						executeAction(actionInfo);
					}
					else
					{
						// With currentIndex 0 and three actions, the index becomes 1, and because
						// 3 >= 2 the element at index 1 is used. When the list runs out, the chain
						// stops.
						currentIndex++;	
						if(actions.size()>=currentIndex+1){
							
							GuideActionInfo info = actions.get(currentIndex);
							
							if(Integer.parseInt(info.getAction_type())==1){
								showActionDialog(info);
							}else if(Integer.parseInt(info.getAction_type())==2){
								
								executeAction(info);
							}else if(Integer.parseInt(info.getAction_type())==3){
								showActionDialog(info);
							}
						}
						
					}
				}

			});
			iv_close_dialog.setOnClickListener(new View.OnClickListener(
					) {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
			// The fox image opens HomeActivity from the current activity and closes the dialog.
			iv_fox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(((ShowSelfApp) getApplication()).getCurActivity(), HomeActivity.class);
				    ((ShowSelfApp) getApplication()).getCurActivity().startActivity(intent);
					dialog.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the first action of a push. Confirming sends a statistics task of type 2, then stores
	 * the action list, resets the chain to index 0 and runs the first action unless its type is 3.
	 * Closing sends a statistics task of type 1.
	 */
	private void showPushDialog(final PushMessageInfo pushMessageInfo) {
		try {
			 final List<GuideActionInfo> actionInfos  = pushMessageInfo.getActionInfos();

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}

			
			dialog = new Dialog(this, R.style.dialog);
			LayoutInflater inflater = LayoutInflater.from(this);
			View linearLayout = inflater.inflate(R.layout.message_second_dialog, null);

			final Button btnOK = (Button) linearLayout.findViewById(R.id.btn_cancel);
			final RelativeLayout rl_content = (RelativeLayout) linearLayout.findViewById(R.id.rl_message_content);
			final TextView tv_context = (TextView) linearLayout.findViewById(R.id.tv_content);
			final ImageView iv_close_dialog = (ImageView)linearLayout.findViewById(R.id.iv_message_dialog_close);
			ImageView iv_fox = (ImageView) linearLayout.findViewById(R.id.iv_fox);
			
			tv_context.setText(actionInfos.get(0).getContent());
			btnOK.setText(actionInfos.get(0).getFirst_button());
			
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					int line = tv_context.getLineCount();
					
					ViewGroup.LayoutParams params = rl_content.getLayoutParams();
					params.height = DensityUtil.dip2px(getApplicationContext(), 90 + (line - 1) * 15);
					rl_content.setLayoutParams(params);  				
				}
			}, 100);
			dialog.setContentView(linearLayout);
			dialog.setCancelable(true);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();

			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
			if (d.getHeight() > d.getWidth()) {
				lp.width = (int) (d.getWidth() * 1.0);
			} else {
				lp.width = (int) (d.getWidth() * 0.5);
			}
			dialog.getWindow().setAttributes(lp);

			btnOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					HashMap<Object,Object> map = new HashMap<Object,Object>();
					map.put("type", 2);
					// The push id must be numeric; a parse failure is thrown inside the click
					// handler.
					map.put("pushid", Integer.parseInt(pushMessageInfo.getPushid()));
					map.put("foxid", 0);
					Task task = new Task(Task.TASK_MESSAGE_STATISTICS, map);
					TaskService.addServiceTask(task, ShowselfService.this);		
					
					
					if(actionInfos!=null&&actionInfos.size()>0){
						ShowselfService.this.setActions(actionInfos);
						ShowselfService.this.setCurrentIndex(0);
						GuideActionInfo info = actionInfos.get(0);
						// Type 3 actions are not executed here; they show only the dialog.
						if(Integer.parseInt(info.getAction_type()) != 3){
							executeAction(info);
						}
					}
					
					dialog.cancel();
				}

			});
			iv_close_dialog.setOnClickListener(new View.OnClickListener(
					) {

				@Override
				public void onClick(View v) {	
					
					HashMap<Object,Object> map = new HashMap<Object,Object>();
					map.put("type", 1);
					map.put("pushid", Integer.parseInt(pushMessageInfo.getPushid()));
					map.put("foxid", 0);
					Task task = new Task(Task.TASK_MESSAGE_STATISTICS, map);
					TaskService.addServiceTask(task, ShowselfService.this);	
					
					dialog.cancel();
				}
			});
			iv_fox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(((ShowSelfApp) getApplication()).getCurActivity(), HomeActivity.class);
				    ((ShowSelfApp) getApplication()).getCurActivity().startActivity(intent);
					dialog.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Compares the package of the top activity in the first running task with this app's package;
	 * an empty task list counts as not on top.
	 */
	private boolean isTopActivity() {
		String packageName = getPackageName();

		ActivityManager activityManager = (ActivityManager) (this.getSystemService(android.content.Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);

		return runningTaskInfos.size() > 0 && packageName.equals(runningTaskInfos.get(0).topActivity.getPackageName());
	}
	public void setActions(List<GuideActionInfo> actions) {
		this.actions = actions;
	}
	public void setFoxmessageid(String Foxmessageid) {
		this.foxmessageid = Foxmessageid;
	}
	
	public void setFoxDialog(FoxDialog foxDialog)
	{
		this.foxDialog = foxDialog;
	}
	
	/**
	 * Only the ringing state acts: it closes the shared dialog and any visible reward dialog, then
	 * broadcasts a request to pause playback.
	 */
	private class MyPhoneStateListener extends PhoneStateListener{
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			switch(state){
			case TelephonyManager.CALL_STATE_RINGING:
				if(dialog != null && dialog.isShowing())
				{
					dialog.dismiss();
				}
				RewardDialog rewardDialog = RewardDialog.getInstance(ShowselfService.this);
				if(rewardDialog.isShowing()){
					rewardDialog.dissmiss();
				}			
				sendBroadcast(new Intent("com.alsania.pause_play"));
				break;
			}
			super.onCallStateChanged(state, incomingNumber);
		}
	}
	
	public void setCurrentIndex(int currentIndex)
	{
		this.currentIndex = currentIndex;
	}

	/**
	 * params[0] is the Integer task key and params[1] the result map. Every key except
	 * TASK_MESSAGE_STATISTICS unregisters this service from TaskService, even when the map is
	 * null.
	 */
	@Override
	public void refresh(Object... params) {
		int key = (Integer) params[0];
		if(key!=Task.TASK_MESSAGE_STATISTICS){
			TaskService.removeService(this);
		}
		
		final HashMap<String, Object> map = (HashMap<String, Object>) params[1];
		if(map==null){
			return;
		}
		// The status code must be present in every map, because unboxing a missing value throws.
		int statusCode = (Integer) map.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
		String error = (String) map.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
		switch (key) {
			case Task.TASK_PRIVATE_CALL_ACTION:
				if (statusCode != NetworkConstant.NETWORK_STATUS_OK_CODE) {
					Utils.showToast(ShowselfService.this, error);
				}
				break;
			// On success, the server message is shown and the stored message is deleted if this
			// was the first step. The fox content is hidden and the chain advances. With
			// currentIndex 0 and two actions, the index becomes 1 and action 1 is shown or
			// executed. On failure only the error toast appears.
			case Task.TASK_PRAISE_PHOTO:
			case Task.TASK_CHANGE_RELATION:
			case Task.TASK_GET_GIFT_PACKAGE:
				if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {
					Utils.showToast(getApplicationContext(), error);					
					if(currentIndex == 0)
					{
						FoxMessageDao.getInstance().deleteFoxMessageById(foxmessageid,uid);
					}
					if(foxDialog != null)
					{
						foxDialog.hideContent();
					}
					currentIndex++;	
					
					if(actions.size()>=currentIndex+1){
						GuideActionInfo info = actions.get(currentIndex);
						
						if(Integer.parseInt(info.getAction_type())==1){
							showActionDialog(info);
						}else if(Integer.parseInt(info.getAction_type())==2){
							
							executeAction(info);
						}else if(Integer.parseInt(info.getAction_type())==3){
							showActionDialog(info);
						}
					}
				} else {
					Utils.showToast(getApplicationContext(), error);
				}
				break;
			// Status is not checked here. Each icon is downloaded and decoded on a new thread, and
			// only after every download succeeds is the map posted as message 5. Any failure
			// silently means no reward dialog.
			case Task.TASK_GET_GRID: {
				final Message msg = mhandler.obtainMessage();
				final ArrayList<Reward> rewards = (ArrayList<Reward>)map.get("rewards");
				final ArrayList<Reward> extra_rewards = (ArrayList<Reward>)map.get("extra_rewards");
				new Thread() {
					@Override
					public void run() {
						try {
							for (Reward item : rewards) {
								URL url = new URL(item.icon_url);
								InputStream in = url.openStream();
								try {
									item.bitmap = BitmapFactory.decodeStream(in);
								} finally {
									in.close();
								}
							}
							for (Reward extra_item : extra_rewards) {
								URL url = new URL(extra_item.icon_url);
								InputStream in = url.openStream();
								try {
									extra_item.bitmap = BitmapFactory.decodeStream(in);
								} finally {
									in.close();
								}
							}
							msg.what = 5;
							msg.obj = map;
							mhandler.sendMessage(msg);
						} catch (Exception e) {
						}
					}
				}.start();
				break;
			}
			// show_type 1 becomes arg1 1 and every other value becomes 2; the whole data map goes
			// to the handler as message 8.
			case Task.TASK_GET_SPECIALNEWS:
				if (statusCode == NetworkConstant.NETWORK_STATUS_OK_CODE) {	
					Message stateMessage = mhandler.obtainMessage();
					HashMap<String,Object> allData = (HashMap<String,Object>)map.get("allData");
					int showstyle = (Integer)allData.get("show_type");
					if(showstyle == 1)
					{
						stateMessage.arg1 = 1;
					}
					else
					{
						stateMessage.arg1 = 2;
					}
				
					stateMessage.what = 8;
					stateMessage.obj = allData;
					mhandler.sendMessage(stateMessage);
				} else {
					Utils.showToast(ShowselfService.this, error);
				}
				break;
			default:
				break;
		}

	}
	
	/**
	 * Dispatches on the numeric subtype. Some subtypes open screens from the current activity,
	 * while 1, 2, 3, 4 and 6 queue tasks whose results reach refresh(). Subtype 29 shows an action
	 * dialog, and 35 opens bigurl in a viewer and then deletes the stored message. Any exception,
	 * such as a non-numeric id, is only logged, so nothing happens.
	 */
	public void executeAction(GuideActionInfo actionInfo){//行为执行器
		try {
			int subType = Integer.parseInt(actionInfo.getAction_sub_type());
			
			switch(subType){
			case 13://遇到附近小伙伴
				Intent intent = new Intent();
				intent.setClass(((ShowSelfApp) getApplication()).getCurActivity(),FindActivity.class);
				intent.putExtra("className", NearByFragment.class.getName());
				intent.putExtra("title", "附近");
				((ShowSelfApp) getApplication()).getCurActivity().startActivity(intent);
			    break;
			case 2://加关注
				// Subtype 2 sends the fuid as "pid" with type "love" through the photo-praise
				// task.
				HashMap<Object, Object> map = new HashMap<Object, Object>();
				map.put("pid", Integer.parseInt(actionInfo.getFuid()));
				map.put("type", "love");
				map.put("note", "");
				Task task = new Task(Task.TASK_PRAISE_PHOTO, map);
				TaskService.addService(this);
				TaskService.addServiceTask(task, this);
				break;
			case 1://给照片点赞
				map = new HashMap<Object, Object>();
				map.put("pid", Integer.parseInt(actionInfo.getPid()));
				map.put("type", "praisephoto");
				task = new Task(Task.TASK_PRAISE_PHOTO, map);
				TaskService.addService(this);
				TaskService.addServiceTask(task, this);
				break;
			case 3:
				map = new HashMap<Object, Object>();
				map.put("fuid", Integer.parseInt(actionInfo.getFuid()));
				map.put("type", 1);
				task = new Task(Task.TASK_CHANGE_RELATION, map);
				TaskService.addService(this);
				TaskService.addServiceTask(task, this);
				break;
			case 4:
				map = new HashMap<Object, Object>();
				// Subtype 4 passes act_id and fuid without converting them to numbers, unlike the
				// other task subtypes.
				map.put("pid", actionInfo.getAct_id());
				map.put("type", "vote");
				map.put("fuid", actionInfo.getFuid());
				task = new Task(Task.TASK_PRAISE_PHOTO, map);
				TaskService.addService(this);
				TaskService.addServiceTask(task, this);
				break;
			case 6:
				map = new HashMap<Object, Object>();
				map.put("pid", Integer.parseInt(actionInfo.getPid()));
				task = new Task(Task.TASK_GET_GIFT_PACKAGE, map);
				TaskService.addService(this);
				TaskService.addServiceTask(task, this);
				break;
			case 16:
				Intent intent1 = new Intent(((ShowSelfApp) getApplication()).getCurActivity(),PhotoCommentsActivity.class);
				intent1.putExtra("pid", Integer.parseInt(actionInfo.getPid()));
				intent1.putExtra("fuid", Integer.parseInt(actionInfo.getFuid()));
				intent1.putExtra("fnickname", actionInfo.getNickname());
				intent1.putExtra("imageurl", actionInfo.getBigurl());
				((ShowSelfApp) getApplication()).getCurActivity().startActivity(intent1);
				break;
			case 15:
				Intent giftIntent = new Intent(((ShowSelfApp) getApplication()).getCurActivity(), GiftActivity.class);
				giftIntent.putExtra("fuid", Integer.parseInt(actionInfo.getFuid()));
				((ShowSelfApp) getApplication()).getCurActivity().startActivity(giftIntent);
				break;
			case 19:
				// The conversation opens with the action's user id, avatar and nickname, passing
				// "0" as the last argument.
				SJChatManager.toSJChatActivity(((ShowSelfApp) getApplication()).getCurActivity(), Integer.parseInt(actionInfo.getFuid()), actionInfo.getAvatar(), actionInfo.getNickname(), "0");
				break;
				
			case 29:
				showActionDialog(actionInfo);
				
				break;
				
			case 7:
				Intent iIntent1= new Intent();
			    iIntent1.setClass(((ShowSelfApp)getApplication()).getCurActivity(), HomeActivity.class);
			    ((ShowSelfApp)getApplication()).getCurActivity().startActivity(iIntent1);
				break;
				
			case 8:
				Intent cardIntent = new Intent(((ShowSelfApp) getApplication()).getCurActivity(), CardActivity.class);
				cardIntent.putExtra("id", Integer.parseInt(actionInfo.getFuid()));
				cardIntent.putExtra("tab", 2);
				((ShowSelfApp)getApplication()).getCurActivity().startActivity(cardIntent);
				break;
				
			case 9:
				Intent photoIntent = new Intent(((ShowSelfApp) getApplication()).getCurActivity(), CardActivity.class);
				photoIntent.putExtra("id", Integer.parseInt(actionInfo.getFuid()));
				photoIntent.putExtra("tab", 1);
				((ShowSelfApp)getApplication()).getCurActivity().startActivity(photoIntent);
				break;
				
			case 24:
				Intent iIntent2 = new Intent(((ShowSelfApp) getApplication()).getCurActivity(),ActivityDiscussActivity.class);

				iIntent2.putExtra("aid", Integer.parseInt(actionInfo.getAct_id()));
				iIntent2.putExtra("aname", actionInfo.getAct_title());
				iIntent2.putExtra("ruleUrl",actionInfo.getAct_rule());
				((ShowSelfApp)getApplication()).getCurActivity().startActivity(iIntent2);

				break;
				
			case 10:

				RechargeRedirectManager.enterProductActivity(((ShowSelfApp)getApplication()).getCurActivity());
				break;
				
			case 23:
				Intent settingIntent = new Intent();
				settingIntent.setClass(((ShowSelfApp)getApplication()).getCurActivity(),FragmentContainerActivity.class);
				settingIntent.putExtra("className", SettingFragment.class.getName());
				((ShowSelfApp)getApplication()).getCurActivity().startActivity(settingIntent);
				break;
				
			case 25:
				Intent searchIntent = new Intent();
				searchIntent.setClass(((ShowSelfApp)getApplication()).getCurActivity(),SearchRoomActivity.class);
				searchIntent.putExtra("searchType", 2);
				((ShowSelfApp)getApplication()).getCurActivity().startActivity(searchIntent);
				break;
				
			case 26:
				// A one-element photo list is placed in the shared cache so that
				// PhotoScrollActivity can open it at index 0.
				List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
				PhotoInfo photoInfo = new PhotoInfo();
				photoInfo.setPid(Integer.parseInt(actionInfo.getPid()));
				photoInfo.setBigUrl(actionInfo.getBigurl());
				photoInfo.setCommentNum(Integer.parseInt(actionInfo.getComment_num()));
				photoInfo.setPraiseNum(Integer.parseInt(actionInfo.getPraise_num()));
				photoInfo.setUid(Integer.parseInt(actionInfo.getFuid()));
				photoInfo.setGender(Integer.parseInt(actionInfo.getGender()));
				photoInfo.setAvatar(actionInfo.getAvatar());
				photoInfo.setNickName(actionInfo.getNickname());
				photoInfo.setActionid(Integer.parseInt(actionInfo.getIs_prise()));
				photoInfos.add(photoInfo);
				PhotoAlbumDataCache.setPhotoInfos(photoInfos);
				Intent scrollIntent = new Intent(((ShowSelfApp) getApplication()).getCurActivity(), PhotoScrollActivity.class);
				scrollIntent.putExtra("index", 0);
				scrollIntent.putExtra("phototype", PhotoScrollActivity.SIGNAL_PHOTO_TYPE);
				((ShowSelfApp) getApplication()).getCurActivity().startActivity(scrollIntent);
				break;
				
			case 35:
				
				// The URL comes from the action's bigurl field and is opened with ACTION_VIEW, so
				// whichever app handles that URI shows it.
				Uri uri = Uri.parse(actionInfo.getBigurl());
				Intent it  = new Intent(Intent.ACTION_VIEW , uri);
				((ShowSelfApp)getApplication()).getCurActivity().startActivity(it);
				
                FoxMessageDao.getInstance().deleteFoxMessageById(foxmessageid, uid);
				
				break;
			case 11:
				// Opens the container activity with ActivitytFragment as the fragment class to
				// host.
				Intent intent2 = new Intent();
				intent2.setClass(((ShowSelfApp) getApplication()).getCurActivity(), FragmentContainerActivity.class);
				intent2.putExtra("className", ActivitytFragment.class.getName());
				((ShowSelfApp) getApplication()).getCurActivity().startActivity(intent2);	
				break;
			default:
				break;
			}

		} catch (Exception e) {
			DLog.i("ShowselfService", "executeAction()-->error");
		}
	}
}
