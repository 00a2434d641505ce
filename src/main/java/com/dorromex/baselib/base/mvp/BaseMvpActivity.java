/*
 * Base class for MVP activities. It creates the presenter by reflection from the second generic
 * argument and implements the MvpView display calls. showContentView, showEmptyView, showErrorView
 * and showLoadingView switch an optional R.id.loadingLayout between its states. The progress
 * dialog is an XPopup loading popup held in one field: each show first dismisses the previous
 * popup, and onStop dismisses it too. getLayoutResId, assignViews and registerEvents are
 * redeclared abstract, so every concrete subclass must implement them.
 */
package com.dorromex.baselib.base.mvp;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bagua.zmalbum.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dorromex.baselib.base.mvp.mosby.MvpActivity;
import com.dorromex.baselib.base.mvp.mosby.MvpPresenter;
import com.dorromex.baselib.base.mvp.mosby.MvpView;
import com.dorromex.baselib.view.LoadingLayout;

import java.lang.reflect.ParameterizedType;

public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P>
        implements MvpView {

    /**
     * Holds at most one popup, the one shown last; it stays null until the first
     * showProgressDialog call.
     */
    private LoadingPopupView loadingPopupView;

    /**
     * 获取资源布局文件
     */
    @Override
    public abstract int getLayoutResId();

    /**
     * 创建注册监听
     */
    @Override
    public abstract void registerEvents();

    /**
     * 注册所有组件
     */
    @Override
    public abstract void assignViews();

    @Override
    public void onStop() {
        // The popup is dismissed before super.onStop so it does not stay on screen while the
        // activity is stopped.
        hideProgressDialog();
        super.onStop();
    }

    @NonNull
    @Override
    public P createPresenter() {


        // The presenter type argument is index 1 because index 0 is the view type V.
        P presenter = null;
        try {
            // This takes P from the direct generic superclass. For example, a class that extends
            // BaseMvpActivity<LoginView, LoginPresenter> gets LoginPresenter, which needs a public
            // no-arg constructor. Any failure is thrown on, with its cause.
            presenter = (P) ((Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1]).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the presenter of " + getClass().getName(), e);
        }

        return presenter;
    }

    @Override
    public void hideProgressDialog() {
        // The null check makes this a no-op before any popup has been shown; calling it again
        // after a dismiss is harmless.
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void showContentView() {
        // If the layout has no R.id.loadingLayout, every show*View method does nothing.
        LoadingLayout loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLayout(loadingLayout.contentViewId);
        }
    }

    @Override
    public void showEmptyView() {
        LoadingLayout loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLayout(loadingLayout.emptyLayoutId);
        }
    }

    @Override
    public void showErrorView() {
        LoadingLayout loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLayout(loadingLayout.errorLayoutId);
        }
    }

    @Override
    public void showLoadingView() {
        LoadingLayout loadingLayout = findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLayout(loadingLayout.loadingLayoutId);
        }
    }

    @Override
    public void showProgressDialog() {
        showProgressDialog(null);
    }

    @Override
    public void showProgressDialog(String message) {
        showProgressDialog(message, false);
    }

    @Override
    public void showProgressDialog(String message, boolean cancelAble) {
        // The old popup is dismissed first, so repeated calls never stack popups or lose track of
        // one that is still showing.
        hideProgressDialog();
        if (TextUtils.isEmpty(message)) {
            // An empty or null message falls back to the default loading text, so the no-argument
            // overloads still show a label.
            message = "加载中";
        }
        // The popup uses the inherited context field, which onCreate sets, so this must not be
        // called before onCreate.
        XPopup.Builder builder = new XPopup.Builder(context);
        // One flag drives both outside-touch and back-key dismissal; the default overloads pass
        // false, so the user cannot close the popup.
        builder.dismissOnTouchOutside(cancelAble).dismissOnBackPressed(cancelAble);
        loadingPopupView = builder.asLoading(message);
        loadingPopupView.show();
    }


}
