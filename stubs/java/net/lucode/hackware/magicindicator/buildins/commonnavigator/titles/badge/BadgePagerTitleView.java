/*
 * Stand-in for MagicIndicator's BadgePagerTitleView: holds an inner title and passes its
 * transitions on. The app sets no badge, so there is none to cancel.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.indicator.base.ItemTransitionListener;

public class BadgePagerTitleView extends FrameLayout implements ItemTransitionListener {
    private ItemTransitionListener innerPagerTitleView;
    private boolean autoCancelBadge;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public ItemTransitionListener getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(ItemTransitionListener innerPagerTitleView) {
        removeAllViews();
        this.innerPagerTitleView = innerPagerTitleView;
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * The flag is kept but never read here, whereas in MagicIndicator, when it is set, selecting
     * the title removes its badge view.
     */
    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }

    @Override
    public void onEnter(int position, int total) {
        if (innerPagerTitleView != null) innerPagerTitleView.onEnter(position, total);
    }

    @Override
    public void onExit(int position, int total) {
        if (innerPagerTitleView != null) innerPagerTitleView.onExit(position, total);
    }

    @Override
    public void onEnterProgress(int position, int total, float progress, boolean isReverse) {
        if (innerPagerTitleView != null) innerPagerTitleView.onEnterProgress(position, total, progress, isReverse);
    }

    @Override
    public void onExitProgress(int position, int total, float progress, boolean isReverse) {
        if (innerPagerTitleView != null) innerPagerTitleView.onExitProgress(position, total, progress, isReverse);
    }
}
