/*
 * Stand-in for MagicIndicator's CommonNavigator: a row of titles of equal width from the adapter,
 * with the adapter's indicator drawn under them.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.indicator.base.IndicatorAdapter;
import app.indicator.base.ItemTransitionListener;
import app.indicator.base.ItemsListener;
import app.indicator.model.DataItem;
import app.pager.listener.PageChangeListener;

public class CommonNavigator extends FrameLayout implements PageChangeListener {
    private IndicatorAdapter adapter;
    private LinearLayout titleContainer;
    private ItemsListener indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public IndicatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(IndicatorAdapter adapter) {
        // Only stores the adapter; titles are built on the next onPagesReset or onPagesChanged,
        // whereas the library's navigator rebuilds when its adapter changes.
        this.adapter = adapter;
    }

    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    @Override
    public void onPagesReset() {
        build();
    }

    @Override
    public void onPagesChanged() {
        build();
    }

    private void build() {
        removeAllViews();
        Context context = getContext();
        FrameLayout indicatorContainer = new FrameLayout(context);
        addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = null;
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            ItemTransitionListener title = adapter.createItemView(context, i);
            if (title instanceof View) {
                // Titles always share the width equally, which the library's navigator does only
                // in adjust mode, otherwise laying them at their own width in a scrolling row.
                titleContainer.addView((View) title,
                        new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        }
        indicator = adapter.createIndicator(context);
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        onPageSelected(selected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (indicator == null || titleContainer == null) return;
        List<DataItem> items = new ArrayList<>();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            DataItem item = new DataItem();
            item.left = title.getLeft();
            item.top = title.getTop();
            item.right = title.getRight();
            item.bottom = title.getBottom();
            items.add(item);
        }
        indicator.onItemsChanged(items);
        indicator.onPageScrolled(selected, 0f, 0);
    }

    private ItemTransitionListener title(int index) {
        View view = titleContainer == null ? null : titleContainer.getChildAt(index);
        return view instanceof ItemTransitionListener ? (ItemTransitionListener) view : null;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int total = titleContainer == null ? 0 : titleContainer.getChildCount();
        ItemTransitionListener current = title(position);
        ItemTransitionListener next = title(position + 1);
        // Progress goes only to position and position + 1, with isReverse always false, whereas
        // the library's navigator tracks the scroll direction.
        if (positionOffset > 0f && current != null && next != null) {
            current.onExitProgress(position, total, positionOffset, false);
            next.onEnterProgress(position + 1, total, positionOffset, false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        int total = titleContainer == null ? 0 : titleContainer.getChildCount();
        for (int i = 0; i < total; i++) {
            ItemTransitionListener title = title(i);
            if (title == null) continue;
            if (i == position) {
                title.onEnter(i, total);
            } else {
                title.onExit(i, total);
            }
        }
        if (indicator != null) indicator.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) indicator.onPageScrollStateChanged(state);
    }
}
