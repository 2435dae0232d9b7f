/*
 * Runs the on-screen fly-message ("飞屏") banners for the audio room. addScreenEffect builds the
 * message text on a background HandlerThread, then hands a FlyingInfo to mHandler, which calls
 * queueAnimation on that handler's thread. queueAnimation claims one of five channels through
 * flyChannelPosition; if none is free, the item waits in one of five weight lists. View callbacks
 * update the channel's freeState and count and pull the next item through nextAnimation. clearMsg,
 * onFlyScreenStateChanged and closeManager reset or tear down this shared state, and
 * setLayoutParams shifts the whole container vertically.
 */
package com.alsania.show.utils;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.elbedex.ui.R;
import com.alsania.domain.flying.FlyingChannelInfo;
import com.alsania.domain.flying.FlyingInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.view.SingleBgFlyScreenEffectView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtil;
import com.alsania.utils.PublicMessageUtil;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 飞屏通道控制管理器
 *
 */
public class FlyingScreenManager {


    /**
     * Message.what value for a built FlyingInfo that is ready to be queued or shown.
     */
    private static final int DISPLAY_MSG = 111;
    /**
     * Number of channels. Indexes 0 to 4 map to screen rows in playAnimation and to closed-channel
     * numbers 1 to 5 in the configuration.
     */
    private static final int DEFAULT_CHANNEL_COUNT = 5;

    private AudioShowActivity mActivity;
    private FrameLayout mContainer;

    private HandlerThread mHandlerThread;
    private Handler mGetImageHandler;
    /**
     * Waiting queues, one per weight. nextAnimation drains flyingList1 first and flyingList5 last,
     * and flyingList5 also takes any weight outside 1 to 4.
     */
    private ArrayList<FlyingInfo> flyingList1 = new ArrayList<>();
    private ArrayList<FlyingInfo> flyingList2 = new ArrayList<>();
    private ArrayList<FlyingInfo> flyingList3 = new ArrayList<>();
    private ArrayList<FlyingInfo> flyingList4 = new ArrayList<>();
    private ArrayList<FlyingInfo> flyingList5 = new ArrayList<>();
    //每个飞屏控件的高度
    private int mPerEffectViewHeight = DensityUtil.dip2px(44);
    /**
     * Per-channel state: freeState -1 means fully idle, 0 means reusable while an earlier banner
     * is still leaving, and 1 means taken. count is the number of banners currently on that
     * channel.
     */
    private ArrayList<FlyingChannelInfo> mEffectPosition = new ArrayList<>();//每个channel.

    /**
     * Only receives DISPLAY_MSG from the background runnable, so queueing and channel allocation
     * happen on this handler's thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == DISPLAY_MSG) {
                FlyingInfo info = (FlyingInfo) msg.obj;
                queueAnimation(info);
            }
        }
    };

    /**
     * Last container offset applied by setLayoutParams, used as the start value of the next
     * animation; it starts at 0.
     */
    private int translationY;

    //渠道的第一个y坐标（从上往下）
    private int pkBottomFlyTopPosition;
    //渠道的第二个y坐标（从上往下）
    private int pkTopFlybottomPosition;
    //渠道间的间距（在PK顶部和底部都是固定的）
    private int margin;
    //底部PK下是否可以容下三个渠道
    private boolean bottomCanShow3;
    //飞屏中文字背景图最长距离--单位px
    private int flySpace;

