/*
 * Gives subclasses empty defaults for BaseFragment's hooks, with setView returning no view.
 */
package com.alsania.fragment;

import android.view.View;

public abstract class ShowBaseFragment extends BaseFragment {

    @Override
    protected View setView() {
        return null;
    }

    @Override
    protected void initView() {

    }

    @Override
    public void updateMsgNum() {

    }
}
