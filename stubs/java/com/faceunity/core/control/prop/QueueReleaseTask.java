/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.control.prop;

import java.util.concurrent.CountDownLatch;

public class QueueReleaseTask implements Runnable {
    private final CountDownLatch latch;
    private final QueueController controller;

    public QueueReleaseTask(CountDownLatch latch, QueueController controller) {
        this.latch = latch;
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.actionQueue.usedIndexes.clear();
        latch.countDown();
    }
}
