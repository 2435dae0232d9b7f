/*
 * Collects the nickname, gender and optional avatar for a new account, then registers it in two
 * server round trips. Account, password, register type, room id and promo code arrive as intent
 * extras. The finish button validates the input and calls checkNicknameOnly. Its reply in refresh
 * triggers register, and register's reply saves the login and opens LoadingActivity. The avatar
 * comes from the gallery or the camera through runtime permission requests, a crop dialog and
 * onActivityResult, which leave a file path in avatarUrl. Both requests share isLoading and
 * actionType, and each sets them before its task is queued.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import chat.service.SJChatService;

import com.elbedex.ui.R;
import com.alsania.PermissionHelper.PermissionHelper;
import com.alsania.PermissionHelper.PermissionInterface;
import com.alsania.crop.ICropCallback;
import com.alsania.net.NetworkConstant;
import com.alsania.service.Task;
import com.alsania.service.TaskService;
import com.alsania.utils.DLog;
import com.alsania.utils.FileUtil;
import com.alsania.utils.PersonalDataUtils;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Depends on BaseActivity's addTask to run each Task and on refresh being called back with the
 * action id in obj[0] and the result map in obj[1].
 */
public class NickNamAfterRegisterActivity extends BaseActivity {

    /**
     * 当前账号
     */
    private String account;

    /**
     * 当前密码
     */
    private String password;

    /**
     * 是否需要回房间，如果需要，回传房间id
     */
    private int mRoomId;

    /**
     * 界面组件
     */
    private Button mBtn_Back;
    private Button mBtn_Enter;
    private EditText mEt_NickName;
    private ImageView mIv_Avatar;

    private InputMethodManager imm;

    /**
     * 性别：1 男 2 女
     */
    protected int gender;


    /**
     * 注册种类
     */
    private String registerType;

    /**
     * Read from the "promocode" extra and sent unchanged by register; it is null when the extra is
     * absent.
     */
    private String mPromoCode;

    /**
     * 昵称
     */
    private String mNickName = "";

    /**
     * 当前手机系统界面的宽度
     */
    private int sw;

    /**
     * 上下文
     */
    private Context mContext;
    /**
     * Set when a task is queued and cleared at the top of refresh; while it is true,
     * checkNicknameOnly and register return without sending, so repeated taps on finish queue at
     * most one request.
     */
    private boolean isLoading;
    /**
     * 2 while the nickname check is pending, 3 while registration is pending; refresh picks its
     * branch from this value because both action ids share one case.
     */
    private int actionType;

    /**
     * 手机号注册接入推荐人推荐，选填
     */
    private String referee_showid = "";


    private LinearLayout ll_register_gender_woman;
    private LinearLayout ll_register_gender_man;

    private ImageView im_select_woman;
    private ImageView im_select_man;


    /**
     * Local path of the cropped or compressed avatar file; it stays null until a picture is chosen
     * and is sent as the avatar parameter either way.
     */
    private String avatarUrl;
    /**
     * Decoded from avatarUrl each time it changes; onActivityResult draws the preview only when
     * both are set.
     */
    private Bitmap avatarBitmap;
    private Calendar calendar;
    /**
     * Assigned only in init, so every registration sends the same default date.
     */
    private Date birthday;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = this;

        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        sw = getWindowManager().getDefaultDisplay().getWidth();

        Intent intent = getIntent();
        mRoomId = intent.getIntExtra("roomid", 0);
        registerType = intent.getStringExtra("registerType");

        account = intent.getStringExtra("account");
        password = intent.getStringExtra("password");
        // init later sets gender back to 1, so this extra does not reach the request or the gender
        // buttons.
        gender = intent.getIntExtra("gender", 1);

        //邀请码
        mPromoCode = intent.getStringExtra("promocode");

