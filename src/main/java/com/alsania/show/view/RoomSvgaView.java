/*
 * Plays SVGA animation files for a live room as a stack of child views, driven by RoomSvgaEvent
 * messages received on the main thread while the view is attached. Each animation becomes an
 * SVGAImageView child tagged with its play index and template, and is inserted so children stay in
 * ascending play-index order. An empty path, a duplicate index, a missing file, a decode error and
 * a normal finish all end in publishAnimationFinishedEvent, which removes the child and reports
 * the original JSON back to the activity on its GL thread. Detaching unregisters from EventBus and
 * stops every child.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alsania.show.event.RoomSvgaEvent;
import com.alsania.show.utils.BaseRoomManager;
import com.alsania.ui.show.AudioShowActivity;
import com.renmezo.ImageLoadManager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RoomSvgaView extends FrameLayout implements BaseRoomManager {
    private AudioShowActivity mActivity;

    /**
     * Tag attached to each child: playIndex fixes its position in the stack, and playTemplate is
     * used for removal by template.
     */
    private class SvgaBean {
        int playIndex;
        int playTemplate;

        public SvgaBean(int playIndex, int playTemplate) {
            this.playIndex = playIndex;
            this.playTemplate = playTemplate;
        }
    }

    public RoomSvgaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an AudioShowActivity, or this cast throws.
        mActivity = (AudioShowActivity) context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEventBusMsg(RoomSvgaEvent event) {
        int type = event.type;
        // Event types other than 0 and 1 are ignored.
        switch (type) {
            // 播放动画
            case 0:
                playSvga((JSONObject) event.args[0]);
                break;
            // 按模板移除动画，0 表示全部
            case 1:
                removeMatchedChildren((Integer) event.args[0]);
                break;
        }
    }

    private void playSvga(JSONObject args) {
        int playIndex = args.optInt("playIndex");
        int playTemplate = args.optInt("playTemplate");
        String url = args.optString("svga");
        if (TextUtils.isEmpty(url)) {
            publishAnimationFinishedEvent(args.toString(), null);
            return;
        } else {
            // 查找新动画需要播放的顺位
            int index = 0;
            // Children are kept ordered by playIndex, so the scan stops at the first larger index.
            // For example, with existing indexes 1, 3, 7 a new 5 is inserted at position 2, before
            // 7, while a new 3 is reported finished without playing. Every child tag is assumed to
            // be an SvgaBean.
            for (; index < getChildCount(); index++) {
                SvgaBean svgaBean = (SvgaBean) getChildAt(index).getTag();
                if (playIndex == svgaBean.playIndex) {
                    publishAnimationFinishedEvent(args.toString(), null);
                    return;
                } else if (playIndex < svgaBean.playIndex) {
                    break;
                }
            }
            // 开始播放svga动画
            playSvga(index, url, playIndex, playTemplate, args.toString());
        }
    }

    /**
     * url is a local file path. The view is added before decoding so that it takes its place in
     * the order, and it is removed again if the file cannot be opened.
     */
    private void playSvga(int index, String url, int playIndex, int playTemplate, String json) {
        SVGAImageView view = new SVGAImageView(mActivity);
        view.setTag(new SvgaBean(playIndex, playTemplate));
        addView(view, index);
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(url);
        } catch (FileNotFoundException e) {
            publishAnimationFinishedEvent(json, view);
            return;
        }
        SVGAParser parse = new SVGAParser(mActivity);
        parse.decodeFromInputStream(inputStream, url, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                view.setImageDrawable(drawable);
                // Plays once; onFinished then reports completion and removes the view.
                view.setLoops(1);
                view.startAnimation();
                view.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                        publishAnimationFinishedEvent(json, view);
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int i, double v) {

                    }
                });
            }

            @Override
            public void onError() {
                publishAnimationFinishedEvent(json, view);
            }
        }, true);
    }

    /**
     * The view is removed even when the activity is exiting. The exit check is repeated on the GL
     * thread because the state can change before the posted task runs.
     */
    private void publishAnimationFinishedEvent(String json, View view) {
        if (view != null) {
            removeView(view);
        }
        if (mActivity.shouldExitActivity()) {
            return;
        }
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                if (mActivity.shouldExitActivity()) {
                    return;
                }
                mActivity.playPlatFormAnimationFinish(json);
            }
        });
    }

    private void removeMatchedChildren(int playTemplate) {
        // Walks from the last child to the first, stopping the animation of each child whose
        // template matches; a template of 0 matches every child.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            Object lastBean = getChildAt(i).getTag();
            if (playTemplate == 0 || (lastBean != null && lastBean instanceof SvgaBean && playTemplate == ((SvgaBean) lastBean).playTemplate)) {
                ImageLoadManager.stopSVGAImage((SVGAImageView) getChildAt(i));
            }
        }
    }

    @Override
    public void onNewIntent() {

    }

    @Override
    public void onDestroy() {
        // Stops every child, because template 0 matches all of them.
        removeMatchedChildren(0);
    }
}
