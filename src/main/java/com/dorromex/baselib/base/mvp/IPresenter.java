/*
 * Presenter interface that adds nothing to MvpPresenter for the same view type V.
 */
package com.dorromex.baselib.base.mvp;

import com.dorromex.baselib.base.mvp.mosby.MvpPresenter;
import com.dorromex.baselib.base.mvp.mosby.MvpView;

public interface IPresenter<V extends MvpView> extends MvpPresenter<V> {
}
