/*
 * Shows a panel for changing an avatar, offering a camera shot or a gallery pick. The constructors
 * only store the context; setActivity supplies the AudioShowActivity and the YJStartLiveView, then
 * inflates and wires the views, so it must run before setAvatar or any click. Either choice first
 * calls closeAvatar on yjStartLiveView, then requests permissions through a lazily created
 * PermissionHelper. On success it starts an activity for result on mActivity, with request code 2
 * for the camera or 202 for the gallery, and leaves the result to that activity.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.MYConstants;
import com.alsania.utils.Utils;

import java.io.File;

public class ChangeMasterAvatarView extends RelativeLayout {
    private AudioShowActivity mActivity;
    private Context mContext;
    private Button btn_avatar_select1, btn_avatar_select2;
    private PermissionHelper permissionHelper;
    public ImageView iv_avatar_back;
    private ImageView iv_close;
    private mClick mClick;
    private YJStartLiveView yjStartLiveView;

    public ChangeMasterAvatarView(Context context) {
        super(context);
        mContext = context;

    }

    public ChangeMasterAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public ChangeMasterAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Call this once: each call inflates change_master_avatar into this view again and rewires the
     * listeners.
     */
    public void setActivity(AudioShowActivity activity, YJStartLiveView yjStartLiveView) {
        mActivity = activity;
        this.yjStartLiveView = yjStartLiveView;
        initView(mContext);
    }

    public void initView(Context context) {
        inflate(context, R.layout.change_master_avatar, this);
        findView();
        setListener();
    }

    public void findView() {
        iv_avatar_back = (ImageView) findViewById(R.id.iv_avatar_back);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_avatar_select1 = (Button) findViewById(R.id.btn_avatar_select1);
        btn_avatar_select2 = (Button) findViewById(R.id.btn_avatar_select2);
    }

    public void setListener() {
        mClick = new mClick();
        iv_avatar_back.setOnClickListener(mClick);
        iv_close.setOnClickListener(mClick);
        btn_avatar_select1.setOnClickListener(mClick);
        btn_avatar_select2.setOnClickListener(mClick);
    }

    /**
     * Needs setActivity first, because iv_avatar_back is null until the layout is inflated.
     */
    public void setAvatar(Bitmap bitmap) {
        iv_avatar_back.setImageBitmap(bitmap);
    }

    class mClick implements OnClickListener {
        @Override
        public void onClick(View v) {
            // closeAvatar on yjStartLiveView runs before the permission request in both picture
            // paths, and it is the only action for iv_close.
            switch (v.getId()) {
                case R.id.btn_avatar_select1:
                    yjStartLiveView.closeAvatar();
                    requestPermissions();
                    break;
                case R.id.btn_avatar_select2:
                    yjStartLiveView.closeAvatar();
                    requestPermissionsPic();
                    break;
                case R.id.iv_close:
                    yjStartLiveView.closeAvatar();
            }
        }
    }

    private void intoPhoto() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The capture intent is pinned to the com.android.camera package only when that package
        // has a launch intent; otherwise the system chooses any app that handles capture.
        if (mActivity.getPackageManager()
                .getLaunchIntentForPackage("com.android.camera") != null) {
            intentFromCapture.setPackage("com.android.camera");
        }
        File f = new File(Utils.getExtraDir() + "/myPhotos");
        if (!f.exists()) {
            f.mkdirs();
        }
        // Any earlier temp file is deleted so the camera writes a fresh file at this fixed path,
        // which the activity can read once request code 2 returns.
        File file = new File(Utils.getExtraDir() + "/myPhotos/" + "temp");
        if (file.exists()) {
            file.delete();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(mActivity, ShowSelfApp.getInstance().getPackageName()+".fileprovider", file);
        }
        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        mActivity.startActivityForResult(intentFromCapture, 2);
    }

    private void getPic() {
        // Clears the temp photo path before the gallery opens, so nothing from an earlier pick is
        // left there when request code 202 comes back.
        File f = new File(MYConstants.TEMP_PHOTO_FILE);
        if (f.exists()) {
            f.delete();
        }
        Intent intentFromChoosePhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mActivity.startActivityForResult(intentFromChoosePhoto, 202);
    }

    private void requestPermissionsPic() {
        //申请读写sd卡权限
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(mActivity);
        }
        permissionHelper.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                getPic();
            }

            @Override
            public void requestPermissionsFail(String permission) {

            }
        });
    }

    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(mActivity);
        }
        // The camera path needs both camera and storage permission, and intoPhoto runs only when
        // the helper reports success.
        permissionHelper.requestPermissions(new String[]{"android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                intoPhoto();
            }

            @Override
            public void requestPermissionsFail(String permission) {

            }
        });
    }

}
