/*
 * Keeps one Smack XMPP connection and runs all of its network work on a private HandlerThread:
 * connect, closeConnect, sendIQ and cleanup only post a message, and OFHandler carries out each
 * action in post order. A connect goes through connectXMPP and ensureConnection, which logs in
 * with credentials from getLoginInfo. An IQ request is wrapped in a ShowIQ, and the reply is
 * parsed by ShowIQProvider into an IQResult, turned into JSON and handed to the IQCallback.
 * Callers must set the IP, port and openfire password before connect, since init builds no
 * connection without IP and port and getLoginInfo refuses an empty password. mConn, mListeners,
 * ofHandler and ht are read on the caller's thread and changed on the handler thread.
 */
package com.alsania.show.xmpp;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alsania.domain.SystemInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.PreferenceOfLoginInfo;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.IQProvider;
import org.jivesoftware.smack.provider.ProviderManager;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**** Connector.java ****/
public class Connector {
	/**
	 * Built once at class load from the app version that SystemInfo reports.
	 */
	public static final String RESOURCE_PREFIX = "showspace_A_" + SystemInfo.getShareSystem().getA_appver();
	
	/**
	 * Passed as the resource to every login; it stays null unless setResource is called.
	 */
	private String mResource = null;
	/**
	 * init builds a connection only when this is non-empty and mPort is non-zero.
	 */
	private String mIp = null;
	private int mPort = 0;
	/**
	 * When empty, getLoginInfo returns null, so no login is attempted.
	 */
	private String ofPassword;
    /**
     * Created lazily by init, kept across closeConnect so it can reconnect, and set to null only
     * by cleanup.
     */
    private XMPPConnection mConn = null;
	/**
	 * Records the user id of the latest connectXMPP call; cleanup resets it to -1.
	 */
	private int mLastUserId = -1;
	
	/* 以下是跟多线程相关的变量 */
	private OFHandler ofHandler = null;
	/**
	 * Looper thread for ofHandler, so each connect, login and blocking IQ wait runs off the
	 * caller's thread.
	 */
	private HandlerThread ht = null;
	
	/* 所有文本消息监听器列表 */
	private List<PacketListener> mListeners = null;

	/**
	 * Every posted message carries this what value, which lets cleanup drop the pending ones in
	 * one removeMessages call.
	 */
	private final int MSG_TYPE_CONNECTOR = 9999;
	/**
	 * Action codes travel in arg1, and OFHandler switches on them.
	 */
	private final int MSG_ACTION_CONNECT = 0;
	private final int MSG_ACTION_SENDIQ = 1;
	private final int MSG_ACTION_CLOSE = 2;
	private final int MSG_ACTION_CLEANUP = 3;
	
	
	static {
		try {
			// Class.forName initializes the class, running its static setup before any connection
			// is made; a failure is only printed.
			Class.forName("org.jivesoftware.smack.ReconnectionManager");
		} catch (Exception e) {
            e.printStackTrace();
		}
	    
	}
	
	
	public Connector() {
		super();
		DLog.d("Connector", "Connector singleton instance created");
		// mIp is still null at this point, so init starts the thread and handler but creates no
		// connection.
		init();
	}
	
	/**
	 * Runs on the handler thread and blocks for up to the Smack reply timeout. It returns null
	 * when not connected and authenticated, or when no reply arrives in time.
	 */
	private IQResult sendIQ (Object obj) {
		IQResult result = null;

		if (isConnectAndAuthor()) {
			/* Send ShowIQ */
            ShowIQ showiq = new ShowIQ("<![CDATA[" + obj.toString() + "]]>");
            showiq.setType(IQ.Type.SET);
            AndFilter andFilter = new AndFilter(new PacketIDFilter(showiq.getPacketID()), new PacketTypeFilter(IQ.class));
            // The collector is registered before sending, so even a very fast reply is caught;
            // filtering by packet ID and IQ type keeps only the answer to this packet.
            PacketCollector pc = mConn.createPacketCollector(andFilter);
            mConn.sendPacket(showiq);
            DLog.e("ShowTimerTask", "111111111111111111111111111");

            try {
                // The cast depends on ShowIQProvider, registered in connectXMPP, producing an
                // IQResult. Any exception here reaches the catch in OFHandler.
                result = (IQResult) pc.nextResult(SmackConfiguration.getPacketReplyTimeout());
                DLog.e("ShowTimerTask", "2222222222222222222222222222222");
            } finally {
                // Cancelling in finally unregisters the collector even when the wait throws.
                pc.cancel();
            }
            DLog.e("ShowTimerTask", "333333333333333333333333333333333");
		}
		
		return result;
	}
	
