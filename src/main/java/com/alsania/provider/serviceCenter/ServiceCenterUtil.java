/*
 * Finds the customer-service account for a user and opens a chat with it, through one shared
 * instance that lets only one request run at a time. Each request method stores the calling
 * activity, sets the shared loading flag and sends an HTTP request. The response handler clears
 * the flag, parses the JSON reply and passes the fields to a callback, but only if the calling
 * activity is still valid. All three request kinds share the same flag, so a call of any kind made
 * while another request is pending does nothing.
 */
package com.alsania.provider.serviceCenter;

import android.app.Activity;

import chat.base.SJChatManager;

import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.utils.SobotChatManager;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.SharePrenceUtil;
import com.alsania.utils.Utils;

import org.json.JSONObject;

public class ServiceCenterUtil {

    /**
     * Each request overwrites this field. The response handlers use it to dismiss the progress
     * dialog, while the validity check before each callback uses the activity captured from that
     * call.
     */
    private Activity mActivity;
    private static ServiceCenterUtil mInstance;

    /**
     * This flag is set before a request is sent and cleared only in its response handler. Until
     * then, every start method returns without doing anything.
     */
    private boolean isLoading;

    public interface Callback {
        public void onGetUid(int uid);
    }

    public interface BannedCallback {
        public void onGetKeFuData(int uid, String avatar, String name, int minUid, int maxUid);
    }

    public interface SobotCallback {
        public void onGetSobotData(JSONObject data);
    }


