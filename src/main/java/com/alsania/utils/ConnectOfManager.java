/*
 * Manages one process-wide XMPP connection through Smack. getInstance lazily builds it from the
 * server and port in the stored login info and attaches the service's message listener. connect
 * derives the password from the saved login type and hands off to connectOpenfire, which connects,
 * logs in and sends an available presence as needed. tryConnect polls this, isConnectAndAuthor
 * reports status, sendMessage delivers chat text, and closeConnect tears everything down; all
 * state is static and results are announced by app-wide broadcasts.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.notificationbox.MessageSender;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

public class ConnectOfManager {
    /**
     * Shared by every caller; stays null until initConn finds a non-empty server address, and
     * closeConnect resets it to null.
     */
    private static XMPPConnection conn = null;
    private static ConnectOfManager connManager = null;
    private ConnectionListener connectionListener;
    /**
     * Time of the last forced reconnect in tryConnect, used to allow at most one per minute; it
     * starts at 0.
     */
    private static long lastConnectTime;
    /**
     * XMPP resource sent at every login; it embeds the app version and is read once when the class
     * initialises.
     */
    public static String resource = "melmelor_A_" +  SystemInfo.getShareSystem().getA_appver();


    static {
        try {
            // Loading the class runs its static block, which in this Smack API is what attaches
            // automatic reconnection to new connections; setReconnectionAllowed below relies on
            // it.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ConnectOfManager() {
    }

    /**
     * Not synchronized; every call retries initConn, so a call made before the login info holds a
     * server still returns the manager with conn null.
     */
    public static ConnectOfManager getInstance() {
        if (connManager == null) {
            connManager = new ConnectOfManager();
        }
        initConn();
        return connManager;
    }

    /**
     * Registers only on a live connection, and keeps one registration of this manager's listener.
     */
    private void addConnectListener() {
        if (!conn.isConnected()) {
            return;
        }
        if (connectionListener == null) connectionListener = new ConnectionListener() {
            @Override
            public void reconnectionSuccessful() {
                // Skipped while Utils.isFastClick() reports true; otherwise it announces the
                // restored login and calls MessageSender.resendAll.
                if (!Utils.isFastClick()) {
                    ShowSelfApp.getInstance()
                            .sendBroadcast(
                                    new Intent(
                                            "com.alsania.action_openfire_login_success"));
                    MessageSender.getInstance(ShowSelfApp.getInstance()).resendAll();
                }
            }

            @Override
            public void reconnectionFailed(Exception e) {
            }

            @Override
            public void reconnectingIn(int seconds) {
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                // Only a close caused by an error is broadcast; a normal close, such as the one
                // from closeConnect, sends nothing.
                if (!Utils.isFastClick()) {
                    ShowSelfApp.getInstance()
                            .sendBroadcast(
                                    new Intent(
                                            "com.alsania.action_openfire_connect_close"));
                }
            }

            @Override
            public void connectionClosed() {

            }

        };
        conn.removeConnectionListener(connectionListener);
        conn.addConnectionListener(connectionListener);
    }

    private static void initConn() {
        if (conn == null) {
            LoginResultInfo info = SharePrenceUtil.getLonginInfo(ShowSelfApp.getInstance().getApplicationContext());
            // With no server address nothing is built and conn stays null.
            if (TextUtils.isEmpty(info.getXmppServer())) {
            } else {
                ConnectionConfiguration config = new ConnectionConfiguration(
                        info.getXmppServer(), info.getXmppPort());
                DLog.i("SJChatOfManager:", "ip:" + info.getXmppServer() + "---port:" + info.getXmppPort());
                config.setReconnectionAllowed(true);
                config.setSendPresence(true);
                // SecurityMode.enabled uses TLS when the server offers it but does not insist on
                // it.
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
                conn = new XMPPConnection(config);
                addListener();
            }
        }
    }

    private static void addListener() {
        // The service may not exist yet; then no listener is attached, and the next addListener
        // call, for example from isConnectAndAuthor, tries again.
        ShowselfService showselfService = ShowselfService.getInstance();
        if (showselfService != null) {
            if (showselfService.myListener == null) {
                showselfService.initOpenFireListener();
            }
            // addListener runs on every status check and every connect; Smack keys its packet
            // listeners by the listener, so adding it again keeps one registration.
            conn.addPacketListener(showselfService.myListener,
                    new PacketTypeFilter(Message.class));
        }
    }

    /**
     * key is the numeric user id and becomes the XMPP user name. Login type 0 uses the stored
     * password; types 1, 2 and 5 use the stored account behind a short fixed prefix; type 8 uses
     * "cm" plus the first 30 characters of the access token (the whole token when it is shorter). Any
     * other type leaves both values null.
     */
    public synchronized boolean connect(int key) {
        PreferenceOfLoginInfo info = PreferenceOfLoginInfo.getInstance();
        String userName = null;
        String password = null;
        int loginType = info.getLoginType();
        switch (loginType) {
            case PreferenceOfLoginInfo.COMMON_LOGIN_TYPE://通过帐号登陆
                userName = key + "";
                password = info.getLoginInfoWithLoginType(loginType).get("password") + "";
                break;
            case PreferenceOfLoginInfo.SINA_LOGIN_TYPE:
                userName = key + "";
                String sinaId = info.getLoginInfoWithLoginType(loginType).get("account") + "";
                password = "sina" + sinaId;
                break;
            case PreferenceOfLoginInfo.QQ_LOGIN_TYPE:
                userName = key + "";
                String QQ = info.getLoginInfoWithLoginType(loginType).get("account") + "";
                password = "qq" + QQ;
                break;
            case PreferenceOfLoginInfo.WX_LOGIN_TYPE:
                userName = key + "";
                String wx = info.getLoginInfoWithLoginType(loginType).get("account") + "";
                password = "wx" + wx;
                break;
            case PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI:
                userName = key + "";
                String cm = (String) info.getLoginInfoWithLoginType(loginType).get("accesstoken");
                password = "cm" + (cm != null && cm.length() > 30 ? cm.substring(0, 30) : cm);
                break;
        }
        return connectOpenfire(userName, password);
    }

    /**
     * Four cases: with no connection, build one and log in; when disconnected, reconnect and log
     * in unless already authenticated; when connected but unauthenticated, log in; when
     * authenticated as a different user, go unavailable, then reconnect and log in as needed. When
     * already logged in as the same user, result stays false and no success broadcast is sent.
     */
    private boolean connectOpenfire(String userName, String password) {
        boolean result = false;
        try {
            if (conn == null) {
                // initConn can leave conn null, in which case the connect call throws and false is
                // returned.
                initConn();
                conn.connect();
                conn.login(userName, password, resource);
                Presence presence = new Presence(Presence.Type.available);
                conn.sendPacket(presence);
                result = true;
            } else if (!conn.isConnected()) {
                conn.connect();
                if (!conn.isAuthenticated()) {
                    conn.login(userName, password, resource);
                }
                Presence presence = new Presence(Presence.Type.available);
                conn.sendPacket(presence);
                result = true;
            } else if (!conn.isAuthenticated()) {
                conn.connect();
                conn.login(userName, password, resource);
                Presence presence = new Presence(Presence.Type.available);
                conn.sendPacket(presence);
                result = true;
            } else {
                // getUser returns the full JID, for example "123@host/resource"; only the part
                // before "@" is compared with the requested user name.
                if (!conn.getUser().split("@")[0].equals(userName)) {
                    Presence presence = new Presence(
                            Presence.Type.unavailable);
                    conn.sendPacket(presence);
                    conn.disconnect();
                    conn.connect();
                    if (!conn.isAuthenticated()) {
                        conn.login(userName, password, resource);
                    }
                    Presence presence1 = new Presence(Presence.Type.available);
                    conn.sendPacket(presence1);
                    result = true;
                }
            }
            addConnectListener();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception skips reattaching the message listener and the success broadcast.
            return result;
        }
        try {
            addListener();
            if (result) {
                ShowSelfApp.getInstance()
                        .sendBroadcast(
                                new Intent("com.alsania.action_openfire_login_success"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 轮询连接openfire 1 确保处在登录状态下就不再连接，2 每隔一定时间重新连接
     *
     * @param serviceState :服务状态
     */
    public synchronized void tryConnect(int serviceState) {

        // First makes sure a logged-in session exists, using the stored user id.
        if (!isConnectAndAuthor()) {

            connect(SharePrenceUtil.getLonginInfo(
                            ShowSelfApp.getInstance())
                            .getUserId());
        }
        // State 3 also forces a full teardown and a fresh login, at most once every 60 000 ms
        // counted from lastConnectTime; because that field starts at 0, the first such call always
        // qualifies, even right after the connect above.
        if (serviceState == 3) {
            if (System.currentTimeMillis() - lastConnectTime > 1 * 60 * 1000) {
                lastConnectTime = System.currentTimeMillis();
                closeConnect();
                initConn();
                connect(SharePrenceUtil.getLonginInfo(
                                ShowSelfApp.getInstance())
                                .getUserId());
            }
        }
    }

    /**
     * 返回true表示已经登录
     */
    public synchronized boolean isConnectAndAuthor() {
        // connManager is cleared by closeConnect, so this returns false after a teardown until
        // getInstance runs again, even if a later connect succeeded.
        if (conn == null || connManager == null) {
            return false;
        }
        // Every status check also reattaches the message listener as a side effect.
        addListener();
        if (conn != null && conn.isConnected() && conn.isAuthenticated()) {
            return true;
        }
        return false;
    }

    /**
     * 断开连接
     */
    public synchronized void closeConnect() {
        if (conn != null) {
            conn.disconnect();
            conn = null;
            connManager = null;
        }
    }

    /**
     * 发送一条文本消息
     *
     * @param receiveIdStr receiveIdStr
     */
    public synchronized int sendMessage(String receiveIdStr, String body,
                                        Context context) {
        // Returns 1 once the body is handed to a new chat, and 0 when not logged in, when the body
        // is null or empty, or when sending throws.
        boolean connectAndAuthor = isConnectAndAuthor();
        try {
            if (connectAndAuthor && null != body && !body.equals("")) {
                // The recipient JID is the trimmed id plus "@" and the connection's service name;
                // for example, " 42 " becomes "42@" followed by the service name.
                String sendIdStr = receiveIdStr.trim() + "@"
                        + conn.getServiceName();
                conn.getChatManager().createChat(sendIdStr, null).sendMessage(body);
                return 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
