/*
 * Interface of three hooks that a page implements: a layout resource id, assignViews and
 * registerEvents.
 */
package ui.base;

public interface PageContract {

    int getLayoutResId();

    void assignViews();

    void registerEvents();

}