    /**
     * The container must exist before any banner is shown, and the channel list is built last, by
     * getFlyResource, after the expiry time and closed channels are read.
     */
    public FlyingScreenManager(AudioShowActivity activity, RelativeLayout viewContainer) {
        mActivity = activity;
        addParentView(viewContainer);
        mHandlerThread = new HandlerThread("FlyingScreenThread");
        mHandlerThread.start();
        mGetImageHandler = new Handler(mHandlerThread.getLooper());
        flySpace = DensityUtil.dip2px(40);
        margin = DensityUtil.dip2px(0);
        int PKTopMargin = Utils.getNewPKAreaTopMargin();
        // Top edge of the first row below the PK area: PK top margin plus half the video height
        // plus 35dp.
        pkBottomFlyTopPosition = PKTopMargin + Utils.getNewVideoHeight() / 2 + DensityUtil.dip2px(35);
        // Bottom reference for the rows above the PK area, 40dp above the video's vertical middle.
        // Upper rows are stacked upward from here.
        pkTopFlybottomPosition = PKTopMargin + Utils.getNewVideoHeight() / 2 - DensityUtil.dip2px(40) - margin;
        // True when, after the status bar and three rows below pkBottomFlyTopPosition, at least
        // 54dp of window remains. This decides whether channel 4 goes below or above the PK area.
        bottomCanShow3 = Utils.getWindowHeight() - Utils.getStatusBarHeight() - pkBottomFlyTopPosition - (mPerEffectViewHeight + margin) * 3 >= DensityUtil.dip2px(54);
        getFlyResource();
    }

