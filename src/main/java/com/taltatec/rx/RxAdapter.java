/*
 * Prepares Observables for UI code: work is subscribed on the IO scheduler and results are
 * delivered on the Android main thread. When a LifecycleProvider is given, transFormRequest also
 * composes the provider's lifecycle binding after the scheduler switch, so the stream ends with
 * that lifecycle.
 */
package com.taltatec.rx;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxAdapter
{
    public static <R> Observable<R> transFormRequest(Observable<R> tokenObservable, LifecycleProvider lifecycleProvider) {
        return lifecycleProvider == null ? tokenObservable.compose(schedulersTransformer()) : tokenObservable.compose(schedulersTransformer()).compose(bindToLifecycle(lifecycleProvider));
    }

    public static <T> LifecycleTransformer<T> bindToLifecycle(LifecycleProvider lifecycleProvider) {
        // Requires a non-null provider; transFormRequest checks for null before calling it.
        return lifecycleProvider.bindToLifecycle();
    }

    public static ObservableTransformer schedulersTransformer() {
        return upstream -> upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
