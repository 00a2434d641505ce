/*
 * Callbacks for an item entering or leaving. Each has a final event and progress updates carrying
 * position, total and direction.
 */
package app.indicator.base;

public interface ItemTransitionListener {

    void onEnter(int position, int total);

    void onEnterProgress(int position, int total, float progress, boolean isReverse);

    void onExit(int position, int total);

    void onExitProgress(int position, int total, float progress, boolean isReverse);

}
