/*
 * Presents the login choices (phone, one-key, QQ, WeChat, Weibo, visitor) and makes every choice
 * except visitor, phone-agreement links and the checkbox itself pass checkAgreement first.
 * Third-party choices call ShareUtils.login with an SXAuthImplListener, whose result reaches
 * loginWithEngine; that method either stores the token in PreferenceOfLoginInfo directly or, for
 * login type 5, sends the code to the server through getWXLogin and handleRequest. Every
 * successful path saves the login type, starts LoadingActivity with the static mRoomid and then
 * calls finish, which clears the app's session-expired flag. Intent extras are read in init and
 * again in onNewIntent, and they drive the banned-account notice and the extra LoginType tracking
 * parameter. A separate helper cycles bitmaps through two image views with chained slide-and-fade
 * animations.
 */
package com.alsania.ui.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.GetWXLoginParser;
import com.alsania.manager.AlertDialogManager;
import com.alsania.net.NetworkConstant;
import com.alsania.tracker.EventBuilder;
import com.alsania.tracker.EventType;
import com.alsania.tracker.Tracker;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.PhoneRegActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.share.beans.LoginInfoEntity;
import com.alsania.ui.share.listener.SXAuthImplListener;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.PrivacyUtils;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.StatusBarUtil;
import com.alsania.utils.Utils;
import com.alsania.view.MyDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Routes its own clicks through onClick, so every clickable view that init registers must be
 * handled in that switch or it falls to the empty default.
 */
