/*
 * A request of the network library goes out encrypted and signed with the stored session,
 * and its encrypted reply comes back decrypted through the callback; an expired-session status
 * reaches the host and a failed request still ends in the callback.
 */
package com.taltatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.taltatec.utils.CipherUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestEngineTest {
    /**
     * A local JDK HTTP server plays the backend for every test; it is rebuilt before and stopped
     * after each test, so no test sees another's requests.
     */
    private HttpServer server;
    /**
     * Slot 0 holds the last request's URI with its query string and slot 1 its raw body; each
     * request overwrites both, so a test checks only its latest call.
     */
    private final String[] seen = new String[2];
    /**
     * Each test must set this before posting, because the handler calls getBytes on it and a null
     * reply would throw inside the handler.
     */
    private String reply;
    /**
     * Sent as the HTTP status with the reply; JUnit builds a new instance per test, so it is 200
     * again unless a test changes it.
     */
    private int replyCode = 200;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, read back when the base URL is built; a backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads 4096 bytes at a time until read returns -1 at the end of the body.
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            // Both are written before the response goes out, so once the callback has fired they
            // describe this request.
            seen[0] = exchange.getRequestURI().toString();
            seen[1] = body.toString("UTF-8");
            byte[] out = reply.getBytes("UTF-8");
            // A fixed-length response: "oops", for example, is sent with length 4.
            exchange.sendResponseHeaders(replyCode, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // Both address arguments get the same local base, so the requests made here land on this
        // server.
        TaltaTecEngine.getInstance().init(base, base, new TaltaTecEngineInfo("android_elbedex_appver", "1.0"),
                RuntimeEnvironment.getApplication());
        // The failure tests do not check this session; the first test expects "token-1" both as
        // sessionid in the body and as accessToken in the query.
        TaltaTecEngine.getInstance().saveTaltaTecLoginInfo("token-1");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Posts to "v2/echo" and returns the callback's status code, message and response; slot 0
     * stays null until the callback runs.
     */
    private Object[] post(Map<String, Object> params) throws InterruptedException {
        final Object[] result = new Object[3];
        RequestManager.sendJavaPostRequest("v2/echo", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statuscode, String message, BaseResp resp) {
                result[0] = statuscode;
                result[1] = message;
                result[2] = resp;
            }
        });
        // Polls at most 500 times, 10 ms apart (about 5 seconds), idling the main looper each time
        // so callbacks posted to the main thread run; on timeout the nulls make the asserts fail.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    @Test
    public void encryptedSignedRequestGetsDecryptedReply() throws Exception {
        // The engine's own key encrypts the canned reply here and decrypts the captured request
        // body below.
        String key = TaltaTecEngine.getInstance().getAesKey();
        reply = CipherUtil.encryptData("{\"status\":{\"statuscode\":0,\"message\":\"ok\"},\"data\":{\"echo\":7}}", key);
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", 7);

        Object[] result = post(params);

        JSONObject sent = new JSONObject(CipherUtil.decryptData(seen[1], key));
        assertEquals(7, sent.getInt("roomid"));
        assertEquals("token-1", sent.getString("sessionid"));
        // The URI is passed as the failure message, so a missing parameter shows the whole query.
        assertTrue(seen[0], seen[0].contains("accessToken=token-1") && seen[0].contains("&sign="));
        assertEquals(0, result[0]);
        assertEquals(7, new JSONObject(((BaseResp) result[2]).getData()).getInt("echo"));
    }

    @Test
    public void expiredSessionStatusReachesTheHost() throws Exception {
        final boolean[] expired = {false};
        TaltaTecEngine.getInstance().setCallBack(new TaltaTecEngine.TaltaTecCallBack() {
            @Override
            public void sessionExpire() {
                expired[0] = true;
            }

            @Override
            public Application onApplicationReset() {
                return RuntimeEnvironment.getApplication();
            }

            @Override
            public String getCurrentActName() {
                return null;
            }
        });
        // Sent unencrypted; status -998 must make the engine call sessionExpire on the host
        // callback and still pass the code and message through.
        reply = "{\"status\":{\"statuscode\":-998,\"message\":\"expired\"}}";

        Object[] result = post(new HashMap<String, Object>());

        assertTrue(expired[0]);
        assertEquals(-998, result[0]);
        assertEquals("expired", result[1]);
    }

    @Test
    public void failedRequestEndsInTheCallbackWithTheNetworkError() throws Exception {
        // A 500 with a non-JSON body: the callback should get the HTTP status itself and some
        // error message.
        replyCode = 500;
        reply = "oops";

        Object[] result = post(new HashMap<String, Object>());

        assertEquals(500, result[0]);
        assertNotNull(result[1]);
    }
}
