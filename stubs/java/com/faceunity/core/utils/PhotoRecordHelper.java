/*
 * Stand-in for the FaceUnity SDK (a native renderer no registry here serves and that cannot run
 * here): only the members the app calls, written from its callers. It renders nothing and hands
 * the photo back as it is.
 */
package com.faceunity.core.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.nio.ByteBuffer;

/** Turns read-back RGBA pixels into a Bitmap for its listener. */
public class PhotoRecordHelper {
    public interface OnPhotoRecordingListener {
        void onRecordSuccess(Bitmap bitmap);
    }

    private final OnPhotoRecordingListener listener;

    public PhotoRecordHelper(OnPhotoRecordingListener listener) { this.listener = listener; }

    /** Runs off the GL thread: the pixels are bottom-up, so the bitmap is flipped. */
    public static class BufferToBitmapTask implements Runnable {
        private final PhotoRecordHelper helper;
        private final int width;
        private final int height;
        private final ByteBuffer buffer;

        public BufferToBitmapTask(PhotoRecordHelper helper, int width, int height, ByteBuffer buffer) {
            this.helper = helper;
            this.width = width;
            this.height = height;
            this.buffer = buffer;
        }

        @Override
        public void run() {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            Matrix matrix = new Matrix();
            matrix.preScale(1f, -1f);
            Bitmap flipped = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
            if (flipped != bitmap) bitmap.recycle();
            helper.listener.onRecordSuccess(flipped);
        }
    }
}
