/*
 * A transition listener that also reports its content rectangle as left, top, right and bottom
 * edges.
 */
package app.indicator.base;

public interface BoundedItem extends ItemTransitionListener {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();

}
