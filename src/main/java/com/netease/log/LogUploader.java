/*
 * Collects error log lines into a dated text file in the app cache and uploads that file on
 * request. init starts a background HandlerThread and picks the file path. It reuses the stored
 * file name unless the last upload is more than three days old. saveToLog and send queue events,
 * while manualUpload queues a final line plus an upload. TrackerHandler runs both on the one
 * background looper, so writes and the upload happen in the order they were sent. A successful
 * upload shows the returned string in a dialog, clears the log directory and starts a new file.
 */
package com.netease.log;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.net.NetworkUtility;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.DLog;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class LogUploader {
	/**
	 * Created lazily by getInstance. init must run before send or manualUpload; until then
	 * trackerHandler is null and messages are silently dropped.
	 */
	private static LogUploader instance;
    private Context context;
    public static final String STATUS_KEY = "status";
    public static final String DATA_KEY = "data";
    private HandlerThread saveToFileThread;
    private TrackerHandler trackerHandler;
    /**
     * Path of the current target file, empty until init. It is replaced after an upload or a
     * three-day reset, read on the background thread and also reassigned inside the upload
     * callback.
     */
    private String errorLogPath = "";
    private static final int TRACKER_MSG_SAVE_EVENT = 0;
    private static final int TRACKER_MSG_UPLOAD_EVENT = 1;
    /**
     * resetFilePath builds its paths in this same directory, so deleteOutdatedFile removes every
     * dated log file, including the current one.
     */
    private final String catchDirectory = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "logFile";

    class TrackerHandler extends Handler {

        public TrackerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Events are written as their toString form, one per line.
            if (msg.what == TRACKER_MSG_SAVE_EVENT) {
                DLog.d("ooooooooooooooooo",errorLogPath);
                saveEventToFile(((ErrorLogEvent)msg.obj).toString());
            } else if (msg.what == TRACKER_MSG_UPLOAD_EVENT) {
                // The manual line is appended before upload so that it is included in the uploaded
                // file.
                saveEventToFile((String)msg.obj);
                upload();
            }
        }
    }

    public void init(Context context) {
        this.context = context;
        saveToFileThread = new HandlerThread("saveToFile");
		saveToFileThread.start();
		trackerHandler = new TrackerHandler(saveToFileThread.getLooper());
        // On the first run no time is stored, so now is stored and the three-day window starts at
        // the first init.
        if(SharePrenceUtil.getLastUploadLogTime()==0){
            SharePrenceUtil.saveLastUploadLogTime(System.currentTimeMillis());
        }
        long currentTime = System.currentTimeMillis();
        long lastUploadTime = SharePrenceUtil.getLastUploadLogTime();
        // Converts milliseconds to seconds; 259200 below is 3 × 24 × 3600. For example, a gap of
        // 300000 seconds (about 3.5 days) starts a new file.
        long betweenTime = (currentTime-lastUploadTime)/1000;
        // older than three days: start a fresh log file
        if(lastUploadTime!=0&&betweenTime>259200){
            deleteOutdatedFile();
            errorLogPath = resetFilePath();
            SharePrenceUtil.saveLogName(errorLogPath);
        }else if(!TextUtils.isEmpty(SharePrenceUtil.getLogName())){
            errorLogPath = SharePrenceUtil.getLogName();
        }else{
            errorLogPath = resetFilePath();
            SharePrenceUtil.saveLogName(errorLogPath);
        }
    }
    /**
     * Builds logFile/<yyyyMMdd>errorAnalysisLog.txt under the cache dir, using the calendar day in
     * GMT+08:00. Every call within that day returns the same path, so appends resume in the same
     * file.
     */
    private String resetFilePath(){
        Date currentDate = new Date();
        SimpleDateFormat dateStringFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
        dateStringFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String currentdateStr = dateStringFormat.format(currentDate);
        return ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "logFile" + File.separator + currentdateStr + "errorAnalysisLog.txt";
}
    
    public static LogUploader getInstance(){
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    /**
     * Shorthand with severity 0 and empty file and function fields.
     */
    public static void saveToLog(String log){
         saveToLog(0,log,"","");
    }

	public static void saveToLog(int severity, String log, String file, String function){
         getInstance().send(new ErrorLogEvent(severity,log,file,function));
    }
    
    /**
     * Only enqueues the event; the write happens later on the saveToFile thread. Exceptions while
     * enqueuing are printed and ignored.
     */
    public void send(final ErrorLogEvent logEvent) {
		try {
			Message message = Message.obtain();
			message.obj = logEvent;
			message.what = TRACKER_MSG_SAVE_EVENT;
			if (null != trackerHandler) {
				trackerHandler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reached on the background thread after manualUpload's line is saved. The access token from
	 * the stored login info goes into the URL parameters.
	 */
	public void upload(){
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("accessToken", SharePrenceUtil.getLonginInfo(context).getSessionId());
        String url = NetworkUtility.getNetworkInstance().getCoalesceJavaUrl(
                "v2/sys/uploadErrorLog", params);
        EnBaseHttpRequest httpRequest = null;
        url = String.format(url);
        EnBaseHttpParser parser = new EnBaseHttpParser(1);
        EnBaseHttpParams httpparams = new EnBaseHttpParams();
        File file = new File(errorLogPath);
        // A missing or empty file has length 0, so nothing is sent and no failure toast appears.
        if (file.length() <= 0) {
            return;
        }
        DLog.d("xxxxxxx09",""+file.length());
        // The uploaded part is always named errorAnalysisLog.txt, whatever the local file name is.
        httpparams.addFileParams("log", "application/octet-stream", file.getAbsolutePath(), "errorAnalysisLog.txt");
        httpRequest = new EnBaseHttpRequest(url,httpparams,parser,context);
        httpRequest.startUploadLogFile(new HttpCallback() {
            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                boolean uploadSuccess = false;
                // Success needs a JSON reply with statuscode 0 and a non-empty data.str, and
                // context must be an Activity, which manualUpload supplies. Any other outcome ends
                // in the failure toast.
                if (object instanceof JSONObject) {
                    JSONObject root = (JSONObject) object;
                    int status = root.optInt("statuscode");
                    if (status == 0) {
                        JSONObject data = root.optJSONObject("data");
                        if (data != null) {
                            String str = data.optString("str");
                            if (!TextUtils.isEmpty(str)) {
                                if (context instanceof Activity) {
                                    uploadSuccess = true;
                                    showLogUrlDialog((Activity) context, str);
                                    // Clears the directory, switches to a fresh dated path, then
                                    // records the upload time that init compares against.
                                    deleteOutdatedFile();
                                    errorLogPath = resetFilePath();
                                    SharePrenceUtil.saveLogName(errorLogPath);
                                    SharePrenceUtil.saveLastUploadLogTime(System.currentTimeMillis());
                                    DLog.d("oooooooooooooooooo",str);
                                }
                            }
                        }
                    }
                }
                if (!uploadSuccess) {
                    Utils.showToast(R.string.log_upload_failed);
                    }
            }
        },null);
    }

    private void showLogUrlDialog(Activity activity, final String url) {
        Utils.showDialogWithTwoButton(
                activity, null, url, null, activity.getResources().getColor(R.color.custom_dialog_negative),
                activity.getString(R.string.log_copy_url),
                activity.getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean action) {
                        // Runs for either button value and copies the returned string to the
                        // clipboard as plain text.
                        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setPrimaryClip(ClipData.newPlainText("text", url));
                    }
                },false);
    }

    /**
     * Deletes each entry directly inside the log directory; a missing directory is a no-op.
     */
    private void deleteOutdatedFile() {
        File dir = new File(catchDirectory);
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    DLog.d("ooooooooooooooo1",file.getAbsolutePath());
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Replaces context with the activity so that the upload callback can show its dialog.
     */
    public void manualUpload(String log, Activity activity) {
        this.context = activity;
        try {
            Message message = Message.obtain();
            message.what = TRACKER_MSG_UPLOAD_EVENT;
            message.obj = log;
            if (null != trackerHandler) {
                trackerHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the line with a CRLF terminator, creating the parent directory and the file first.
     * Any error is printed and the line is lost; the writer is closed in finally.
     */
    private void saveEventToFile(String log) {
        FileWriter fr = null;
        try {
            File file = new File(errorLogPath);
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            fr = new FileWriter(errorLogPath,true);
			fr.write(log + "\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != fr) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
