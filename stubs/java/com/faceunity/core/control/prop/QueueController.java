/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.control.prop;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class QueueController {
    public ControllerHandler controllerHandler;
    public final ActionQueue actionQueue = new ActionQueue();

    public static class ControllerHandler extends Handler {
        private final QueueController controller;

        public ControllerHandler(Looper looper, QueueController controller) {
            super(looper);
            this.controller = controller;
        }

        /** Message 1: the queued actions are taken (nothing to render here). */
        @Override
        public void handleMessage(Message msg) {
            ActionQueue queue = controller.actionQueue;
            synchronized (queue.lock) {
                for (Integer i : queue.usedIndexes) queue.items[i] = null;
                queue.usedIndexes.clear();
            }
        }
    }
}
