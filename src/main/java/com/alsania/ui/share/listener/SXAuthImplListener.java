/*
 * Turns SXAuthListener outcomes into UI feedback for one activity. Each outcome dismisses the
 * progress indicator, posts a toast through runOnUiThread and calls ShareUtils.clearPlatform, so
 * the callbacks can be invoked off the UI thread. Only onComplete goes further, handing the
 * LoginInfoEntity to the optional OnAuthSuccessListener on the UI thread.
 */
package com.alsania.ui.share.listener;

import android.app.Activity;

import com.elbedex.ui.R;
import com.alsania.ui.share.beans.LoginInfoEntity;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.utils.Utils;

/**
 * 授权实现类
 */
public class SXAuthImplListener implements SXAuthListener {

    private Activity mActivity;
    private OnAuthSuccessListener mListener;

    /**
     * Every callback uses activity, so it must be non-null; listener may be null, which only skips
     * the success hook.
     */
    public SXAuthImplListener(Activity activity, OnAuthSuccessListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onComplete(final LoginInfoEntity entity) {
        Utils.diessProgerss(mActivity);
        showToast(R.string.author_success);
        ShareUtils.clearPlatform();
        if (mListener != null) {
            // The hook is posted after the toast and clearPlatform have been issued, so it runs
            // after them.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onAuthSuccess(entity);
                }
            });
        }
    }

    @Override
    public void onError(String e) {
        Utils.diessProgerss(mActivity);
        showToast(R.string.author_fail);
        ShareUtils.clearPlatform();
    }

    @Override
    public void onCancel() {
        Utils.diessProgerss(mActivity);
        showToast(R.string.author_cancel);
        ShareUtils.clearPlatform();
    }

    /**
     * 提示信息
     *
     * @param msgid 提示文字的资源 id
     */
    public void showToast(final int msgid) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(msgid);
            }
        });
    }
    /**
     * 授权成功的接口
     */
    public interface OnAuthSuccessListener {
        void onAuthSuccess(LoginInfoEntity entity);
    }
}
