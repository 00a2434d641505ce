/*
 * The lifecycle every presenter follows: attach a view, detach it, then destroy.
 */
package com.dorromex.baselib.base.mvp.mosby;

public interface MvpPresenter<V extends MvpView> {
    void attachView(V view);

    void detachView();

    void destroy();
}
