/*
 * Starts the audio live room screen, either as the broadcaster (push) or as a listener (pull).
 * Every entry point sends one request to the room's initialRooms endpoint, with way 1 for push and
 * way 2 for pull. On a successful reply it copies the returned data into Intent extras for
 * AudioShowActivity and starts that activity. The many startPull overloads only fill in defaults
 * and apply guards, then all lead into one of two private preEnterRoom variants. One static busy
 * flag is shared by push and pull, so only one such request is in flight at a time across the
 * process.
 */
package com.alsania.ui.show;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elbedex.ui.R;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.basehttp.HttpCallback;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.RoomInfo;
import com.alsania.utils.CustomDialogActionCallBack;
import com.alsania.utils.Utils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 进入音频直播间（推流/拉流）的工具类.
 */

public class AudioShowActivityUtil {
    /**
     * Set just before a request is sent and cleared as the first step of its callback. While it is
     * true, startPush and both full preEnterRoom variants return at once, so a second tap during a
     * slow request is dropped rather than queued.
     */
    private static boolean mIsLoading = false;

    //请求推流.
    public static void startPush(final Context context, final int roomid, final String quality) {
        // Drops the call while any push or pull request is still pending, whichever method started
        // it.
        if (mIsLoading) return;
        mIsLoading = true;

        EnBaseHttpParams enBaseHttpParams = new EnBaseHttpParams();
        // way is sent twice, as a JSON body field here and as a query parameter in the path below;
        // both say 1 for the push side.
        enBaseHttpParams.addJsonBodyParams("way", 1);
        EnBaseHttpParser enBaseHttpParser = new EnBaseHttpParser(1);
        // For roomid 1234 this builds v2/yrooms/1234/initialRooms?way=1, which getUrlWithPath then
        // turns into the request URL.
        String url = String.format("v2/yrooms/%d/initialRooms", roomid) + "?way=1";
        url = EnBaseHttpRequest.getUrlWithPath(url, 1);
        new EnBaseHttpRequest(url, enBaseHttpParams, enBaseHttpParser, context).
                startRequest(new HttpCallback() {
                    @Override
                    public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                        // Cleared before anything else so that every outcome releases the flag for
                        // the next attempt. That includes a reply that is not a JSONObject, which
                        // starts nothing and shows nothing.
                        mIsLoading = false;
                        Intent it = new Intent(context, AudioShowActivity.class);
                        // true marks the screen as the pushing side; the pull paths put false
                        // under the same key, and AudioShowActivity's pushOrPull flag is what
                        // blocks pulls below.
                        it.putExtra("pushOrpull", true);
                        it.putExtra("roomid", roomid);
                        if (object instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) object;
                            int statusCode = jsonObject.optInt("statuscode");
                            String message = jsonObject.optString("message");
                            JSONObject docdata = jsonObject.optJSONObject("data");
                            // Only a zero status together with a data object opens the room; every
                            // other reply ends in a dialog or a toast.
                            if (statusCode == 0 && docdata != null) {
                                JSONArray playBoxCodesArray;
                                JSONArray treasureBoxesArray;

                                playBoxCodesArray = docdata.optJSONArray("playBoxCodes");
                                treasureBoxesArray = docdata.optJSONArray("treasureBoxes");
                                String media_url = docdata.optString("media_url_app");
                                // Parses the whole data object into a RoomInfo. docdata is known
                                // non-null here, so the toString call cannot fail on a missing
                                // object.
                                RoomInfo roomInfo = RoomInfo.jsonToBean(jsonObject.optJSONObject("data").toString());
                                // When the new authentication switch is on, the server's
                                // param_quality replaces the caller's quality. Otherwise the
                                // caller's value is used, with null turned into an empty string,
                                // so the extra is always a non-null string.
                                if (ResourceManager.getNewAuthenticationEnable()) {
                                    it.putExtra("quality", docdata.optString("param_quality"));
                                } else {
                                    it.putExtra("quality", quality == null ? "" : quality);
                                }
                                it.putExtra("l_avatar", docdata.optString("l_avatar"));
                                it.putExtra("media_url", media_url);
                                // The push screen is always full screen, unlike pull, where the
                                // server's dataJson field decides.
                                it.putExtra("halfOrFull", "full_screen");
                                it.putExtra("landscapeEnabled", docdata.optBoolean("landscapeEnabled"));
                                // The server address is passed on as received (an empty string when
                                // absent) and the port as the number AudioShowActivity reads, 5222
                                // when absent.
                                String shall_serv_ip = docdata.optString("shall_serv_ip");
                                int shall_serv_port = docdata.optInt("shall_serv_port", 5222);
                                it.putExtra("shall_serv_ip", shall_serv_ip);
                                it.putExtra("shall_serv_port", shall_serv_port);
                                // Both box arrays are passed as JSON text and only when present,
                                // so the receiving screen must treat these extras as optional.
                                if (playBoxCodesArray != null) {
                                    it.putExtra("playBoxCodes", playBoxCodesArray.toString());
                                }
                                if (treasureBoxesArray != null) {
                                    it.putExtra("treasureBoxes", treasureBoxesArray.toString());
                                }
                                if (roomInfo != null) {
                                    it.putExtra("roomInfo", roomInfo);
                                }
                                context.startActivity(it);
                            } else if (statusCode == -4117) {
                                showDialogWithTwoButton(context, jsonObject.optString("message"));
                            } else {
                                // Falls back to a local cannot-connect message when the server
                                // sent none. Inside an AudioShowActivity the dialog also finishes
                                // that activity once the user confirms; from any other context a
                                // toast is shown instead.
                                if (TextUtils.isEmpty(message))
                                    message = Utils.getString(R.string.dialog_text_can_not_connect_serv);
                                if (context instanceof AudioShowActivity) {
                                    forceFinishDialog((AudioShowActivity) context, message, true);
                                } else {
                                    Utils.showToast(message);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows msg with only a positive button and no action callback. It does nothing when context
     * is not an Activity, because an Android dialog needs an activity window.
     */
    private static void showDialogWithTwoButton(final Context context, String msg) {
        if (!(context instanceof Activity)) return;
        final String positive = Utils.getString(R.string.positive);
        Utils.showDialogWithTwoButton(context,
                null,
                msg,
                null,
                0,
                positive,
                Utils.getColor(R.color.custom_dialog_positive),
                null,
                true);
    }

    //请求拉流.
    public static void startPull(final Context context, final int roomid, final String title) {
        // Pull with defaults: live status 0, no replay and no new task. The title travels on to
        // the Intent under the key bigAvatar.
        startPull(context, roomid, 0, false, title, false);
    }
    /**
     * Used when a stream protocol is known. The protocol reaches the Intent only when it is
     * non-empty, and the title slot is left empty.
     */
    public static void startPull(final Context context, final int roomid, final String protocol, boolean isStartTask) {
        // Ignores repeated taps reported by Utils.isFastClick. An AudioShowActivity whose
        // pushOrPull flag is set never starts a pull from itself.
        if (Utils.isFastClick()) return;
        if (context instanceof AudioShowActivity) {
            if (((AudioShowActivity) context).pushOrPull) {
                return;
            }
        }
        preEnterRoom(context, roomid, 0, false, protocol, "",isStartTask);
    }

    /**
     * Pull with an empty title, letting the caller decide whether the activity starts in a new
     * task.
     */
    public static void startPull(final Context context, final int roomid, boolean isStartTask) {
        startPull(context, roomid, 0, false, "",isStartTask);
    }

    public static void startPull(final Context context, final int roomid, final int liveStatus, final String title) {
        startPull(context, roomid, liveStatus, false, title, false);
    }

    /**
     * The only pull entry that forwards contextMap, which is put into the Intent unchanged under
     * the key contextMap.
     */
    public static void startPull(final Context context, final int roomid, final int liveStatus,
                                 final String title, final HashMap<String, String> contextMap) {
        if (Utils.isFastClick()) return;
        if (context instanceof AudioShowActivity) {
            if (((AudioShowActivity) context).pushOrPull) {
                return;
            }
        }
        // Goes to the public overload that takes contextMap, which in turn uses the private
        // variant with an empty protocol.
        preEnterRoom(context, roomid, liveStatus, false, title, false, contextMap);
    }

    /**
     * Common target of the shorter overloads. It skips the fast-click check and sends the call to
     * the variant without contextMap, with an empty protocol.
     */
    public static void startPull(final Context context, final int roomid, final int liveStatus, final boolean isReplay, final String title, boolean isStartTask) {
        if (context instanceof AudioShowActivity) {
            if (((AudioShowActivity) context).pushOrPull) {
                return;
            }
        }
        preEnterRoom(context, roomid, liveStatus, isReplay, "", title, isStartTask);
    }

    //请求预加载.
    public static void preEnterRoom(final Context context, final int roomid, final int liveStatus,
                                    final boolean isReplay, final String title, final boolean isStartTask, final HashMap<String, String> contextMap) {
        // Supplies an empty protocol so no protocol extra is added to the Intent.
        preEnterRoom(context, roomid, liveStatus, isReplay, "", title, isStartTask, contextMap);
    }

    //请求预加载.
    private static void preEnterRoom(final Context context, final int roomid, final int liveStatus,
                                     final boolean isReplay, final String protocol, final String title, final boolean isStartTask, final HashMap<String, String> contextMap) {
        // Drops the call while a request is pending. A zero room id returns before the flag is
        // set, so it can never leave the flag stuck.
        if (mIsLoading) return;
        if (roomid == 0) return;
        mIsLoading = true;

        EnBaseHttpParams enBaseHttpParams = new EnBaseHttpParams();
        enBaseHttpParams.addJsonBodyParams("way", 2);
        EnBaseHttpParser enBaseHttpParser = new EnBaseHttpParser(1);
        // For roomid 1234 this builds v2/yrooms/1234/initialRooms?way=2, matching the way value of
        // 2 in the body.
        String url = String.format("v2/yrooms/%d/initialRooms", roomid) + "?way=2";
        url = EnBaseHttpRequest.getUrlWithPath(url, 1);
        new EnBaseHttpRequest(url, enBaseHttpParams, enBaseHttpParser, context).
                startRequest(new HttpCallback() {
                    @Override
                    public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                        mIsLoading = false;
                        Intent intent = new Intent(context, AudioShowActivity.class);
                        // Callers set this when context may not be an Activity, because Android
                        // needs FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
                        if (isStartTask)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("pushOrpull", false);//不是推流。   拉流
                        intent.putExtra("roomid", roomid);
                        // The title argument is stored under the key bigAvatar.
                        intent.putExtra("bigAvatar", title);
                        intent.putExtra("contextMap", contextMap);

                        if (!TextUtils.isEmpty(protocol))
                            intent.putExtra("protocol", protocol);

                        if (object instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) object;
                            int statusCode = jsonObject.optInt("statuscode");
                            JSONObject docdata = jsonObject.optJSONObject("data");
                            String message = jsonObject.optString("message");
                            if (statusCode == 0 && docdata != null) {
                                JSONArray playBoxCodesArray;
                                JSONArray treasureBoxesArray;
                                String media_url = docdata.optString("media_url_app");
                                int live_status = docdata.optInt("live_status");//拉流判断直播是否开始的标识符
                                // The screen mode comes from the dataJson field; an empty value
                                // falls back to half_screen, so the halfOrFull extra is always
                                // set.
                                String halfOrFullScreen = docdata.optString("dataJson");
                                playBoxCodesArray = docdata.optJSONArray("playBoxCodes");
                                treasureBoxesArray = docdata.optJSONArray("treasureBoxes");
                                // docdata is non-null on this branch, so re-reading the data
                                // object and calling toString on it cannot fail here.
                                RoomInfo roomInfo = RoomInfo.jsonToBean(jsonObject.optJSONObject("data").toString());
                                String shall_serv_ip = docdata.optString("shall_serv_ip");
                                int shall_serv_port = docdata.optInt("shall_serv_port", 5222);
                                intent.putExtra("shall_serv_ip", shall_serv_ip);
                                intent.putExtra("shall_serv_port", shall_serv_port);

                                intent.putExtra("media_url", media_url);
                                intent.putExtra("live_status", live_status);
                                if (TextUtils.isEmpty(halfOrFullScreen))
                                    halfOrFullScreen = "half_screen";
                                intent.putExtra("halfOrFull", halfOrFullScreen);
                                intent.putExtra("landscapeEnabled", docdata.optBoolean("landscapeEnabled"));
                                intent.putExtra("remarkName", docdata.optString("remarkName"));
                                intent.putExtra("gender", docdata.optInt("gender"));

                                if (playBoxCodesArray != null) {
                                    intent.putExtra("playBoxCodes", playBoxCodesArray.toString());
                                }
                                if (treasureBoxesArray != null) {
                                    intent.putExtra("treasureBoxes", treasureBoxesArray.toString());
                                }
                                if (roomInfo != null) {
                                    intent.putExtra("roomInfo", roomInfo);
                                }
                                context.startActivity(intent);
                            } else {
                                // A failed pull with no server message toasts the local
                                // cannot-connect text instead.
                                if (TextUtils.isEmpty(message))
                                    message = Utils.getString(R.string.dialog_text_can_not_connect_serv);
                                Utils.showToast(message);
                            }
                        }
                    }
                });
    }

    /**
     * Pull request without contextMap. It matches the variant above except for that extra and its
     * failure handling, which uses the fallback message and the dialog.
     */
    private static void preEnterRoom(final Context context, final int roomid, final int liveStatus,
                                     final boolean isReplay, final String protocol, final String title, final boolean isStartTask) {
        // Same guards as above: one request at a time and no request for room id 0.
        if (mIsLoading) return;
        if (roomid == 0) return;
        mIsLoading = true;

        EnBaseHttpParams enBaseHttpParams = new EnBaseHttpParams();
        enBaseHttpParams.addJsonBodyParams("way", 2);
        EnBaseHttpParser enBaseHttpParser = new EnBaseHttpParser(1);
        String url = String.format("v2/yrooms/%d/initialRooms", roomid) + "?way=2";
        url = EnBaseHttpRequest.getUrlWithPath(url, 1);
        new EnBaseHttpRequest(url, enBaseHttpParams, enBaseHttpParser, context).
                startRequest(new HttpCallback() {
                    @Override
                    public void onRequestFinish(EnBaseHttpRequest request, Object object) {
                        mIsLoading = false;
                        Intent intent = new Intent(context, AudioShowActivity.class);
                        if (isStartTask)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("pushOrpull", false);//不是推流。   拉流
                        intent.putExtra("roomid", roomid);
                        // Unlike the contextMap variant, no contextMap extra is put here, so the
                        // receiving screen gets none on this path.
                        intent.putExtra("bigAvatar", title);

                        if (!TextUtils.isEmpty(protocol))
                            intent.putExtra("protocol", protocol);

                        if (object instanceof JSONObject) {
                            JSONObject jsonObject = (JSONObject) object;
                            int statusCode = jsonObject.optInt("statuscode");
                            String message = jsonObject.optString("message");
                            JSONObject docdata = jsonObject.optJSONObject("data");
                            if (statusCode == 0 && docdata != null) {
                                JSONArray playBoxCodesArray;
                                JSONArray treasureBoxesArray;
                                String media_url = docdata.optString("media_url_app");
                                int live_status = docdata.optInt("live_status");//拉流判断直播是否开始的标识符
                                String halfOrFullScreen = docdata.optString("dataJson");
                                playBoxCodesArray = docdata.optJSONArray("playBoxCodes");
                                treasureBoxesArray = docdata.optJSONArray("treasureBoxes");
                                RoomInfo roomInfo = RoomInfo.jsonToBean(jsonObject.optJSONObject("data").toString());
                                String shall_serv_ip = docdata.optString("shall_serv_ip");
                                int shall_serv_port = docdata.optInt("shall_serv_port", 5222);
                                intent.putExtra("shall_serv_ip", shall_serv_ip);
                                intent.putExtra("shall_serv_port", shall_serv_port);

                                intent.putExtra("media_url", media_url);
                                intent.putExtra("live_status", live_status);
                                if (TextUtils.isEmpty(halfOrFullScreen))
                                    halfOrFullScreen = "half_screen";
                                intent.putExtra("halfOrFull", halfOrFullScreen);
                                intent.putExtra("landscapeEnabled", docdata.optBoolean("landscapeEnabled"));
                                intent.putExtra("remarkName", docdata.optString("remarkName"));
                                intent.putExtra("gender", docdata.optInt("gender"));

                                if (playBoxCodesArray != null) {
                                    intent.putExtra("playBoxCodes", playBoxCodesArray.toString());
                                }
                                if (treasureBoxesArray != null) {
                                    intent.putExtra("treasureBoxes", treasureBoxesArray.toString());
                                }
                                if (roomInfo != null) {
                                    intent.putExtra("roomInfo", roomInfo);
                                }
                                context.startActivity(intent);
                            } else {
                                // Empty server messages are replaced by the local cannot-connect
                                // text before being shown.
                                if (TextUtils.isEmpty(message))
                                    message = Utils.getString(R.string.dialog_text_can_not_connect_serv);
                                if (context instanceof AudioShowActivity) {
                                    // Passes isFinish true, so an open AudioShowActivity, whose
                                    // connector is closed, is finished after the user confirms.
                                    forceFinishDialog((AudioShowActivity) context, message, true);
                                } else {
                                    Utils.showToast(message);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Shows message in a prompt dialog on the given activity and finishes the activity after the
     * click only when isFinish is true. The activity's connector is closed right away, before the
     * user answers, whenever one exists.
     */
    private static void forceFinishDialog(final AudioShowActivity activity, String message, final boolean isFinish) {
        // A finishing activity gets neither the dialog nor the connector close, because this
        // returns before both steps.
        if (activity.isFinishing()) {
            return;
        }
        Utils.showDialogWithTwoButton(activity, Utils.getString(R.string.prompt),
                message, null, 0,
                Utils.getString(R.string.positive),
                activity.getResources().getColor(R.color.custom_dialog_positive), new CustomDialogActionCallBack() {
                    @Override
                    public void userAction(boolean userClickOK) {
                        if (isFinish)
                            activity.finish();
                    }
                }, false);
        // The null check keeps this step from failing when the activity has no connector.
        if (activity.getConnector() != null)
            activity.getConnector().closeConnect();
    }
}
