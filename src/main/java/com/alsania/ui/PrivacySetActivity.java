/*
 * Shows a privacy settings screen that reports whether phone state, camera, storage, audio
 * recording and fine location permissions are granted, and sends each of those rows to the app's
 * system permission page through PermissionPageUtils. init binds every view and listener, then
 * updatePermissionsState writes an opened or to_set_up label for each permission. The labels are
 * read again when onActivityResult gets request code 10000 with result code 0. The remaining
 * entries open the terms page in HtmlDisplayActivity or the account removal screen.
 */
package com.alsania.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionPageUtils;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;

public class PrivacySetActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlTitle, rlPhone, rlCamera, rlFileStore, rlRecordAudio, rlLocation,rl_remove_account;
    private Button btnLeft;
    private TextView tvTitle, tvPhoneState, tvCameraState, tvFileStoreState, tvRecordAudioState, tvLocationState, tvRule;

    private ImmersiveStatusBar mStatusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_set);
        // The transparent status bar is applied before init, so views are looked up after the
        // window setup.
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        init();
        // Must come after init, because mStatusBar is only assigned there and would otherwise be
        // passed as null.
        StatusBarUtil.setLightMode(this, mStatusBar,R.color.WhiteColor, true);
    }

    @Override
    public void init() {
        rlTitle = findViewById(R.id.btn_title_relative);
        btnLeft = findViewById(R.id.btn_nav_left);
        tvTitle = findViewById(R.id.tv_nav_title);
        rlPhone = findViewById(R.id.rl_phone);
        tvPhoneState = findViewById(R.id.tv_phone_state);
        rlCamera = findViewById(R.id.rl_camera);
        tvCameraState = findViewById(R.id.tv_camera_state);
        rlFileStore = findViewById(R.id.rl_file_store);
        tvFileStoreState = findViewById(R.id.tv_file_store_state);
        rlRecordAudio = findViewById(R.id.rl_record_audio);
        tvRecordAudioState = findViewById(R.id.tv_record_audio_state);
        rlLocation = findViewById(R.id.rl_location);
        tvLocationState = findViewById(R.id.tv_location_state);
        tvRule = findViewById(R.id.tv_rule);
        mStatusBar = findViewById(R.id.status_bar);

        rlTitle.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
        btnLeft.setBackgroundResource(R.drawable.juvenile_left_icon_black);
        btnLeft.setOnClickListener(this);
        tvTitle.setText(R.string.privacy_set);
        rlPhone.setOnClickListener(this);
        rlCamera.setOnClickListener(this);
        rlFileStore.setOnClickListener(this);
        rlRecordAudio.setOnClickListener(this);
        rlLocation.setOnClickListener(this);
        tvRule.setOnClickListener(this);

        rl_remove_account = findViewById(R.id.rl_remove_account);
        rl_remove_account.setOnClickListener(this);
        // Runs last so that all five state TextViews are already bound before labels are written
        // to them.
        updatePermissionsState();
    }

    @Override
    public void refresh(Object... params) {

    }

    /**
     * Below API 23 nothing is set and the labels keep their layout text, because
     * checkSelfPermission only exists from API 23. Each check maps a denied permission to
     * to_set_up and a granted one to opened, for example CAMERA denied shows to_set_up on the
     * camera row.
     */
    private void updatePermissionsState() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                tvPhoneState.setText(R.string.to_set_up);
            else
                tvPhoneState.setText(R.string.opened);

            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
                tvCameraState.setText(R.string.to_set_up);
            else
                tvCameraState.setText(R.string.opened);

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                tvFileStoreState.setText(R.string.to_set_up);
            else
                tvFileStoreState.setText(R.string.opened);

            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
                tvRecordAudioState.setText(R.string.to_set_up);
            else
                tvRecordAudioState.setText(R.string.opened);

            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                tvLocationState.setText(R.string.to_set_up);
            else
                tvLocationState.setText(R.string.opened);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_nav_left: //顶部导航条左边按钮事件监听
                finish();
                break;
            // All five permission rows share one action, because permissions can't be switched
            // from this screen and are changed on the system permission page instead.
            case R.id.rl_phone:
            case R.id.rl_camera:
            case R.id.rl_file_store:
            case R.id.rl_record_audio:
            case R.id.rl_location:
                PermissionPageUtils.jumpPermissionPage(this);
                break;
            case R.id.tv_rule:
                // When Utils.isFastClick() reports true the click is dropped and the terms page is
                // not opened.
                if (Utils.isFastClick()) {
                    return;
                }
                jumpToRulePage();
                break;
            case R.id.rl_remove_account:
                // The account removal screen is started on top, so this activity stays on the back
                // stack beneath it.
                startActivity(new Intent(this,RemoveAccountActivity.class));
                break;
        }
    }

    /**
     * Passes a fixed title, currentType 2 and the terms page address to HtmlDisplayActivity as
     * intent extras.
     */
    private void jumpToRulePage() {
        Intent intent = new Intent(this, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        String url = "https://pics.mobile-app.example/mobile/clause.html";
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // back from the system permission settings page
        if (resultCode == RESULT_CANCELED && requestCode == 10000) {
            // Checking all five permissions again
            // picks up any change the user made on the settings page.
            updatePermissionsState();
        }
    }
}
