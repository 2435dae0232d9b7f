package com.alsania.show.utils;

import android.widget.FrameLayout;

import com.alsania.domain.flying.FlyingInfo;

/**
 * 用于播放飞屏动画
 */
public interface IFlyScreen {

    /**
     * 播放动画
     * @param defaultH
     * @param bottomH
     */
    void beginAnimation(int defaultH, int bottomH);

    /**
     * 停止播放
     */
    void stopAnimation();

    /**
     * 初始化view
     * @param screenContainer
     * @param info
     * @param type
     * @param callBack
     */
    void initView(final FrameLayout screenContainer, final FlyingInfo info, final int type, FlyScreenCallBack callBack);
}
