/*
 * Receives the list of DataItem entries, plus page scroll, scroll state and selection callbacks
 * shaped like a pager's page-change events.
 */
package app.indicator.base;

import java.util.List;

import app.indicator.model.DataItem;

public interface ItemsListener {

    void onItemsChanged(List<DataItem> items);

    void onPageScrollStateChanged(int state);

    void onPageScrolled(int currentPosition, float positionOff, int positionOffPixels);

    void onPageSelected(int position);

}
