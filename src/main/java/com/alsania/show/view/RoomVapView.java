/*
 * Plays full-screen animation files in stacked child players, one per play request that arrives
 * over EventBus while the view is attached. A type 0 event carries a JSON request with the file
 * path, a playIndex that fixes the child's z-order, a template id, and arrays of image URLs and
 * texts that fill the animation's placeholders. A type 1 event stops every child with a given
 * template, or all children for template 0. Each child is tagged with a VapBean. When a child
 * completes or fails it is removed on the UI thread and the request JSON is handed to the activity
 * on its GL thread. Detaching from the window unregisters the view and stops all children.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.elbedex.ui.R;
import com.alsania.show.event.RoomVapEvent;
import com.alsania.show.event.RoomVapSvgaRemoveEvent;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;
import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.mix.Resource;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RoomVapView extends RelativeLayout {

    private AudioShowActivity mActivity;

    public RoomVapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an AudioShowActivity, or this cast throws ClassCastException. The
        // activity is used for thread posting, Glide loads and finish notifications.
        mActivity = (AudioShowActivity) context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, so events only reach this view while
        // it is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted before unregistering and before the children are stopped.
        EventBus.getDefault().post(new RoomVapSvgaRemoveEvent(1));
        EventBus.getDefault().unregister(this);
        onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so children are added, inspected and replaced
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RoomVapEvent event) {
        // Type 0 expects args[0] to be a JSONObject. Type 1 expects an Integer template, where 0
        // matches every child. Other types are ignored.
        switch (event.type) {
            case 0: {
                playVap((JSONObject) event.args[0]);
                break;
            }
            case 1: {
                removeMatchedChildren((Integer) event.args[0]);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Keeps children sorted by ascending playIndex. For example, with children at playIndex 1, 3
     * and 5, a request with 4 stops at pos 2 because 5 > 4, and the new view is inserted there,
     * above 1 and 3 and below 5.
     */
    private void playVap(JSONObject jsonObject) {
        int playIndex = jsonObject.optInt("playIndex");
        int template = jsonObject.optInt("playTemplate");
        String path = jsonObject.optString("vap");

        // With no file there is no view to add, but the activity is still handed the JSON so the
        // request counts as finished.
        if (TextUtils.isEmpty(path)) {
            publishAnimationFinishedEvent(jsonObject.toString(), null);
            return;
        }

        int pos = 0;
        for (; pos < getChildCount(); pos++) {
            VapBean vapBean = (VapBean) getChildAt(pos).getTag();
            if (playIndex == vapBean.playIndex) {
                // On the main thread runOnUiThread runs at once, so the old child with the same
                // playIndex is removed before insertion and the new view takes its slot. The null
                // message keeps the activity from being told about the replaced one.
                publishAnimationFinishedEvent(null, getChildAt(pos));
                break;
            } else if (playIndex < vapBean.playIndex) {
                break;
            }
        }

        playVap(pos, path, playIndex, template, jsonObject);
    }

    private void playVap(int pos, String path, int playIndex, int template, final JSONObject jsonObject) {
        // One player per request. The tag records playIndex and template for the ordering loop and
        // removeMatchedChildren.
        final AnimView vapView = new AnimView(mActivity);
        vapView.enableVersion1(true);
        vapView.setScaleType(ScaleType.CENTER_CROP);
        vapView.setTag(new VapBean(playIndex, template));
        addView(vapView, pos);
        vapView.setAnimListener(new IAnimListener() {
            @Override
            public boolean onVideoConfigReady(final AnimConfig config) {
                // Layout changes are posted to the UI thread because they touch the view
                // hierarchy.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (config != null) {
                            LayoutParams layoutParams = (LayoutParams) vapView.getLayoutParams();
                            layoutParams.width = Utils.getWindowWidth();
                            // Fits the window width and keeps the frame aspect ratio with integer
                            // division. For example, width 1080 and a 750x1334 config give
                            // 1080*1334/750 = 1920.
                            layoutParams.height = Utils.getWindowWidth() * config.getHeight() / config.getWidth();
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            vapView.setLayoutParams(layoutParams);
                        } else {
                            // Without a config the player fills the parent and switches to
                            // FIT_CENTER so the whole frame stays visible.
                            vapView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT));
                            vapView.setScaleType(ScaleType.FIT_CENTER);
                        }
                    }
                });
                return true;
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoRender(int frameIndex, AnimConfig config) {

            }

            @Override
            public void onVideoComplete() {

                // Completion and failure take the same path: the view is removed and the activity
                // receives the original request JSON.
                publishAnimationFinishedEvent(jsonObject.toString(), vapView);
            }

            @Override
            public void onVideoDestroy() {

            }

            @Override
            public void onFailed(int errorType, String errorMsg) {

                publishAnimationFinishedEvent(jsonObject.toString(), vapView);
            }
        });
        vapView.setFetchResource(new IFetchResource() {
            @Override
            public void fetchImage(Resource resource, final Function1<? super Bitmap, Unit> result) {
                // Image placeholders tagged "picImg<N>" map to picArray[N]. For example, "picImg2"
                // loads picArray.getString(2) through Glide. A non-numeric suffix, a missing array
                // or an index past its end gets the bundled default image, decoded as ARGB_8888.
                String tag = resource.getTag();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                String picFile = tag.replace("picImg", "");
                if (Utils.isNumeric(picFile)) {
                    int picIndex = Integer.parseInt(picFile);
                    JSONArray picArray = jsonObject.optJSONArray("picArray");
                    if (picArray != null && picIndex < picArray.length()) {
                        try {
                            String urlStr = picArray.getString(picIndex);
                            // The load is asynchronous, and result is invoked from
                            // onResourceReady, or with the default image from onLoadFailed.
                            Glide.with(mActivity)
                                    .asBitmap()
                                    .load(urlStr)
                                    .into(new SimpleTarget<Bitmap>() {
                                        @Override
                                        public void onResourceReady(Bitmap resource,
                                                                    Transition<? super Bitmap> transition) {
                                            result.invoke(resource);
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                            result.invoke(BitmapFactory.decodeResource(getResources(),
                                                    R.drawable.defalt_big_image, options));
                                        }
                                    });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        result.invoke(BitmapFactory.decodeResource(getResources(),
                                R.drawable.defalt_big_image, options));
                    }
                } else {
                    result.invoke(BitmapFactory.decodeResource(getResources(),
                            R.drawable.defalt_big_image, options));
                }
            }

            @Override
            public void fetchText(Resource resource, Function1<? super String, Unit> result) {
                // Text placeholders tagged "textLab<N>" read textArrayLabel[N]. A non-numeric
                // suffix, a missing array or an out-of-range index yields an empty string.
                String tag = resource.getTag();
                String textStr = tag.replace("textLab", "");
                if (Utils.isNumeric(textStr)) {
                    int picIndex = Integer.parseInt(textStr);
                    JSONArray textArray = jsonObject.optJSONArray("textArrayLabel");
                    if (textArray != null && picIndex < textArray.length()) {
                        try {
                            result.invoke(textArray.getString(picIndex));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        result.invoke("");
                    }
                } else {
                    result.invoke("");
                }
            }

            @Override
            public void releaseResource(List<Resource> resourceList) {

            }
        });
        // The path is read as a local file.
        vapView.startPlay(new File(path));
    }

    /**
     * The two steps are independent. A null view skips removal, used when no player was created,
     * and a null message skips notification, used for a replaced child. The exit check is repeated
     * on the GL thread because the activity may start exiting between posting and running.
     */
    private void publishAnimationFinishedEvent(final String message, final View view) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    removeView(view);
                }
            }
        });

        if (!mActivity.shouldExitActivity() && message != null) {
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (!mActivity.shouldExitActivity()) {
                        mActivity.playPlatFormAnimationFinish(message);
                    }
                }
            });
        }
    }

    /**
     * Template 0 matches every child. Otherwise only children whose VapBean has that playTemplate
     * match. Matching children are stopped here, not removed. Every child is cast to AnimView,
     * which holds because playVap adds only AnimViews.
     */
    private void removeMatchedChildren(int template) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object tag = getChildAt(i).getTag();
            if (template == 0 ||
                    (tag != null && tag instanceof VapBean && template == ((VapBean) tag).playTemplate)) {
                stopVapAnim((AnimView) getChildAt(i));
            }
        }
    }

    public void stopVapAnim(AnimView vapView) {
        // Stops only a player that is still running.
        if (vapView.isRunning()) {
            vapView.stopPlay();
        }
    }

    /**
     * Stops all children. It is also called from onDetachedFromWindow.
     */
    public void onDestroy() {
        removeMatchedChildren(0);
    }

    /**
     * Tag attached to each child player. playIndex orders and deduplicates children, and
     * playTemplate selects them for type 1 stop events.
     */
    private class VapBean {

        int playIndex;
        int playTemplate;

        public VapBean(int playIndex, int playTemplate) {
            this.playIndex = playIndex;
            this.playTemplate = playTemplate;
        }
    }
}
