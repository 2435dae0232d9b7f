/*
 * Lifecycle-aware base of BaseFragment: requests bound to it (RequestManager) end with the view.
 * It holds the content view, so that findViewById keeps its typed result in the (raw) subclasses.
 */
package com.alsania.fragment;

import android.view.View;

import com.trello.rxlifecycle2.components.support.RxFragment;

public class BaseRxFragment extends RxFragment {
    /**
     * Set on both paths of onCreateView; findViewById reads it, so it must not be called before
     * the view exists.
     */
    protected View mContentView;

    public <T extends View> T findViewById(int id){
        return mContentView.findViewById(id);
    }
}
