/*
 * Fragment counterpart of BaseMvpActivity. It creates the presenter from the second generic
 * argument, drives an optional R.id.loadingLayout, and shows one XPopup loading popup at a time.
 * onCreateView only inflates getLayoutResId. onViewCreated then passes the root view to
 * assignViews and afterwards calls registerEvents, so both hooks run once per created view.
 * setTitle writes to the host activity's action bar.
 */
package com.dorromex.baselib.base.mvp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bagua.zmalbum.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.dorromex.baselib.base.mvp.mosby.MvpFragment;
import com.dorromex.baselib.base.mvp.mosby.MvpPresenter;
import com.dorromex.baselib.base.mvp.mosby.MvpView;
import com.dorromex.baselib.view.LoadingLayout;

import java.lang.reflect.ParameterizedType;

public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P>
        implements MvpView {


    /**
     * Only the most recent popup is kept; showProgressDialog dismisses it before replacing it.
     */
    private LoadingPopupView loadingPopupView;


    @Override
    public void onDestroy() {
        // The return value of this call is not used here.
        isRegisterRxBus();
        super.onDestroy();
    }



    /**
     * Like the activity version, this reads only the direct superclass, so the presenter's
     * concrete class must be named there.
     */
    @Override
    public P createPresenter() {
        P presenter = null;
        try {
            // This takes the second type argument of the direct generic superclass, which needs a
            // public no-arg constructor. Any failure is thrown on, with its cause.
            presenter = (P) ((Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1]).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the presenter of " + getClass().getName(), e);
        }
        return presenter;
    }

    @Override
    public void hideProgressDialog() {
        if (loadingPopupView != null) {
            loadingPopupView.dismiss();
        }
    }

    @Override
    public void showContentView() {
        // getView() is non-null only between onCreateView and onDestroyView, so the show*View
        // methods must be called while the view exists.
        LoadingLayout loadingLayout = getView().findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLayout(loadingLayout.contentViewId);
        }
    }

    @Override
    public void showEmptyView() {
        LoadingLayout loadingLayout = getView().findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLayout(loadingLayout.emptyLayoutId);
        }
    }

    @Override
    public void showErrorView() {
        LoadingLayout loadingLayout = getView().findViewById(R.id.loadingLayout);
        if (loadingLayout != null) {
            loadingLayout.showLayout(loadingLayout.errorLayoutId);
        }
    }

    @Override
    public void showLoadingView() {
        LoadingLayout loadingLayout = getView().findViewById(R.id.loadingLayout);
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
        hideProgressDialog();
        if (TextUtils.isEmpty(message)) {
            message = "加载中";
        }
        // requireActivity throws IllegalStateException when the fragment is not attached, so the
        // popup can only be shown while attached.
        XPopup.Builder builder = new XPopup.Builder(requireActivity());
        // The default overloads pass false, which makes the popup impossible to dismiss by touch
        // or the back key.
        builder.dismissOnTouchOutside(cancelAble).dismissOnBackPressed(cancelAble);
        loadingPopupView = builder.asLoading(message);
        loadingPopupView.show();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the view is inflated here; setup waits for onViewCreated so the hooks receive the
        // finished root view.
        View view = inflater.inflate(getLayoutResId(), container, false);
        return view;
    }

    /**
     * 是否注册RxBus
     */
    public boolean isRegisterRxBus() {
        return false;
    }


    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // assignViews receives the root view because getView() is not yet the safe way to reach
        // views at this point. registerEvents runs after it, so the listeners can use the views it
        // bound.
        assignViews(v);
        registerEvents();
    }

    @Override
    public void onDestroyView() {
        // This only delegates to super; subclasses release view references here.
        super.onDestroyView();
    }

    /**
     * 获取资源布局文件
     */
    public abstract int getLayoutResId();

    /**
     * 创建注册监听
     */
    public abstract void registerEvents();

    /**
     * 注册所有组件
     */
    public abstract void assignViews(View v);

    /**
     * Nothing happens when the host is not an AppCompatActivity or has no action bar.
     */
    public void setTitle(String title) {
        if (getActivity() instanceof AppCompatActivity && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        }
    }
}
