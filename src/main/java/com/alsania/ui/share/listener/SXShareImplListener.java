/*
 * Turns SXShareListener outcomes into UI feedback for one activity. Each outcome dismisses the
 * progress indicator, shows a share toast and calls ShareUtils.clearPlatform. On success, the
 * optional OnShareSuccessListener is posted to the UI thread before the toast. Every toast goes
 * through runOnUiThread except the failure toast, which is shown on the calling thread.
 */
package com.alsania.ui.share.listener;

import android.app.Activity;

import com.elbedex.ui.R;
import com.alsania.ui.share.utils.ShareUtils;
import com.alsania.utils.Utils;

/**
 * 分享监听实现类
 */
public class SXShareImplListener implements SXShareListener {

    private Activity mActivity;
    private OnShareSuccessListener mListener;

    /**
     * With this constructor mListener stays null, so onSuccess only shows the toast and clears the
     * platform.
     */
    public SXShareImplListener(Activity activity) {
        mActivity = activity;
    }

    public SXShareImplListener(Activity activity, OnShareSuccessListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onSuccess() {
        Utils.diessProgerss(mActivity);
        if (mListener != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onShareSuccess();
                }
            });
        }
        showToast(R.string.share_success);
        ShareUtils.clearPlatform();
    }

    @Override
    public void onError() {
        Utils.diessProgerss(mActivity);
        Utils.showToast(R.string.share_fail);
        ShareUtils.clearPlatform();
    }

    @Override
    public void onCancel() {
        Utils.diessProgerss(mActivity);
        showToast(R.string.share_cancel);
        ShareUtils.clearPlatform();
    }

    /**
     * 提示信息
     */
    private void showToast(final int msgid) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showToast(msgid);
            }
        });
    }

    /**
     * 分享成功的接口
     */
    public interface OnShareSuccessListener {
        void onShareSuccess();
    }
}
