/*
 * Base of the view models bound by BaseActivity/BaseFragment: observes the owner's lifecycle. The
 * screens hand it their lifecycle provider, which no model uses yet.
 */
package com.alsania.mvvm.viewModel;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ViewModel;

import com.trello.rxlifecycle2.LifecycleProvider;

public class BaseViewModel extends ViewModel implements LifecycleObserver {
    public void injectLifecycleProvider(LifecycleProvider<?> provider) {
    }
}
