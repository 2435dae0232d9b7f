/*
 * Drives phone-number login on an Activity: it asks the server for a verification code, counts
 * down the resend wait, and then logs in with the code. getPin and loginWithPin share the
 * isLoading flag, so only one request from either method runs at a time. When a code request
 * succeeds, the Handler counts down once per second and reports each value to PhoneLoginListener.
 * A successful login saves the credentials, opens LoadingActivity and finishes the host Activity.
 * The owner must call onDestroy so that no countdown ticks arrive after the screen is gone.
 */
package com.alsania.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import chat.service.SJChatService;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.net.NetworkConstant;
import com.alsania.ui.LoadingActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.BaseManager;
import com.alsania.utils.DLog;
import com.alsania.utils.FileUtil;
import com.alsania.utils.PreferenceOfLoginInfo;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

public class PhoneLoginModel implements BaseManager {
    private static final int PIN_COUNTING = 1;
    private Activity mContext;
    private PhoneLoginListener mListener;
    private boolean isLoading;
    /**
     * Seconds left before another code may be requested; set to 60 when a code request succeeds
     * and lowered by one on each Handler tick.
     */
    private int mPinCounting;
    /**
     * Four-digit value fixed for the life of this model; it is sent as the login token and is part
     * of the saved credential.
     */
    private int random;

    public PhoneLoginModel(Activity activity, PhoneLoginListener listener) {
        mContext = activity;
        mListener = listener;
        // Math.random() is in [0,1), so the result runs from 1000 up to 9999 after truncation; for
        // example, 0.5 gives 5500.
        random = (int) (Math.random() * 9000 + 1000);
    }

    public interface PhoneLoginListener {
        void onUpdateGetPinButtonState(int counting);
    }

    /**
     * Each message lowers the counter and reports it, then schedules the next tick while the
     * counter is still positive; with the counter at 60, the listener sees 59, 58 and so on down
     * to 0, one second apart, and no tick follows 0.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // onDestroy sets mHandler to null, so a message that is already being dispatched stops
            // here instead of updating the listener.
            if (null == mHandler) {
                return;
            }
            if (msg.what == PIN_COUNTING) {
                mPinCounting--;
                if (null != mListener) {
                    mListener.onUpdateGetPinButtonState(mPinCounting);
                }
                if (mPinCounting > 0) {
                    sendEmptyMessageDelayed(PIN_COUNTING, 1000);
                }
            }
        }
    };

    public boolean getPin(String phoneNumber, int phoneCode) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showToast(mContext, R.string.register_get_pin_num_note);
            return false;
        }
        // A second tap while a request is in flight returns false and sends nothing, so duplicate
        // code requests are not sent.
        if (!isLoading) {
            isLoading = true;
            Utils.showProgress(mContext, Utils.getString(R.string.getpining), false, false);
            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("type", 3);
            params.addJsonBodyParams("mobile", phoneNumber);
            params.addJsonBodyParams("country", phoneCode);
            String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.REGINSTER_GETCODE, 0);
            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, mContext);
            request.startRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                    // The flag and the progress dialog are cleared before the usability check, so
                    // a request that ends after the Activity is gone still frees the model for
                    // later calls.
                    isLoading = false;
                    Utils.diessProgerss(mContext);
                    if (!Utils.isActivityUsable(mContext)) {
                        return;
                    }
                    JSONObject json = (JSONObject) object;
                    if (json != null) {
                        int statuscode = json.optInt("statuscode");
                        String message = json.optString("message");
                        if (statuscode == 0) {
                            // The counter is set right after the first tick is queued; the tick is
                            // handled later, so the first value the listener sees is 59, not a
                            // decrement of an older count.
                            mHandler.sendEmptyMessage(PIN_COUNTING);
                            mPinCounting = 60;
                        }
                        // The server message is shown on both success and failure.
                        Utils.showToast(message);
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public void loginWithPin(String phoneNumber, String pin, int roomId) {
        if (TextUtils.isEmpty(phoneNumber)) {
            Utils.showToast(mContext, R.string.register_get_pin_num_note);
            return;
        }
        // Unlike getPin, an ignored call gives the caller no signal.
        if (!isLoading) {
            isLoading = true;
            Utils.showProgress(mContext, null, false, false);
            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("account", phoneNumber);
            params.addJsonBodyParams("token", random);
            params.addJsonBodyParams("pass", pin);
            String url = EnBaseHttpRequest.getUrlWithPath(NetworkConstant.REGINSTER_LOGINMOBILE, 0);
            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            EnBaseHttpRequest request = new EnBaseHttpRequest(url, params, parser, mContext);
            request.startRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                    isLoading = false;
                    Utils.diessProgerss(mContext);
                    if (!Utils.isActivityUsable(mContext)) {
                        return;
                    }
                    JSONObject json = (JSONObject) object;
                    if (json == null) {
                        return;
                    }
                    int status_code = json.optInt("statuscode");
                    String message = json.optString("message");
                    if (status_code == 0) {
                        PreferenceOfLoginInfo prefUtils = PreferenceOfLoginInfo.getInstance();
                        prefUtils.saveLoginType(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE);
                        // The stored password joins "mb", the token and the code; for example,
                        // token 4821 and code 123456 give "mb4821123456".
                        prefUtils.saveLoginInfo(PreferenceOfLoginInfo.COMMON_LOGIN_TYPE, phoneNumber, "mb" + random + pin);
                        DLog.d("roomid", this.getClass().getSimpleName() + "  roomid is " + roomId);
                        Intent i = new Intent(mContext, LoadingActivity.class);
                        i.putExtra("roomid", roomId);
                        mContext.startActivity(i);
                        ShowSelfApp.SetSessionExpired(false);
                        // The chat service is started only for a non-visitor login.
                        if (!PreferenceOfLoginInfo.isVisitor()) {
                            mContext.startService(new Intent(mContext, SJChatService.class));
                        }
                        mContext.finish();
                        FileUtil.deleteTimePhoto();
                    } else if (status_code == NetworkConstant.ERROR_USER_OFF_NUMBER && !StringUtils.isEmpty(message)) {
                        Intent intent = new Intent(mContext, LoginListActivity.class);
                        intent.putExtra("roomid", roomId);
                        intent.putExtra("errorCode", status_code);
                        intent.putExtra("errorMsg", message);
                        mContext.startActivity(intent);
                        mContext.finish();
                    } else {
                        Utils.showToast(message);
                    }
                }
            });
        }
    }

    public interface WeChatLoginListener {
        void onLoginSuccess();
    }

    /**
     * Records login type 5 and stores the union id and refresh token as the login, plus the open
     * id and both tokens for payment, all read from the result map by key.
     */
    private void setWXUserInfo(HashMap<Object, Object> result) {
        PreferenceOfLoginInfo prefUtils = PreferenceOfLoginInfo.getInstance();
        prefUtils.saveLoginType(PreferenceOfLoginInfo.WX_LOGIN_TYPE);
        prefUtils.saveLoginInfo(PreferenceOfLoginInfo.WX_LOGIN_TYPE, (String) result.get("union_id"), (String) result.get("refresh_token"), "");
        prefUtils.saveWXpay((String) result.get("open_id"), (String) result.get("access_token"), (String) result.get("refresh_token"), (String) result.get("union_id"));
    }

    @Override
    public void onDestroy() {
        if (null != mHandler) {
            // Dropping the pending messages stops the countdown, and nulling the field makes any
            // tick already being dispatched return early.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
