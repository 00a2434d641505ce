/*
 * Unlike MvpActivity, it calls Fragment.onCreate before building the presenter. The presenter
 * lives until onDestroy, so it outlasts any recreation of the view, and teardown runs the base
 * first, then detaches and destroys it.
 */
package com.dorromex.baselib.base.mvp.mosby;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Creates its presenter and attaches this fragment to it in onCreate, before the view exists.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
        implements MvpView {

    protected P presenter;

    public abstract P createPresenter();

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Unchecked cast: the subclass must implement V.
        presenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter.destroy();
    }
}
