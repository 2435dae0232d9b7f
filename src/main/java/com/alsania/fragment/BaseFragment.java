/*
 * Builds the fragment's view either through data binding or from a view the subclass supplies.
 * When getDataBindingConfig returns a config, onCreateView inflates that layout and binds the
 * state view model and each extra binding parameter to its variable id. Any BaseViewModel among
 * them is added as an observer of this fragment's lifecycle and given this fragment as its
 * provider. Otherwise the view from setView is created once and reused on later calls. View models
 * come from lazily created fragment-scoped or activity-scoped providers.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alsania.mvvm.viewModel.BaseViewModel;
import com.alsania.mvvm.viewModel.DataBindingConfig;
import com.alsania.ui.BaseActivity;

public abstract class BaseFragment<DB extends ViewDataBinding> extends BaseRxFragment {

    private DB mBinding;

    private ViewModelProvider mFragmentProvider;

    private ViewModelProvider mActivityProvider;


    protected abstract View setView();
    protected abstract void initView();
    protected BaseActivity getBaseActivity(){
        return ((BaseActivity)this.getActivity());
    }

    protected FragmentActivity mActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initViewModel so activity-scoped view models requested there have an
        // owner.
        mActivity = getActivity();
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DataBindingConfig config = getDataBindingConfig();
        if (config != null) {
            mBinding = DataBindingUtil.inflate(inflater, config.getLayout(), container, false);
            // Uses the view's lifecycle, so bound observers stop when the view is destroyed even
            // if the fragment lives on.
            mBinding.setLifecycleOwner(this.getViewLifecycleOwner());
            ViewModel stateViewModel = config.getStateViewModel();
            if (stateViewModel instanceof BaseViewModel) {
                getLifecycle().addObserver((BaseViewModel) stateViewModel);
                ((BaseViewModel) stateViewModel).injectLifecycleProvider(this);
            }
            mBinding.setVariable(config.getVmVariableId(), config.getStateViewModel());
            SparseArray<Object> bindingParams = config.getBindingParams();
            // Keys are binding variable ids; a value that is not a BaseViewModel is still bound
            // but gets no lifecycle wiring.
            for (int i = 0, length = bindingParams.size(); i < length; i++) {
                Object viewModel = bindingParams.valueAt(i);
                if (viewModel instanceof BaseViewModel){
                    getLifecycle().addObserver((BaseViewModel) viewModel);
                    ((BaseViewModel) viewModel).injectLifecycleProvider(this);
                }

                mBinding.setVariable(bindingParams.keyAt(i), viewModel);
            }
            mContentView = mBinding.getRoot();
            return mBinding.getRoot();
        }
        // Reuse the already created view, detaching it from its previous parent
        if (mContentView != null) {
            // A reused view may still be attached to the old container, and adding a view that
            // already has a parent throws.
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeView(mContentView);
            }
        } else {
           // initView runs after mContentView is set, so findViewById works inside it.
           mContentView= setView();
           initView();
        }
        return mContentView;
    }

    protected @Nullable DataBindingConfig getDataBindingConfig() {
        return null;
    }

    protected void initViewModel() {
    }

    protected <VM extends ViewModel> VM getFragmentScopeViewModel(@NonNull Class<VM> modelClass) {
        if (mFragmentProvider == null) {
            // Cached so repeated requests for one class return the same instance for this
            // fragment.
            mFragmentProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        }
        return mFragmentProvider.get(modelClass);
    }

    protected <VM extends ViewModel> VM getActivityScopeViewModel(@NonNull Class<VM> modelClass) {
        if (mActivityProvider == null) {
            // Scoped to the host activity, so its fragments share instances; needs mActivity,
            // which is set in onCreate.
            mActivityProvider = new ViewModelProvider(mActivity, new ViewModelProvider.NewInstanceFactory());
        }
        return mActivityProvider.get(modelClass);
    }




    public abstract void updateMsgNum();

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent ,requestCode);
    }
}
