/*
 * Shows "super flying screen" message effects one at a time inside a transparent container laid
 * over the room layout. addSuperScreenEffect builds the styled text on a background HandlerThread.
 * It then passes a SuperFlyingInfo to mHandler, which runs on the looper of the thread that
 * created the manager. On that handler, queueAnimation either plays the effect at once or appends
 * it to flyingList. Each finished effect decrements the running count and pulls the next queued
 * entry. clearMsg drops everything pending and stops and removes the views on screen.
 */
package com.alsania.show.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.elbedex.ui.R;
import com.alsania.domain.flying.SuperFlyingInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.view.SuperFlyScreenEffectView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Function:超级飞屏
 */

public class SuperFlyingScreenManager {
    /**
     * Message code that mHandler accepts; the obj of such a message is always a SuperFlyingInfo.
     */
    private final static int DISPLAY_MSG = 111;
    private AudioShowActivity mActivity;
    private FrameLayout mContainer;//放置飞屏的容器

    /**
     * With a value of 1, effects play strictly one after another, and later arrivals wait in
     * flyingList in arrival order.
     */
    private int mMaxEffectViewCount = 1;//最多同时播放的超级飞屏动画数量
    private int mCurrentAnimationCount = 0;//当前动画播放显示数量

    private LinkedList<SuperFlyingInfo> flyingList = new LinkedList<>();//超级飞屏等待队列

    /**
     * Scale factor read from the resource constants and used both when building the text spans and
     * when creating each effect view.
     */
    private float superRatio;
    private HandlerThread mHandlerThread;
    private Handler handler;
    /**
     * A Handler built without a looper binds to the looper of the constructing thread, so
     * queueing, the running count and the start of each play all happen on that thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == DISPLAY_MSG) {
                SuperFlyingInfo info = (SuperFlyingInfo) msg.obj;
                queueAnimation(info);
            }
        }
    };


    public SuperFlyingScreenManager(AudioShowActivity activity, RelativeLayout layout) {
        mActivity = activity;
        addParentView(layout);

        // The thread must be started before getLooper is called, so the background handler can
        // only be created after this point.
        mHandlerThread = new HandlerThread("FlyingScreenThread");
        mHandlerThread.start();

        handler = new Handler(mHandlerThread.getLooper());
        superRatio = ResourceManager.getConstantsFloat("fly.message.super.ratio");

    }

    private void addParentView(RelativeLayout layout) {
        mContainer = new FrameLayout(mActivity);
        mContainer.setBackgroundResource(R.color.transparent);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the container below the video/PK area given by Utils, plus a 6dp gap.
        layoutParams.setMargins(0, Utils.getPKVideoAreaTopMargin(mActivity.pushOrPull) + DensityUtil.dip2px(6.0f), 0, 0);
        layout.addView(mContainer, layoutParams);
    }

    public void downloadSuperScreenEffect(final List<ResolvedMessage.Fragment> fragments, final String dynamicIconUrl,
                                          final String refer, final String avatar, final Object templates) {
        if (handler == null || mHandler == null) {
            return;
        }
        // With an empty or null icon URL, no download happens and the effect is queued without
        // background bitmaps. Otherwise the effect is queued only when the downloader reports its
        // bitmap list.
        if (!TextUtils.isEmpty(dynamicIconUrl)) {
            SuperFlyScreenDownloadUtil flyScreenDownloadUtil = new SuperFlyScreenDownloadUtil(dynamicIconUrl);
            flyScreenDownloadUtil.setDownloadedListener(new SuperFlyScreenDownloadUtil.FileDownloadedListener() {
                @Override
                public void onResult(ArrayList<Bitmap> bitmapList) {
                    addSuperScreenEffect(fragments, bitmapList, refer, avatar, templates);
                }
            });
            flyScreenDownloadUtil.getBitmapList();
        } else {
            addSuperScreenEffect(fragments, null, refer, avatar, templates);
        }
    }

    public void addSuperScreenEffect(final List<ResolvedMessage.Fragment> fragments, final ArrayList<Bitmap> bgList,
                                     final String refer, final String avatar, final Object templates) {

        if (handler == null || mHandler == null) {
            return;
        }
        // The text is built on the background thread; only the finished SuperFlyingInfo crosses
        // back to mHandler.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null fragment list is silently dropped, and nothing is queued.
                if (fragments != null) {
                    PublicMessageUtil.handleFragments(fragments);
                    SpannableStringBuilder spannableString = PublicMessageUtil.makeTalkMessage(mActivity, fragments, superRatio);
                    Message message = Message.obtain();
                    message.what = DISPLAY_MSG;
                    SuperFlyingInfo info = new SuperFlyingInfo();
                    info.spannableString = spannableString;
                    info.bgList = bgList;
                    info.refer = refer;
                    info.avatar = avatar;
                    info.templates = templates;
                    message.obj = info;
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 将超级飞屏动画保存到等待队列
     *
     * @param info 超级飞屏内容
     */
    private void queueAnimation(SuperFlyingInfo info) {
        // Example: one effect is playing (count 1, max 1), so a new one is appended to the waiting
        // list instead of starting.
        if (mCurrentAnimationCount >= mMaxEffectViewCount) {
            //超出最大播放动画数量：放入等待队列
            flyingList.add(info);
        } else {
            playAnimation(info);
        }
    }

    private void playAnimation(SuperFlyingInfo info) {
        // The count is raised before the view starts, so messages that arrive during this effect
        // are queued rather than played alongside it.
        mCurrentAnimationCount++;
        SuperFlyScreenEffectView effectView = new SuperFlyScreenEffectView(mActivity, mContainer, info, superRatio);
        effectView.setFlyListener(new SuperFlyScreenEffectView.FlyListener() {
            @Override
            public void flyAnimationFinish(SuperFlyScreenEffectView effectView) {
                // The slot is freed first, so that nextAnimation sees room to start the head of
                // the queue.
                mCurrentAnimationCount--;
                nextAnimation();
            }
        });
        effectView.beginAnimation();
    }

    private void nextAnimation() {
        if (flyingList.size() == 0) {
            return;
        }
        // Second guard so that the number of running effects never goes above the maximum.
        if (mCurrentAnimationCount == mMaxEffectViewCount) {
            return;
        }
        SuperFlyingInfo info = flyingList.removeFirst();
        playAnimation(info);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // The background thread is quit in closeManager, and again here when the object is
        // finalized; clearMsg leaves it running.
        mHandlerThread.quit();
        mHandlerThread = null;

    }

    /**
     * 清理飞屏动画队列
     */
    public void closeManager() {
        clearMsg();
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    //停止所有飞屏动画并清空队列
    public void clearMsg() {
        flyingList.clear();
        if (mHandler != null) {
            // A null token removes every pending message and runnable on mHandler, including
            // queued DISPLAY_MSG hand-offs. A text build already running on the background thread
            // can still post afterwards.
            mHandler.removeCallbacksAndMessages(null);
        }
        // Each running effect view is told to stop before all children are detached.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            if (view instanceof SuperFlyScreenEffectView) {
                ((SuperFlyScreenEffectView) view).stopAnimation();
            }
        }
        mContainer.removeAllViews();
    }

    /**
     * 禁用飞屏时重置
     */
    public void onFlyScreenStateChanged() {
        // Only a value of 0 clears; any other value leaves queued and running effects untouched.
        if (mActivity.isShowFly == 0) {
            clearMsg();
        }
    }
}
