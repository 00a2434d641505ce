/*
 * On create, it builds the presenter, attaches this screen to it, and only then calls
 * BaseActivity.onCreate. On destroy, it runs the base teardown first, then detaches and destroys
 * the presenter.
 */
package com.dorromex.baselib.base.mvp.mosby;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorromex.baselib.base.BaseActivity;

/**
 * Creates its presenter and attaches this screen to it before BaseActivity.onCreate runs
 * assignViews, so the screen can use the presenter there.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity
        implements MvpView {

    protected P presenter;

    /**
     * Must return a non-null presenter; a null one throws at attachView.
     */
    @NonNull
    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        presenter = createPresenter();
        // The cast is unchecked, so a subclass must itself implement V.
        presenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter.destroy();
    }
}
