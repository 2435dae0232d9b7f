/*
 * Keeps one XMPP connection alive for a room's game messages, doing all connection work on its own
 * handler thread. enterRoom or onResume fetches a login token over HTTP, trying GET first and
 * falling back to POST when the token is empty. connectOf then logs in on gameOfThread, registers
 * the listeners and starts a heartbeat. Incoming message packets are parsed on that same thread
 * and forwarded to the activity. Failed attempts retry every 3 seconds, up to 600 times. A missed
 * heartbeat or a connection error restarts the token fetch, and onPause and onDestroy tear the
 * connection down.
 */
package com.alsania.show.utils;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.xmpp.AnchorGameIQ;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;
import com.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONArray;
import org.json.JSONObject;

public class AnchorGameOfManager {
    static {
        try {
            // Loads Smack's ReconnectionManager class so its static initializer has run before any
            // XMPPConnection is created here, since the configuration below enables reconnection.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 5 × 60000 = 300000 ms, i.e. five minutes; incoming messages whose timestamp is older than
     * this are dropped.
     */
    private static final long MESSAGE_TIME_OUT_TIME = 5 * 60000L;
    /**
     * Heartbeat state: null means no ping is outstanding, "" means a ping was sent and no reply
     * has arrived yet, and any other value is the last type-400 reply.
     */
    private String heartBeatResponse;
    private Timer heartBeatTimer;
    private final AudioShowActivity activity;
    private final GameOfPacketListener packetListener;
    private final GameOfConnectionListener connectionListener;
    private CountDownTimer pkTimer;

    private HandlerThread gameOfThread;
    private Handler mHandler;
    private LoginResultInfo resultInfo;

    private XMPPConnection conn = null;
    /**
     * Counts scheduled retries; it is reset to 0 after a successful connect or a Smack
     * reconnection.
     */
    private int retryCount = 0;
    /**
     * At 3 seconds per retry, 600 retries span about 30 minutes.
     */
    private final int RETRY_MAX_COUNT = 600;
    private boolean isConnectOf = false;
    private boolean isRequestingUrl = false;
    private boolean isEnterRoom = false;

    public AnchorGameOfManager(AudioShowActivity activity) {
        this.activity = activity;
        packetListener = new GameOfPacketListener();
        connectionListener = new GameOfConnectionListener();
        gameOfThread = new HandlerThread("gameOfThread");
        gameOfThread.start();
        mHandler = new Handler(gameOfThread.getLooper());
    }

    public void enterRoom() {
        isEnterRoom = true;
        getPwdAndConnectOf();
    }

    public void getPwdAndConnectOf() {
        if (!Utils.isActivityUsable(activity)) return;
        if (!isEnterRoom) return;
        // isRequestingUrl blocks overlapping token fetches; every HTTP callback path clears it
        // again, either directly or after the connect attempt.
        if (isRequestingUrl) return;
        // Each early return here schedules nothing, so a later onResume, retry or connection error
        // has to start the flow again.
        if (!ShowSelfApp.getInstance().mIsCocosReady) return;
        isRequestingUrl = true;
        // 开始连接PC
        activity.runOnUiThread(() -> {
            resultInfo = SharePrenceUtil.getLonginInfo(activity);
            getOfPassword();
        });
    }

    /**
     * POST fallback, used when the GET returned an entity with an empty token. On success it
     * behaves like the GET path. Every other outcome (null response, nonzero statuscode, missing
     * data or entities, empty token, JSON exception) falls through to the reset and retry at the
     * bottom.
     */
    private void postOfPassword() {
        EnBaseHttpParams parames = new EnBaseHttpParams();
        parames.addJsonBodyParams("uid", resultInfo.getUserId());
        String requestIDUrl = EnBaseHttpRequest.getUrlWithPath("v2/users/pcoftoken", 1);
        EnBaseHttpParser enBaseHttpParser = new EnBaseHttpParser(1);
        new EnBaseHttpRequest(requestIDUrl, parames, enBaseHttpParser, activity)
                .startRequest((request, response) -> {
                    JSONObject res = (JSONObject) response;
                    if (res != null && res.optInt("statuscode") == 0) {
                        JSONObject data = res.optJSONObject("data");
                        if (data != null) {
                            JSONArray entities = data.optJSONArray("entities");
                            try {
                                if (entities != null && entities.length() > 0) {
                                    JSONObject jObjectInfo = entities.getJSONObject(0);
                                    String pwd = jObjectInfo.optString("token");
                                    if (!StringUtils.isEmpty(pwd)) {
                                        // connect and login block on the network, so they run on
                                        // gameOfThread. isRequestingUrl is cleared only after the
                                        // attempt ends, so no second fetch can start meanwhile.
                                        runOnGameOfThread(() -> {
                                            isConnectOf = connectOf(resultInfo, pwd);
                                            isRequestingUrl = false;
                                            if (!isConnectOf) {
                                                retryConnection();
                                            } else {
                                                activity.appToCocoXMPPStateOnGL(2, 1);
                                                retryCount = 0;
                                            }
                                        });
                                        // Skips the failure handling below, because the posted
                                        // task now owns the retry decision.
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    isRequestingUrl = false;
                    retryConnection();
                });
    }

    private void getOfPassword() {
        EnBaseHttpParams parames = new EnBaseHttpParams();
        // The user id goes into the path, e.g. userId 123 gives "v2/users/pcoftoken/123".
        String requestIDUrl = EnBaseHttpRequest.getUrlWithPath(String.format("v2/users/pcoftoken/%d", resultInfo.getUserId()), 1);
        EnBaseHttpParser enBaseHttpParser = new EnBaseHttpParser(1);
        new EnBaseHttpRequest(requestIDUrl, parames, enBaseHttpParser, activity)
                .startGetRequest((request, response) -> {
                    JSONObject res = (JSONObject) response;
                    if (res != null && res.optInt("statuscode") == 0) {
                        JSONObject data = res.optJSONObject("data");
                        if (data != null) {
                            JSONArray entities = data.optJSONArray("entities");
                            try {
                                if (entities != null && entities.length() > 0) {
                                    JSONObject jObjectInfo = entities.getJSONObject(0);
                                    String pwd = jObjectInfo.optString("token");
                                    if (!StringUtils.isEmpty(pwd)) {
                                        runOnGameOfThread(() -> {
                                            isConnectOf = connectOf(resultInfo, pwd);
                                            isRequestingUrl = false;
                                            if (!isConnectOf) {
                                                retryConnection();
                                            } else {
                                                activity.appToCocoXMPPStateOnGL(2, 1);
                                                retryCount = 0;
                                            }
                                        });
                                    } else {
                                        // An empty token on an otherwise valid reply switches to
                                        // the POST request instead of retrying.
                                        postOfPassword();
                                    }
                                    // This return covers both branches, so no retry is scheduled
                                    // here; postOfPassword handles its own failures.
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    isRequestingUrl = false;
                    retryConnection();
                });
    }

    /**
     * Posts a fresh getPwdAndConnectOf onto gameOfThread after 3000 ms. Once retryCount reaches
     * 600, or mHandler has been nulled by onDestroy, nothing is scheduled.
     */
    private void retryConnection() {
        if (retryCount < RETRY_MAX_COUNT && mHandler != null) {
            mHandler.postDelayed(() -> {
                // Checked when the delay fires, since the activity may have finished during the
                // wait.
                if (!Utils.isActivityUsable(activity)) return;
                retryCount++;
                getPwdAndConnectOf();
            }, 3000L);
        }
    }

    /**
     * Runs on gameOfThread and returns true only when connect, login, packet-listener registration
     * and heartbeat start all succeed. On any exception it returns false; conn may then still hold
     * the failed connection, which the next call disconnects first.
     */
    private boolean connectOf(LoginResultInfo info, String pwd) {
        String roomPcofIp = "";
        try {
            // 关闭之前的PC连接
            if (conn != null) {
                // The old connection is disconnected and unhooked so it can no longer deliver
                // packets into this manager.
                conn.disconnect();
                conn.removeConnectionListener(connectionListener);
                conn.removePacketListener(packetListener);
                conn = null;
            }
            // For example, userId 123 gives "im123@pandaof", in the same "pandaof" service domain
            // passed to the configuration.
            final String username = "im" + info.getUserId() + "@" + "pandaof";
            String resource = "showspace_A_" + SystemInfo.getShareSystem().getA_appver() + "_1_" + SystemInfo.getShareSystem()
                    .getIdfaClearDU();
            //连接PC的ip和端口
            roomPcofIp = ResourceManager.getRoomPcOfIp();
            int roomPcofPort = ResourceManager.getRoomPcOfPort();
            ConnectionConfiguration config = new ConnectionConfiguration(roomPcofIp, roomPcofPort, "pandaof");
            config.setReconnectionAllowed(true);
            config.setSendPresence(true);
            config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
            conn = new XMPPConnection(config);
            conn.connect();

            conn.login(username, pwd, resource);
            // The connection listener is attached only if the link is still up after login.
            if (conn.isConnected()) {
                conn.addConnectionListener(connectionListener);
            }
            // the connection was made just above, so it holds no listener yet
            conn.addPacketListener(packetListener, new PacketTypeFilter(Message.class));

            // startHeartBeat cancels any earlier timer, so each successful connect leaves exactly
            // one heartbeat running.
            startHeartBeat();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * sendXmppMsg uses this check, so messages sent while disconnected or not yet authenticated
     * are dropped without error.
     */
    private boolean isConnectAndAuthor() {
        return conn != null && conn.isConnected() && conn.isAuthenticated();
    }

    public void sendXmppMsg(Object msg) {
        // Callers include the heartbeat's Timer thread; hopping onto gameOfThread orders each send
        // with the connect and disconnect tasks.
        runOnGameOfThread(() -> {
            try {
                if (isConnectAndAuthor()) {
                    conn.sendPacket(new AnchorGameIQ(activity, msg.toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 在gameOfThread线程执行任务
     */
    public final void runOnGameOfThread(Runnable run) {
        // Both are nulled by onDestroy, after which tasks are silently dropped.
        if (mHandler == null || gameOfThread == null) return;
        // Runs inline when already on gameOfThread, so nested calls execute immediately instead of
        // queueing behind other work.
        if (Thread.currentThread() != gameOfThread) {
            mHandler.post(run);
        } else {
            run.run();
        }
    }

    public void onResume() {
        try {
            // Clearing this makes the first heartbeat after resume send a fresh ping instead of
            // treating a leftover "" as a missed reply.
            heartBeatResponse = null;
            getPwdAndConnectOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause() {
        try {
            stopHeartBeat();
            // Pending retries and queued tasks are cleared before the disconnect task is posted,
            // so the disconnect itself is not removed.
            mHandler.removeCallbacksAndMessages(null);
            runOnGameOfThread(new Runnable() {
                @Override
                public void run() {
                    if (conn != null) {
                        conn.disconnect();
                        conn.removePacketListener(packetListener);
                        conn = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        try {
            stopHeartBeat();
            stopPKTimer();
            mHandler.removeCallbacksAndMessages(null);
            runOnGameOfThread(new Runnable() {
                @Override
                public void run() {
                    if (conn != null) {
                        conn.disconnect();
                        conn.removePacketListener(packetListener);
                        conn = null;
                    }
                }
            });
            // quitSafely still runs tasks already queued, such as the disconnect just posted,
            // before the looper stops. Nulling the fields afterwards turns runOnGameOfThread and
            // retryConnection into no-ops.
            gameOfThread.quitSafely();
            mHandler = null;
            gameOfThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动pk计时器
     */
    public void startPKTimer(int second) {
        // Any running countdown is cancelled first. A value of 0 or less only cancels; for
        // example, 60 gives a 60000 ms countdown ticking every 1000 ms.
        stopPKTimer();
        if (second > 0) {
            pkTimer = new PKTimer(second * 1000, 1000L);
            pkTimer.start();
        }
    }

    /**
     * 关闭pk计时器
     */
    public void stopPKTimer() {
        if (pkTimer != null) {
            pkTimer.cancel();
        }
    }

    public boolean isConnectingOf() {
        // True while unconnected and retry budget remains; after 600 failed retries it returns
        // false.
        return !isConnectOf && retryCount < RETRY_MAX_COUNT;
    }


    public boolean isConnectedOf() {
        return isConnectOf;
    }

    private class GameOfPacketListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            if (!Utils.isActivityUsable(activity)) return;
            // Smack calls this on its own thread; parsing is moved to gameOfThread.
            runOnGameOfThread(new GameOfPacketRunnable(packet));
        }
    }

    private class GameOfPacketRunnable implements Runnable {
        private final Packet packet;

        public GameOfPacketRunnable(Packet packet) {
            this.packet = packet;
        }

        @Override
        public void run() {
            // Checked again because the activity may have finished between post and run.
            if (!Utils.isActivityUsable(activity)) return;
            try {
                final Message message = (Message) packet;
                String msg = message.getBody();
                if (!TextUtils.isEmpty(msg)) {
                    // Strips CDATA markers so the body parses as JSON, e.g.
                    // "<![CDATA[{"type":1}]]>" becomes "{"type":1}".
                    msg = msg.replaceAll("<!\\[CDATA\\[", "");
                    msg = msg.replaceAll("]]>", "");
                    JSONObject json = new JSONObject(msg);
                    long timeStamp = json.optLong("timestamp");
                    // A missing or zero timestamp is never treated as expired.
                    if (timeStamp != 0 && (System.currentTimeMillis() - timeStamp > MESSAGE_TIME_OUT_TIME)) {
                        return; // 超过300秒的消息丢弃
                    }
                    int type = json.optInt("type");
                    // Type 400 is stored as the heartbeat reply; 209, 3009 and 3010 are dropped,
                    // and every other type is forwarded to the activity.
                    if (type == 400) {
                        heartBeatResponse = json.toString();
                    } else if (type != 209 && type != 3009 && type != 3010) {
                        activity.sendMsgToCocos(json);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class GameOfConnectionListener implements ConnectionListener {
        @Override
        public void reconnectingIn(int seconds) {

        }

        @Override
        public void reconnectionSuccessful() {
            // Smack's own reconnection succeeded, so the retry budget starts over.
            retryCount = 0;
        }

        @Override
        public void reconnectionFailed(Exception e) {

        }

        @Override
        public void connectionClosed() {
            isConnectOf = false;
            activity.appToCocoXMPPStateOnGL(2, 0);
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            isConnectOf = false;
            activity.appToCocoXMPPStateOnGL(2, 0);
            // Starts a new token fetch and resets the heartbeat so the dead link is not pinged.
            getPwdAndConnectOf();
            heartBeatResponse = null;
            stopHeartBeat();
        }
    }

    private void stopHeartBeat() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
    }

    private void startHeartBeat() {
        if (heartBeatTimer != null) {
            heartBeatTimer.cancel();
            heartBeatTimer = null;
        }
        heartBeatTimer = new Timer();
        // Fires every second starting after one second; the task acts only on every fifth tick.
        heartBeatTimer.schedule(new HeartBeatTimerTask(), 1000L, 1000L);
    }

    private class HeartBeatTimerTask extends TimerTask {
        /**
         * Starting at -1 makes the first tick 0, so the first ping goes out at about 1 s and the
         * next ones every 5 s.
         */
        int times = -1;
        /**
         * Built once per task and reused, so its timestamp stays at the time of the first build.
         */
        String heatBeatStr = "";

        @Override
        public void run() {
            try {
                times++;
                if (activity.isFinishing()) {
                    // When the activity is finishing, the timer cancels itself.
                    if (heartBeatTimer != null) {
                        heartBeatTimer.cancel();
                        heartBeatTimer = null;
                    }
                    return;
                }
                if (times % 5 == 0) {
                    times = 0;
                    if (TextUtils.isEmpty(heatBeatStr))
                        heatBeatStr = new JSONObject().put("messageId", 400).put("timestamp", System.currentTimeMillis())
                                .put("type", -1)
                                .put("uid", resultInfo.getUserId())
                                .put("roomId", activity.getRoomId())
                                .toString();
                    // Cycle: null sends a ping and sets "". If the next check still sees "", no
                    // reply arrived in 5 s and a reconnect starts; a non-empty reply resets to ""
                    // and pings again.
                    if (heartBeatResponse == null) {
                        heartBeatResponse = "";
                        sendXmppMsg(heatBeatStr);
                    } else if ("".equals(heartBeatResponse)) {
                        heartBeatResponse = null;
                        stopHeartBeat();
                        getPwdAndConnectOf();
                    } else {
                        heartBeatResponse = "";
                        sendXmppMsg(heatBeatStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    class PKTimer extends CountDownTimer {
        public PKTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            activity.stopPublishGame();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }
}
