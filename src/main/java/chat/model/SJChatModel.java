/*
 * Single shared entry point for the chat screens' network work. Most methods wrap an SJChatManager
 * request in an anonymous ISJChatHttpCallback that overrides just the matching hook and hands its
 * map to an ISJChatModelCallback. Photo and video uploads go through RequestManager and build a
 * result map holding the caller's MessageInfo, the server URL and the response code. Emoji paging
 * keeps offset, limit and isHaveMore on this instance: getNewSMEmoji restarts at 0, getSMEmoji
 * fetches one page, and the response handler refills or extends EmojiUtil.smEmojiData and moves
 * the offset.
 */
package chat.model;

import android.util.Log;

import chat.Emoji.SJEmoji.util.EmojiUtil;
import chat.base.SJChatManager;
import chat.entity.MessageInfo;
import chat.entity.SMEmoji.SMEmojiBean;
import chat.entity.SMEmoji.SMEmojiPagination;
import chat.utils.SJChatStreamUtil;
import chat.utils.SJChatUtils;

import com.google.gson.Gson;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import com.taltatec.rx.RxAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class SJChatModel {
    final int CODE_SUCCESS = 0;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    volatile static SJChatModel INSTANCE = null;

    /**
     * Paging state shared by every caller of the singleton. offset is reset by getNewSMEmoji and
     * moved by getSMEmojiComplete, limit is the page size sent in the URL, and isHaveMore tells
     * whether another page may exist.
     */
    private int offset = 0;
    private int limit = 20;
    private boolean isHaveMore = true;

    private SJChatModel() {
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner one stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static SJChatModel getInstance() {
        if (INSTANCE == null) {
            synchronized (SJChatModel.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SJChatModel();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 获取用户个人资料
     *
     * @param user_id
     * @param chatModelCallback
     */
    public void getBaseInfo(int user_id, ISJChatModelCallback chatModelCallback) {
        // Wraps the single id in a one-element array, e.g. 7 becomes [7], so both overloads share
        // one request path.
        JSONArray user_ids = new JSONArray();
        user_ids.put(user_id);
        getBaseInfo(user_ids, chatModelCallback);
    }

    public void getBaseInfo(JSONArray user_ids, ISJChatModelCallback chatModelCallback) {
        // chatModelCallback is dereferenced without a null check here, as in setBlockUser,
        // setReportUser and setRemarkUser, so callers must pass a non-null callback.
        SJChatManager.getInstance().getUserBaseInfo(user_ids, new ISJChatHttpCallback() {
            @Override
            public void getUserBaseInfoHttpCallback(HashMap<Object, Object> map) {
                chatModelCallback.callback(map);
            }
        });
    }

    /**
     * 设置拉黑用户
     *
     * @param target_id         用户id
     * @param opt               0.拉黑用户，1.解除拉黑
     * @param chatModelCallback
     */
    public void setBlockUser(int target_id, int opt, ISJChatModelCallback chatModelCallback) {
        SJChatManager.getInstance().doBlockUser(target_id, opt, new ISJChatHttpCallback() {
            @Override
            public void doBlockUserFromHttpCallback(HashMap<Object, Object> map) {
                chatModelCallback.callback(map);
            }
        });
    }

    public void setReportUser(int report_type, int reason_id, int report_id, int channel_id, ISJChatModelCallback chatModelCallback) {
        // Relays the report result map unchanged to chatModelCallback.
        SJChatManager.getInstance().doReportUser(reason_id, new ISJChatHttpCallback() {
            @Override
            public void doReportUserFromHttpCallback(HashMap<Object, Object> map) {
                chatModelCallback.callback(map);
            }
        });
    }

    /**
     * 更新备注
     *
     * @param to_user_id        用户id
     * @param remark            备注
     * @param chatModelCallback
     */
    public void setRemarkUser(int to_user_id, String remark, ISJChatModelCallback chatModelCallback) {
        SJChatManager.getInstance().doRemarkUser(to_user_id, remark, new ISJChatHttpCallback() {
            @Override
            public void doRemarkUserFromHttpCallback(HashMap<Object, Object> map) {
                // The base hook has an empty body, so this super call changes nothing before the
                // map is relayed.
                super.doRemarkUserFromHttpCallback(map);
                chatModelCallback.callback(map);
            }
        });
    }

    /**
     * 上传图片
     *
     * @param userId
     * @param imagePath
     * @param isCheckDisable 是否检查敏感图片
     * @param imageType      图片类型默认直接写
     */
    public void uploadPhoto(int userId, String imagePath, boolean isCheckDisable, int imageType, MessageInfo messageInfo, ISJChatModelCallback chatModelCallback) {
        File file = new File(imagePath);
        // These params are both appended to the query string below and passed to uploadFile.
        HashMap params = new HashMap();
        params.put("isCheckDisable", isCheckDisable);
        params.put("imageType", imageType);
        // Example: userId 42 gives /v2/image/uploadMsgPic/42?platform=<platform>, and the loop
        // then adds &isCheckDisable=true&imageType=1 in HashMap order, which is not fixed.
        String categoryUrl = String.format(SJChatMethodUtils.CHAT_SEND_PHOTO, userId) + "?platform=" + SJChatManager.getInstance().getAPP_PLAT_FORM();

        StringBuilder urlStringBuilder = new StringBuilder(categoryUrl);

        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            urlStringBuilder.append("&");
            HashMap.Entry entry = (HashMap.Entry) iterator.next();
            // The keys are Strings, so the cast holds. The Boolean and Integer values are appended
            // as text, e.g. true and 1.
            urlStringBuilder.append((String) entry.getKey());
            urlStringBuilder.append("=");
            urlStringBuilder.append(entry.getValue());
        }
        RequestManager.uploadFile(urlStringBuilder.toString(), params, file, "image")
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp baseResp) {
                        Log.i("uploadFile", "i=" + code + ",s=" + msg);
                        // Every response, success or not, carries the caller's messageInfo so the
                        // result can be tied back to its message.
                        HashMap response = new HashMap();
                        response.put("messageInfo", messageInfo);
                        // pic is added only when code is 0, a body exists and its data parses as
                        // JSON. optString gives an empty string when str is absent, and a parse
                        // failure is only logged.
                        if (code == 0 && baseResp != null) {
                            Log.i("uploadFile", "baseResp=" + baseResp.toString());
                            try {
                                String json = baseResp.getData();
                                JSONObject jsonObject = new JSONObject(json);
                                String picUrl = jsonObject.optString("str");
                                response.put("pic", picUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("uploadFile", "e=" + e.getMessage() + ",imagePath=" + imagePath);
                            }
                        }
                        // code is always set, so a caller can see 0 while pic is missing after a
                        // parse failure. Check for pic, not just code.
                        response.put("code", code);
                        chatModelCallback.callback(response);
                    }
                });
    }

    /**
     * 上传视频
     *
     * @param videoPath
     * @param isCompressed 是否压缩过
     * @param chatModelCallback
     */
    public void uploadVideo(String videoPath, boolean isCompressed, MessageInfo messageInfo, ISJChatModelCallback chatModelCallback) {
        File file = new File(videoPath);
        HashMap params = new HashMap();
        // params stays empty, so the loop below appends nothing and the URL is only the path plus
        // platform.
        String categoryUrl = SJChatMethodUtils.CHAT_SEND_VIDEO + "?platform=" + SJChatManager.getInstance().getAPP_PLAT_FORM();

        StringBuilder urlStringBuilder = new StringBuilder(categoryUrl);

        Iterator iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            urlStringBuilder.append("&");
            HashMap.Entry entry = (HashMap.Entry) iterator.next();
            urlStringBuilder.append((String) entry.getKey());
            urlStringBuilder.append("=");
            urlStringBuilder.append(entry.getValue());
        }

        RequestManager.uploadFile(urlStringBuilder.toString(), params, file, "videoStream")
                .compose(RxAdapter.schedulersTransformer())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int i, String s, BaseResp baseResp) {
                        Log.i("uploadFile", "i=" + i + ",s=" + s);
                        HashMap response = new HashMap();
                        // Besides messageInfo, the result echoes the local videoPath and the
                        // compressed flag back to the caller.
                        response.put("messageInfo", messageInfo);
                        response.put("videoPath", videoPath);
                        response.put("compressed", isCompressed);
                        // Same rule as the photo upload: videoUrl is present only when i is 0 and
                        // the data parses, while the code is always present.
                        if (i == 0 && baseResp != null) {
                            Log.i("uploadFile", "baseResp=" + baseResp.toString());
                            try {
                                String json = baseResp.getData();
                                JSONObject jsonObject = new JSONObject(json);
                                String videoUrl = jsonObject.optString("str");
                                response.put("videoUrl", videoUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("uploadFile", "e=" + e.getMessage() + ",videoPath=" + videoPath);
                            }
                        }

                        response.put("code", i);
                        chatModelCallback.callback(response);
                    }
                });
    }

    public void downLoadGif(String url, ISJChatSMEmojiCallback isjChatSMEmojiCallback) {


        // Any exception from the download, the folder creation or the save reaches onError, which
        // reports -1 with a null file.
        Observable.create((ObservableOnSubscribe<File>) emitter -> {
            InputStream inputStream = RequestManager.syncDownloadAnim(url,5);
            // Creates EmojiUtil.SAVE_PATH on first use so the target file has a parent folder.
            File folder = new File(EmojiUtil.SAVE_PATH);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // The target path is derived from the url by EmojiUtil.getFilePath.
            File file = new File(EmojiUtil.getFilePath(url));
            SJChatStreamUtil.saveStreamToFile(inputStream, file);
            emitter.onNext(file);
            emitter.onComplete();
        }).compose(RxAdapter.schedulersTransformer()).subscribe(new Observer<File>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(File file) {
                isjChatSMEmojiCallback.callback(0, file);
            }

            @Override
            public void onError(Throwable e) {
                isjChatSMEmojiCallback.callback(-1, null);
            }


            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 关注
     */
    public void follow(int followId, ISJChatModelCallback chatModelCallback) {
        SJChatManager.getInstance().doFollowUser(followId, new ISJChatHttpCallback() {
            @Override
            public void doFollowUserFromHttpCallback(HashMap<Object, Object> map) {
                // A null callback is allowed here, and the result is then dropped.
                if (chatModelCallback != null) {
                    chatModelCallback.callback(map);
                }
            }
        });
    }

    /**
     * Resetting offset to 0 makes handleSMEmojiResponse clear the shared list before adding the
     * first page.
     */
    public void getNewSMEmoji() {
        offset = 0;
        getSMEmoji();
    }

    public String getSMEmojiUrl() {
        String getSMEmojiUrl = SJChatMethodUtils.GET_SHAN_MENG_EMOJI;
        StringBuilder urlStringBuilder = new StringBuilder(getSMEmojiUrl);

        urlStringBuilder.append("?openid=" + "YOUR_SM_OPENID");
        urlStringBuilder.append("&offset=");
        urlStringBuilder.append(offset);
        urlStringBuilder.append("&limit=");
        urlStringBuilder.append(limit);
        // The clock is read once, and that value goes into both the query and the signature so
        // they agree.
        long timestamp = System.currentTimeMillis();

        urlStringBuilder.append("&timestamp=");
        urlStringBuilder.append(timestamp);

        String sign = getSMSign(timestamp);
        urlStringBuilder.append("&sign=");
        urlStringBuilder.append(sign);
        return urlStringBuilder.toString();
    }

    public void getSMEmoji() {
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // The URL is built inside the emitter, so the offset and timestamp are read when the
            // request runs, not when getSMEmoji is called.
            String result = RequestManager.getJsonStr(getSMEmojiUrl(), 5);
            emitter.onNext(result);
            emitter.onComplete();
        }).compose(RxAdapter.schedulersTransformer()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                // Passes the raw JSON on, and the handler updates the shared list and the paging
                // state.
                handleSMEmojiResponse(s);

            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch leaves offset unchanged and marks more pages as available, so the
                // next getSMEmoji asks for the same page again.
                isHaveMore = true;

            }

            @Override
            public void onComplete() {

            }
        });

    }

    private void handleSMEmojiResponse(String json) {
        Gson gson = new Gson();
        // A null bean or a missing data list leaves the list, offset and isHaveMore untouched.
        SMEmojiBean smEmojiBean = gson.fromJson(json, SMEmojiBean.class);
        if (smEmojiBean != null && smEmojiBean.getData() != null) {
            // offset is still the requested page start here, so 0 means a fresh load that replaces
            // the old entries. Later pages are appended.
            if (offset == 0) {
                EmojiUtil.smEmojiData.clear();
            }
            EmojiUtil.smEmojiData.addAll(smEmojiBean.getData());
            getSMEmojiComplete(smEmojiBean.getPagination());
        }
    }

    public void getSMEmojiComplete(SMEmojiPagination pagination) {
        // pagination is read without a null check, so a response with data must also carry
        // pagination.
        offset = pagination.getOffset();
        int totalCount = pagination.getTotalCount();
        int count = pagination.getCount();
        // Example with limit 20: offset 45, totalCount 45 and count 5 give 45 >= 45 and 5 < 20, so
        // isHaveMore becomes false. Offset 40 with count 20 keeps it true.
        if (offset >= totalCount && count < limit) {
            isHaveMore = false;
        } else {
            isHaveMore = true;
        }


    }

    // 签名：md5(openid#secret#timestamp)
    private String getSMSign(long timestamp) {
        // Must use the same timestamp that getSMEmojiUrl puts in the query, or the sign will not
        // match it.
        String sourceStr = "YOUR_SM_OPENID" + "#" + "YOUR_SM_SECRET" + "#" + timestamp;
        return SJChatUtils.MD5(sourceStr);
    }

    public boolean isHaveMore() {
        return isHaveMore;
    }

    /**
     * Overrides the flag that getSMEmojiComplete and the error path otherwise set.
     */
    public void setHaveMore(boolean haveMore) {
        isHaveMore = haveMore;
    }


    /**
     * 送礼物
     *
     * @param roomId
     * @param userId
     * @param toUserId
     * @param giftId
     * @param num
     * @param groupSend
     * @param extra
     * @param chatModelCallback
     */
    public void sendGift(int roomId, int userId, int toUserId, int giftId, int num, int groupSend, String extra, ISJChatModelCallback chatModelCallback) {
        // The room gift result arrives on sendRoomGiftFromHttpCallback and is relayed only when a
        // callback was given.
        SJChatManager.getInstance().sendRoomGift(roomId, userId, toUserId, giftId, num, groupSend, extra, new ISJChatHttpCallback() {
            @Override
            public void sendRoomGiftFromHttpCallback(HashMap<Object, Object> map) {
                if (chatModelCallback != null) {
                    chatModelCallback.callback(map);
                }
            }
        });
    }

    /**
     * 礼物聊天仓小；
     *
     * @param fromUserId
     * @param toUserId
     * @param giftId
     * @param giftCount
     * @param extra
     * @param chatModelCallback
     */
    public void sendChatGift(int fromUserId, int toUserId, int giftId, int giftCount, String extra, ISJChatModelCallback chatModelCallback) {
        // Uses the chat gift request, whose result hook is sendChatGiftFromHttpCallback. A null
        // callback discards the result.
        SJChatManager.getInstance().sendChatGift(fromUserId, toUserId, giftId, giftCount, extra, new ISJChatHttpCallback() {
            @Override
            public void sendChatGiftFromHttpCallback(HashMap<Object, Object> map) {
                if (chatModelCallback != null) {
                    chatModelCallback.callback(map);
                }
            }
        });
    }

    /**
     * 获取礼物包裹
     *
     * @param chatModelCallback
     */
    public void getPacketGift(ISJChatModelCallback chatModelCallback) {
        // Like follow, the bag result is relayed only when a callback exists.
        SJChatManager.getInstance().getPacketFromHttp(new ISJChatHttpCallback() {
            @Override
            public void getPacketFromHttpCallback(HashMap<Object, Object> map) {
                if (chatModelCallback != null) {
                    chatModelCallback.callback(map);
                }
            }
        });
    }


}
