/*
 * Runs a network diagnosis on a URL list and mirrors its output into three supplied text views. A
 * caller executes the Runnable from getExecRunnable, which starts an LDNetDiagnoService with this
 * object as its listener. Log updates stream into resultTextView, and progress goes through the
 * Handler into tv_cope_newwork_info. When the run finishes, the two button views are rewired to
 * copy or upload the log, and onDestory stops a diagnosis that is still running.
 */
package com.alsania.Task;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.elbedex.ui.R;
import com.netease.LDNetDiagnoService.DeviceUtils;
import com.netease.LDNetDiagnoService.LDNetDiagnoListener;
import com.netease.LDNetDiagnoService.LDNetDiagnoService;
import com.netease.log.LogUploader;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TraceTask extends BaseTask implements LDNetDiagnoListener {
    Activity context;
    LDNetDiagnoService _netDiagnoService;
    ArrayList<String> urls;
    TextView resultTextView, tv_cope_newwork_info, tv_nav_right;
    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that constructs this
     * task. Progress callbacks therefore pass their text in msg.obj instead of writing the view
     * themselves.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            tv_cope_newwork_info.setText((String) msg.obj);
        }

    };

    public TraceTask(Activity context, ArrayList<String> urls,
                     TextView resultTextView, TextView tv_cope_newwork_info, TextView tv_nav_right) {
        super(urls, resultTextView);
        this.context = context;
        this.urls = urls;
        this.resultTextView = resultTextView;
        this.tv_cope_newwork_info = tv_cope_newwork_info;
        this.tv_nav_right = tv_nav_right;
    }

    @Override
    public Runnable getExecRunnable() {
        return execRunnable;
    }

    public Runnable execRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Without READ_PHONE_STATE the run only requests the permission, with request code
                // 1, and then ends. Nothing is diagnosed, so the runnable must be executed again
                // after the user grants it.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            1);
                } else {

                    // The saved login's user id is turned into a string by concatenation. Passing
                    // TraceTask.this makes this object receive the progress, update and finish
                    // callbacks.
                    _netDiagnoService = new LDNetDiagnoService(context.getApplicationContext(),
                            "Network Diagnosis", DeviceUtils.getAppName(context),
                            DeviceUtils.getVersion(context),
                            "" + SharePrenceUtil.getLonginInfo(context.getApplicationContext()).getUserId(),
                            "", urls, "", "", "", "", TraceTask.this
                    );

                    _netDiagnoService.setIfUseJNICTrace(true);
                    _netDiagnoService.execute();
                }
            } catch (Exception e) {
                // Any failure while building or starting the service is shown as a line in the
                // result view instead of escaping the runnable.
                resultTextView
                        .post(new updateResultRunnable(e.toString() + "\n"));
            }
        }
    };

    public void setResult(String info) {
        // The lookbehind starts the match right after "rom ", and the greedy [\w\W]+ runs across
        // newlines up to the last blank line. For "from x\n\ny\n\n" the group is "x\n\ny". When
        // nothing matches, the view is left unchanged.
        Pattern pattern = Pattern
                .compile("(?<=rom )[\\w\\W]+(?=\\n\\n)");
        Matcher matcher = pattern.matcher(info);
        boolean rs = matcher.find();
        if (rs)
            resultTextView.post(new updateResultRunnable(matcher.group(0)
                    + "\n"));
    }

    /**
     * Rewires both button views to act on this final log. tv_nav_right copies it to the clipboard,
     * and tv_cope_newwork_info turns from a progress label into an upload button.
     */
    @Override
    public void OnNetDiagnoFinished(String log) {
        tv_nav_right.setVisibility(View.VISIBLE);
        tv_nav_right.setTextColor(Color.parseColor("#128adb"));
        Utils.showToast(R.string.diagnostic_completion);
        tv_nav_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager cm = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("text", log);
                cm.setPrimaryClip(mClipData);
                Utils.showToast(R.string.copied_to_the_shear_plate);
            }
        });
        tv_cope_newwork_info.setBackgroundResource(R.drawable.shape_upload_network_info);
        tv_cope_newwork_info.setText(R.string.log_upload_result);
        tv_cope_newwork_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat clicks are ignored, and an offline device only gets an error toast.
                // So manualUpload runs only for an accepted click while a network is connected.
                if (Utils.isFastClick()) {
                } else {
                    if (Utils.isNetworkConnected(context)) {

                    } else {
                        Utils.showToast(R.string.network_error);
                        return;
                    }
                    LogUploader.getInstance().manualUpload(log, context);
                }
            }
        });
    }

    @Override
    public void OnNetDiagnoUpdated(String log) {
        resultTextView.post(new updateResultRunnable(log));
    }

    @Override
    public void OnNetDialogProgrss(int total, int current) {
        Message message = new Message();
        // For current 3 of a total of 10, the text is the process_of_testing string followed by "
        // 3/10".
        message.obj = ShowSelfApp.getContext().getString(R.string.process_of_testing) + " " + current + "/" + total;
        handler.sendMessage(message);
    }

    public void onDestory() {
        // The service stays null until a run passes the permission check, so calling this earlier
        // does nothing.
        if (_netDiagnoService != null) {
            _netDiagnoService.stopNetDialogsis();
        }
    }

}
