/*
 * J88: an interaction game of the treasure box is fetched on demand: its zip is downloaded and
 * unpacked, and the box then marks the game as downloaded for its version.
 */
package com.alsania.show.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alsania.resource.DefaultResourceProvider;
import com.alsania.show.bean.box.BoxItemBean;
import com.alsania.show.utils.download.utils.FileUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class J88ChestBoxGameTest {

    @Test
    public void gameIsDownloadedUnpackedAndMarked() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("main.js"));
            out.write("game".getBytes());
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            ex.sendResponseHeaders(200, zip.size());
            ex.getResponseBody().write(zip.toByteArray());
            ex.close();
        });
        http.start();
        String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/games/dice.zip";
        DefaultResourceProvider.getInstance().refresh(new JSONObject().put("version", 2).put("dataLists", new JSONObject()
                .put("gameResources", new JSONArray().put(new JSONObject().put("au", url).put("code", "7").put("gameName", "dice").put("gameVersion", 3)))).toString());

        DownloadChestBoxGameManager games = DownloadChestBoxGameManager.getInstance();
        BoxItemBean item = new BoxItemBean();
        item.type = "Interaction";
        item.gameCode = 7;
        ArrayList<BoxItemBean> box = new ArrayList<>();
        box.add(item);
        games.enqueueTask(item, 5001);
        long end = System.currentTimeMillis() + 10000;
        while (!games.isDownloaded("7") && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        http.stop(0);

        games.initDownloadState(box);
        assertEquals(2, item.downloadState);
        assertTrue(new File(FileUtils.getGamePath(url), "main.js").isFile());
    }
}
