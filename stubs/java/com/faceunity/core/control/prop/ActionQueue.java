/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.control.prop;

import com.faceunity.core.entity.FeaturesData;

import java.util.LinkedHashSet;

/** A ring of pending prop actions. */
public class ActionQueue {
    public enum ActionType { ADD, REPLACE, UPDATE, REMOVE }

    public static class Action {
        public final ActionType type;
        public final FeaturesData data;

        public Action(ActionType type, FeaturesData data) {
            this.type = type;
            this.data = data;
        }
    }

    public final Object lock = new Object();
    public final Action[] items = new Action[8];
    public final LinkedHashSet<Integer> usedIndexes = new LinkedHashSet<>();
    public int writeIndex = 0;

    public void moveToNextIndex() { writeIndex = (writeIndex + 1) % items.length; }

    public void removeOldest() {
        if (usedIndexes.isEmpty()) return;
        Integer oldest = usedIndexes.iterator().next();
        usedIndexes.remove(oldest);
        items[oldest] = null;
    }

    public void addAction(Action action) {
        moveToNextIndex();
        items[writeIndex] = action;
        usedIndexes.add(writeIndex);
    }

    public void replaceAction(Action action) { addAction(action); }

    public void updateAction(Action action) { addAction(action); }
}
