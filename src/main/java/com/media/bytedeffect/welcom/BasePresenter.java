/*
 * Keeps the attached view behind a weak reference, so getView returns null before attachView,
 * after detachView, or once the view has been collected.
 */
package com.media.bytedeffect.welcom;

import java.lang.ref.WeakReference;

public class BasePresenter<T extends IView> implements IPresenter {
    private WeakReference<T> mViewRef;

    @Override
    public void attachView(IView mvpView) {
        mViewRef = new WeakReference<T>((T) mvpView);
    }

    @Override
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    protected T getView() {
        if (mViewRef != null) {
            return mViewRef.get();
        }
        return null;
    }

    /**
     * Reports whether getView would currently return a live view.
     */
    public boolean isAvailable() {
        return getView() != null;
    }
}