    private ServiceCenterUtil() {

    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized ServiceCenterUtil getInstance() {
        if (mInstance == null) {
            mInstance = new ServiceCenterUtil();
        }

        return mInstance;
    }

    /**
     * If the lookup returns a positive uid, a chat with that account opens inside the app.
     * Otherwise, including every failed request, the given QQ id is opened instead.
     */
    public void startRequest(Activity activity, final String qq) {
        startRequest(activity, new Callback() {
            @Override
            public void onGetUid(int uid) {
                if (uid > 0) {
                    // An AudioShowActivity shows the chat inline, in a view over the current
                    // screen. Any other activity launches a separate chat activity.
                    if (mActivity instanceof AudioShowActivity) {
                        ((AudioShowActivity) mActivity).showChatView(uid,SJChatManager.getInstance().getCustomServiceAvatar(),SJChatManager.getInstance().getCustomServiceNickname(),"1");
                    } else {
                        SJChatManager.toSJChatActivity(mActivity,uid,SJChatManager.getInstance().getCustomServiceAvatar(),SJChatManager.getInstance().getCustomServiceNickname(),"1");
                    }
                } else {
                    Utils.startQQ(qq, mActivity);
                }
            }
        });
    }

    public void startRequest(final Activity activity, final Callback callback) {
        if (!isLoading) {
            Utils.showProgress(activity);
            isLoading = true;
            mActivity = activity;
            LoginResultInfo info = SharePrenceUtil.getLonginInfo(activity);

            EnBaseHttpParams params = new EnBaseHttpParams();
            // The lookup is keyed by the stored id of the logged-in user.
            String url = EnBaseHttpRequest.getUrlWithPath(String.format("v2/users/customerServiceInfo?uid=%d", info.getUserId()), 1);
            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            new EnBaseHttpRequest(url, params, parser, mActivity).startGetRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object data) {
                    Utils.diessProgerss(mActivity);
                    isLoading = false;
                    // Zero is the default that reaches the callback when the reply is not JSON,
                    // has a non-zero status or has no "data" object.
                    int customUid = 0;
                    if (data instanceof JSONObject) {
                        JSONObject object = (JSONObject) data;
                        int statusCode = object.optInt("statuscode");
                        String msg = object.optString("message");

                        // For example, {"statuscode":0,"data":{"uid":123}} yields 123. A reply of
                        // {"statuscode":5,"message":"x"} shows the toast "x" and passes 0.
                        if (statusCode == 0) {
                            object = object.optJSONObject("data");
                            if (object != null) {
                                customUid = object.optInt("uid");
                            }

                        } else {
                            Utils.showToast(msg);
                        }

                    }

                    // The callback runs on failure as well as on success, so callers must treat 0
                    // as "no agent".
                    if (callback != null && Utils.isContextValid(activity)) {
                        callback.onGetUid(customUid);
                    }

                }
            });
        }
    }

    /**
     * This uses the same endpoint as above, but for an explicit uid, and reads more fields. On
     * failure it passes empty strings and zeros.
     */
    public void startBannedRequest(final Activity activity, final int uid, final
    BannedCallback callback) {
        if (!isLoading) {
            mActivity = activity;
            Utils.showProgress(activity);
            isLoading = true;

            EnBaseHttpParams params = new EnBaseHttpParams();
            String url = EnBaseHttpRequest.getUrlWithPath(String.format("v2/users/customerServiceInfo?uid=%d", uid), 1);
            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            new EnBaseHttpRequest(url, params, parser, mActivity).startGetRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object data) {
                    Utils.diessProgerss(mActivity);
                    isLoading = false;

                    int customUid = 0;
                    String nickname = "";
                    String avatar = "";
                    int minUid = 0;
                    int maxUid = 0;

                    if (data instanceof JSONObject) {
                        JSONObject object = (JSONObject) data;
                        int statusCode = object.optInt("statuscode");
                        String msg = object.optString("message");

                        if (statusCode == 0) {
                            object = object.optJSONObject("data");
                            if (object != null) {
                                customUid = object.optInt("uid");
                                nickname = object.optString("customerNickName");
                                avatar = object.optString("customerAvatar");
                                minUid = object.optInt("customerMinUid");
                                maxUid = object.optInt("customerMaxUid");

                            }

                        } else {
                            Utils.showToast(msg);
                        }
                    }

                    if (callback != null && Utils.isContextValid(activity)) {
                        // The arguments go avatar first, then name, matching the BannedCallback
                        // parameter order.
                        callback.onGetKeFuData(customUid, avatar, nickname, minUid, maxUid);
                    }


                }
            });
        }
    }

    /**
     * The passed activity only anchors the request and the validity check. The chat itself opens
     * on whatever activity is on top when the reply arrives.
     */
    public void startSobotRequest(final Activity activity, int channelId, int userId) {
        starSobotNetRequest(activity, new SobotCallback() {
            @Override
            public void onGetSobotData(JSONObject data) {
                // Open the chat on the top-most activity rather than the passed-in one
                Activity acti = BaseActivity.getTopActivity();
                SobotChatManager.getInstance().openSobotChat(acti,data);
            }
        },channelId, userId);
    }

    public void startSobotRequest(final Activity activity) {
        // Defaults to channel 1 and the logged-in user's showid.
        startSobotRequest(activity, 1, SharePrenceUtil.getLonginInfo().getShowid());
    }

    /**
     * @param channelId sent as the "status" query parameter
     * @param userId    the user's showid, sent in the request body
     */
    public void starSobotNetRequest(final Activity activity, final SobotCallback callback, int channelId, int userId) {
        // Unlike the lookup methods, this one shows no progress dialog.
        if (!isLoading) {
            isLoading = true;
            mActivity = activity;

            EnBaseHttpParams params = new EnBaseHttpParams();
            params.addJsonBodyParams("showid", userId);
            String url = EnBaseHttpRequest.getUrlWithPath(String.format("v2/users/customerUser?status=%d", channelId), 1);
            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            // This uses startRequest rather than startGetRequest, so the showid travels in the
            // JSON body.
            new EnBaseHttpRequest(url, params, parser, mActivity).startRequest(new HttpCallback() {
                @Override
                public void onRequestFinish(EnBaseHttpRequest request, Object data) {
                    isLoading = false;

                    if (data instanceof JSONObject) {
                        JSONObject object = (JSONObject) data;
                        int statusCode = object.optInt("statuscode");
                        String msg = object.optString("message");
                        if (statusCode == 0) {
                            object = object.optJSONObject("data");
                            // The "data" object may be null if the key is absent, and it is passed
                            // on as is. When the status is non-zero, only the toast appears and
                            // the callback never runs.
                            if (callback != null && Utils.isContextValid(activity)) {
                                callback.onGetSobotData(object);
                            }

                        } else {
                            Utils.showToast(msg);
                        }

                    }
                }
            });
        }
    }

    /**
     * Both bounds are inclusive. With a minimum of 100 and a maximum of 200, uids 100 and 200
     * count and 201 does not.
     */
    public static boolean isServiceCenter(int uid) {
        return uid >= ResourceManager.getServiceCenterMinUid()
                && uid <= ResourceManager.getServiceCenterMaxUid();
    }
}
