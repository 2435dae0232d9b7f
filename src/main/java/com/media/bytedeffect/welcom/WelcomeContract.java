/*
 * Pairs a view that gets start and end callbacks with an abstract presenter, bound to that view
 * type through BasePresenter.
 */
package com.media.bytedeffect.welcom;

public interface WelcomeContract {

    interface View extends IView {

        void onStartTask();

        void onEndTask(boolean value);

    }

    public abstract class Presenter extends BasePresenter<View> {

        public abstract void startTask();

        public abstract int getVersionCode();

        public abstract String getVersionName();

        public abstract boolean resourceReady();

    }
}