	/**
	 * Each piece is created only while its field is null, so repeated calls add nothing. After
	 * cleanup has nulled the fields, a call rebuilds the thread, the handler and the connection.
	 */
	private void init() {
		DLog.d("Connector", "init() start");
		
		if (ht == null) {
			ht = new HandlerThread("openfire_connector");
			ht.start();
			DLog.d("Connector", "init() -> created handler thread");
		}
		if (ofHandler == null) {
			ofHandler = new OFHandler(ht.getLooper());
			DLog.d("Connector", "init() -> created handler");
		}
		if (mConn == null && !TextUtils.isEmpty(mIp) && mPort != 0) {
			ConnectionConfiguration connConfig = new ConnectionConfiguration(mIp, mPort);
		    // Automatic reconnection is off; a reconnect happens only when connect is called
		    // again.
		    connConfig.setReconnectionAllowed(false);
		    connConfig.setSendPresence(true);
		    if (DLog.printLog)
		    	connConfig.setDebuggerEnabled(true);
		    // enabled uses TLS when the server offers it, without requiring it
		    connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		    mConn = new XMPPConnection(connConfig);
		    DLog.d("Connector", "init() -> created XMPPConnection");
		}
		if (mListeners == null) {
			mListeners = new ArrayList<PacketListener>();
			DLog.d("Connector", "init() -> created listener list");
		}
		
		DLog.d("Connector", "init() end");
	}

	/**** Public functions ****/
	
	public void cleanup() {

		// Posted, not run directly, so cleanup happens after every message already queued; nothing
		// is sent if the thread has already quit.
		if (ofHandler != null && ht != null && ht.isAlive()) {
			Message msg = Message.obtain();
			msg.what = MSG_TYPE_CONNECTOR;
			msg.arg1 = MSG_ACTION_CLEANUP;
			ofHandler.sendMessage(msg);
		}
		DLog.d("ShowTimerTask", "called cleanup");
	}
	