        init();
    }

    /**
     * Builds the form, wires the back, finish, avatar and gender listeners, and sets the defaults
     * that register sends.
     */
    @Override
    public void init() {
        setContentView(R.layout.register_step3);

        mBtn_Back = (Button) findViewById(R.id.btn_nav_left);

        TextView mTv_Title = (TextView) this.findViewById(R.id.tv_nav_title);
        mTv_Title.setText(getString(R.string.register_info));

        mBtn_Enter = (Button) findViewById(R.id.btn_register_finish);
        mBtn_Enter.setText(getString(R.string.finish));
        mBtn_Enter.setVisibility(View.VISIBLE);

        mEt_NickName = (EditText) findViewById(R.id.et_register_nickname);
        mIv_Avatar = (ImageView) findViewById(R.id.iv_register_avatar);

        ll_register_gender_woman = findViewById(R.id.ll_register_gender_woman);
        ll_register_gender_man = findViewById(R.id.ll_register_gender_man);

        im_select_man = findViewById(R.id.im_select_man);
        im_select_woman = findViewById(R.id.im_select_woman);
        calendar = Calendar.getInstance();
        // Calendar months start at 0, so month index 5 is June and the default birthday is 15 June
        // 1990.
        calendar.set(1990, 5, 15);
        birthday = calendar.getTime();
        mBtn_Back.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard while the field's window token is still valid, before
                        // the activity closes.
                        imm.hideSoftInputFromWindow(mEt_NickName.getWindowToken(), 0);
                        finish();
                    }
                });


        mBtn_Enter.setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v_finish) {

                        // The trimmed value is kept in mNickName because checkNicknameOnly and
                        // register both send this field, not the live text.
                        mNickName = mEt_NickName.getText()
                                .toString()
                                .trim();
                        if (TextUtils.isEmpty(mNickName)) {
                            Utils.showToast(mContext, getString(R.string.input_nickname));
                            return;
                        }
                        // The bounds apply to the trimmed text. For example, "  ab " becomes "ab",
                        // length 2, and passes, while one character or 21 characters shows the
                        // error toast.
                        if (mNickName.length() > 20 || mNickName.length() < 2) {
                            Utils.showToast(mContext,getString(R.string.error_nickname));
                            return;
                        }
                        // The gender listeners only store 1 or 2 and init starts at 1, so this
                        // toast appears only if gender is set some other way.
                        if (gender != 1 && gender != 2) {
                            Utils.showToast(mContext, getString(R.string.select_gender));
                            return;
                        }
                        imm.hideSoftInputFromWindow(mEt_NickName.getWindowToken(), 0);


                        // Begins the chain; register runs only after refresh sees the server
                        // accept the nickname.
                        checkNicknameOnly();


                    }
                });
        mIv_Avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createDialog();
            }
        });

        // The watcher only recolors the finish button; it never blocks or enables submission.
        mEt_NickName.addTextChangedListener(mTextChangedListener);
        // Male is the starting choice, and the two selector images are set to match it.
        gender=1 ;
        im_select_woman.setSelected(false);
        im_select_man.setSelected(true);
        ll_register_gender_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 2;
                im_select_woman.setSelected(true);
                im_select_man.setSelected(false);
            }
        });
        ll_register_gender_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = 1;
                im_select_woman.setSelected(false);
                im_select_man.setSelected(true);
            }
        });


    }

    /**
     * Only swaps the finish button's background: the registration background when there is text,
     * the waiting one when empty. The button stays clickable, and its handler checks the text
     * again.
     */
    protected void ChangeButtonBg(boolean changeToGreen) {
        if (changeToGreen) {
            mBtn_Enter.setBackgroundResource(R.drawable.register_finish_bg);
        } else {
            mBtn_Enter.setBackgroundResource(R.drawable.register_finish_wait_bg);
        }
    }

    //监听事件
    private TextWatcher mTextChangedListener = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Reads the EditText instead of s; both hold the same text at this point.
        @Override public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(mEt_NickName.getText())) {
                ChangeButtonBg(true);
            } else {
                ChangeButtonBg(false);
            }
        }
    };


    /**
     * Shows a bottom sheet with gallery (btn_one), camera (btn_two) and cancel. Layout -1 and -2
     * are MATCH_PARENT and WRAP_CONTENT, so the sheet spans the width and fits its content.
     */
    private void createDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.card_dialog, null);
        TextView btn_one = (TextView) view.findViewById(R.id.btn_one);
        TextView btn_two = (TextView) view.findViewById(R.id.btn_two);
        TextView btn_cancel = (TextView) view.findViewById(R.id.btn_cancel);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(-1, -2);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                requestPermissionsPic();
                // The dialog closes right after the permission request starts; the picker or
                // camera opens from the permission callback.
                dialog.dismiss();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissions();
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Handles three request codes. 11 is the gallery pick started in requestPermissionsPic and is
     * cropped. 111 compresses the crop output file. 22 crops the camera file. Each branch stores
     * the result in avatarUrl and avatarBitmap for the shared display step at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            Uri uri = data.getData();

            // A pick without a content Uri gives nothing to crop, so the user gets a toast and the
            // current avatar stays.
            if (uri == null) {
                Utils.showToast(getApplicationContext(), getString(R.string.network_get_photo_fail));
                return;
            }
            // The crop callback replaces both avatar fields with the cropped file; the display
            // step below shows whatever the fields hold when it runs.
            Utils.showCropDialog(this, FileUtil.getFilePathFromUri(this, uri), new ICropCallback() {
                @Override
                public void success(File file) {
                    avatarUrl = file.getPath();
                    avatarBitmap = BitmapFactory.decodeFile(avatarUrl);
                }
            });
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {

            try {
                // Failures are only printed, which leaves any earlier avatar path and bitmap
                // untouched.
                File tempFile = FileUtil.compressFile(this, Utils.getExtraDir()+"/myPhoto/croptemp", -1);
                avatarUrl = tempFile.getPath();

                avatarBitmap = BitmapFactory.decodeFile(avatarUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //相机
        if (resultCode == Activity.RESULT_OK && requestCode == 22) {
            try {
                // Exceptions here are swallowed, so a failed camera crop keeps the previous
                // avatar.
                Utils.showCropDialog(this, FileUtil.CameraFileName, new ICropCallback() {
                    @Override
                    public void success(File file) {
                        avatarUrl = file.getPath();
                        avatarBitmap = BitmapFactory.decodeFile(avatarUrl);
                    }
                });


            } catch (Exception e) {
            }
        }
        // Runs after every result, including cancelled or unmatched ones, so an avatar chosen
        // earlier is simply drawn again through Utils.roundAndScale.
        if (!TextUtils.isEmpty(avatarUrl) && avatarBitmap != null) {
            if (mIv_Avatar != null) {
                mIv_Avatar.setImageBitmap(Utils.roundAndScale(avatarBitmap, 0));
            }
        }
    }

    /**
     * Sends task 10030 with every collected field. It is reached only from refresh after a
     * successful nickname check, and isLoading guards it like the check.
     */
    private void register() {

        if (isLoading == false) {
            isLoading = true;
            Utils.showProgress(this, getString(R.string.registering), false, false);
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("account", account);
            params.put("password", password);
            params.put("type", registerType);
            params.put("nickname", mNickName);
            // Local file path from the picker or crop; null when the user never chose a picture.
            params.put("avatar", avatarUrl);
            params.put("roomid", mRoomId);

            // Always the fixed default set in init, sent as a Date object.
            params.put("birthday", birthday);
            params.put("gender", gender);
            //手机号注册时，可以填推荐人id，选填
            params.put("referee_showid", referee_showid);

            //邀请码Params
            params.put("promocode", mPromoCode);
            params.put("location", PersonalDataUtils.getCity);

            Task task = new Task(Task.TASK_REGISTER, params);
            // Set before addTask so that refresh treats the reply as a registration result.
            actionType = 3;
            addTask(task, this);
        }
    }

    private void phoneRegister(){

    }

    /**
     * Sends task 10054 asking the server to check mNickName as a "nickname" value. If a request is
     * already pending, the tap is ignored.
     */
    private void checkNicknameOnly() {

        if (isLoading == false) {
            isLoading = true;
            Utils.showProgress(this, getString(R.string.check_nickname), false, false);
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("value", mNickName);
            params.put("type", "nickname");
            Task task = new Task(Task.TASK_CHECK_ACCOUNT_ONLY, params);
            // Marks the pending reply as the nickname check, which refresh answers by calling
            // register on success.
            actionType = 2;
            addTask(task, this);
        }

    }

    /**
     * Dismisses progress and clears isLoading before anything else, so register, called from
     * inside this method, is not blocked by the flag left by the nickname check.
     */
    @Override
    public void refresh(Object... obj) {

        TaskService.removeActivity(this);
        Utils.diessProgerss(mContext);
        isLoading = false;
        int action = (Integer) obj[0];
        HashMap<?, ?> resultMap = (HashMap<?, ?>) obj[1];
        // With no result map the progress is gone, but no message is shown and the user stays on
        // the form.
        if (resultMap != null) {
            Integer code = (Integer) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
            String message = (String) resultMap.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);

            switch (action) {
                case Task.TASK_REGISTER:
                case Task.TASK_CHECK_ACCOUNT_ONLY:
                    // Both action ids reach this case, so actionType decides whether this was the
                    // check (2) or the registration (3).
                    if (code == 0 && actionType == 3) {
                        //注册成功
                        PreferenceOfLoginInfo prefer = PreferenceOfLoginInfo.getInstance();
                        // Persists the new account and password through PreferenceOfLoginInfo
                        // before moving on.
                        prefer.saveLoginType(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE);
                        prefer.saveLoginInfo(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, account, password);
                        Utils.showToast(this, getString(R.string.register_succ));
                        DLog.d("roomid", getClass().getSimpleName() + "  roomid is " + mRoomId);
                        // Forwards the room id from the launching intent; it is 0 when none was
                        // given.
                        Intent intent = new Intent(this, LoadingActivity.class);
                        intent.putExtra("roomid", mRoomId);
                        startActivity(intent);
                        ShowSelfApp.SetSessionExpired(false);

                        //启动聊天服务

                        if (PreferenceOfLoginInfo.isVisitor() == false) {
                            // The chat service starts only for non-visitor logins.
                            startService(new Intent(getApplicationContext(), SJChatService.class));
                        }

                        // The activity finishes first, then FileUtil.deleteTimePhoto removes the
                        // temporary camera/crop photos.
                        finish();
                        //删除相机剪切图片
                        FileUtil.deleteTimePhoto();

                    } else if (code == 0 && actionType == 2) {
                        // The nickname was accepted, so the registration request follows at once.
                        register();

                    } else if (code != 0 && actionType == 3) {
                        // isLoading is already cleared, so after this toast the user can edit the
                        // form and tap finish again.
                        Utils.showToast(this, message);
                    } else if (code != 0 && actionType == 2) {
                        Utils.showToast(this, message);
                    }
                    break;
                default:
            }
        }

    }


    /**
     * ----------------------------------动态权限申请--------------------------------
     */
    private PermissionHelper permissionHelper;

    /**
     * Forwards results to the PermissionHelper created by the request methods; it calls the
     * matching PermissionInterface success or fail callback.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //预处理成功，不做操作
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissionsPic() {
        // Created lazily and shared by both request methods, so permission results reach the same
        // helper.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // Needs only storage. On grant it opens the picker with request code 11, which
        // onActivityResult handles.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                //权限通过，下一步处理
                Utils.takeMediaStorePic(NickNamAfterRegisterActivity.this, 11);
            }

            // A refusal does nothing; the avatar stays as it was and the form remains usable.
            @Override
            public void requestPermissionsFail(String message) {
                //权限未通过，不做操作

            }
        });
    }


    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        // Needs camera and storage. On grant it opens the system camera with request code 22.
        permissionHelper.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionInterface() {
            @Override
            public void requestPermissionsSuccess() {
                //权限通过，下一步处理
                Utils.takeSystemCamera(NickNamAfterRegisterActivity.this, 22);
            }

            @Override
            public void requestPermissionsFail(String message) {
                //权限未通过，不做操作

            }
        });
    }
}
