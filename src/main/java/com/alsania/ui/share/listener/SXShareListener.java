package com.alsania.ui.share.listener;

/**
 * 分享监听
 */
public interface SXShareListener {
    /**
     * 分享成功
     */
    void onSuccess();

    /**
     * 分享失败
     */
    void onError();

    /**
     * 取消分享
     */
    void onCancel();
}
