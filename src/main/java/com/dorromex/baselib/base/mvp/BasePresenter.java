package com.dorromex.baselib.base.mvp;

import com.dorromex.baselib.base.mvp.mosby.MvpBasePresenter;
import com.dorromex.baselib.base.mvp.mosby.MvpView;

import q.a.a.c.a;
import q.a.a.c.b;

public abstract class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {

    /**
     * compositeDisposable is null until attachView runs, and a new one is created on every attach.
     */
    private a compositeDisposable;

    public void addDisposable(b disposable) {
        compositeDisposable.c();
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        compositeDisposable = new a();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        // The null check covers a detachView call that has no attachView before it.
        if (compositeDisposable != null && !compositeDisposable.b_3) {
            compositeDisposable.c();
        }
        super.detachView();
    }
}
