/*
 * Stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo.cropper), which no
 * registry here serves: only the members the app calls. It shows the bitmap with a crop window
 * (initially the image less 10% on each side); dragging moves the nearest edge of the window,
 * resetCropRect() puts it back, getCroppedImage() cuts the window out of the bitmap.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Extends an image view directly, while the library's CropImageView is a FrameLayout holding an
 * image view and a separate crop overlay.
 */
public class CropImageView extends AppCompatImageView {
    private final Paint framePaint = new Paint();
    /** The crop window in bitmap pixels. */
    private final RectF cropRect = new RectF();
    private Bitmap bitmap;
    private int dragEdge = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetCropRect();
    }

    public void resetCropRect() {
        if (bitmap != null) {
            float dx = bitmap.getWidth() * 0.1f;
            float dy = bitmap.getHeight() * 0.1f;
            cropRect.set(dx, dy, bitmap.getWidth() - dx, bitmap.getHeight() - dy);
        }
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        return Bitmap.createBitmap(bitmap, left, top,
                Math.max(1, Math.round(cropRect.right) - left), Math.max(1, Math.round(cropRect.bottom) - top));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF frame = new RectF();
            imageToView().mapRect(frame, cropRect);
            canvas.drawRect(frame, framePaint);
        }
    }

    private Matrix imageToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        Matrix viewToImage = new Matrix();
        imageToView().invert(viewToImage);
        float[] point = {event.getX(), event.getY()};
        viewToImage.mapPoints(point);
        float x = Math.max(0, Math.min(bitmap.getWidth(), point[0]));
        float y = Math.max(0, Math.min(bitmap.getHeight(), point[1]));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Only the single nearest edge is picked and dragged; the library's view also
                // drags corners and moves the whole window from a touch inside it.
                float[] distances = {Math.abs(x - cropRect.left), Math.abs(y - cropRect.top),
                        Math.abs(x - cropRect.right), Math.abs(y - cropRect.bottom)};
                dragEdge = 0;
                for (int i = 1; i < 4; i++) {
                    if (distances[i] < distances[dragEdge]) {
                        dragEdge = i;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEdge == 0) cropRect.left = Math.min(x, cropRect.right - 1);
                if (dragEdge == 1) cropRect.top = Math.min(y, cropRect.bottom - 1);
                if (dragEdge == 2) cropRect.right = Math.max(x, cropRect.left + 1);
                if (dragEdge == 3) cropRect.bottom = Math.max(y, cropRect.top + 1);
                invalidate();
                return true;
            default:
                dragEdge = -1;
                return true;
        }
    }
}
