/*
 * One eagerly created instance holds a plain ArrayList of Object that callers add to and remove
 * from directly; getInstance always returns that same instance.
 */
package app.core.base.night;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open now, in the order they were created.
 */
public final class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    public final List<Object> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }
}
