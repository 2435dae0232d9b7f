/*
 * Downloads an app update package from a given URL on a background thread and shows progress. Once
 * the file's package name and signatures match the installed app, it launches the system
 * installer. startActivity sets ShowSelfApp.sForceUpdateDialogShown before opening the screen.
 * updateFailed clears that flag and closes the screen on any failure. The download writes into
 * UpdateFileUtils.mFile, which init prepares through UpdateFileUtils.createFile before startUpdate
 * runs. The back key is consumed, so this screen cannot be dismissed with back.
 */
package com.alsania.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.net.http.HttpBuilder;
import com.alsania.show.utils.UpdateFileUtils;
import com.alsania.show.utils.download.utils.FileUtils;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.hall.CategoryRoomFragmentItem;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class UpdateAppActivity extends BaseActivity {

    private TextView mTvProgress;
    private TextView mProgressBar;
    private View mBottomBg;
    private View mUpdateButton;

    /**
     * 跳转UpdateAppActivity
     */
    public static void startActivity(Activity context, String url, boolean fromSplash) {
        // Static launcher. fromSplash travels as the "zoomIn" extra and picks the zoom-in entry
        // animation in onCreate.
        ShowSelfApp.sForceUpdateDialogShown = true;
        Intent intent = new Intent(context, UpdateAppActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("zoomIn", fromSplash);
        context.startActivity(intent);
    }

    private PermissionHelper mPermissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app_layout);
        boolean fromSplash = getIntent().getBooleanExtra("zoomIn", false);
        // Zoom-in animation only when launched from the splash screen, otherwise none.
        overridePendingTransition(fromSplash ? R.anim.activity_zoom_in : 0, 0);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);

        init();
    }

    @Override
    public void init() {
        //下载进度显示
        mTvProgress = findViewById(R.id.tv_progress);
        mProgressBar = findViewById(R.id.tv_progress_bar);
        mBottomBg = findViewById(R.id.view_bottom_bg);
        mUpdateButton = findViewById(R.id.tv_update);
        String url = getIntent().getStringExtra("url");
        UpdateFileUtils.createFile();
        startUpdate(url);
    }

    private void startUpdate(String url) {
        // The request is built with setAsyncRequest(false) and read through syncbuild, so it runs
        // on its own thread. Every view change is posted back with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isError = false;
                Response execute = null;
                try {
                    execute = new HttpBuilder().setAsyncRequest(false)
                            .setConnectTimeout(60)
                            .setReadTimeout(90)
                            .setWriteTimeout(60)
                            .setUrl(url).syncbuild();
                    // A null response, a non-success status or a null body all count as failure.
                    if (execute != null && execute.isSuccessful()) {
                        ResponseBody body = execute.body();
                        if (body == null) {
                            isError = true;
                        } else {
                            InputStream is = body.byteStream();
                            long totalLength = body.contentLength();
                            if (is != null) {
                                // Deletes any earlier file so the stream is written into an empty
                                // target.
                                if (UpdateFileUtils.mFile.exists()) {
                                    UpdateFileUtils.mFile.delete();
                                }
                                FileUtils.saveStreamToFile(is, UpdateFileUtils.mFile, totalLength, new DownloadProgress() {
                                    @Override
                                    public void onPublishProgress(final int progress) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                mTvProgress.setText("下载中： " + progress + "%");
                                                // Bar width is a share of 240 dp with a 10 dp floor.
                                                // At 50% it becomes the pixel value of 120 dp. At 2%
                                                // the 4.8 dp result is raised to 10 dp.
                                                mProgressBar.getLayoutParams().width = Math.max(DensityUtil.dip2px(10), DensityUtil.dip2px(240) * progress / 100);
                                            }
                                        });
                                    }
                                });
                            }
                            // Install is offered only if the stream was saved, the file exists and
                            // it passes isSignedLikeThisApp. Anything else goes to updateFailed.
                            if (is != null && UpdateFileUtils.mFile.exists() && isSignedLikeThisApp(UpdateFileUtils.mFile)) {
                                isError = false;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mTvProgress.setText("下载完成");
                                        mBottomBg.setVisibility(View.VISIBLE);
                                        mUpdateButton.setVisibility(View.VISIBLE);
                                        mUpdateButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                checkAndInstall();
                                            }
                                        });
                                        // The installer starts right away. The button stays
                                        // visible so the user can start it again after leaving the
                                        // installer.
                                        checkAndInstall();
                                    }
                                });
                            } else {
                                isError = true;
                            }
                        }
                    } else {
                        isError = true;
                    }
                } catch (Exception e) {
                    isError = true;
                } finally {
                    if (execute != null && execute.body() != null) {
                        execute.body().close();
                    }
                }
                // isError is set on every failure path, including thrown exceptions. updateFailed
                // moves to the UI thread before touching views.
                if (isError) {
                    updateFailed();
                }
            }
        }).start();
    }

    public void updateFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast("网络不给力，请稍后再试");
                // Clears the flag set in startActivity so the force-update prompt can appear
                // again.
                ShowSelfApp.sForceUpdateDialogShown = false;
                finish();
            }
        });
    }

    public void installApk() {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, ShowSelfApp.getInstance().getPackageName() + ".fileprovider", UpdateFileUtils.mFile);
        } else {
            uri = Uri.fromFile(UpdateFileUtils.mFile);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }


    private void checkAndInstall() {
        installApk();
    }

    /**
     * Compares the downloaded archive with the installed app. The package names must match, and
     * the two signature sets must be equal as sets, so order does not matter. A missing archive, a
     * missing or empty signature list, or any exception gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Progress callback passed to FileUtils.saveStreamToFile, reported as a percentage. The
     * implementation in startUpdate posts each value to the UI thread because the download runs on
     * a worker thread.
     */
    public interface DownloadProgress {
        void onPublishProgress(int progress);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionHelper != null && mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        //关闭首页弹窗入口
        EventBus.getDefault().post(new CategoryRoomFragmentItem("CATEGORY_ROOM_FRAGMENT_ITEM_CONTROL_POSTER", false));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on key-down, so the user cannot leave during the download or
        // install.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
