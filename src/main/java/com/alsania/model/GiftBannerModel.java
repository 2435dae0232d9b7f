/*
 * Fetches the banner data for a gift in a live room and turns it into a GiftBannerBean for the
 * banner view. getBannerData records the requested gift id and sends the HTTP request. A
 * successful payload goes to resolveMsg, which loads the stored template on a lazily created
 * single-thread executor. resolveGiftBannerBean resolves each template key against the payload
 * into an avatar, a background, and upper and lower text. Every outcome, including every failure,
 * ends in postData, which delivers only results for the latest requested gift and always on the UI
 * thread.
 */
package com.alsania.model;

import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;

import com.galvavik.core.util.JsonUtil;
import com.galvavik.themeservice.api.resolver.FragmentType;
import com.galvavik.themeservice.api.resolver.MessageResolver;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.galvavik.themeservice.domain.MessageTemplateDef;
import com.alsania.basehttp.EnBaseHttpParams;
import com.alsania.basehttp.EnBaseHttpParser;
import com.alsania.basehttp.EnBaseHttpRequest;
import com.alsania.domain.gift.GiftBannerBean;
import com.alsania.domain.gift.GiftBannerTemplateType;
import com.alsania.gift.GiftManager;
import com.alsania.resource.DefaultResourceProvider;
import com.alsania.resource.RequestManager;
import com.alsania.resource.ResourceManager;
import com.alsania.show.utils.BaseManager;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Md5Encrypt;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.utils.StreamUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftBannerModel implements BaseManager {
    /**
     * Receives the built bean, or null when nothing could be built, through onGetGiftBannerData.
     */
    private GiftManager.IGiftBannerView mView;
    /**
     * Supplies the room id, the HTTP context and the UI thread; onDestroy sets it to null so late
     * HTTP callbacks are ignored.
     */
    private AudioShowActivity mActivity;
    /**
     * Id of the most recent getBannerData call; results for any other gift id are dropped, so a
     * slow earlier request cannot overwrite a newer banner.
     */
    private int mLatestGiftId;
    /**
     * Created on first use with one thread, so template resolutions run one at a time in the order
     * they were submitted.
     */
    private ExecutorService mPoolExecutor;
    /**
     * Cache directory for downloaded banner images, under the app cache dir in a "giftBanner"
     * subfolder.
     */
    private final static String SAVE_PATH = ShowSelfApp.getInstance().getCacheDir().getAbsolutePath() + File.separator + "giftBanner";

    public GiftBannerModel(AudioShowActivity activity, GiftManager.IGiftBannerView view) {
        mActivity = activity;
        mView = view;
    }

    /**
     * A null bean tells the view there is no banner. The call does nothing when giftId is no
     * longer the latest. Otherwise it runs the callback directly if already on the main looper and
     * posts it with runOnUiThread if not, because resolution finishes on the executor thread.
     */
    private void postData(final int giftId, final GiftBannerBean giftBannerBean) {
        if (giftId == mLatestGiftId) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    mView.onGetGiftBannerData(giftBannerBean);
                }
            };
            if (Looper.getMainLooper() != Looper.myLooper()) {
                AudioShowActivity activity = mActivity;
                if (activity != null) {
                    activity.runOnUiThread(runnable);
                }
            } else {
                runnable.run();
            }
        }
    }

    public void getBannerData(final int giftId, final int templateId) {
        if (mActivity != null) {
            // Set before the request goes out, so any callback still pending for an earlier gift
            // fails the id check below.
            mLatestGiftId = giftId;
            // For example, giftId 12 in room 34 gives "v2/yrooms/banner/12?roomId=34" before the
            // base path is added.
            String url = String.format("v2/yrooms/banner/%d?roomId=%d", giftId, mActivity.getRoomId());
            url = EnBaseHttpRequest.getUrlWithPath(url, 1);
            EnBaseHttpParser parser = new EnBaseHttpParser(1);
            EnBaseHttpRequest task = new EnBaseHttpRequest(url, new EnBaseHttpParams(), parser, mActivity);
            task.startGetRequest((httpTask, object) -> {
                JSONObject jsonObj = (JSONObject) object;
                // The response is skipped entirely when the model was destroyed meanwhile or the
                // parse produced nothing, so no postData happens in that case.
                if (mActivity != null && jsonObj != null) {
                    int statusCode = jsonObj.optInt("statuscode");
                    if (giftId == mLatestGiftId) {
                        if (statusCode == 0) {
                            JSONObject data = jsonObj.optJSONObject("data");
                            // A missing or empty "data" object is treated like an error status,
                            // and the view is told there is no banner.
                            if (data != null && data.length() > 0) {
                                resolveMsg(giftId, templateId, data.toString());
                            } else {
                                postData(giftId, null);
                            }
                        } else {
                            postData(giftId, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * Template lookup, JSON parsing and the image downloads in replaceImageUri are blocking, so
     * they run on the executor rather than the thread that delivered the response.
     */
    private void resolveMsg(final int requestGiftId, final int templateId, final String msg) {
        if (TextUtils.isEmpty(msg)) {
            postData(requestGiftId, null);
        } else {
            if (mPoolExecutor == null) {
                mPoolExecutor = Executors.newFixedThreadPool(1);
            }
            try {
                mPoolExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Looks up the row of "giftBannerTemplates" whose "id" equals templateId
                        // and reads its "templateJson" column. A missing template ends in a null
                        // post.
                        String jsonStr = ResourceManager.getResourceString("giftBannerTemplates", "id", templateId, "templateJson");
                        if (TextUtils.isEmpty(jsonStr)) {
                            postData(requestGiftId, null);
                            return;
                        }
                        try {
                            JSONObject templateJson = new JSONObject(jsonStr);
                            if (templateJson.length() == 0) {
                                postData(requestGiftId, null);
                                return;
                            }
                            DefaultResourceProvider resourceProvider = DefaultResourceProvider.getInstance();
                            MessageResolver resolver = new MessageResolver();
                            resolver.setResourceProvider(resourceProvider);
                            // The banner payload becomes a plain map that the resolver uses to
                            // fill the template placeholders.
                            Map<String, Object> jsonMap = JsonUtil.fromJson(msg, Map.class);
                            Iterator<String> iterator = templateJson.keys();
                            // The same iterator is passed on. hasNext consumes no key, so the loop
                            // in resolveGiftBannerBean still sees every key.
                            if (iterator.hasNext()) {
                                resolveGiftBannerBean(requestGiftId, iterator, templateJson, resolver, jsonMap);
                            } else {
                                postData(requestGiftId, null);
                            }
                        } catch (Exception e) {
                            postData(requestGiftId, null);
                        }
                    }
                });
            } catch (Exception e) {
                postData(requestGiftId, null);
            }
        }
    }

    /**
     * Each template key holds an array of message parts. The array is wrapped as {"messageParts":
     * [...]} so it deserialises into a MessageTemplateDef, then resolved against the payload map.
     * The key's GiftBannerTemplateType picks which bean field the result fills. Keys the resolver
     * returns null for, or of unknown type, leave their field unset.
     */
    private void resolveGiftBannerBean(int giftId, Iterator<String> iterator, final JSONObject templateJson, MessageResolver resolver, Map<String, Object> jsonMap) throws JSONException {
        final GiftBannerBean giftBannerBean = new GiftBannerBean();
        giftBannerBean.setGiftId(giftId);
        while (iterator.hasNext()) {
            JSONObject object = new JSONObject();
            String key = iterator.next();
            object.put("messageParts", templateJson.optJSONArray(key));
            MessageTemplateDef templateDef = JsonUtil.fromJson(object.toString(), MessageTemplateDef.class);
            ResolvedMessage message = resolver.resolve(templateDef, jsonMap);
            if (message != null) {
                GiftBannerTemplateType type = GiftBannerTemplateType.of(key);
                switch (type) {
                    case icon:
                        String avatar = getImage(message, null);
                        giftBannerBean.setAvatar(avatar);
                        break;
                    case background:
                        // Only the background passes the bean, so only the background image also
                        // records the fragment's url on the bean.
                        String bg = getImage(message, giftBannerBean);
                        giftBannerBean.setBg(bg);
                        break;
                    case text_up:
                        CharSequence upText = getSpannableString(message);
                        giftBannerBean.setUpperText(upText);
                        break;
                    case text_down:
                        CharSequence downText = getSpannableString(message);
                        giftBannerBean.setLowerText(downText);
                        break;
                    default:
                        break;
                }
            }
        }
        // Posted even when no key resolved, which gives a bean carrying only the gift id.
        postData(giftId, giftBannerBean);
    }

    /**
     * Returns the value of the first Image fragment whose value is a String, or null when there is
     * none. When bean is non-null, that fragment's url is stored on it as well.
     */
    private String getImage(ResolvedMessage message, GiftBannerBean bean) {
        List<ResolvedMessage.Fragment> fragments = message.getFragments();
        if (fragments != null) {
            for (ResolvedMessage.Fragment f : fragments) {
                if (f.getType() == FragmentType.Image && (f.getValue() instanceof String)) {
                    String value = (String) f.getValue();
                    if (bean != null) {
                        String url = (String) f.getUrl();
                        bean.setUrl(url);
                    }
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * Image fragments are rewritten to local file paths before the fragments are turned into a
     * styled CharSequence. A message without fragments yields null.
     */
    private CharSequence getSpannableString(ResolvedMessage message) {
        List<ResolvedMessage.Fragment> fragments = message.getFragments();
        if (fragments != null) {
            for (ResolvedMessage.Fragment f : fragments) {
                if (f.getType() == FragmentType.Image) {
                    replaceImageUri(f);
                }
            }

            return PublicMessageUtil.makeSuperScreenMessage(mActivity, fragments,
                    1f, 11, Color.TRANSPARENT);
        }
        return null;
    }

    // Caches the image locally and points the fragment at the cached file
    private void replaceImageUri(ResolvedMessage.Fragment fragment) {
        // The cache name is the MD5 of the image value plus an extension: a value ending in ".gif"
        // keeps ".gif", and anything else, such as "a.jpg", is saved as ".png". A file already on
        // disk is reused without downloading.
        if ("Image".equals(fragment.getType().name())) {
            String value = (String) fragment.getValue();
            if (TextUtils.isEmpty(value))
                return;
            String ext = TextUtils.isEmpty(value) ? ".png" : (value.endsWith(".gif") ? ".gif" : ".png");
            String name = Md5Encrypt.md5(value) + ext;
            File directory = new File(SAVE_PATH);
            File file = new File(directory, name);
            if (!directory.isDirectory())
                directory.mkdir();
            if (!file.exists()) {
                // Synchronous download; a null or unsuccessful response saves nothing.
                Response response = RequestManager.syncDownload2(value, 5);
                if (response != null) {
                    try {
                        if (response.isSuccessful()) {
                            StreamUtil.saveStreamToFile(response.body().byteStream(), file);
                        }
                    } finally {
                        response.close();
                    }
                }
            }
            // The fragment is pointed at the local path even when the download failed and no file
            // exists there.
            fragment.setValue(file.getPath());
        }
    }

    @Override
    public void onDestroy() {
        // Clearing the activity makes pending HTTP callbacks return early; shutdownNow stops
        // queued resolutions and interrupts the running one.
        mActivity = null;
        if (mPoolExecutor != null)
            mPoolExecutor.shutdownNow();
    }
}
