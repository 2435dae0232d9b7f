/*
 * Base of the view models bound by BaseActivity/BaseFragment: observes the owner's lifecycle and
 * keeps its lifecycle provider, so that requests made by the model end with the screen.
 */
package com.alsania.mvvm.viewModel;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.trello.rxlifecycle2.LifecycleProvider;

public class BaseViewModel extends ViewModel implements LifecycleObserver {
    private LifecycleProvider<?> lifecycleProvider;

    public void injectLifecycleProvider(LifecycleProvider<?> provider) {
        lifecycleProvider = provider;
    }

    public LifecycleProvider<?> getLifecycleProvider() {
        return lifecycleProvider;
    }
}