    /**
     * 添加容器
     */
    private void addParentView(RelativeLayout viewContainer) {
        mContainer = new FrameLayout(mActivity);
        mContainer.setBackgroundResource(R.color.transparent);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT);
        viewContainer.addView(mContainer, lp);
    }

    /**
     * 添加飞屏 显示
     */
    public void addScreenEffect(final List<ResolvedMessage.Fragment> fragments, final String play_url, final int weight) {
        // After closeManager has nulled mGetImageHandler, new effects are ignored.
        if (mGetImageHandler == null) {
            return;
        }
        if (mHandler != null) {
            //在子线程中组装飞屏消息
            mGetImageHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the worker thread because closeManager may have run after
                    // the post.
                    Handler handler = mHandler;
                    if (handler == null) {
                        return;
                    }
                    //判断房间飞屏开关开着.
                    //1 打开， 0 关闭
                    if (mActivity.isShowFly == 1) {
                        Message message = Message.obtain();
                        message.what = DISPLAY_MSG;
                        FlyingInfo info = new FlyingInfo();
                        info.flyBgNew = play_url;
                        info.time = System.currentTimeMillis();
                        info.weight = weight;
                        // Fragments are processed before makeTalkMessage renders them into the
                        // banner text.
                        PublicMessageUtil.handleFragments(fragments);
                        info.text = PublicMessageUtil.makeTalkMessage(fragments, mActivity, 0);
                        message.obj = info;
                        handler.sendMessage(message);
                    }
                }
            });
        }
    }

    private void queueAnimation(final FlyingInfo info) {
        // Taking a channel already marks it busy and bumps its count, so the channel is reserved
        // before the view exists.
        final int position = flyChannelPosition();
        if (position == -1) {
            //没有闲置的飞屏渠道，放进等待队列。
            addFlyingInfo(info);
            return;
        }
        playAnimation(info, position);
    }

    private void playAnimation(final FlyingInfo info, int position) {
        IFlyScreen effectView = getEffectView(info);
        int translationY;
        //有两条或者一条可用
        if (position == 0 || position == 1) {
            // Channels 0 and 1 stack downward below the PK area. With margin 0 and a row height of
            // 132px, channel 1 sits at pkBottomFlyTopPosition + 132.
            translationY = pkBottomFlyTopPosition + (mPerEffectViewHeight + margin) * position;

        } else if (position == 2 || position == 3) {
            //有两条可用
            translationY = pkTopFlybottomPosition + (1 - position) * (mPerEffectViewHeight + margin);
        } else if (bottomCanShow3) {
            //有三条可用
            translationY = pkBottomFlyTopPosition + (position - 2) * (mPerEffectViewHeight + margin);
        } else {
            // Without room below, channel 4 is placed a third row upward: (1 - 4) gives three rows
            // above pkTopFlybottomPosition.
            translationY = pkTopFlybottomPosition + (1 - position) * (mPerEffectViewHeight + margin);

        }
        // The position is passed on so the view can report it back in the FlyScreenCallBack
        // methods.
        effectView.beginAnimation(translationY, position);

    }

    /**
     * 按页面展示获取控件
     */
    private IFlyScreen getEffectView(FlyingInfo info) {
        // A new view is built for every banner. Channel bookkeeping happens only through the
        // callback below, so every started animation must report back through it.
        IFlyScreen view;
        view = new SingleBgFlyScreenEffectView(mActivity);
        view.initView(mContainer, info, flySpace, new FlyScreenCallBack() {
            @Override
            public void flyAnimationFinish(int position) {
                // Guards against a position beyond the current channel list, such as one reported
                // after clearMsg rebuilt the list.
                if (position < mEffectPosition.size()) {
                    FlyingChannelInfo channelInfo = mEffectPosition.get(position);
                    channelInfo.count--;
                    // Only when every banner on the channel has finished does it become fully idle
                    // (-1). The count is clamped at 0 so extra finish calls cannot push it
                    // negative.
                    if (channelInfo.count <= 0) {
                        channelInfo.count = 0;
                        channelInfo.freeState = -1;
                    }
                }
            }

            @Override
            public void flyChannelCanUse(int position) {
                if (position < mEffectPosition.size()) {
                    // The channel becomes reusable (0) while a banner may still be on it, and a
                    // waiting item is tried at once.
                    mEffectPosition.get(position).freeState = 0;
                }
                nextAnimation();
            }
        });
        return view;
    }

    /**
     * 按权重放入等待队列
     */
    private void addFlyingInfo(FlyingInfo info) {
        // Weight 1 is the highest priority. Weights 0, negative or above 4 all land in
        // flyingList5.
        if (info.weight == 1) {
            flyingList1.add(info);
        } else if (info.weight == 2) {
            flyingList2.add(info);
        } else if (info.weight == 3) {
            flyingList3.add(info);
        } else if (info.weight == 4) {
            flyingList4.add(info);
        } else {
            flyingList5.add(info);
        }
    }

    /**
     * Age limit in seconds for waiting items, read from configuration in getFlyResource.
     */
    private int expireSeconds;

    private void nextAnimation() {
        // With all queues empty, nothing is pulled and the freed channel stays available for the
        // next addScreenEffect.
        if (flyingList1.size() == 0 && flyingList2.size() == 0 && flyingList3.size() == 0 && flyingList4.size() == 0 && flyingList5.size() == 0) {
            return;
        }
        FlyingInfo info;
        // Each list is first-in first-out, and a lower weight number always goes before any higher
        // one.
        if (flyingList1.size() != 0) {
            info = flyingList1.remove(0);
        } else if (flyingList2.size() != 0) {
            info = flyingList2.remove(0);
        } else if (flyingList3.size() != 0) {
            info = flyingList3.remove(0);
        } else if (flyingList4.size() != 0) {
            info = flyingList4.remove(0);
        } else {
            info = flyingList5.remove(0);
        }

        // A stale item of weight above 1 is dropped and the next one is tried recursively. Weight
        // 1 items are shown however old. With expireSeconds 0, every waiting item above weight 1
        // is dropped.
        if ((System.currentTimeMillis() - info.time) >= expireSeconds * 1000) {
            if (info.weight > 1) {
                nextAnimation();
                return;
            }
        }
        queueAnimation(info);
    }

    /**
     * 获取可以飞屏的渠道
     */
    private synchronized int flyChannelPosition() {
        // A fully idle channel is preferred over a reusable one, and the lowest index wins in each
        // pass. A closed channel stays at 1 and is never chosen.
        int channel = -1;
        for (int i = 0; i < mEffectPosition.size(); i++) {
            FlyingChannelInfo channelInfo = mEffectPosition.get(i);
            //有完全空闲的渠道
            if (channelInfo.freeState == -1) {
                channel = i;
                channelInfo.freeState = 1;
                channelInfo.count = channelInfo.count + 1;
                break;
            }
        }
        if (channel == -1) {
            for (int i = 0; i < mEffectPosition.size(); i++) {
                FlyingChannelInfo channelInfo = mEffectPosition.get(i);
                //没有完全空闲的渠道时，使用可复用的渠道
                if (channelInfo.freeState == 0) {
                    channelInfo.freeState = 1;
                    channelInfo.count = channelInfo.count + 1;
                    channel = i;
                    break;
                }
            }
        }
        return channel;
    }

    /**
     * 获取飞屏配置
     */
    private void getFlyResource() {
        // Reads the expiry seconds and a comma list of 1-based channel numbers to keep closed.
        expireSeconds = ResourceManager.getConstantsInt("fly.message.expire.seconds");
        String mEffectClosedPosition = ResourceManager.getConstantsString("fly.message.closed.channels");
        if (!TextUtils.isEmpty(mEffectClosedPosition)) {
            // Split on commas only, so each entry must parse with Integer.parseInt in
            // initChannelList. For example, "2,5" closes channels at index 1 and 4.
            closedChannels = mEffectClosedPosition.split(",");
        }
        initChannelList();
    }

    private String[] closedChannels;

    /**
     * 初始化飞屏5条渠道信息
     */
    private void initChannelList() {
        // Replaces every channel object, so all counts and states go back to their defaults, apart
        // from the closed ones set below.
        mEffectPosition.clear();
        for (int i = 0; i < DEFAULT_CHANNEL_COUNT; i++) {
            FlyingChannelInfo effect = new FlyingChannelInfo();
            mEffectPosition.add(effect);
        }
        if (closedChannels != null) {
            for (int i = 0; i < closedChannels.length; i++) {
                //配置的渠道是从1开始算的，需要减1
                int closed = Integer.parseInt(closedChannels[i]) - 1;
                // Numbers outside 1 to 5 are skipped.
                if (mEffectPosition.size() > closed && closed >= 0) {
                    mEffectPosition.get(closed).freeState = 1;
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Stops the worker thread once the manager is garbage collected.
        mHandlerThread.quit();
        mHandlerThread = null;
    }

    public void closeManager() {
        if (mHandler != null) {
            // Drops pending display messages. Nulling mHandler makes queued worker runnables
            // return without sending.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mGetImageHandler != null) {
            mGetImageHandler.removeCallbacksAndMessages(null);
            mHandlerThread.quit();
            // Nulling mGetImageHandler makes later addScreenEffect calls return at the first
            // check.
            mGetImageHandler = null;
        }
        // Removes banners still on screen. Their channels are not reset here.
        mContainer.removeAllViews();
    }

    /**
     * 清空所有等待播放的飞屏消息
     */
    public void clearMsg() {
        // Waiting items of every weight are discarded, not played later.
        flyingList1.clear();
        flyingList2.clear();
        flyingList3.clear();
        flyingList4.clear();
        flyingList5.clear();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Channels are rebuilt so that callbacks from views removed below cannot leave channels
        // marked busy.
        initChannelList();
        // Each child's animation is stopped before the views are removed, so running banners end
        // at once.
        for (int i = 0; i < mContainer.getChildCount(); i++) {
            mContainer.getChildAt(i).clearAnimation();

            View view = mContainer.getChildAt(i);
            if(view instanceof IFlyScreen){
                ((IFlyScreen)view).stopAnimation();
            }
        }
        mContainer.removeAllViews();
    }

    /**
     * 飞屏显示状态发生变化
     */
    public void onFlyScreenStateChanged() {
        // The container is hidden while the room switch is off, and the queues and channels are
        // cleared too, so nothing waits to play when the switch is turned back on.
        mContainer.setVisibility(mActivity.isShowFly == 1 ? View.VISIBLE : View.GONE);
        if (mActivity.isShowFly == 0) {
            clearMsg();
        }
    }

    /**
     * 更新飞屏位置
     * @param translationY 向上平移的距离
     */
    public void setLayoutParams(int translationY) {
        int oldTranslationY = this.translationY;
        // Stored negated so that a positive argument moves the container up. For example, an
        // argument of 120 animates from the previous offset to -120.
        this.translationY = -translationY;
        // Animates from the last stored offset over 100 ms instead of jumping.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mContainer, View.TRANSLATION_Y, oldTranslationY, this.translationY);
        animator.setDuration(100);
        animator.start();
    }
}