public class LoginListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used with requestPermissions in ReadPhoneStatePermission and matched again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE_PRE = 1000;
    /**
     * Screen size in pixels, filled in onCreate before init runs, because init and initAnim derive
     * the image size and offsets from these values.
     */
    private int windowWith = 0;
    private int windowHigh = 0;
    /**
     * Side of the square background image; init sets both to windowHigh, so on a portrait screen
     * the image is wider than the screen.
     */
    private int drawWith = 0;
    private int drawHigh = 0;
    /**
     * Static, so the value is shared by every instance and survives this activity; it is copied
     * into each LoadingActivity intent and reset to 0 when a banned account closes the audio show.
     */
    public static int mRoomid;
    // 图片容器
    private ArrayList<Bitmap> picLists;
    /**
     * The left set slides and then fades iv1, and the right set does the same to iv2; each set's
     * end starts the other, so together they loop without stopping.
     */
    AnimationSet animSet_left;
    AnimationSet animSet_right;
    Animation animationLeft, animationRight, animationAlphaLeft, animationAlphaRight;
    private PreferenceOfLoginInfo preferenceLogin;
    private ImageView iv1, iv2;
    /**
     * Shared by every ImageView that repeat creates, so all of them get the same size and the same
     * negative left margin.
     */
    private FrameLayout.LayoutParams params;
    private String wxCode;
    /**
     * Null or empty for a normal login; when present it is sent to PhoneRegActivity and to
     * ShareUtils.login, and it is added to tracking events as LoginType.
     */
    private String accountLoginType;
    private RelativeLayout oneKeyRl;
    /**
     * Taken from the launching intent; together with errorMsg and showBannedDialog these decide
     * whether init or onNewIntent shows the banned-account dialog, a toast, or nothing.
     */
    private int errorCode;
    private String errorMsg;
    private boolean showBannedDialog;
    /**
     * Read by checkAgreement and set to checked by the Agree button in the agreement dialog; its
     * checked state is the gate for every login button.
     */
    private CheckBox mAgreementCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginlistact);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        DisplayMetrics dm = new DisplayMetrics();
        Display display = this.getWindowManager().getDefaultDisplay();
        // Before API 17 only getMetrics is available, and it leaves out system decoration areas;
        // getRealMetrics gives the full physical size, so the background image covers the whole
        // screen under the transparent status bar.
        if (Build.VERSION.SDK_INT < 17)
            display.getMetrics(dm);
        else
            display.getRealMetrics(dm);
        windowWith = dm.widthPixels;
        windowHigh = dm.heightPixels;

        // Defaults to 0 when the extra is missing; init may reset it to 0 again for a banned
        // account.
        mRoomid = getIntent().getIntExtra("roomid", 0);
        preferenceLogin = PreferenceOfLoginInfo.getInstance();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches set GONE, so the one-key row stays hidden after every resume, whatever
        // init or the layout set before.
        if (Utils.haveSimCard()) {
            oneKeyRl.setVisibility(View.GONE);
        } else {
            oneKeyRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void init() {
        // Example: on a 1080x2340 screen both sides become 2340, and the left margin (1080 - 2340)
        // / 2 = -630 centres the square horizontally with 630 px cut off on each side.
        this.drawWith = this.drawHigh = this.windowHigh;
        this.picLists = new ArrayList<Bitmap>();
        params = new FrameLayout.LayoutParams(drawWith, drawHigh);
        params.setMargins((windowWith - drawWith) / 2, 0, 0, 0);
        oneKeyRl = findViewById(R.id.rl_one_key_login);
        RelativeLayout sinaLoginRl = findViewById(R.id.rl_login_list_sina_login);
        RelativeLayout qqLoginRl = findViewById(R.id.rl_qq_login);
        RelativeLayout wechatLoginRl = findViewById(R.id.rl_wechat_login);
        mAgreementCheckBox = findViewById(R.id.agreement_check_box);
        mAgreementCheckBox.setOnClickListener(this);
        findViewById(R.id.tv_yujia_agreement).setOnClickListener(this);
        findViewById(R.id.tv_login_privacy).setOnClickListener(this);
        findViewById(R.id.rl_login_list_phone_login).setOnClickListener(this);

        TextView tv_login_visitor = findViewById(R.id.tv_login_visitor);
        tv_login_visitor.setOnClickListener(this);
        tv_login_visitor.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_login_visitor.getPaint().setAntiAlias(true);
        // The visitor link shows only when the stored preference enables visitor login; otherwise
        // GONE removes it from the layout.
        tv_login_visitor.setVisibility(PreferenceOfLoginInfo.getInstance().isVisitorLoginEnable() ? View.VISIBLE : View.GONE);
        oneKeyRl.setOnClickListener(this);
        sinaLoginRl.setOnClickListener(this);
        qqLoginRl.setOnClickListener(this);
        wechatLoginRl.setOnClickListener(this);
        errorCode = getIntent().getIntExtra("errorCode", 0);
        errorMsg = getIntent().getStringExtra("errorMsg");
        // Defaults to true, so the full dialog is shown unless the caller asks for the short toast
        // instead.
        showBannedDialog = getIntent().getBooleanExtra("showBannedDialog", true);
        accountLoginType = getIntent().getStringExtra("accountLoginType");
        // Acts only on the banned-account code with a non-empty message; any other code, or an
        // empty message, shows nothing.
        if (NetworkConstant.ERROR_USER_OFF_NUMBER == errorCode && !TextUtils.isEmpty(errorMsg)) {
            if (showBannedDialog) {
                // A positive room id means the user came from a room, so any AudioShowActivity
                // left in the stack is closed, and the id is cleared so a later login does not
                // send the user back into it.
                if (mRoomid > 0) {
                    if (ActivityUtils.isActivityExistsInStack(AudioShowActivity.class))
                        ActivityUtils.finishActivity(AudioShowActivity.class);
                    mRoomid = 0;
                }
                AlertDialogManager.showAccountBannedDialog(this, errorMsg);
            } else {
                Utils.showToast("切换失败，该账号已被封禁");
            }
        }
    }

    /**
     * 初始化动画
     */
    private void initAnim() {
        // The list must hold at least one bitmap before repeat runs, because repeat reads
        // picLists.get(index); onDestroy later recycles the bitmaps added here.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_login1);
        picLists.add(bitmap);
        animSet_left = new AnimationSet(true);
        animSet_right = new AnimationSet(true);
        // Example: with drawWith 2340 and windowWith 1080, the left slide moves (2340 - 1080) / 6
        // = 210 px to the right and the right slide moves -210 px, a sixth of the overflow in each
        // direction.
        animationLeft = new TranslateAnimation(0, (drawWith - windowWith) / 6, 0, 0);
        animationLeft.setDuration(6000);
        animationRight = new TranslateAnimation(0, (windowWith - drawWith) / 6, 0, 0);
        animationRight.setDuration(6000);
        // Each fade waits 6000 ms, the length of the slide, before fading for 3000 ms, so one set
        // takes 9 s in all.
        animationAlphaLeft = new AlphaAnimation(1, 0);
        animationAlphaLeft.setDuration(3000);
        animationAlphaLeft.setStartOffset(6000);
        animationAlphaRight = new AlphaAnimation(1, 0);
        animationAlphaRight.setDuration(3000);
        animationAlphaRight.setStartOffset(6000);

        animSet_left.addAnimation(animationLeft);
        animSet_left.addAnimation(animationAlphaLeft);
        animSet_right.addAnimation(animationRight);
        animSet_right.addAnimation(animationAlphaRight);
        repeat();
        // When the left fade ends, iv2 starts the right set; the listener at the next step does
        // the reverse, which makes the two sets alternate for as long as the views run.
        animationAlphaLeft.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                iv2.startAnimation(animSet_right);
            }
        });
        animationAlphaRight.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                iv1.startAnimation(animSet_left);
            }
        });
        // Every slide start calls repeat, which builds the next ImageView and so replaces iv1 or
        // iv2 before the next handoff.
        animationLeft.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                repeat();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        animationRight.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                repeat();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        startAnim();
    }

    private void startAnim() {
    }

    /**
     * Shared cursor state for repeat: direction toggles between 0 and 1 on each call, and index
     * points at the next bitmap in picLists.
     */
    int direction = 0;
    int index = 0;

    /**
     * 切换方向并生成下一张图片的 ImageView
     */
    protected void repeat() {
        // The toggle comes first, so a call starting from 0 assigns iv2, the next call assigns
        // iv1, and so on.
        if (direction == 0) {
            direction = 1;
        } else {
            direction = 0;
        }

        // A fresh ImageView is built on every call instead of reusing one, and it takes the shared
        // params from init.
        ImageView ivImages = new ImageView(this);
        ivImages.setLayoutParams(params);
        ivImages.setImageBitmap(picLists.get(index));
        // Wraps back to 0 after the last bitmap; with the single bitmap that initAnim adds, index
        // stays at 0.
        if (index + 1 == picLists.size()) {
            index = 0;
        } else {
            index++;
        }

        if (direction == 0) {
            iv1 = ivImages;
        } else {
            iv2 = ivImages;
        }
    }

    @Override
    public void refresh(Object... obj) {

    }

    @Override
    public void onClick(View v) {
        // Only login buttons go through checkAgreement; the agreement and privacy links, the
        // checkbox itself and the visitor link work without the box being checked.
        switch (v.getId()) {
            case R.id.agreement_check_box:
                // Checking the box saves agreement status, but unchecking it does not clear the
                // stored value.
                if (mAgreementCheckBox.isChecked()) {
                    SharePrenceUtil.saveAgreementStatus(true);
                }
                break;
            case R.id.rl_login_list_phone_login:
                // When checkAgreement returns false it has already shown the agreement dialog, so
                // nothing else happens here; agreeing in that dialog only checks the box, and the
                // user must tap the button again.
                if (checkAgreement()) {
                    Intent intent = new Intent(getApplicationContext(), PhoneRegActivity.class);
                    intent.putExtra("accountLoginType", accountLoginType);
                    startActivity(intent);
                }
                break;
            case R.id.rl_login_list_sina_login:
                if (checkAgreement()) {
                    if (TextUtils.isEmpty(accountLoginType)) {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Click).addParam("type", "Weibo").build());
                    } else {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Click).addParam("LoginType", accountLoginType).addParam("type", "Weibo").build());
                    }
                    // The numbers passed to login are handed to ShareUtils.login unchanged: the
                    // Weibo row uses 3, QQ uses 1, WeChat uses 2 and one-key uses 6.
                    login(3);
                }
                break;
            case R.id.rl_one_key_login:
                // Unlike the other buttons, one-key login sends its click event before the
                // agreement check, so it is tracked even when the dialog stops the login.
                if (TextUtils.isEmpty(accountLoginType)) {
                    Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("FastLoginPage").setAction("LoginButton").setType(EventType.Click).build());
                } else {
                    Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("FastLoginPage").setAction("LoginButton").setType(EventType.Click).addParam("LoginType", accountLoginType).build());
                }
                if (checkAgreement()) {
                    oneKeyLogin();
                }
                break;
            case R.id.rl_qq_login:
                if (checkAgreement()) {
                    if (TextUtils.isEmpty(accountLoginType)) {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Click).addParam("type", "QQ").build());
                    } else {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Click).addParam("LoginType", accountLoginType).addParam("type", "QQ").build());
                    }
                    login(1);
                }
                break;
            case R.id.rl_wechat_login:
                if (checkAgreement()) {
                    if (TextUtils.isEmpty(accountLoginType)) {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Click).addParam("type", "WeChat").build());
                    } else {
                        Tracker.getInstance().send(EventBuilder.create().setCategory("Login").setPage("LoginPage").setAction("LoginButton").setType(EventType.Click).addParam("LoginType", accountLoginType).addParam("type", "WeChat").build());
                    }
                    login(2);
                }
                break;

            case R.id.tv_login_privacy:
                jumpToRulePage("https://pics.app-host.example/mobile/app/privacyPolicy.html");
                break;

            case R.id.tv_yujia_agreement:
                jumpToRulePage("https://pics.app-host.example/mobile/app/userAgreement.html");
                break;

            case R.id.tv_login_visitor:
                // Visitor login only stores login type 4 and goes straight to LoadingActivity with
                // the current room id; no credentials are saved, and this screen finishes.
                preferenceLogin.saveLoginType(PreferenceOfLoginInfo.VISITOR_LOGIN_TYPE);
                Intent intent = new Intent(this, LoadingActivity.class);
                intent.putExtra("roomid", mRoomid);
                LoginListActivity.this.startActivity(intent);
                LoginListActivity.this.finish();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the given page in HtmlDisplayActivity under a fixed title and currentType 2; used both
     * by the links on this screen and by the spans in the agreement dialog.
     */
    private void jumpToRulePage(String url) {
        Intent intent = new Intent(this, HtmlDisplayActivity.class);
        intent.putExtra("title", "条款");
        intent.putExtra("currentType", 2);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void login(int type) {
        // The two branches differ only in whether accountLoginType is passed as an extra argument
        // to ShareUtils.login; both drop a null auth result and send any other result to
        // loginWithEngine.
        if (TextUtils.isEmpty(accountLoginType)) {
            ShareUtils.login(type, this, new SXAuthImplListener(this, new SXAuthImplListener.OnAuthSuccessListener() {
                @Override
                public void onAuthSuccess(LoginInfoEntity authData) {
                    if (authData == null) {
                        return;
                    }
                    loginWithEngine(authData);
                }
            }));
        } else {
            ShareUtils.login(type, this, new SXAuthImplListener(this, new SXAuthImplListener.OnAuthSuccessListener() {
                @Override
                public void onAuthSuccess(LoginInfoEntity authData) {
                    if (authData == null) {
                        return;
                    }
                    loginWithEngine(authData);
                }
            }), this.accountLoginType);
        }
    }


    private void loginWithEngine(LoginInfoEntity loginInfoEntity) {
        // Login type 5 carries a code instead of a token, so it needs the server round trip in
        // getWXLogin, and its result is handled in handleRequest instead of here.
        if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.WX_LOGIN_TYPE) {
            wxCode = loginInfoEntity.getWxCode();
            getWXLogin(wxCode);
            return;
        } else {
            // Types 1, 2 and 8 are the only ones mapped here, 1 taking its uid from getUserId and
            // 2 and 8 from getOpenId; any other type leaves loginType at -1.
            int loginType = -1;
            String uid = null;
            if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.SINA_LOGIN_TYPE) {
                uid = loginInfoEntity.getUserId();
                loginType = PreferenceOfLoginInfo.SINA_LOGIN_TYPE;
            } else if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.QQ_LOGIN_TYPE) {
                uid = loginInfoEntity.getOpenId();
                loginType = PreferenceOfLoginInfo.QQ_LOGIN_TYPE;
            } else if (loginInfoEntity.getLoginType() == PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI) {
                uid = loginInfoEntity.getOpenId();
                loginType = PreferenceOfLoginInfo.ONE_KEY_LOGIN_TYPE_ALI;
            }
            String accessToken = loginInfoEntity.getToken();
            long expires = loginInfoEntity.getExpireTime();
            // An unmapped type or an empty token returns without saving anything or leaving the
            // screen, so the user can simply pick another option.
            if (loginType != -1 && !TextUtils.isEmpty(accessToken)) {
                preferenceLogin.saveLoginType(loginType);
                // The expiry time is stored as its decimal string, for example 7200 becomes
                // "7200", and the login type is saved before the login info.
                preferenceLogin.saveLoginInfo(loginType, uid, accessToken, expires + "");
                goLoadingForEngineLogin();
                finish();
            }
        }
    }


    /**
     * wechat login
     *
     * @param code
     */
    private void getWXLogin(String code) {
        EnBaseHttpParams params = new EnBaseHttpParams();
        // The JSON body sends the code from the auth result together with type 5; GetWXLoginParser
        // turns the response into the map that the callback receives.
        params.addJsonBodyParams("code", code);
        params.addJsonBodyParams("type", 5);
        params.addJsonBodyParams("account", "1111");
        String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.LOGIN_WITH_WX, 0);
        GetWXLoginParser pareser = new GetWXLoginParser(this);
        new EnBaseHttpRequest(url, params, pareser, this).startRequest(new HttpCallback() {

            @Override
            public void onRequestFinish(EnBaseHttpRequest request, Object responseObj) {
                // The callback relies on the parser always producing a HashMap; any other type
                // would make this cast throw.
                HashMap<Object, Object> result = (HashMap<Object, Object>) responseObj;
                handleRequest(result);
            }
        });
    }

    private void handleRequest(HashMap<Object, Object> result) {
        // The status code is unboxed from an Integer, so the parsed map must always contain this
        // key.
        int ret = (Integer) result.get(NetworkConstant.NETWORK_STATUS_CODE_KEY);
        String errorMsg = (String) result.get(NetworkConstant.NETWORK_STATUS_CODE_MESSAGE);
        // Success saves the credentials and moves on; the banned-account code with a message shows
        // the banned dialog and keeps this screen; any other failure only shows a toast with the
        // server message.
        if (ret == NetworkConstant.NETWORK_STATUS_OK_CODE) {
            setWXUserInfo(result);
            goLoadingForEngineLogin();
            finish();
        } else if (NetworkConstant.ERROR_USER_OFF_NUMBER == ret && !TextUtils.isEmpty(errorMsg)) {
            AlertDialogManager.showAccountBannedDialog(this, errorMsg);
        } else {
            Utils.showToast(this, errorMsg);
        }
    }

    private void setWXUserInfo(HashMap<Object, Object> result) {
        PreferenceOfLoginInfo preferenceOfLoginInfo = PreferenceOfLoginInfo.getInstance();
        preferenceOfLoginInfo.saveLoginType(PreferenceOfLoginInfo.WX_LOGIN_TYPE);
        // The union_id serves as the uid and the refresh_token as the token, with an empty expiry
        // string, under login type 5.
        preferenceOfLoginInfo.saveLoginInfo(PreferenceOfLoginInfo.WX_LOGIN_TYPE, (String) result.get("union_id"), (String) result.get("refresh_token"), "");
        // Stores open_id, access_token, refresh_token and union_id from the same response for the
        // WeChat pay helper.
        preferenceOfLoginInfo.saveWXpay((String) result.get("open_id"), (String) result.get("access_token"), (String) result.get("refresh_token"), (String) result.get("union_id"));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // ShareUtils gets the new intent first, and the extras are then re-read, because a reused
        // instance would otherwise keep the values from its first launch.
        ShareUtils.onNewIntent(intent);
        mRoomid = intent.getIntExtra("roomid", 0);
        errorCode = intent.getIntExtra("errorCode", 0);
        errorMsg = intent.getStringExtra("errorMsg");
        showBannedDialog = intent.getBooleanExtra("showBannedDialog", true);
        accountLoginType = intent.getStringExtra("accountLoginType");
        // Same banned-account check as in init, but here a positive room id neither closes
        // AudioShowActivity nor resets mRoomid.
        if (NetworkConstant.ERROR_USER_OFF_NUMBER == errorCode && !TextUtils.isEmpty(errorMsg)) {
            if (showBannedDialog) {
                AlertDialogManager.showAccountBannedDialog(this, errorMsg);
            } else {
                Utils.showToast("切换失败，该账号已被封禁");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to ShareUtils, which can finish an auth flow that
        // reports back through an activity result.
        ShareUtils.onActivityResult(requestCode, resultCode, data);
    }

    private void goLoadingForEngineLogin() {
        // Uses the application context; the room id goes with the intent, and the caller decides
        // whether this screen finishes afterward.
        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
        intent.putExtra("roomid", mRoomid);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            // exit runs on the back key's down event, and the event is still passed to super
            // afterward, so the normal back handling runs as well.
            exit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void ReadPhoneStatePermission() {
        // From API 23 the permission is checked at run time; when it is missing the request result
        // arrives in onRequestPermissionsResult, and in every other case one-key login starts
        // right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int phoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (phoneState != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSIONS_REQUEST_READ_PHONE_STATE_PRE);
            } else {
                oneKeyLogin();
            }
        } else {
            oneKeyLogin();
        }
    }

    private void oneKeyLogin() {
        login(6);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_READ_PHONE_STATE_PRE:
                // A value other than 0 (PERMISSION_GRANTED) shows a hint toast, but one-key login
                // is still started whether or not access was granted.
                if (grantResults[0] != 0) {
                    Utils.showToast(this, getString(R.string.open_get_phone_right));
                }
                oneKeyLogin();
                break;
        }
    }

    @Override
    public void finish() {
        // Every exit through finish clears the session-expired flag, including the visitor, token
        // and WeChat code login paths.
        ShowSelfApp.SetSessionExpired(false);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases the bitmap memory at once; null entries are skipped, and picLists may be null
        // if init never ran.
        if (picLists != null) {
            for (int i = 0; i < picLists.size(); i++) {
                if (picLists.get(i) != null) {
                    picLists.get(i).recycle();
                }
            }
        }
        super.onDestroy();
    }

    private boolean checkAgreement() {
        // Returns true only when the box exists and is checked; a missing box is handled the same
        // as an unchecked one.
        boolean isChecked = true;
        if ((mAgreementCheckBox != null) && mAgreementCheckBox.isChecked()) {
            // Consent is recorded and device info is collected only the first time; afterward the
            // stored privacy status keeps this block from running again.
            boolean hasPrivacyAgree = SharePrenceUtil.getPrivacyStatus();

            //尚未记录隐私同意时，在登录时记录并获取设备信息
            if (!hasPrivacyAgree) {
                SharePrenceUtil.savePrivacyStatus(true);
                SharePrenceUtil.saveAgreementStatus(true);
                PrivacyUtils.getDeviceInfoAfterPrivacyAgreed(this);
            }
        } else {
            // The dialog is shown and false is returned, so the caller stops; the dialog's Agree
            // button only checks the box.
            showAgreementDialog();
            isChecked = false;
        }
        return isChecked;
    }

    private void showAgreementDialog() {
        MyDialog dialog = new MyDialog();
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_login_show_rule, null);
        TextView contentTextView = contentView.findViewById(R.id.tv_rule_content);
        View tvDialogExit = contentView.findViewById(R.id.tv_rule_exit);
        View tvDialogAgree = contentView.findViewById(R.id.tv_rule_agree);
        String str = getString(R.string.login_rule_content);
        SpannableStringBuilder userAgreementSpanBuilder = new SpannableStringBuilder();
        userAgreementSpanBuilder.append(str);
        // 用户协议点击
        CharacterStyle userAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpToRulePage("https://pics.app-host.example/mobile/app/userAgreement.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The rule text must contain two titles wrapped in 《 and 》; if a bracket is missing,
        // indexOf returns -1 and setSpan gets an invalid range. Example: 《 at 5 and 》 at 10 give
        // the span [5, 11), which includes both brackets.
        int ruleLeftIndex = str.indexOf("《");
        int ruleRightIndex = str.indexOf("》") + 1;
        userAgreementSpanBuilder.setSpan(userAgreementSpan, ruleLeftIndex, ruleRightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This first setText is replaced by the one after all spans are set, which is the text
        // that is finally shown.
        contentTextView.setText(userAgreementSpanBuilder);
        CharacterStyle userAgreementColorSpan = new ForegroundColorSpan(Color.parseColor("#c26afc"));
        userAgreementSpanBuilder.setSpan(userAgreementColorSpan, ruleLeftIndex, ruleRightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 隐私协议点击
        CharacterStyle privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jumpToRulePage("https://pics.app-host.example/mobile/app/privacyPolicy.html");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // The second opening bracket is searched from one character past the first span's end, so
        // at least one character must separate the two titles; the closing search starts at the
        // first span's end.
        ruleLeftIndex = str.indexOf("《", ruleRightIndex + 1);
        ruleRightIndex = str.indexOf("》", ruleRightIndex) + 1;
        userAgreementSpanBuilder.setSpan(privacySpan, ruleLeftIndex, ruleRightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        CharacterStyle privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#c26afc"));
        userAgreementSpanBuilder.setSpan(privacyColorSpan, ruleLeftIndex, ruleRightIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod makes the ClickableSpans respond to taps, and each span's
        // updateDrawState removes the default underline.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(userAgreementSpanBuilder);
        // Color 0 is transparent, so tapping a span shows no highlight behind the text.
        contentTextView.setHighlightColor(0);
        tvDialogExit.setOnClickListener(v -> dialog.dismiss());
        // Agree only closes the dialog and checks the box, with no direct login; the checkbox's
        // own click listener is not triggered by setChecked, so agreement status is not saved
        // here.
        tvDialogAgree.setOnClickListener(v -> {
            dialog.dismiss();
            mAgreementCheckBox.setChecked(true);
        });
        // Touching outside does not close the dialog; it closes only through Exit or Agree.
        dialog.setCanceledOnTouchOutside(false);
        dialog.showCustomDialog(this, contentView, 1f, Gravity.CENTER, DensityUtil.dip2px(275), DensityUtil.dip2px(152), 0, R.style.dialog);
    }
}
