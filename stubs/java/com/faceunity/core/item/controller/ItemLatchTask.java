/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.item.controller;

import java.util.concurrent.CountDownLatch;

public class ItemLatchTask implements Runnable {
    private final CountDownLatch latch;
    private final ItemController controller;
    private final Runnable action;

    public ItemLatchTask(CountDownLatch latch, ItemController controller, Runnable action) {
        this.latch = latch;
        this.controller = controller;
        this.action = action;
    }

    @Override
    public void run() {
        action.run();
        latch.countDown();
    }
}
