/*
 * Collects analytics events. send() stamps each event with user, device and session ids and posts
 * it to a background HandlerThread, which appends it as one JSON line to a cache text file. When
 * the line count reaches a threshold, when a periodic timer fires, or on an explicit request, the
 * handler zips that file into a timestamped archive, uploads every non-empty archive, and deletes
 * the text file. Archives are removed only after the server answers with status 0. A settings
 * request made at construction can change the threshold, the interval, and rules that suppress
 * events; sendVideo skips the file and posts one event directly.
 */
package com.alsania.tracker;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.domain.SystemInfo;
import com.alsania.net.NetworkConstant;
import com.alsania.net.WebServiceAddr;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.ZipUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tracker {

    private final static String TAG = "Tracker";
    private static Tracker instance;
    private Context context;
    /**
     * All file writes, zipping and uploads run on this thread's looper through mHandler, so the
     * cache file and mCount are only changed while a handler message is being processed.
     */
    private HandlerThread saveToFileThread;
    /**
     * Set to null by the final upload after onAppExit; every place that posts checks for null, so
     * events sent after that are dropped.
     */
    private TrackerHandler mHandler;
    private static final int TRACKER_MSG_SAVE_EVENT = 0;
    private static final int TRACKER_MSG_UPLOAD_EVENT = 1;
    /**
     * Kept pending at all times: each upload removes it and schedules it again, so only one
     * periodic timer exists.
     */
    private static final int TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY = 2;

    private final String uploadUrl = "v2/analytics/files";
    private final String uploadLogUrl = "v2/analytics/logs";
    private final String getSettingUrl = "v2/analytics/setting";

    /**
     * Text file in the app cache dir that holds one JSON event per line; it is deleted after every
     * zip-and-upload pass.
     */
    private final String catchPath;
    /**
     * Archives stay here until an upload with status 0 deletes them, so archives from failed
     * uploads are sent again with the next batch.
     */
    private final String catchZipDirectory;
    /**
     * Lines appended since the last zipAndUploadFile, which resets it to 0.
     */
    private int mCount = 0;

    /**
     * Default of 20 events, replaced by the server's threshold only when that value is positive.
     */
    private int mThreshold = 20;
    /**
     * 300 * 1000 = 300000 ms, five minutes; the server sends seconds, which parseSettingResult
     * multiplies by 1000.
     */
    private int mUploadInterval = 300 * 1000;
    private boolean mOnAppExit;
    /**
     * True while an archive upload has not yet answered; passes made meanwhile leave the archives
     * for a later pass.
     */
    private volatile boolean mUploading;
    /**
     * Null until settings arrive, and while null every event is logged.
     */
    private ArrayList<Strategie> mRules;

    private static final String APP_NAME = "elbedex";
    private String deviceId;
    private String sessionId;

    /**
     * Creates the tracker on first call, which starts the worker thread, requests settings and
     * queues an upload of any leftover cache file.
     */
    public static Tracker getInstance() {
        if (instance == null) {
            instance = new Tracker();
        }
        return instance;
    }

    public Tracker() {
        catchPath = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath()
                + File.separator + "tracker.txt";
        catchZipDirectory = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "zipFile";
        context = ShowSelfApp.getContext();
        deviceId = SystemInfo.getShareSystem().getIdfa();
        // A new UUID per Tracker instance, so every event from this process shares one session id.
        sessionId = UUID.randomUUID().toString();
        saveToFileThread = new HandlerThread("saveToFile");
        // The thread must be started before getLooper() gives a looper for the handler.
        saveToFileThread.start();
        mHandler = new TrackerHandler(saveToFileThread.getLooper());
        // Both calls come after mHandler exists, because manualUpload and the settings callback
        // post to it.
        getSetting();
        manualUpload();
    }

    /**
     * Returns null when the lookup throws; callers read only versionName.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Mutates the caller's Event and hands it to the worker thread, which serializes it later, so
     * changes made to it after send may appear in the stored line. Any exception, including from
     * reading login info, is caught and the event is skipped.
     */
    public void send(Event event) {
        try {
            if (logEnabled(event)) {
                event.setUid(SharePrenceUtil.getLonginInfo(context).getUserId());
                event.setDeviceId(deviceId);
                event.setSessionId(sessionId);

                Message message = Message.obtain();
                message.obj = event;
                message.what = TRACKER_MSG_SAVE_EVENT;
                if (mHandler != null) {
                    mHandler.sendMessage(message);
                }
                DLog.e(TAG, "send event: " + event.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread and is never written to the cache file. The access token, app
     * name and version go both into the query string and the JSON body, and params come from
     * getJsonParams rather than the params map. Unlike send, exceptions are not caught here.
     */
    public void sendVideo(Event event) {
        if (logEnabled(event)) {
            event.setUid(SharePrenceUtil.getLonginInfo(context).getUserId());
            event.setDeviceId(deviceId);
            event.setSessionId(sessionId);
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            map.put("accessToken", SharePrenceUtil.getLonginInfo(context).getSessionId());
            map.put("appName", APP_NAME);
            map.put("appVersion", getPackageInfo(context).versionName);
            String url = String.format(getCoalesceJavaUrl(uploadLogUrl, map));

            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            EnBaseHttpParams params = new EnBaseHttpParams();

            params.addJsonBodyParams("accessToken", SharePrenceUtil.getLonginInfo(context).getSessionId());
            params.addJsonBodyParams("appName", APP_NAME);
            params.addJsonBodyParams("deviceType", "Android");
            params.addJsonBodyParams("appVersion", getPackageInfo(context).versionName);

            params.addJsonBodyParams("uid", String.valueOf(event.getUid()));
            params.addJsonBodyParams("deviceId", event.getDeviceId());
            params.addJsonBodyParams("sessionId", event.getSessionId());
            params.addJsonBodyParams("category", event.getCategory());
            params.addJsonBodyParams("type", event.getType() != null ? event.getType().name() : "");
            params.addJsonBodyParams("page", event.getPage());
            params.addJsonBodyParams("action", event.getAction());
            params.addJsonBodyParams("timestamp", String.valueOf(event.getTimestamp()));
            params.addJsonBodyParams("params", event.getJsonParams());
            new EnBaseHttpRequest(url, params, parser, context).startRequestWithoutData((httpRequest, json) -> {
                DLog.e(TAG, "sendVideo(): onRequestFinish--> json = " + json.toString());
            });
        }

    }

    /**
     * The first rule whose category, page and action all match case-insensitively decides. For
     * example, a disabled rule for "live"/"room"/"click" suppresses an event with
     * "LIVE"/"Room"/"Click". The rules' priority is not consulted, so array order from the server
     * decides. With no match the event is logged.
     */
    private boolean logEnabled(Event event) {
        if (mRules != null) {
            for (int i = 0; i < mRules.size(); i++) {
                Strategie rule = mRules.get(i);
                if (event.getCategory().equalsIgnoreCase(rule.getCategory()) &&
                        event.getPage().equalsIgnoreCase(rule.getPage()) &&
                        event.getAction().equalsIgnoreCase(rule.getAction())) {
                    return rule.isEnabled();
                }
            }
        }
        return true;
    }

    /**
     * map拼接 get java url
     *
     * @param service
     * @param httpmap
     * @return String
     */
    private String getCoalesceJavaUrl(String service, HashMap<Object, Object> httpmap) {
        StringBuffer buf = new StringBuffer();
        buf.append(WebServiceAddr.getCurrentHostUrlToJava());
        buf.append("/");
        if (service != null) {
            buf.append(service);
            buf.append("?");
        }
        Iterator<Map.Entry<Object, Object>> i = httpmap.entrySet().iterator();
        int index = 0;
        int length = httpmap.size();
        while (i.hasNext()) {
            Map.Entry<Object, Object> vo = i.next();
            index++;
            if (index != length) {
                buf.append(vo.getKey() + "=" + vo.getValue() + "&");
            } else {
                buf.append(vo.getKey() + "=" + vo.getValue());
            }
        }
        return buf.toString();
    }

    class TrackerHandler extends Handler {

        public TrackerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once mHandler has been nulled at exit, any message that still reaches here is
            // ignored.
            if (mHandler != null) {
                DLog.e(TAG, "handleMessage: msg.what = " + msg.what);
                // 保存埋点数据
                if (msg.what == TRACKER_MSG_SAVE_EVENT) {
                    Event event = (Event) msg.obj;
                    String str = eventToJsonString(event);
                    saveEventToFile(str);
                    DLog.e(TAG, "handleMessage: mCount = " + mCount + ", mThreshold = " + mThreshold);
                    // Checked after each save: with threshold 20, the 20th stored event triggers
                    // the upload and mCount returns to 0.
                    if (mCount >= mThreshold) {
                        zipAndUploadFile();
                    }
                } else if (msg.what == TRACKER_MSG_UPLOAD_EVENT) {
                    zipAndUploadFile();
                } else if (msg.what == TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY) {
                    zipAndUploadFile();
                }
            }
        }
    }

    /**
     * Zips before deleting, so the text file's events are carried in the archive. The text file is
     * deleted whether or not the zip step succeeded. Every call restarts the periodic timer, so
     * the interval counts from the last upload of any kind.
     */
    private void zipAndUploadFile() {
        DLog.e(TAG, "zipAndUploadFile");
        // 压缩文件
        zipCatchFile();
        // 上传文件
        upload();
        // 清空缓存的统计事件
        mCount = 0;
        File file = new File(catchPath);
        if (file.exists()) {
            file.delete();
        }
        // After onAppExit, this pass clears all queued messages and nulls the handler, so no
        // periodic upload is scheduled and later send() calls post nothing.
        if (mOnAppExit) {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler = null;
            }
        }
        if (mHandler != null) {
            DLog.e(TAG, "zipAndUploadFile: mHandler.sendEmptyMessageDelayed(TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY, TRACKER_UPLOAD_EVENT_INTERVAL);");
            // Removing first ensures only one periodic message is pending.
            mHandler.removeMessages(TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY);
            mHandler.sendEmptyMessageDelayed(TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY, mUploadInterval);
        }
    }

    // 上传成功后删除压缩文件
    private void upload() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("accessToken", SharePrenceUtil.getLonginInfo(context).getSessionId());
        String url = String.format(getCoalesceJavaUrl(uploadUrl, map));

        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        EnBaseHttpParams params = new EnBaseHttpParams();
        params.addJsonBodyParams("appName", APP_NAME);
        params.addJsonBodyParams("deviceType", "Android");
        params.addJsonBodyParams("appVersion", getPackageInfo(context).versionName);

        File file = new File(catchZipDirectory);
        DLog.e(TAG, "upload(): file.listFiles().length = " + (file.listFiles() == null ? 0 :
                file.listFiles().length));
        if (file.listFiles() == null) {
            return;
        }
        File[] fileList = file.listFiles();
        for (File f : fileList) {
            DLog.e(TAG, "upload(): f.getAbsolutePath() = " + f.getAbsolutePath() + ", f.length() = " + f.length());
            if (f.length() > 0) {
                params.addFileParams("uploadedFile", "application/octet-stream", f.getAbsolutePath(), "tracker.txt");
            }
        }
        if (params.getFileParams() == null || params.getFileParams().size() == 0) {
            return;
        }
        if (mUploading) {
            return;
        }
        mUploading = true;
        new EnBaseHttpRequest(url, params, parser, context).startUploadFile((httpRequest, json) -> {
            mUploading = false;
            if (json != null) {
                DLog.e(TAG, "upload(): onRequestFinish--> json = " + json.toString());
                // A statuscode of 0 in the parsed reply counts as success; anything else
                // keeps the archives for the next pass.
                int resultCode = ((JSONObject) json).optInt(NetworkConstant.NETWORK_STATUS_CODE_KEY);
                // 删除上传成功的文件
                if (resultCode == 0) {
                    // Deletes exactly the files attached to this request, not archives created
                    // after it was built.
                    deleteUploadedFile(httpRequest.getHttpParams().getFileParams());
                }
            }
        });
    }

    /**
     * GET with only the access token in the query; the result is applied in parseSettingResult
     * through the callback.
     */
    private void getSetting() {
        DLog.e(TAG, "getSetting()");
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("accessToken", SharePrenceUtil.getLonginInfo(context).getSessionId());
        String url = String.format(getCoalesceJavaUrl(getSettingUrl, map));

        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        new EnBaseHttpRequest(url, null, parser, context).startGetRequest((httpRequest, json) -> parseSettingResult((JSONObject) json));
    }

    /**
     * Needs statuscode 0 and a data.entities array; getJSONObject(0) throws on an empty array, and
     * the catch below ignores it. Every exception leaves the current settings unchanged.
     */
    private void parseSettingResult(JSONObject json) {
        try {
            DLog.e(TAG, "getSetting(): onRequestFinish--> json = " + json.toString());
            int status = json.optInt("statuscode");
            if (status != 0) {
                return;
            }
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return;
            }
            JSONArray entities = data.optJSONArray("entities");
            if (entities == null) {
                return;
            }
            JSONObject settings = entities.getJSONObject(0);
            if (settings == null) {
                return;
            }
            int t = settings.optInt("threshold");
            if (t > 0) {
                mThreshold = t;
            }
            // timeInterval is in seconds: 60 gives 60000 ms. A missing or non-positive value keeps
            // the old interval.
            t = settings.optInt("timeInterval") * 1000;
            if (t > 0) {
                // A changed interval restarts the pending timer at once with the new delay instead
                // of waiting for the old one to fire.
                if (mUploadInterval != t && mHandler != null) {
                    mHandler.removeMessages(TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY);
                    mHandler.sendEmptyMessageDelayed(TRACKER_MSG_UPLOAD_EVENT_PERIODICALLY, t);
                }
                mUploadInterval = t;
            }
            JSONArray rules = settings.optJSONArray("rules");
            // The whole list is replaced only by a non-empty rules array; an empty or absent array
            // keeps any earlier rules. The id and priority are stored but logEnabled does not read
            // them.
            if (rules != null && rules.length() > 0) {
                mRules = new ArrayList<Strategie>();
                for (int i = 0; i < rules.length(); i++) {
                    JSONObject ruleJson = rules.getJSONObject(i);
                    Strategie rule = new Strategie();
                    rule.setPage(ruleJson.optString("page"));
                    rule.setAction(ruleJson.optString("action"));
                    rule.setCategory(ruleJson.optString("category"));
                    rule.setEnabled(ruleJson.optBoolean("enabled"));
                    rule.setId(ruleJson.optInt("id"));
                    rule.setPriority(ruleJson.optInt("priority"));
                    mRules.add(rule);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deletes each attached file by its path and ignores whether the delete succeeded.
     */
    private void deleteUploadedFile(List<EnBaseHttpParams.FileObjectHolder> fileList) {
        DLog.e(TAG, "deleteUploadedFile(): fileParams.size() = " + (fileList == null ? 0 : fileList.size()));
        if (fileList != null) {
            for (int i = 0; i < fileList.size(); i++) {
                File f = new File(fileList.get(i).fileUrl);
                DLog.e(TAG, "deleteUploadedFile(): file.getAbsolutePath() = " + f.getAbsolutePath() + ", file.length() = " + f.length());
                f.delete();
            }
        }
    }

    /**
     * The flag is set before posting so the upload it triggers shuts the handler down. Events
     * already queued are processed first, so they are saved and included in that last upload.
     */
    public void onAppExit() {
        mOnAppExit = true;
        manualUpload();
    }

    /**
     * Does nothing when mHandler is null, that is, after the exit upload.
     */
    private void manualUpload() {
        try {
            Message message = Message.obtain();
            message.what = TRACKER_MSG_UPLOAD_EVENT;
            if (mHandler != null) {
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips a missing or empty cache file. Archives are named <current millis>.zip, so successive
     * passes do not overwrite each other. An IOException is only printed, and the caller still
     * deletes the text file.
     */
    private void zipCatchFile() {
        File catchFile = new File(catchPath);
        if (!catchFile.exists()) {
            return;
        }
        long length = catchFile.length();
        if (length > 0) {
            String zipFileName = System.currentTimeMillis() + ".zip";
            File zipFile = new File(catchZipDirectory + File.separator + zipFileName);
            File parentFile = zipFile.getParentFile();
            try {
                if (!parentFile.exists()) {
                    parentFile.mkdirs();
                }
                if (zipFile.exists()) {
                    zipFile.delete();
                }
                zipFile.createNewFile();
                ZipUtils.zipFile(catchFile, zipFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same fields as eventToJsonString, but params come from getJsonParams instead of the params
     * map. On JSONException it returns the exception text instead of JSON.
     */
    private String videoEventToJsonString(Event event) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", event.getUid());
            obj.put("deviceId", event.getDeviceId());
            obj.put("sessionId", event.getSessionId());
            obj.put("category", event.getCategory());
            obj.put("type", event.getType() == null ? "" : event.getType().name());
            obj.put("page", event.getPage());
            obj.put("action", event.getAction());
            obj.put("timestamp", event.getTimestamp());
            obj.put("params", event.getJsonParams());
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
        return obj.toString();
    }

    /**
     * The params object is added only when the map is non-empty. On JSONException the exception
     * text is returned, and saveEventToFile stores it as the line.
     */
    private String eventToJsonString(Event event) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", event.getUid());
            obj.put("deviceId", event.getDeviceId());
            obj.put("sessionId", event.getSessionId());
            obj.put("category", event.getCategory());
            obj.put("type", event.getType() != null ? event.getType().name() : "");
            obj.put("page", event.getPage());
            obj.put("action", event.getAction());
            obj.put("timestamp", event.getTimestamp());

            Map<String, Object> map = event.getParams();
            JSONObject jsonObject = new JSONObject();
            if (map != null && map.size() > 0) {
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
                obj.put("params", jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return e.toString();
        }
        return obj.toString();
    }

    /**
     * Appends the string with CRLF, so each event takes one line. mCount is incremented only after
     * the write returns, so a failed write does not count toward the threshold.
     */
    private void saveEventToFile(String string) {
        FileWriter fw = null;
        try {
            File file = new File(catchPath);
            File parentFile = file.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fw = new FileWriter(catchPath, true);
            fw.write(string + "\r\n");
            mCount++;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
