/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry here serves:
 * only the members the app calls, written from its callers. Its interfaces are the app's own:
 * the navigator is an app.pager.listener.PageChangeListener, the navigator's adapter an
 * app.indicator.base.IndicatorAdapter, titles ItemTransitionListeners, the indicator an
 * ItemsListener.
 */
package net.lucode.hackware.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import app.pager.listener.PageChangeListener;

public class MagicIndicator extends FrameLayout {
    private PageChangeListener navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageChangeListener getNavigator() {
        return navigator;
    }

    /** Shows the navigator (a view) in place of the previous one and lets it build its titles. */
    public void setNavigator(PageChangeListener navigator) {
        // Unlike the library's setNavigator, this has no early return when the same navigator is
        // set again and makes no detach call on the one replaced.
        removeAllViews();
        this.navigator = navigator;
        if (navigator instanceof View) {
            addView((View) navigator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        navigator.onPagesReset();
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        if (navigator != null) navigator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) navigator.onPageScrollStateChanged(state);
    }
}
