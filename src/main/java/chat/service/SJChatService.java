package chat.service;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import chat.base.SJChatManager;
import chat.db.SJChatDao;
import chat.entity.MessageDataInfo;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;
import chat.entity.SjChatLoginResultInfo;
import chat.of.MessageSender;
import chat.of.SJChatOfManager;
import chat.utils.SJChatSharePrenceUtils;
import chat.utils.SJChatUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class SJChatService extends Service {

	private static SJChatService mInstance;
	
	private Timer notificationTimer;
	private SjChatLoginResultInfo resultInfo;
	private ChangeReceiver changeReceiver;
	private MyPhoneStateListener phoneStateListener;
	
	private SJChatDao chatDao;
	
	public PacketListener myListener;
	
	@Override
	public void onCreate() {
		super.onCreate();
		resultInfo = SJChatSharePrenceUtils.getLonginInfo();
		mInstance = this;
		changeReceiver = new ChangeReceiver();
		
		if(chatDao == null){
			chatDao = new SJChatDao();
			if(!SJChatManager.getInstance().isShowCustomerServiceMsg()){
				chatDao.deleteAllKefuChatMessage();
			}
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alsania.action_enter_background");
		filter.addAction("com.alsania.action_enter_foreground");
		filter.addAction("com.alsania.action_finish_launch");
		registerReceiver(changeReceiver, filter);
		
		if (!SJChatOfManager.getInstance().isBanned() 
				&& !SJChatSharePrenceUtils.isVisitor()) {
			
			new Thread() {
				public void run() {
					SJChatOfManager.getInstance().getXmppPassword(resultInfo.getUserId());
				};
			}.start();
		}
		
		startNotifTimer();
		startOrChangeAlarm();
		
		try{
			TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
			phoneStateListener = new MyPhoneStateListener();
			tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}catch(Exception e){
			
		}
		
	}

	public static SJChatService getInstance() {
		return mInstance;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null;
		if (intent != null) {
			action = intent.getAction();
		}
		if (action != null && action.equals("com.alsania.ui.mid_notification")) {
			if (resultInfo == null || resultInfo.getUserId() == 0) {
				resultInfo = SJChatSharePrenceUtils.getLonginInfo();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		mInstance = this;
		super.onStart(intent, startId);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void initOpenFireListener() {
		myListener = new OFPackageListener();
	}
	
	public class OFPackageListener implements PacketListener{

		@Override
		public void processPacket(Packet packet) {
			try{
				Message message = (Message) packet;
				long dateline = System.currentTimeMillis()/1000;
				String body = message.getBody();
				if (resultInfo == null || resultInfo.getUserId() == 0) {
					resultInfo = SJChatSharePrenceUtils.getLonginInfo();
				}
				if (!TextUtils.isEmpty(body) && message.getType() == Message.Type.chat) {
					final MessageDataInfo info = MessageDataInfo.jsonToMessageDataInfo(body);
					
					dateline = info.getDateline();
					switch (info.getType()) {
					case 0: {
						// delivery receipt for a message sent by this user
						MessageSender.getInstance(getApplicationContext()).removeMessage(Long.parseLong(info.getId()));
						chatDao.setStateById(info.getId(), MessageInfo.STATE_SUCCESS);
						Intent intent = new Intent("com.alsania.send_openfiremsg_success");
						sendBroadcast(intent, null);
						break;
					}
					case MessageInfo.TYPE_TEXT:
					case MessageInfo.TYPE_IMAGE:
					case MessageInfo.TYPE_AUDIO:
					case MessageInfo.TYPE_VIDEO:
					case MessageInfo.TYPE_IMAGE_TEXT_MSG:
					case MessageInfo.TYPE_VIDEO_TEXT_MSG:
					case MessageInfo.TYPE_GIF_MSG:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case MessageInfo.TYPE_SEND_GIFT_MSG: {
						final String[] fromStr = packet.getFrom().trim().split("@");
						final String[] toStr = packet.getTo().trim().split("@");
						final MessageInfo messageInfo;
						final MessageUserInfo userInfo;
						messageInfo = new MessageInfo(Integer.parseInt(fromStr[0]),Integer.parseInt(toStr[0]),
								info.getMessage(),info.getType(),MessageInfo.STATE_SUCCESS, info.getDateline(), Integer.parseInt(toStr[0]),
								info.getUrl(),info.getLatitudue(),info.getLongitude(),info.getAvatar(),info.getGender(),info.getDuration(),
								info.getThumburl(),info.getGiftNote(),info.getSysdateline(),info.getUsername());
						messageInfo.setId(info.getId());
						messageInfo.setMessageKey(info.getMessageKey());
						messageInfo.setRedirectUrl(info.getRedirectUrl());
						messageInfo.setIsOfficial(info.getIsOfficial());
						messageInfo.setMemeSize(info.getMemeSize());

						if(messageInfo.getType() == MessageInfo.TYPE_IMAGE_TEXT_MSG || messageInfo.getType() == MessageInfo.TYPE_VIDEO_TEXT_MSG){
							messageInfo.setMsgType(MessageInfo.ADAPTER_TYPE_WHOLE);
						}else if(messageInfo.getType() == MessageInfo.TYPE_SEND_GIFT_MSG){
							messageInfo.setMsgType(MessageInfo.ADAPTER_TYPE_GIFT);
						}else{
							messageInfo.setMsgType(messageInfo.getFrom() == resultInfo.getUserId() ?
									MessageInfo.ADAPTER_TYPE_ME : MessageInfo.ADAPTER_TYPE_OTHER);
						}
						userInfo = new MessageUserInfo(Integer.parseInt(fromStr[0]),resultInfo.getUserId(),info.getMessage(),
								info.getType(),MessageInfo.STATE_SUCCESS, dateline, resultInfo.getUserId(),
								info.getAvatar(),info.getGender(),info.getUsername(),info.getRelation(),Integer.parseInt(fromStr[0]));

						userInfo.setIsOfficial(info.getIsOfficial());
						userInfo.setMessageKey(info.getMessageKey());
						userInfo.setRedirectUrl(info.getRedirectUrl());
						userInfo.setMemeSize(info.getMemeSize());
						// service center messages are skipped while customer service messages are hidden
						boolean canInsert = SJChatManager.getInstance().isShowCustomerServiceMsg()
								|| !SJChatUtils.isServiceCenter(messageInfo.getFrom());
						if (!chatDao.isExist(messageInfo) && canInsert) {
							chatDao.insertUser(userInfo,false);
							chatDao.insertMessage(messageInfo);
							chatDao.updateStateFromMe(MessageInfo.STATE_READ, messageInfo.getFrom(), resultInfo.getUserId());
							
							NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
							NotificationNumber.getShareNotificationNum().setKefuChatNum(chatDao.getKefuChatNum(resultInfo.getUserId()));
							
							Intent intent = new Intent();
							intent.setAction("com.alsania.receive_openfiremsg");
							Bundle bundle = new Bundle();
							bundle.putString("from", fromStr[0]);
							bundle.putInt("type", info.getType());
							bundle.putSerializable("messageInfo", messageInfo);
							intent.putExtras(bundle);
							sendOrderedBroadcast(intent, null);
						}
						
						SJChatOfManager.getInstance().sendResponseMsg(packet, info);
						
						break;
					}
					case MessageInfo.TYPE_SYSTEM: {
						String[] fromStr = packet.getFrom().trim().split("@");
						chatDao.updateStateFromMe(MessageInfo.STATE_READ, Integer.parseInt(fromStr[0]), resultInfo.getUserId());
						NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
						
						Intent chatIntent = new Intent();
						chatIntent.setAction("com.alsania.receive_openfiremsg");
						Bundle chatBundle = new Bundle();
						chatBundle.putString("from", fromStr[0]);
						chatBundle.putInt("type", info.getType());
						chatIntent.putExtras(chatBundle);
						sendOrderedBroadcast(chatIntent, null);
						SJChatOfManager.getInstance().sendResponseMsg(packet, info);
						
						break;
					}
					case 26: {
						String[] fromStr = packet.getFrom().trim().split("@");
						MessageInfo messageInfo = new MessageInfo(Integer.parseInt(fromStr[0]),resultInfo.getUserId(),
								info.getMessage(),info.getType(),MessageInfo.STATE_SUCCESS,info.getDateline(),resultInfo.getUserId(),
								info.getUrl(),info.getLatitudue(),info.getLongitude(),info.getAvatar(),info.getGender(),info.getDuration(),
								info.getThumburl(),info.getGiftNote(),info.getSysdateline(),info.getUsername());
						messageInfo.setId(info.getId());
						messageInfo.setMessageKey(info.getMessageKey());
						messageInfo.setIsOfficial(info.getIsOfficial());
						MessageUserInfo userInfo = new MessageUserInfo(Integer.parseInt(fromStr[0]),resultInfo.getUserId(),info.getMessage(),
								info.getType(),MessageInfo.STATE_SUCCESS,dateline,resultInfo.getUserId(),
								info.getAvatar(),info.getGender(),info.getUsername(),info.getRelation(),Integer.parseInt(fromStr[0]));
						userInfo.setMessageKey(info.getMessageKey());
						if (!chatDao.isExist(messageInfo)) {
							chatDao.insertUser(userInfo,false);
							chatDao.insertMessage(messageInfo);
							chatDao.updateStateFromMe(MessageInfo.STATE_READ,messageInfo.getFrom(),resultInfo.getUserId());
							NotificationNumber.getShareNotificationNum().setChatNum(chatDao.getChatNum(resultInfo.getUserId()));
							Intent intent = new Intent();
							intent.setAction("com.alsania.receive_openfiremsg");
							Bundle bundle = new Bundle();
							bundle.putString("from", fromStr[0]);
							bundle.putInt("type", info.getType());
							bundle.putSerializable("messageInfo", messageInfo);
							intent.putExtras(bundle);
							sendOrderedBroadcast(intent, null);
						}
						SJChatOfManager.getInstance().sendResponseMsg(packet, info);
						break;
					}
					case 9: {
						chatDao.recallMessage(info.getMessageKey());
						SJChatOfManager.getInstance().sendResponseMsg(packet, info);
						Intent recallIntent = new Intent("sjchat_recall");
						recallIntent.putExtra("userId", info.getUserId());
						sendBroadcast(recallIntent);
						break;
					}
					default:
						SJChatManager.getInstance().callBackOfMsg(packet);
						break;
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}
	
	private void startNotifTimer(){
		if(resultInfo == null || resultInfo.getSessionId() == null){
			return;
		}
		
		stopNotifTimer();
	 	notificationTimer = new Timer();
	 	int time = resultInfo.getNotificationInterval();
	 	if(time < 60){
	 		time = 60;
	 	}
		notificationTimer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				try{
					if (resultInfo == null || resultInfo.getUserId() == 0) {
						resultInfo = SJChatSharePrenceUtils.getLonginInfo();
					}
			    	if(!isTopActivity()){
			    		return;
			    	}
			    	
				    if(resultInfo.getSessionId() == null)
				    	return;
					long notifTime = SJChatSharePrenceUtils.getNotifiTime(resultInfo.getUserId());
					if(notifTime == 0){
						SJChatSharePrenceUtils.saveNotifiTime(resultInfo.getUserId());
					}else if((System.currentTimeMillis() - notifTime) > (24 * 3600 * 1000)){
						SJChatSharePrenceUtils.saveNotifiTime(resultInfo.getUserId());
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			    
			}
		}, 0, time * 1000);
	}
	
	private void stopNotifTimer(){
		if(notificationTimer != null){
			notificationTimer.cancel();
			notificationTimer = null;
		}
	}
	
	private void startXmppTimer(){
		Log.d("ShowselfService", "startXmppTimer");
		if(!SJChatSharePrenceUtils.isVisitor()){
			new Thread(){
				public void run() {
					if (resultInfo == null || resultInfo.getUserId() == 0) {
						resultInfo = SJChatSharePrenceUtils.getLonginInfo();
					}
					if(resultInfo.getUserId() != 0){
						SJChatOfManager.getInstance().tryConnect(0);
					}
				}
			}.start();
		}
	}
	
	private void stopXmppConnect(){
		if(!SJChatSharePrenceUtils.isVisitor()){
			new Thread(new Runnable() {
				@Override
				public void run() {
					SJChatOfManager.getInstance().closeConnect();
				}
			}).start();
		}
		Log.d("ShowselfService", "stopXmppConnect");
	}
	
	private void startOrChangeAlarm(){
		//先取消之前的定时
		stopAlarm();
		AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		if(isTopActivity()){
			int interval = SJChatSharePrenceUtils.getInstance().getResource_notifinterval();
			Intent intent = new Intent(getApplicationContext(), SJChatService.class);
			intent.setAction("com.alsania.ui.mid_notification");
			PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
					interval * 1000, pi);
		}
	}
	
	private void stopAlarm(){
		try{
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(getApplicationContext(), SJChatService.class);
			intent.setAction("com.alsania.ui.mid_notification");
			PendingIntent pi = PendingIntent.getService(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			am.cancel(pi);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private boolean isTopActivity() {
		String packageName = this.getPackageName();
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			if (packageName.equals(tasksInfo.get(0).topActivity
					.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	
	private class ChangeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				if ("com.alsania.action_enter_background".equals(intent.getAction())) {
					stopNotifTimer();
					startOrChangeAlarm();
					stopXmppConnect();
				}else if("com.alsania.action_enter_foreground".equals(intent.getAction())){
					startNotifTimer();
					startXmppTimer();
					startOrChangeAlarm();
				}else if("com.alsania.action_finish_launch".equals(intent.getAction())){
					startNotifTimer();
					startXmppTimer();
					startOrChangeAlarm();
				}
			}
		}
		
	}
	
	private class MyPhoneStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if(state == TelephonyManager.CALL_STATE_RINGING){
				sendBroadcast(new Intent("com.alsania.pause_play"));
			}
			super.onCallStateChanged(state, incomingNumber);
		} 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(changeReceiver);
		stopNotifTimer();
		try{
			if(phoneStateListener != null){
				TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
				tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
				phoneStateListener = null;
			}
		}catch(Exception e){
			
		}
	}
	
}
