/*
 * A base presenter that stores its view in a WeakReference, so it does not keep a screen alive.
 * getView returns null before attach, after detach, or once the view has been collected.
 */
package com.dorromex.baselib.base.mvp.mosby;

import java.lang.ref.WeakReference;

/**
 * Holds its view weakly; ifViewAttached runs an action only while a view is attached.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    public interface ViewAction<V> {
        void run(V view);
    }

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    public final void ifViewAttached(ViewAction<V> action) {
        V view = getView();
        // The view is read only once, so the action gets the same non-null view even if the
        // reference is cleared in the meantime.
        if (view != null) {
            action.run(view);
        }
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
    }
}
