package com.alsania.ui.share.listener;

import com.alsania.ui.share.beans.LoginInfoEntity;

/**
 * 授权监听
 */
public interface SXAuthListener {
    /**
     * 授权成功
     */
    void onComplete(LoginInfoEntity loginUser);

    /**
     * 授权失败
     */
    void onError(String e);

    /**
     * 取消授权
     */
    void onCancel();
}
