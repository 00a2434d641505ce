/*
 * Abstract source for an indicator. It gives the item count, builds one ItemsListener indicator
 * and one ItemTransitionListener per position, and keeps its observers in a DataSetObservable.
 */
package app.indicator.base;

import android.content.Context;
import android.database.DataSetObservable;

public abstract class IndicatorAdapter {

    public final DataSetObservable observers = new DataSetObservable();

    public abstract int getCount();


    public abstract ItemsListener createIndicator(Context context);

    public abstract ItemTransitionListener createItemView(Context context, int position);

}
