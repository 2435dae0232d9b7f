// Chat server stand-in: runs Debian's prosody on this machine with stubs/prosody (loopback, plain auth, the showspace
// module) and talks to that module over HTTP to set XMPP account passwords and to push room and system messages.
package stub.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ChatServer {
    /** The XMPP domain = the host the client connects to (Smack 3 takes the host as the service name). */
    public static final String HOST = System.getProperty("chat.host", "localhost");
    /** The c2s port that the login, room and constants replies hand out; -Dchat.port picks another (parallel test JVMs do). */
    public static final int PORT = Integer.getInteger("chat.port", 5222);
    private static int httpPort;
    private static Process process;

    /** Starts prosody unless it is missing or already running; answers whether the chat server is up. */
    public static synchronized boolean start(String appServer, File dir) {
        if (process != null) return true;
        try {
            File stubs = new File(System.getProperty("stubs.dir", "stubs")).getAbsoluteFile();
            File data = new File(dir, "prosody").getAbsoluteFile();
            // a new server, as the app server's state is: no accounts or offline messages of an earlier run
            if (data.exists()) Files.walk(data.toPath()).sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            data.mkdirs();
            try (ServerSocket s = new ServerSocket(0)) { httpPort = s.getLocalPort(); }
            String cfg = new String(Files.readAllBytes(new File(stubs, "prosody/prosody.cfg.lua").toPath()), StandardCharsets.UTF_8)
                    .replace("@DATA@", data.getPath()).replace("@MODULES@", new File(stubs, "prosody").getPath())
                    .replace("@C2S_PORT@", String.valueOf(PORT)).replace("@HTTP_PORT@", String.valueOf(httpPort))
                    .replace("@HOST@", HOST).replace("@SERVER@", appServer).replace("@LOG@", System.getProperty("chat.log", "warn"));
            File file = new File(data, "prosody.cfg.lua");
            Files.write(file.toPath(), cfg.getBytes(StandardCharsets.UTF_8));
            process = new ProcessBuilder("prosody", "--config", file.getPath(), "-F").inheritIO().start();
            Process started = process;   // gone before this JVM ends, so a next test JVM finds the port free
            Runtime.getRuntime().addShutdownHook(new Thread(() -> { started.destroy(); try { started.waitFor(5, java.util.concurrent.TimeUnit.SECONDS); } catch (InterruptedException e) { } }));
            for (int i = 0; i < 100; i++) {
                if (!process.isAlive()) throw new IllegalStateException("prosody ended: " + process.exitValue());
                try (Socket s = new Socket("127.0.0.1", httpPort); Socket t = new Socket("127.0.0.1", PORT)) { return true; } catch (Exception e) { Thread.sleep(100); }
            }
            throw new IllegalStateException("prosody does not listen");
        } catch (Exception e) {
            System.out.println("[server] no chat server: " + e);
            if (process != null) process.destroy();
            process = null;
            return false;
        }
    }

    /** Sets an account's password (creating it) on the chat server. */
    public static void register(int uid, String password) {
        post(AppServer.o("register", new JSONArray().put(AppServer.o("user", String.valueOf(uid), "password", password))
                .put(AppServer.o("user", "im" + uid, "password", password, "host", "pandaof"))));   // the mini-game login
    }

    /** Lets the account's own password log the user in too, beside the chat password (the legacy chat, ConnectOfManager). */
    public static void account(int uid, String password) {
        if (password != null && !password.isEmpty()) post(AppServer.o("register", new JSONArray().put(AppServer.o("user", String.valueOf(uid), "account", password))));
    }

    /** Sends message bodies: each item {to: uid or full JID, body: JSON text}. */
    public static void send(JSONArray messages) {
        if (messages.length() > 0) post(AppServer.o("send", messages));
    }

    private static void post(JSONObject o) {
        if (process == null) return;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + httpPort + "/showspace/push").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) { out.write(o.toString().getBytes(StandardCharsets.UTF_8)); }
            if (c.getResponseCode() != 200) System.out.println("[server] chat push: HTTP " + c.getResponseCode());
            c.getInputStream().close();
        } catch (Exception e) {
            System.out.println("[server] chat push failed: " + e);
        }
    }
}
