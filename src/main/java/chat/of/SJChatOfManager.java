/*
 * Manages the single shared Smack XMPPConnection used for chat. init supplies the Context, and
 * initConnectOfManager or initBannedConn decides whether host and port come from saved login info
 * or from explicit values; initConn then builds the connection and attaches the chat service's
 * message listener. connect and getXmppPassword reach connectOpenfire, which connects, logs in,
 * announces availability and broadcasts success. A connection listener broadcasts errors and,
 * after automatic reconnection, has MessageSender resend pending messages. MessageSender drives
 * tryConnect and sendMessage on each retry, and closeConnect discards the connection but keeps the
 * instance, so a later getInstance still has the Context and the server and banned settings.
 */
package chat.of;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import chat.base.SJChatManager;
import chat.entity.MessageDataInfo;
import chat.entity.SjChatLoginResultInfo;
import chat.model.ISJChatHttpCallback;
import chat.service.SJChatService;
import chat.utils.SJChatSharePrenceUtils;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 建立openfire长连接的类
 */
public class SJChatOfManager {

    static {
        try {
            // Loads and initializes the class before any connection exists, so its static setup
            // has already run when connections are built.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SJChatOfManager connManager;
    /**
     * Static, so it outlives the instance. Only closeConnect clears it, and initConn rebuilds it
     * only while it is null.
     */
    private static XMPPConnection conn;
    public static String resource = "";
    private Context context;

    private int startUid;
    private int endUid;
    private String xmppServer;
    private int xmppPort;
    /**
     * Selects both where initConn gets the host and where connect and getXmppPassword get the
     * password.
     */
    private boolean isBanned = false;
    private ConnectionListener connectionListener;

    private SJChatOfManager() {
    }

    public static SJChatOfManager getInstance() {
        if (connManager == null) {
            synchronized (SJChatOfManager.class) {
                if (connManager == null) {
                    connManager = new SJChatOfManager();
                }
            }
        }
        return connManager;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * 正常未被屏蔽IP的初始化
     */
    public void initConnectOfManager(int startUid, int endUid) {
        this.startUid = startUid;
        this.endUid = endUid;
        isBanned = false;
        initConn();
    }

    /**
     * 屏蔽IP时的初始化
     *
     * @param isBanned   //XMPPServer是否被屏蔽
     */
    public void initBannedConn(boolean isBanned, String xmppServer, int xmppPort, int startUid, int endUid) {
        this.xmppServer = xmppServer;
        this.xmppPort = xmppPort;
        this.startUid = startUid;
        this.endUid = endUid;
        this.isBanned = isBanned;
        initConn();
    }

    private void addConnectListener() {
        // The listener is attached only to a live connection. connectOpenfire calls this after
        // every branch that finished without throwing.
        if (!conn.isConnected()) {
            return;
        }
        if (connectionListener == null) {
            connectionListener = new ConnectionListener() {

            @Override
            public void reconnectionSuccessful() {
                Log.v("ChatService_of", "reconnectionSuccessful()");
                context.sendBroadcast(new Intent("com.alsania.action_openfire_login_success"));
                // After an automatic reconnect, pending messages are reposted at once instead of
                // waiting for their next delay.
                MessageSender.getInstance(context).resendAll();
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                Log.v("ChatService_of", "connectionClosedOnError()");
                context.sendBroadcast(new Intent("com.alsania.action_openfire_connect_close"));
            }

            @Override
            public void reconnectionFailed(Exception e) {
                Log.v("ChatService_of", "reconnectionFailed()");
            }

            @Override
            public void reconnectingIn(int s) {
                Log.v("ChatService_of", "reconnectingIn()");
            }

            @Override
            public void connectionClosed() {
                Log.v("ChatService_of", "connectionClosed()");
            }
            };
        }
        conn.removeConnectionListener(connectionListener);
        conn.addConnectionListener(connectionListener);
    }

    /**
     * 初始化conn
     */
    private void initConn() {
        // An existing connection is kept as it is, even if the server settings have changed since
        // it was built.
        if (conn == null) {
            String xmppServer;
            int xmppPort;
            if (isBanned) {
                xmppServer = this.xmppServer;
                xmppPort = this.xmppPort;
            } else {
                SjChatLoginResultInfo loginInfo = SJChatSharePrenceUtils.getLonginInfo();
                xmppServer = loginInfo.getXmppServer();
                xmppPort = loginInfo.getXmppPort();
            }
            //根据配置的服务器地址和端口初始化ConnectionConfiguration
            if (!TextUtils.isEmpty(xmppServer)) {
                ConnectionConfiguration connectionConfig = new ConnectionConfiguration(xmppServer, xmppPort);
                connectionConfig.setReconnectionAllowed(true);
                connectionConfig.setSendPresence(true);
                // Enabled lets Smack use TLS when the server offers it, without requiring it.
                connectionConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
                //实例化XMPPConnection对象
                conn = new XMPPConnection(connectionConfig);
                // 添加消息监听
                addListener();

            }
        }
    }

    private void addListener() {
        SJChatService mChatService = SJChatService.getInstance();
        if (mChatService != null) {
            // Creates the service's listener lazily if it has not been set up yet.
            if (mChatService.myListener == null) {
                mChatService.initOpenFireListener();
            }
            // This runs from several paths, including every isConnectAndAuthor check; Smack keys
            // its packet listeners by the listener, so adding it again keeps one registration.
            conn.addPacketListener(mChatService.myListener,
                    new PacketTypeFilter(Message.class));
        }
    }

    public synchronized void getXmppPassword(final int uid) {
        if (isBanned) { //顶号或封禁登录保存在本地的密码
            // The uid argument is ignored here; the stored login user id and the saved password
            // are used instead.
            connectOpenfire(SJChatSharePrenceUtils.getLonginInfo().getUserId() + "", SJChatSharePrenceUtils.getBannedLoginInfoPassword(context));
        } else { //通过SJChatManager获取openfire密码后连接
            // The connection is made inside the callback, so this method itself reports no
            // outcome.
            SJChatManager.getInstance().getXmppPassword(new ISJChatHttpCallback() {
                @Override
                public void getXmppPassWord(String data) {
                    connectOpenfire(uid + "", data);
                }
            });
        }
    }

    public synchronized void connectXmpp() {

    }

    public synchronized boolean connect(int uid) {
        if (isBanned) { //顶号或封禁登录保存在本地的密码
            return connectOpenfire(SJChatSharePrenceUtils.getLonginInfo().getUserId() + "", SJChatSharePrenceUtils.getBannedLoginInfoPassword(context));
        } else {
            return connectOpenfire(uid + "", null);
        }
    }

    private boolean connectOpenfire(String user, String password) {
        boolean isSuccess = false;
        try {
            // There are four cases. With no connection, it builds one and logs in. When
            // disconnected, it reconnects and logs in if needed. When connected and authenticated,
            // it switches only if the user differs. When connected but unauthenticated, it logs
            // in. Each case that logs in ends with an available presence and isSuccess set to
            // true.
            if (conn == null) {
                initConn();
                // 连接到服务器
                conn.connect();
                // 认证登陆
                conn.login(user, password, resource);

                Presence presence = new Presence(Presence.Type.available);
                conn.sendPacket(presence);
                isSuccess = true;
            } else {
                if (!conn.isConnected()) {
                    conn.connect();
                    if (!conn.isAuthenticated()) {
                        //认证登陆
                        conn.login(user, password, resource);
                    }
                    Presence presence = new Presence(Presence.Type.available);
                    conn.sendPacket(presence);
                    isSuccess = true;
                } else {
                    if (conn.isAuthenticated()) {
                        // Example: a user of "123@host/res" gives "123". If that equals user,
                        // nothing is sent and isSuccess stays false, so no success broadcast
                        // follows.
                        String connUid = conn.getUser().split("@")[0];
                        if (!connUid.equals(user)) {
                            //发送离线状态
                            Presence presence = new Presence(Presence.Type.unavailable);
                            conn.sendPacket(presence);
                            conn.disconnect();
                            //连接到服务器
                            conn.connect();
                            if (!conn.isAuthenticated()) {
                                //认证登陆
                                conn.login(user, password, resource);
                            }
                            Presence presence_correct = new Presence(Presence.Type.available);
                            conn.sendPacket(presence_correct);
                            isSuccess = true;
                        }
                    } else {
                        conn.connect();
                        conn.login(user, password, resource);
                        Presence presence = new Presence(Presence.Type.available);
                        conn.sendPacket(presence);
                        isSuccess = true;
                    }
                }
            }

            addConnectListener();
        } catch (Exception e1) {
            try {
                e1.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
            // Any exception from connect, login or send ends here, skipping the listener
            // registration and the broadcast below.
            return isSuccess;
        }
        try {
            // Called again so the message listener sits on whichever connection is current,
            // including one just built by initConn.
            addListener();
            if (isSuccess) {
                context.sendBroadcast(new Intent("com.alsania.action_openfire_login_success"));
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return isSuccess;
    }

    // 尝试连接openfire
    private static long lastConnectTime;

    /**
     * Called by each MessageSender run with its retry count. A missing or unauthenticated
     * connection triggers a password fetch and connect. At count 3, which is the third retry about
     * 30 seconds after the first send, the connection is torn down and rebuilt. Because
     * lastConnectTime is static, that happens at most once per 60 seconds across all messages, and
     * a single call can start two connection attempts.
     */
    public synchronized void tryConnect(int count) {

        if (!isConnectAndAuthor()) {
            getXmppPassword(SJChatSharePrenceUtils.getLonginInfo().getUserId());
        }

        if (count == 3) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastConnectTime > 1000 * 60) {
                lastConnectTime = System.currentTimeMillis();
                // closeConnect drops only conn, so this instance, with its Context and settings,
                // rebuilds it and logs in again.
                closeConnect();
                initConn();
                getXmppPassword(SJChatSharePrenceUtils.getLonginInfo().getUserId());
            }
        }
    }

    // 判断是否正确建立了长连接
    public synchronized boolean isConnectAndAuthor() {
        if (conn == null || connManager == null) {
            return false;
        }
        addListener();
        if (!conn.isConnected() || !conn.isAuthenticated()) {
            return false;
        }
        return true;
    }

    // 关闭长连接
    public synchronized void closeConnect() {
        if (conn != null) {
            conn.disconnect();
            conn = null;
        }
    }

    public synchronized int sendMessage(String toUserId, String msgBody,
                                        Context context) {
        // Returns 0 for no connection, a null or empty body, or a failed send, and 1 only when the
        // chat send completed.
        if (!isConnectAndAuthor() || msgBody == null || msgBody.equals("")) {
            return 0;
        }
        int isSuccess = 0;
        try {
            // Example: toUserId " 42 " becomes "42@" followed by the connection's service name.
            String to = toUserId.trim() + "@" + conn.getServiceName();
            Chat chat = conn.getChatManager().createChat(to, null);
            chat.sendMessage(msgBody);
            isSuccess = 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }


    // 向应用服务器发送收到消息的确认消息
    public void sendResponseMsg(Packet packet, MessageDataInfo data) {
        // The part of the sender before the first "@" is the user id to answer; for example,
        // "42@host/res" gives "42".
        String from = packet.getFrom().trim();
        String[] strs = from.split("@");
        if (data != null) {
            if (!TextUtils.isEmpty(data.getId())) {
                JSONObject object = new JSONObject();
                try {
                    // The acknowledgement body is a JSON object whose "_res" field holds the
                    // received message id. Nothing is sent if data is null or has no id.
                    object.put("_res", data.getId());
                    sendMessage(strs[0], object.toString(), null);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public int getStartUid() {
        return startUid;
    }

    public int getEndUid() {
        return endUid;
    }

    public boolean isBanned() {
        return isBanned;
    }

    /**
     * Takes effect on the next connect, getXmppPassword or connection build.
     */
    public void setBanned(boolean banned) {
        isBanned = banned;
    }
}
