/*
 * Shows an image from the "url" extra in a zoomable, draggable view, and can save that image to
 * the device gallery. init sizes the drag view to the screen area below the status bar and loads
 * the image through ImageLoader. createDialogForAvatar builds a dialog whose select button asks
 * for storage permission. Once permission is granted, saveImage downloads the image on a
 * background thread, writes it as a JPEG, adds it to the media store and asks the scanner to index
 * it. The dialog must exist before saveImage or the close button runs, since both dismiss it and
 * clear the field.
 */
package com.alsania.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.utils.Utils;
import com.alsania.view.DragImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 图片缩放拖拽页面
 */

public class ImageDragActivity extends BaseActivity implements View.OnClickListener {

    private int window_width, window_height;// 屏幕宽高
    private int state_height;// 状态栏的高度
    private DragImageView iv_drag;
    private String iamge_url;
    private Dialog dialog;
    public Button btn_guest_avatar_select;
    public ImageView iv_guest_avatar_back, iv_guest_close,iv_close;

    /**
     * Created on the first save request; onRequestPermissionsResult forwards grant results to it.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_drag_lay);
        init();
    }

    @Override
    public void init() {
        iv_drag = findViewById(R.id.iv_drag);
        //获取窗口管理器
        WindowManager wm = getWindowManager();
        window_width = wm.getDefaultDisplay().getWidth();
        window_height = wm.getDefaultDisplay().getHeight();
        iamge_url = getIntent().getStringExtra("url");
        //获取状态栏高度
        state_height = Utils.getStatusHeight(this);
        iv_drag.setmActivity(this);
        // The view's height excludes the status bar; for example, a 1920-pixel screen with a
        // 72-pixel status bar gives 1848.
        iv_drag.setScreen_H(window_height - state_height);
        iv_drag.setScreen_W(window_width);//全屏
        // Returning false leaves the long press unconsumed.
        iv_drag.setOnLongClickListener( new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        return false;
                    }
                });
        // An empty or missing URL skips loading, so the view stays blank.
        if (!TextUtils.isEmpty(iamge_url)) {
            ImageLoader.getInstance(this).displayShowImage(iamge_url, iv_drag, new ImageLoadingListener());
        }
    }

    public class ImageLoadingListener implements ImageLoader.ImageListener {

        @Override
        public void onErrorResponse(VolleyError arg0) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
            // Errors are ignored; each response puts its bitmap straight into the drag view.
            iv_drag.setImageBitmap(response.getBitmap());
        }

    }

    /**
     * Builds a dialog that fills the window, is anchored to the bottom, and can be dismissed by a
     * touch outside it.
     */
    public void createDialogForAvatar() {
        dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.change_guest_avatar, null);
        iv_guest_avatar_back = view.findViewById(R.id.iv_guest_avatar_back);
        btn_guest_avatar_select = view.findViewById(R.id.btn_guest_avatar_select);
        btn_guest_avatar_select.setOnClickListener(this);
        iv_guest_close =  view.findViewById(R.id.iv_guest_close);
        iv_guest_close.setOnClickListener(this);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void saveImage() {
        // The download and write run on a new thread because they block on network and file I/O.
        new Thread(new Runnable() {

            @Override
            public void run() {
                saveImageToGallery(iamge_url);
            }
        }).start();
        dialog.dismiss();
        dialog = null;
        // The toast appears as soon as the thread starts, before the download has finished and
        // whatever its outcome.
        Utils.showToast(this, R.string.save_guest_pic);
    }

    @Override
    public void refresh(Object... params) {
    }

    @Override
    public void onClick(View v) {
        Utils.isFastClick();
        switch (v.getId()) {
            case R.id.btn_guest_avatar_select:// 保存头像
                requestPermissions();
                break;

            case R.id.iv_guest_close:
                dialog.dismiss();
                dialog = null;
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //无需额外处理
        }
    }

    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // Only a grant leads to saveImage; a denial does nothing.
        permissionHelper.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                saveImage();
            }

            @Override
            public void requestPermissionsFail(String str) {

            }
        });
    }

    private void saveImageToGallery(String url) {
        // The folder sits under Utils.getExtraDir; mkdir creates only this last level.
        File appDir = new File(Utils.getExtraDir(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        Bitmap bitmap = getHttpBitmap(url);
        // 图片下载失败时不再保存
        if (bitmap == null) {
            // A failed download returns before any file is created.
            return;
        }
        // A millisecond timestamp gives each save its own file name.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 其次把文件插入到系统图库
        try {
            // Adds a gallery entry for the written file; the broadcast then asks the media scanner
            // to index the file itself.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
    }

    private Bitmap getHttpBitmap(String url) {
        // Blocks until the download ends. It returns null on a malformed URL, on an I/O error, or
        // when decodeStream cannot decode the data.
        Bitmap bitmap = null;
        try {
            InputStream is = new URL(url).openStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
