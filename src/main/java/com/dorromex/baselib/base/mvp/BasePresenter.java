/*
 * Presenter base that ties RxJava subscriptions to the attached view. attachView creates a fresh
 * CompositeDisposable, addDisposable collects subscriptions into it, and detachView disposes them
 * all before detaching.
 */
package com.dorromex.baselib.base.mvp;

import com.dorromex.baselib.base.mvp.mosby.MvpBasePresenter;
import com.dorromex.baselib.base.mvp.mosby.MvpView;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BasePresenter<V extends MvpView> extends MvpBasePresenter<V> {

    /**
     * This is null until the first attachView, so addDisposable must only be called while a view
     * is attached.
     */
    private CompositeDisposable compositeDisposable;

    public void addDisposable(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    @Override
    public void attachView(V view) {
        super.attachView(view);
        // A new container is made on each attach, because a disposed CompositeDisposable would
        // dispose anything added to it at once.
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void detachView() {
        // The subscriptions are disposed before super.detachView, so none of them can call back
        // into the view after it is detached.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.detachView();
    }
}
