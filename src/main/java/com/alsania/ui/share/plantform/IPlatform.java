/*
 * Common contract for login and share platforms. Callers register an SXAuthListener or an
 * SXShareListener, then call login or share. They forward activity results, new intents and
 * destruction so an implementation can finish its flow. containPlatform reports whether the
 * platform's client app is installed.
 */
package com.alsania.ui.share.plantform;

import android.content.Intent;

import com.alsania.ui.share.beans.ShareInfoEntity;
import com.alsania.ui.share.listener.SXAuthListener;
import com.alsania.ui.share.listener.SXShareListener;

/**
 * 分享，授权接口
 */
public interface IPlatform {
    String PLATFORM_DEFAULT_ERROR = "PLATFORM_DEFAULT_ERROR";

    /**
     * 授权登录
     */
    void login();

    /**
     * 分享信息
     *
     * @param info 分享信息实体
     * @param type 分享目标平台
     */
    void share(ShareInfoEntity info, int type);

    /**
     * 是否安装了客户端
     *
     * @return true，安装。false 没有安装
     */
    boolean containPlatform();

    /**
     * 授权监听
     *
     * @param listener 回调
     */
    void setAuthListener(SXAuthListener listener);

    /**
     * 分享监听
     *
     * @param listener 回调
     */
    void setShareListener(SXShareListener listener);

    /**
     * 回调方法
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 设置类型
     *
     * @param type 类型
     */
    void setType(int type);

    /**
     * Implementations may leave these hooks empty, as OneKeyLoginAliPlantform does.
     */
    void onNewIntent(Intent intent);

    void onDestroy();
}
