/*
 * Lifecycle contract for presenters: attachView binds a view and detachView releases it.
 */
package com.media.bytedeffect.welcom;

public interface IPresenter {


     void attachView(IView baseView);


     void detachView();
}
