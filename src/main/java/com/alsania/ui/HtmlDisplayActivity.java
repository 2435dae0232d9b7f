/*
 * Hosts a web page in an SJWebView, building the URL to load from intent extras plus user,
 * version, context and tag parameters. Custom-scheme navigations are routed to native screens,
 * payment apps, a recharge dialog or a live-push start instead of being loaded. Page file inputs
 * open a bottom dialog that either picks an image or takes a photo; the chosen URI returns through
 * onActivityResult and onActivityResultAboveL to the pending web callback, or the dialog's dismiss
 * listener answers it with null. Extras switch on long-press image saving, a share button whose
 * dialog feeds ShareUtils, and a hidden title bar. Back walks web history until a clear-history
 * URL sets needClosePage.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.PermissionHelper.PermissionPageUtils;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.ShareData;
import com.alsania.ui.share.listener.SXShareImplListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.ui.show.AudioShowActivityUtil;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.CustomUrlUtil;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.FileUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.utils.recharge.RechargeDialogManager;
import com.alsania.utils.recharge.RechargeRedirectManager;
import com.alsania.view.webview.SJWebView;
import com.alsania.view.webview.SJWebViewClient;
import com.taltatec.request.header.contextdata.TaltaTecContextUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HtmlDisplayActivity extends BaseActivity implements View.OnClickListener{
    private Button back;
    private LinearLayout html;
    private SJWebView webView;
    private TextView titleTV;
    private String htmlURL;
    private String originalURL;
    private String title;
    private boolean supportPicDownload;
    private ImageView errorView;
    private TextView tvRight;
    private boolean showShare;
    private int roomid;
    private int type;
    private boolean pushOrPull;
    /**
     * Set by the clear-history URL; once true, onKeyDown no longer steps back through web history
     * and lets the default Back handling run.
     */
    private boolean needClosePage;//判断关闭当前页面还是返回上一页
    private Dialog avatarDialog;
    private LinearLayout ll_avatar_dialog;
    /**
     * Camera or compressed-photo URI reported to the page by onActivityResultAboveL when a result
     * arrives with no intent.
     */
    private Uri imageUri;
    private PermissionHelper permissionHelper;
    /**
     * Pending callback from the older openFileChooser entry point; it receives one URI and is
     * cleared after use.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; cleared after it is answered, so the dismiss
     * listener in showAvatarDialog does not answer it a second time.
     */
    private ValueCallback<Uri[]> mUploadMessageAboveL;
    /**
     * getPic starts its chooser with request code 1, so picked images come back through the branch
     * that checks this constant.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * 其他参数
     */
    private String otherQuery = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.htmldisplay);
        // Applied right after the layout is set so the content resizes when the soft keyboard
        // opens over the web page.
        KeyboardUtils.fixAndroidBug5497(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity's resume to the web view so it resumes along with the screen.
        webView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... val) {
    }

    @Override
    public void init()
    {
        //透明状态栏
        StatusBarUtil.setTransparentForImageViewInFragment(this,null);
        // With noTitleBar the whole title row is hidden; otherwise, on immersive status bars, a
        // spacer view is sized to the status bar height so the title does not sit under it.
        boolean hideTitle = getIntent().getBooleanExtra("noTitleBar",false);

        if(hideTitle){
            StatusBarUtil.setLightMode(this);
            findViewById(R.id.btn_title_relative).setVisibility(View.GONE);
        }else {
            if(StatusBarUtil.hasImmersiveStatusBar()){
                View immersiveTitleBar = findViewById(R.id.view_immersive_title_bar);
                ViewGroup.LayoutParams params = immersiveTitleBar.getLayoutParams();
                params.height = StatusBarUtil.getStatusBarHeight();
                StatusBarUtil.setLightMode(this,immersiveTitleBar,getResources().getDrawable(R.drawable.navigationbar_bg),true);
            }
        }
        // Runs in both branches, so light status bar mode is set whether or not the title bar is
        // shown.
        StatusBarUtil.setLightMode(this);

        title = getIntent().getStringExtra("title");
        try {
            // The title extra may arrive URL-encoded; a malformed escape throws
            // IllegalArgumentException, which is caught, leaving the raw title in place.
            if (!TextUtils.isEmpty(title))
                title = URLDecoder.decode(title, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        htmlURL = getIntent().getStringExtra("url");//获取来的url
        roomid = getIntent().getIntExtra("roomid",0);
        supportPicDownload = getIntent().getBooleanExtra("supportPicDownload",false);//图片下载

        type = getIntent().getIntExtra("type", 0);

        otherQuery = getIntent().getStringExtra("otherQuery");

        // A URL not starting with an http or https scheme is treated as Base64 and decoded; if
        // decoding throws, the URL becomes empty rather than null.
        if (htmlURL !=null && !htmlURL.startsWith("http:") && !htmlURL.startsWith("https:"))
            try {
                htmlURL = Utils.base64ToUrl(htmlURL);
            } catch (Exception e) {
                htmlURL="";
            }

        if (htmlURL == null)
            htmlURL = "";
        // The decoded URL is kept before any parameters are added, so getShareData can compare
        // against it.
        originalURL = htmlURL;
        // Type 2 sends the user info as "activity", any other type as "idCheckData". The separator
        // is "&" when the URL already has a query and "?" otherwise, so a URL with no "?" becomes
        // URL?idCheckData=info.
        if (type == 2) {
            htmlURL = htmlURL + (htmlURL.contains("?") ? "&activity=" : "?activity=") + Utils.getWebViewUserInfo(this);
        } else {
            htmlURL = htmlURL + (htmlURL.contains("?") ? "&idCheckData=" : "?idCheckData=") + Utils.getWebViewUserInfo(this);
        }
        // Appended with "&" unconditionally; this is valid because the previous step always
        // guarantees the URL has a "?".
        htmlURL = htmlURL + "&version="+ AppUtils.getAppVersionName() ;//添加版本号

        //公共参数注入
        htmlURL = TaltaTecContextUtil.addContextDataToUrl(htmlURL);

        // otherQuery is appended verbatim with no separator added, so any "&" has to be part of
        // the extra itself; a null extra adds nothing.
        htmlURL = htmlURL + (otherQuery!=null ? otherQuery : "");
        //标签参数注入
        htmlURL = Utils.appendTagParam(htmlURL);
        titleTV = (TextView) findViewById(R.id.tv_nav_title);
        titleTV.setText(title);
        titleTV.setSelected(true);
        showShare = getIntent().getBooleanExtra("showShare",false);
        pushOrPull = getIntent().getBooleanExtra("pushOrPull",false);

        tvRight = (TextView) findViewById(R.id.tv_nav_right);

        if(showShare){
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setBackgroundResource(R.drawable.html_share_icon);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();
            layoutParams.rightMargin = DensityUtil.dip2px(24);
            tvRight.setOnClickListener(this);
        }
        //开启硬件加速
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // Full-size error image built up front for the web view to show on load failure.
        errorView = new ImageView(this);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setImageResource(R.drawable.webview_error_view);
        errorView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The web view is created in code and added into the setting_help_html container;
        // onDestroy removes it from there before destroying it.
        webView = new SJWebView(this);
        MyWebViewClient MyWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(MyWebViewClient);
        MyWebViewDownLoadListener myWebViewDownLoadListener = new MyWebViewDownLoadListener();
        webView.setDownloadListener(myWebViewDownLoadListener);
        webView.setWebChromeClient(m_chromeClient);
        webView.loadUrl(htmlURL);
        html = (LinearLayout) findViewById(R.id.setting_help_html);
        html.addView(webView);
        back = (Button)findViewById(R.id.btn_nav_left);
        back.setOnClickListener(this);
        // Long-press saving is only wired when supportPicDownload is set. The listener returns
        // true for image hits, consuming the press, and false otherwise, so default handling
        // continues.
        if (supportPicDownload) {
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    // 如果是图片类型或者是带有图片链接的类型
                    if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                            hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                        // 弹出保存图片的对话框
                        Utils.showDialogWithTwoButton(HtmlDisplayActivity.this, "提示", "保存图片到本地", getString(R.string.dialog_button_cancel), getResources().getColor(R.color.custom_dialog_negative),
                                getString(R.string.dialog_button_confirm), getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                                    @Override
                                    public void userAction(boolean buttonPositive) {
                                        if(buttonPositive){
                                            // picUrl is stored in a field because save2Album later
                                            // derives the file name from it on the worker thread.
                                            picUrl = hitTestResult.getExtra();
                                            // The download runs off the main thread because
                                            // url2bitmap does blocking network I/O; it posts its
                                            // own toasts back with runOnUiThread.
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    url2bitmap(picUrl);
                                                }
                                            }).start();
                                        }
                                    }
                                }, true);
                        return true;
                    }
                    return false;
                }
            });
        }

    }
    /**
     * 保存的图片url
     */
    String picUrl;

    /**
     * 用于将链接转化为bitmap
     */
    public void url2bitmap(String urlpath) {
        // The length is read before connect(); when the server reports a positive size, the buffer
        // is sized to the whole image, otherwise the default buffer is used. A non-HTTP URL fails
        // the HttpURLConnection cast and lands in the catch, which shows the failure toast.
        try {
            URL url = new URL(urlpath);
            URLConnection conn = url.openConnection();
            int length = ((HttpURLConnection) conn).getContentLength();//返回图片的总大小
            conn.connect();
            InputStream is = conn.getInputStream();
            //未返回大小时使用默认缓冲区
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);
            // Streams are closed and the connection disconnected in finally even if decoding
            // throws. A null bitmap, from undecodable data, skips saving without any toast.
            Bitmap bmp;
            try {
                bmp = BitmapFactory.decodeStream(bis);
            } finally {
                bis.close();
                is.close();
                ((HttpURLConnection) conn).disconnect();
            }
            if (bmp != null) {
                save2Album(bmp);
            }

        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HtmlDisplayActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * 将bitmap保存到相册
     */
    private void save2Album(Bitmap bmp) {
        // Images go into an "elbedex" folder in external storage, created on first use with a
        // single-level mkdir.
        File folder = new File(Environment.getExternalStorageDirectory(), "elbedex");
        if (!folder.exists()) {
            folder.mkdir();
        }
        // The file name is the URL's last path segment, e.g. an image URL ending in "/b.png" is
        // saved as "b.png". The content is always written as JPEG at quality 100 whatever the
        // extension says, and a file of the same name is overwritten.
        String[] split = picUrl.split("/");
        String s = split[split.length - 1];
        File file = new File(folder, s);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }
            onSaveSuccess(file);

        } catch (IOException e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(HtmlDisplayActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }

    }

    /**
     * 保存图片成功
     *
     * @param file
     */
    private void onSaveSuccess(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread; the media-scanner broadcast asks the system to index the
                // new file so it appears in the gallery.
                sendBroadcast(new
                        Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(HtmlDisplayActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Handles fullscreen video by swapping the web view out of its parent for the custom view, and
     * routes page file inputs into the picker dialog.
     */
    private WebChromeClient m_chromeClient = new WebChromeClient() {
        private View myView = null;
        private IX5WebChromeClient.CustomViewCallback myCallback = null;

        @Override
        public void onShowCustomView(View view,
                                     IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // If a custom view is already showing, its callback is told it was hidden and the new
            // view is not attached.
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
                return;
            }

            // The web view's parent is reused to hold the fullscreen view; onHideCustomView
            // restores the web view into whichever parent holds myView.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            parent.addView(view);
            myView = view;
            myCallback = customViewCallback;

        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true tells the web view the app owns the callback; it must be answered
            // later through onActivityResultAboveL or the dialog dismiss listener.
            mUploadMessageAboveL = filePathCallback;
            showAvatarDialog();
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture) {
            super.openFileChooser(uploadMsg, acceptType,capture);

            // Entry point for file inputs that use a single-URI callback; the answer is delivered
            // in onActivityResult.
            mUploadMessage = uploadMsg;
            showAvatarDialog();
        }

        @Override
        public void onHideCustomView() {
            if (myView != null) {
                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }

                ViewGroup parent = (ViewGroup) myView.getParent();
                parent.removeView(myView);
                parent.addView(webView);
                myView = null;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);
        // Share SDK results are forwarded first, since this activity also starts share flows.
        ShareUtils.onActivityResult(requestCode,resultCode,intent);
        // Gallery pick result: the newer multi-URI callback takes priority, and the single-URI
        // callback gets the intent's data.
        if (resultCode == RESULT_OK && requestCode == FILECHOOSER_RESULTCODE) {
            if(mUploadMessage == null && mUploadMessageAboveL == null)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (mUploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (mUploadMessage != null) {

                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
        // Camera result from intoPhoto: the photo written to myPhoto/temp is compressed, and its
        // URI is built through FileProvider on API 24 and above, where plain file URIs cannot be
        // shared with other apps. The intent is passed on, so when it is null the stored imageUri
        // is what reaches the page.
        if (resultCode == RESULT_OK && requestCode == 15) {
            File imgUserPhotoFile = FileUtil.compressFile(HtmlDisplayActivity.this, Utils.getExtraDir() + "/myPhoto/temp", -1);
            if (Build.VERSION.SDK_INT >= 24) {
                imageUri = FileProvider.getUriForFile(HtmlDisplayActivity.this, ShowSelfApp.getInstance().getPackageName() + ".fileprovider", imgUserPhotoFile);
            } else {
                imageUri = Uri.fromFile(imgUserPhotoFile);
            }
            if(mUploadMessageAboveL == null)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            if (mUploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            }

        }
        // Crop result: same compression and URI steps for the croptemp file, but null is passed as
        // the intent so the page always receives imageUri.
        if (resultCode == RESULT_OK && requestCode == 111) {//裁剪照片
            try
            {
                File imgUserPhotoFile = FileUtil.compressFile(HtmlDisplayActivity.this, Environment.getExternalStorageDirectory() + "/myPhoto/croptemp", -1);
                if (Build.VERSION.SDK_INT >= 24) {
                    imageUri = FileProvider.getUriForFile(HtmlDisplayActivity.this, getPackageName() + ".fileprovider", imgUserPhotoFile);
                } else {
                    imageUri = Uri.fromFile(imgUserPhotoFile);
                }

                if(mUploadMessageAboveL == null)
                    return;
                Uri result = intent == null || resultCode != RESULT_OK ? null
                        : intent.getData();
                if (mUploadMessageAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, null);
                }
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // On any cancelled result the picker dialog is closed, and its dismiss listener answers
        // the pending multi-URI callback with null so the page's file input is released.
        if(RESULT_CANCELED == resultCode){
            //没有交互点击取消时的处理
            if(avatarDialog != null && avatarDialog.isShowing())
                avatarDialog.dismiss();

        }

    }
    /**
     * Builds the URI array for the multi-URI callback. With no intent it sends the stored
     * imageUri. With an intent, every ClipData item is collected, but a non-null data string then
     * replaces that list with a single URI. For example, three clip items and no data string yield
     * three URIs. Any result other than OK sends null.
     */
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent){
        if(mUploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if(resultCode == RESULT_OK){
            if(intent == null) {
                results = new Uri[]{imageUri};
            }else{
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if(clipData != null){
                    results = new Uri[clipData.getItemCount()];
                    for(int i=0;i<clipData.getItemCount();i++){
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if(dataString !=null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is cleared before the dialog is dismissed, so the dismiss listener finds it
        // null and does not answer it again.
        mUploadMessageAboveL.onReceiveValue(results);
        mUploadMessageAboveL = null;
        if(avatarDialog != null && avatarDialog.isShowing())
            avatarDialog.dismiss();
    }
    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);
        ShareUtils.onNewIntent(intent);
        if(webView != null)
        {
            // A new intent aimed at this class that carries extras is handed, with the same
            // extras, to HtmlX5DisplayActivity, and this page keeps its current content.
            if(intent.getComponent().getClassName().equals(HtmlDisplayActivity.class.getCanonicalName()))
            {
                Bundle bundle = intent.getExtras();
                if (bundle!=null){
                    Intent i = new Intent(this, HtmlX5DisplayActivity.class);
                    i.putExtras(bundle);
                    startActivity(i);
                    return;
                }
            }
            // A data URI's "url" query parameter is requested with GET; when that request
            // finishes, the page reloads the URL built in init, not the requested one.
            Uri data = intent.getData();
            if(data != null)
            {
                String urlregistered = data.getQueryParameter("url");

                EnBaseHttpParser parser = new EnBaseHttpParser(1);
                String url = urlregistered;
                EnBaseHttpRequest httpRequest = new EnBaseHttpRequest(url, null, parser, this);
                httpRequest.startGetRequest(new HttpCallback() {
                    @Override
                    public void onRequestFinish(EnBaseHttpRequest httpRequest, Object response) {
                        webView.loadUrl(htmlURL);
                    }});
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper != null) {
            // The helper matches the request code and fires the success or fail callback given to
            // requestPermissions.
            if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            }
        }
    }

    /**
     * 获取相机和麦克风权限
     */
    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new com.alsania.PermissionHelper.PermissionHelper(this);
        }
        // Camera and microphone are needed to start a live push. On success getRoomIdForLive
        // re-checks both; on failure a notice about the denied permission is shown.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new com.alsania.PermissionHelper.PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                getRoomIdForLive();
            }

            @Override
            public void requestPermissionsFail(String deniedPermission) {
                new PermissionPageUtils(HtmlDisplayActivity.this).showNotice(deniedPermission);
            }
        });
    }

    /**
     * 获取房间号
     */
    private void getRoomIdForLive() {
        //检查是否具有相机权限
        if (!permissionHelper.checkCameraPermission()) {
            Utils.showToast(R.string.camera_permission_lack_prompt);
            return;
        }
        //检查是否具有录音权限
        if (!permissionHelper.checkAudioRecordPermission()) {
            Utils.showToast(R.string.record_permission_lack_prompt);
            return;
        }
        HandleGetRoomIdResponse(roomid);
    }
    protected void HandleGetRoomIdResponse(int roomId)
    {
        // Both overloads start the push screen and then finish this activity; the two-argument
        // form also passes a password.
        AudioShowActivityUtil.startPush(this, roomId, null);
        finish();
    }

    protected void HandleGetRoomIdResponse(int roomId,String pwd)
    {
        AudioShowActivityUtil.startPush(this, roomId, pwd);
        finish();
    }

    /**
     * 检测支付宝 sdk是否安装
     * @param context
     * @return
     */
    public boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no installed activity handles a VIEW of this scheme,
        // so the result means some handler exists.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    public boolean parseScheme(String url) {
        // The check is case-sensitive: a lowercase "startapp" does not match here and falls
        // through to the later alipays branches in shouldOverrideUrlLoading. Above API 23 the two
        // pieces may also appear anywhere in the URL.
        if (url.contains("platformapi/startApp")) {
            return true;
        }
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if(url.contains("platformapi") && url.contains("startApp")) {
                return true;
            }
        }
        return false;
    }
    private void showAvatarDialog() {
        // A new bottom dialog is built on each call and replaces avatarDialog; its buttons route
        // back to onClick as btn_one (gallery), btn_two (camera) and btn_cancel.
        avatarDialog = new Dialog(this, R.style.dialog);
        avatarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any close without a delivered result, whether by cancel, an outside tap or a
                // failed permission, answers the page with null so the file input can be used
                // again.
                if (mUploadMessageAboveL != null) {
                    mUploadMessageAboveL.onReceiveValue(null);
                    mUploadMessageAboveL = null;
                }
            }
        });
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.card_dialog2, null);
        TextView btnOne = (TextView) layout.findViewById(R.id.btn_one);
        TextView btnTwo = (TextView) layout.findViewById(R.id.btn_two);
        TextView btnCancel = (TextView) layout.findViewById(R.id.btn_cancel);
        ll_avatar_dialog = (LinearLayout) layout.findViewById(R.id.ll_avatar_dialog);
        ll_avatar_dialog.setVisibility(View.VISIBLE);
        avatarDialog.setContentView(layout);
        avatarDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        avatarDialog.getWindow().setGravity(Gravity.BOTTOM);
        avatarDialog.getWindow().setWindowAnimations(R.style.animationStyle);
        avatarDialog.setCanceledOnTouchOutside(true);
        btnOne.setOnClickListener(this);
        btnTwo.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        avatarDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Child views are removed and the web view is detached from its container before
        // destroy(), and the field is nulled afterwards.
        webView.removeAllViews();
        html.removeAllViews();

        webView.destroy();
        webView = null;

        super.onDestroy();

        // The cookie sync manager is created before CookieManager is used; every stored web cookie
        // is then removed, so web sessions do not survive this screen.
        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager.getInstance().removeAllCookie();
    }


    public class MyWebViewClient extends SJWebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            if (url.equalsIgnoreCase("yujia://webview/exit")) {
                finish();
                return true;
            }
            // Matched by contains, so the marker can sit anywhere in the URL. Setting
            // needClosePage makes later Back presses leave the activity instead of going back in
            // the web view.
            if (url.contains("showself://clearhistory")){
                needClosePage = true;
                webView.clearHistory();
                return true;
            }
            if(url.contains("yujia://startPerform")){
                requestPermissions();
                return true;
            }
            if(url.contains("elbedex://startPerform")){
                requestPermissions();
                return true;
            }
            if (url.startsWith("showself://getgold")){
                RechargeRedirectManager.enterProductActivity(HtmlDisplayActivity.this);
                return true;
            }
            if (url.startsWith("showself")) {//自定义特殊url处理
                try {
                    Intent intent = CustomUrlUtil.parseUrl(url,HtmlDisplayActivity.this);
                    if(intent != null){
                        // Recharge URLs open a lazily created dialog manager with the intent's
                        // "action" extra. Other parsed intents are started only when pushOrPull is
                        // false. Parse errors are swallowed, and the URL still counts as handled.
                        if(url.startsWith("showself://recharge/")){
                            //充值中心
                            if (mRechargeDialogManager == null) {
                                mRechargeDialogManager = new RechargeDialogManager(HtmlDisplayActivity.this, 0);
                            }
                            mRechargeDialogManager.checkBalanceOrHandleAction(intent.getStringExtra("action"));
                        }else if (!pushOrPull) {//除了开启小窗，其他特殊url处理照常进行
                            CustomUrlUtil.startActivity(HtmlDisplayActivity.this, intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Reloaded with an explicit Referer header; the return value stops the web view from
            // also loading it without the header.
            if (url.contains("checkmweb")) {//微信支付添加 referer
                Map<String, String> map = new HashMap<String, String>();
                map.put("Referer", "http://www.app.example");
                webView.loadUrl(url, map);

                return true;
            }
            // Handed to whichever app handles the scheme; if none does, startActivity throws and a
            // not-installed toast is shown.
            if (url.startsWith("weixin://wap/pay?")) {//微信支付
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    Utils.showToast(HtmlDisplayActivity.this.getApplicationContext(), R.string.no_install_wx_tip);
                }
                return true;
            }

            if (parseScheme(url)) {
                try {
                    // The intent is parsed from the URL, restricted to browsable activities, and
                    // its component and selector are cleared, so the page can only reach
                    // activities that accept browsable VIEW intents and cannot target a specific
                    // one.
                    Intent intent = Intent.parseUri(url,
                            Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Any remaining non-web scheme is opened with ACTION_VIEW. A lowercase alipays URL is
            // opened only if a handler is installed and is otherwise dropped silently.
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                if(url.contains("alipays://platformapi/startapp")){
                    if(checkAliPayInstalled(HtmlDisplayActivity.this)){
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(intent);
                    }
                }else{
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            // An http or https URL containing the alipays marker is opened externally when a
            // handler exists and is never loaded in the page.
            if(url.contains("alipays://platformapi/startapp")){
                if(checkAliPayInstalled(HtmlDisplayActivity.this)){
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }


            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    /**
     * Downloads are not fetched in-app; the URL is handed to the system as a VIEW intent, and a
     * missing handler is only logged.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the title buttons, the share dialog icons and the picker dialog buttons. Each
        // share icon passes a fixed platform code to share().
        switch (v.getId()){
            case R.id.btn_nav_left:finish();break;
            case R.id.iv_share_wx_space: share(22); break;
            case R.id.iv_share_wx_friend: share(2); break;
            case R.id.iv_share_qzone: share(11); break;
            case R.id.iv_share_qq: share(1); break;
            case R.id.iv_share_sina: share(3); break;
            case R.id.tv_nav_right: showShareDialog();break;
            case R.id.btn_one:
                requestReadPermissions();
                break;
            case R.id.btn_two:
                // The picker panel is made invisible but keeps its space while the camera
                // permission prompt and camera run; a denied permission dismisses the dialog
                // instead.
                if (ll_avatar_dialog != null) ll_avatar_dialog.setVisibility(View.INVISIBLE);
                requestCameraPermissions();
                break;
            case R.id.btn_cancel:
                avatarDialog.dismiss();
                break;
        }
    }

    private void requestReadPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // Success leads to the gallery chooser; on failure only a toast is shown and the dialog
        // stays open.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, new com.alsania.PermissionHelper.PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                getPic();
            }

            @Override
            public void requestPermissionsFail(String deniedPermission) {
                Utils.showToast("缺少读取手机相册权限！");
            }
        });
    }

    private void requestCameraPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new com.alsania.PermissionHelper.PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                intoPhoto();
            }

            @Override
            public void requestPermissionsFail(String deniedPermission) {
                Utils.showToast("缺少权限！");
                avatarDialog.dismiss();
            }
        });
    }

    /**
     * Uses request code 1 so the result goes through the FILECHOOSER_RESULTCODE branch of
     * onActivityResult.
     */
    private void getPic() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "File Chooser"), 1);
    }

    /**
     * The old temp file is deleted first, so after a result myPhoto/temp holds only the new
     * capture, which onActivityResult then compresses under request code 15.
     */
    private void intoPhoto() {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(Utils.getExtraDir() + "/myPhoto");
        if (!file.exists()) {
            file.mkdirs();
        }
        File filetemp = new File(Utils.getExtraDir() + "/myPhoto/temp");
        if (filetemp.exists()) {
            filetemp.delete();
        }
        // 根据文件地址创建文件
        Uri tempUri;
        if (Build.VERSION.SDK_INT >= 24) {
            tempUri = FileProvider.getUriForFile(HtmlDisplayActivity.this, ShowSelfApp.getInstance().getPackageName() + ".fileprovider", filetemp);
        } else {
            tempUri = Uri.fromFile(filetemp);
        }
        it.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
        startActivityForResult(it, 15);
    }


    private void share(int platform) {
        // 100003 is passed to ShareUtils together with the chosen platform, the data from
        // getShareData and a listener bound to this activity.
        ShareUtils.share(platform, 100003, this, getShareData(), new SXShareImplListener(this) );
    }

    /**
     * The title is used for both the content and the title. The link is the current page URL cut
     * at its first "?", so the injected user and version parameters are not shared; a URL whose
     * "?" is at index 0 is kept whole. The image is a fixed logo address.
     */
    private ShareData getShareData() {
        ShareData data = new ShareData();
        //分享内容
        data.content = title;
        //分享标题
        data.title = this.title;
        //分享点击链接，去掉参数部分
        String sharUrl = webView.getUrl();
        if(sharUrl.indexOf("?") > 0){
            sharUrl = sharUrl.substring(0, sharUrl.indexOf("?"));
        }
        if(sharUrl.equals(originalURL)) {
            sharUrl = originalURL;
        }
        data.url = sharUrl;

        String shareUrl = "https://pics.app.example/icons/logo120.png";
        data.image = shareUrl;

        return data;
    }

    private void showShareDialog() {
        // A new bottom-sheet dialog is built on each tap; its icons call back into onClick, which
        // runs share() for the matching platform.
        Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.share_dialog, null);
        ImageView ivShareWxSpace = (ImageView) layout.findViewById(R.id.iv_share_wx_space);
        ImageView ivShareWxFriend = (ImageView) layout.findViewById(R.id.iv_share_wx_friend);
        ImageView ivShareQzone = (ImageView) layout.findViewById(R.id.iv_share_qzone);
        ImageView ivShareQq = (ImageView) layout.findViewById(R.id.iv_share_qq);
        ImageView ivShareSina = (ImageView)layout.findViewById(R.id.iv_share_sina);
        ivShareWxSpace.setOnClickListener(this);
        ivShareWxFriend.setOnClickListener(this);
        ivShareQzone.setOnClickListener(this);
        ivShareQq.setOnClickListener(this);
        ivShareSina.setOnClickListener(this);
        dialog.setContentView(layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((!needClosePage)&& (keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up
        // to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    private RechargeDialogManager mRechargeDialogManager;


}
