/*
 * MvpActivity and MvpFragment both declare it, so each concrete screen must provide these methods,
 * either itself or through a base class.
 */
package com.dorromex.baselib.base.mvp.mosby;

/**
 * A screen driven by a presenter: the loading, empty, error and content states, and a progress
 * dialog.
 */
public interface MvpView {
    void showContentView();

    void showEmptyView();

    void showErrorView();

    void showLoadingView();

    void showProgressDialog();

    void showProgressDialog(String message);

    void showProgressDialog(String message, boolean cancelAble);

    void hideProgressDialog();
}
