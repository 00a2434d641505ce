/*
 * Page callbacks for a pager: scroll offsets, selection and scroll state, plus notices that the
 * pages were reset or changed.
 */
package app.pager.listener;

public interface PageChangeListener {

    void onPagesReset();

    void onPagesChanged();

    void onPageScrolled(int currentPosition, float positionOff, int positionOffPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