	/**
	 * Does nothing until a connection exists. Each listener is registered once, for chat Message
	 * packets only, and kept in mListeners so ensureConnection can register it again after a user
	 * switch.
	 */
	public void addListener(PacketListener listener) {
		
		if (mConn != null) {
			if (!mListeners.contains(listener))
				mConn.addPacketListener(listener, new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
			if (!mListeners.contains(listener))
				mListeners.add(listener);
			DLog.d("Connector", "added listener");
		}
	}
	
	/**
	 * Does nothing without a connection; a listener that was never added is ignored.
	 */
	public void removeListener(PacketListener listener) {
		
		if (mConn != null) {
			if (mListeners.contains(listener))
				mConn.removePacketListener(listener);
			if (mListeners.contains(listener))
				mListeners.remove(listener);
			DLog.d("Connector", "removed listener");
		}
	}
	
	public boolean containsListener(PacketListener listener) {
		
		// Reports false when there is no connection or the listener is null.
		if (mConn != null && listener != null) {
			return mListeners.contains(listener);
		}
		else
			return false;
	}
	
	public void connect(int userId) {

		// init runs first so that, after cleanup or after the IP and port were set, a thread,
		// handler and connection exist before the message is posted; the user id travels in arg2.
		init();
		if (ofHandler != null && ht != null && ht.isAlive()) {
			Message msg = Message.obtain();
			msg.what = MSG_TYPE_CONNECTOR;
			msg.arg1 = MSG_ACTION_CONNECT;
			msg.arg2 = userId;
			ofHandler.sendMessage(msg);
		}
		DLog.d("Connector", "called connect");
	}
	
	public void closeConnect() {

		// Disconnects but keeps mConn, so a later connect takes the not-connected branch of
		// ensureConnection.
		if (ofHandler != null && ht != null && ht.isAlive()) {
			Message msg = Message.obtain();
			msg.what = MSG_TYPE_CONNECTOR;
			msg.arg1 = MSG_ACTION_CLOSE;
			ofHandler.sendMessage(msg);
		}
		DLog.d("Connector", "called closeConnect");
	}
	
	/**
	 * The callback's sendResult runs later on the handler thread. If the thread is not alive,
	 * nothing is posted and the callback is never called.
	 */
	public void sendIQ(IQCallback iqcallback) {

		DLog.e("ShowTimerTask", "0000000000000000000");
		if (ofHandler != null && ht != null && ht.isAlive()) {
			Message msg = Message.obtain();
			msg.what = MSG_TYPE_CONNECTOR;
			msg.arg1 = MSG_ACTION_SENDIQ;
			msg.obj = iqcallback;
			DLog.e("ShowTimerTask", "00000000000000000111");
			ofHandler.sendMessage(msg);
		}
		DLog.d("Connector", "called sendIQ");
		
	}
	
	/**** Getter and Setter ****/
	
	public String getResource() {return mResource;}
	public String getIp() {return mIp;}
	public int getPort() {return mPort;}
	public void setResource(String resource) {mResource = resource;}
	public void setIp(String ip) {mIp = ip;}
	public void setPort(int port) {mPort = port;}

	public String getOfPassword() {
		return ofPassword;
	}

	public void setOfPassword(String ofPassword) {
		this.ofPassword = ofPassword;
	}

	/**** End of public functions ****/
	
	/* Connect to XMPP and broadcast when login succeeded */
	private boolean connectXMPP(int userId) {
		mLastUserId = userId;
        boolean xmppInitOk = false;

        xmppInitOk = ensureConnection(userId);
		ProviderManager.getInstance().addIQProvider(ShowIQ.ELEMENTNAME, ShowIQ.NAMESPACE, new ShowIQProvider());

		if (xmppInitOk) {
			Intent intent = new Intent("com.alsania.action_openfire_login_success");
			ShowSelfApp.getInstance().sendBroadcast(intent);
		}

		return xmppInitOk;
	}
	
	private boolean isConnectAndAuthor() {
		if (mConn != null && mConn.isConnected() && mConn.isAuthenticated()) {
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Handles four states: no connection, connected but not authenticated, disconnected, or logged
	 * in. In the last state it compares the current account with the wanted one. Negative ids,
	 * missing credentials and any thrown exception all return false.
	 */
	private boolean ensureConnection(int userId) {
		if (userId < 0)
			return false;

		/* Check if user info is ready */
		LoginInfo loginInfo = getLoginInfo(userId);
		if (loginInfo == null) {
			return false;
		}
		
		if (loginInfo.getUserName() == null || loginInfo.getPassowrd() == null) {
			return false;
		}

		try {
			if (mConn == null) {
				init();
				mConn.connect();
				mConn.login(loginInfo.getUserName(), loginInfo.getPassowrd(), mResource);
			}
			else if (!mConn.isConnected()) {
				mConn.connect();
				if(!mConn.isAuthenticated()){
					mConn.login(loginInfo.getUserName(), loginInfo.getPassowrd(), mResource);
				}
			}
			else if (!mConn.isAuthenticated()) {
				mConn.connect();
				mConn.login(loginInfo.getUserName(), loginInfo.getPassowrd(), mResource);
			}
			else {
				/* Connected and authenticated */
				String username = mConn.getUser();
				// getUser returns a full JID. For example "12@host/res" splits to "12"; when
				// userId 34 is wanted, "12" differs from "34", so the session is dropped with an
				// unavailable presence and logged in again.
				if (!username.split("@")[0].equals(loginInfo.getUserName())) {
					/* Log out current user and log in again */
					Presence out = new Presence(Presence.Type.unavailable);
					mConn.disconnect(out);
					mConn.connect();
					if(!mConn.isAuthenticated()){
						mConn.login(loginInfo.getUserName(), loginInfo.getPassowrd(), mResource);
					}
					/* disconnect drops the packet listeners; add the kept ones again */
					for (PacketListener listener : mListeners) {
						mConn.addPacketListener(listener, new PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
					}
				}
			}	
		} catch(Exception e){
			 e.printStackTrace();
			 return false;
		}

		return true;
	}
	

	
	/**
	 * The username is chosen by login type: the user id, or the stored account for visitors. With
	 * userId 42 and the common type, the username is "42". The password found for the type is then
	 * replaced by ofPassword, or null is returned when ofPassword is empty.
	 */
	private LoginInfo getLoginInfo(int userId) {
		PreferenceOfLoginInfo loginInfo = PreferenceOfLoginInfo.getInstance();
		int type = loginInfo.getLoginType();

		String username = null;



		String password = null;
		switch (type) {
		case PreferenceOfLoginInfo.COMMON_LOGIN_TYPE:
			// Concatenating with "" turns a missing map value into the text "null", not a null
			// reference.
			username = "" + userId;
			password = "" + loginInfo.getLoginInfoWithLoginType(type).get("password");
			break;
		case PreferenceOfLoginInfo.SINA_LOGIN_TYPE:
			username = "" + userId;
			password = "sina" + loginInfo.getLoginInfoWithLoginType(type).get("account");
			break;
		case PreferenceOfLoginInfo.QQ_LOGIN_TYPE:
			username = "" + userId;
			password = "qq" + loginInfo.getLoginInfoWithLoginType(type).get("account");
			break;
		case PreferenceOfLoginInfo.VISITOR_LOGIN_TYPE:
			username = "" + loginInfo.getLoginInfoWithLoginType(type).get("account");
			password = "" + loginInfo.getLoginInfoWithLoginType(type).get("password");
			break;
		case PreferenceOfLoginInfo.WX_LOGIN_TYPE:
			username = "" + userId;
			password = "wx" + loginInfo.getLoginInfoWithLoginType(type).get("account");
			break;
		case PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI:
			username = "" + userId;
			/* 试着缩短password */
			String token = (String) loginInfo.getLoginInfoWithLoginType(type).get("accesstoken");
			// Keeps at most the first 30 characters of the token, but the value is replaced at 355
			// whenever a login goes ahead.
			password = (token != null && token.length() > 30) ? token.substring(0, 30) : token;
			break;
		default:
			break;
		}

		/* The openfire password always replaces the one derived above */
		if (!TextUtils.isEmpty(ofPassword)) {
			password = ofPassword;
		} else {
			return null;
		}
		
		// The password cannot be null here, so only an unknown login type, which leaves the
		// username null, gives null.
		if (username != null && password != null)
			return new LoginInfo(username, password);
		else
			return null;
	}

	/**** Classes ****/
	
	private class LoginInfo {
		private String mUsername = null;
		private String mPassword = null;
		
		public LoginInfo(String username, String password) {
			mUsername = username;
			mPassword = password;
		}
		
		public String getUserName() {
			return mUsername;
		}
		
		public String getPassowrd() {
			return mPassword;
		}
	}
	
	
	/**
	 * Skips to the first start tag and keeps that element's text only when it is the request
	 * element; otherwise the IQResult is returned with null content.
	 */
	public class ShowIQProvider implements IQProvider{ 
	    public ShowIQProvider() { 
	        super(); 
	    } 
	      
	    @Override
	    public IQ parseIQ(XmlPullParser parser) throws Exception { 
	          
	        IQResult result = new IQResult(); 
	          
	        /* Skip ahead to the first start tag */
	        int eventType = parser.getEventType(); 
	        while (eventType != XmlPullParser.START_TAG) { 
	            eventType = parser.next(); 
	        } 

	        if (ShowIQ.ELEMENTNAME.equals(parser.getName())) { 
				result.setContent(parser.nextText());
	        } 

	        return result; 
	    } 
	}
	
	/**
	 * Carries the raw reply text in m_strContent. Its serialized form is an empty request element,
	 * so the content is never written back out.
	 */
	public class IQResult extends IQ {
		
		public IQResult() {
		}

		public static final String ELEMENT = "request";
		public static final String NAMESPACE = "jabber:iq:showspace";
	    
	    public String m_strContent;
	      
	    public void setContent(String content) {
			m_strContent = content;
	    } 
	      
	    @Override
	    public String getChildElementXML() { 
	        String res = "<" + ELEMENT + " xmlns=\"" + NAMESPACE + "\">" + "</" + ELEMENT + ">"; 
	        return res; 
	    } 
	} 
	
	/**** End of classes ****/

	/**** Inner classes ****/
	
	private class OFHandler extends Handler {
		
		public OFHandler(Looper looper) {
			super(looper);
		}
		
		/**
		 * Runs on ht and handles one message at a time, so an IQ posted after a connect waits
		 * until the connect has finished.
		 */
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.arg1) {
			
			case MSG_ACTION_CONNECT:
				int userId = msg.arg2;
				connectXMPP(userId);
				DLog.d("Connector", "XMPP connection connected");
				break;

			case MSG_ACTION_SENDIQ:
				
				// With no connection the callback is not invoked at all.
				if (mConn == null)
					break;
				
				IQCallback iqiq = (IQCallback) msg.obj;
				JSONObject responseBody = null;
				
				try {
					DLog.d("Connector", "Send ShowIQ");
					IQResult iqRs = sendIQ(iqiq.mReq);
					if (iqRs != null) {
						DLog.d("Connector", "Got response: " + iqRs.m_strContent);

						if (iqRs.m_strContent != null) {
							// The CDATA markers added on send are stripped before the JSON parse;
							// a parse error is caught below and leaves responseBody null.
							responseBody = new JSONObject(iqRs.m_strContent.replaceAll("<!\\[CDATA\\[", "").replaceAll("\\]\\]>", ""));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				DLog.e("ShowTimerTask", "4444444444444444444444444444444444");
				// Called even after a failure or timeout, in which case it receives null.
				iqiq.sendResult(responseBody);
				DLog.e("ShowTimerTask", "555555555555555555555555555555555");
				
				break;
			
			case MSG_ACTION_CLOSE:
				
				// mConn is kept, so a later connect can reconnect through ensureConnection.
				if (mConn != null) {
					mConn.disconnect();
					DLog.d("Connector", "XMPP connection disconnected");
				}
				
				break;
			
			case MSG_ACTION_CLEANUP:
				
				DLog.d("Connector", "cleanup start");
				
				// Tears down in order: listeners, then connection, then queued messages, then the
				// thread. connect can rebuild all of them through init.
				if (mListeners != null) {
					mListeners.clear();
					mListeners = null;
				}
				
				if (mConn != null) {
					mConn.disconnect();
					mConn = null;
					DLog.d("Connector", "cleanup -> XMPPConnection instance cleaned");
				}
				
				if (ofHandler != null) {
					// Drops connector messages queued behind this one, so none run against the
					// nulled connection.
					ofHandler.removeMessages(MSG_TYPE_CONNECTOR);
					ofHandler = null;
					DLog.d("Connector", "cleanup -> handler cleaned");
				}
				
				if (ht != null) {
					// quit stops the looper once this handleMessage returns.
					ht.quit();
					ht = null;
					DLog.d("Connector", "cleanup -> handler thread cleaned");
				}
				
				mLastUserId = -1;

				DLog.d("Connector", "cleanup end");
				break;
				
			default:
				break;
			}
		}
	}
	
	/**** End of inner classes ****/
}
