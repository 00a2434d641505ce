/*
 * Draws one bitmap sticker through a Matrix and lets the user drag, pinch-scale, rotate-scale or
 * delete it by touch. onDraw maps the bitmap's four corners through the matrix, draws the bitmap
 * clipped to clipRect, and in edit mode outlines it and places the delete icon on the top-left
 * corner and the rotate icon on the bottom-right corner. Those icon rectangles are only updated in
 * onDraw, so onTouchEvent hit-tests against their positions from the last draw. A touch starts one
 * of four modes (delete, rotate, drag or, with a second finger, scale), kept in boolean flags that
 * later move events read and up/cancel clears. Every mode changes the shape only by
 * post-multiplying the shared matrix and then invalidating.
 */
package com.calvelin.gallery.android.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.MotionEventCompat;

import app.util.DensityUtils;

public class StickerView extends AppCompatImageView {
    /**
     * Notified when a touch starts inside the delete icon; this view does not remove itself.
     */
    public OperationListener operationListener;
    public float lastX;
    public float lastY;
    /**
     * Starts at screen size and is replaced by the real size once measured or resized.
     */
    public int viewWidth = DensityUtils.getScreenWidth();
    public int viewHeight = DensityUtils.getScreenHeight();
    /**
     * Pivot for scale and rotate, recomputed by updateCenter when a rotate or pinch gesture
     * starts.
     */
    public PointF center = new PointF();
    /**
     * Finger spread when the pinch began; each scale factor is computed against this value, not
     * against the previous move.
     */
    public float startDistance;
    public float lastDistance;
    public float lastAngle;
    /**
     * At most one of these is set at a time during a gesture; ACTION_POINTER_DOWN clears drag and
     * rotate, and up or cancel clears all three.
     */
    public boolean scaling = false;
    public boolean rotating = false;
    public boolean dragging;
    /**
     * Maps bitmap pixel coordinates to view coordinates; it is the only state that defines where
     * the sticker is drawn.
     */
    public Matrix matrix = new Matrix();
    public Bitmap bitmap;
    public boolean inEdit = true;
    /**
     * Limits on the sticker's size relative to baseWidth (pinch) or baseDistance (rotate handle).
     */
    public float minScale = 0.5F;
    public float maxScale = 1.2F;
    public float baseWidth = 0F;
    public double baseDistance;

    public int rotateWidth;
    public int rotateHeight;

    public int deleteWidth;
    public int deleteHeight;
    public Paint borderPaint;
    public Bitmap deleteIcon, rotateIcon;

    /**
     * Bitmap drawing is clipped to this rectangle; the border and icons are drawn outside the
     * clip.
     */
    public Rect clipRect = new Rect();
    public Rect deleteRect = new Rect();
    public Rect rotateRect = new Rect();

    /**
     * Straight-line distance from the first pointer to the current pivot.
     */
    public final float distanceToCenter(MotionEvent event) {
        return (float) Math.hypot((double) (event.getX(0) - center.x), (double) (event.getY(0) - center.y));
    }

    /**
     * Rotate icon bounds grown by 20 pixels on each side, so the small icon is easier to hit.
     */
    public final boolean isInRotateArea(MotionEvent event) {
        int rotateLeft = rotateRect.left - 20;
        int rotateTop = rotateRect.top - 20;
        int rotateRight = rotateRect.right + 20;
        int rotateBottom = rotateRect.bottom + 20;
        return event.getX(0) >= ((float) rotateLeft) && event.getX(0) <= ((float) rotateRight) &&
                event.getY(0) >= ((float) rotateTop) && event.getY(0) <= ((float) rotateBottom);
    }

    /**
     * Takes the matrix translation, which is where bitmap point (0,0) lands, and sets center to
     * the midpoint between it and the first finger. For example, origin at (100,200) and finger at
     * (300,400) give (200,300); with the finger on the bottom-right rotate icon this is the middle
     * of the diagonal.
     */
    public final void updateCenter(MotionEvent event) {
        float[] values = new float[9];
        this.matrix.getValues(values);
        float x = values[0] * 0.0F + values[1] * 0.0F + values[2];
        float y = values[3] * 0.0F + values[4] * 0.0F + values[5];
        x += event.getX(0);
        y += event.getY(0);
        this.center.set(x / 2.0F, y / 2.0F);
    }

    /**
     * Angle in degrees, from -180 to 180, of the first finger as seen from the mapped bitmap
     * origin (top-left corner), not from center.
     */
    public final float angleToCenter(MotionEvent event) {
        float[] values = new float[9];
        this.matrix.getValues(values);
        float x = values[0] * 0.0F + values[1] * 0.0F + values[2];
        float y = values[3] * 0.0F + values[4] * 0.0F + values[5];
        return (float) Math.toDegrees(Math.atan2((double) (event.getY(0) - y), (double) (event.getX(0) - x)));
    }

    /**
     * Distance between the first two pointers; returns 0 unless exactly two pointers are down.
     */
    public final float pointerSpacing(MotionEvent event) {
        if (event.getPointerCount() == 2) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            return (float) Math.sqrt((double) (dx * dx + dy * dy));
        } else {
            return 0.0F;
        }
    }


    /**
     * The border paint is a 1dp anti-aliased stroke used for the edit outline.
     */
    public StickerView(Context context) {
        super(context);
        borderPaint = new Paint();
        borderPaint.setColor(0xFF3F93FF);
        borderPaint.setAntiAlias(true);
        borderPaint.setDither(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtils.dp2px(1.0F));
        getResources().getDisplayMetrics();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A measure spec of 0 is UNSPECIFIED with size 0, so the measured size is only copied when
        // a real spec was given.
        if (widthMeasureSpec != 0 && heightMeasureSpec != 0) {
            viewWidth = getMeasuredWidth();
            viewHeight = getMeasuredHeight();

        }
    }

    /**
     * 视图大小发生改变的时候
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masked action, so a second finger arrives as ACTION_POINTER_DOWN instead of being folded
        // into the pointer index bits.
        int action = MotionEventCompat.getActionMasked(event);

        // Without a bitmap the view ignores touches and lets them pass to other views.
        if (bitmap == null) {
            return false;
        } else {
            switch (action) {
                // On down, the delete icon is checked first, then the rotate area, then the
                // sticker body; the first match decides the mode.
                case MotionEvent.ACTION_DOWN:
                    //首先判断手指按在哪个图片的删除和旋转按钮上
                    if (!(event.getX(0) >= deleteRect.left && event.getX(0) <= deleteRect.right
                            && event.getY(0) >= deleteRect.top && event.getY(0) <= deleteRect.bottom)) {
                        // Rotate mode records the start angle and pivot, plus the finger's
                        // distance to that pivot, which the move step uses as the base for
                        // scaling.
                        if (isInRotateArea(event)) {
                            rotating = true;
                            lastAngle = angleToCenter(event);
                            updateCenter(event);
                            lastDistance = distanceToCenter(event);
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        } else {

                            if (bitmap == null) {
                                return false;
                            }

                            // Bitmap corners mapped through the affine part of the matrix: (0,1)
                            // top-left, (2,3) top-right, (4,5) bottom-left, (6,7) bottom-right.
                            float points[] = new float[8];
                            float tmp[] = new float[9];
                            matrix.getValues(tmp);
                            points[0] = tmp[0] * 0 + tmp[1] * 0 + tmp[2];
                            points[1] = tmp[3] * 0 + tmp[4] * 0 + tmp[5];
                            points[2] = tmp[0] * bitmap.getWidth() + tmp[1] * 0 + tmp[2];
                            points[3] = tmp[3] * bitmap.getWidth() + tmp[4] * 0 + tmp[5];
                            points[4] = tmp[0] * 0 + tmp[1] * bitmap.getHeight() + tmp[2];
                            points[5] = tmp[3] * 0 + tmp[4] * bitmap.getHeight() + tmp[5];
                            points[6] = tmp[0] * bitmap.getWidth() + tmp[1] * bitmap.getHeight() + tmp[2];
                            points[7] = tmp[3] * bitmap.getWidth() + tmp[4] * bitmap.getHeight() + tmp[5];
                            // Reordered to walk the outline top-left, top-right, bottom-right,
                            // bottom-left, with x values in 0 to 3 and y values in 4 to 7.
                            float polygons[] = new float[8];
                            polygons[0] = points[0];
                            polygons[1] = points[2];
                            polygons[2] = points[6];
                            polygons[3] = points[4];

                            polygons[4] = points[1];
                            polygons[5] = points[3];
                            polygons[6] = points[7];
                            polygons[7] = points[5];
                            // 判断点击点在不在图片中：点与四个顶点组成的四个三角形面积之和等于图片面积时在图片内
                            double a1, a2, a3, a4;
                            double b1, b2, b3, b4;
                            // a1 to a4 are the four edge lengths and b1 to b4 the distances from
                            // the finger to each corner.
                            a1 = Math.hypot(polygons[0] - polygons[1], polygons[4] - polygons[5]);
                            a2 = Math.hypot(polygons[1] - polygons[2], polygons[5] - polygons[6]);
                            a3 = Math.hypot(polygons[3] - polygons[2], polygons[7] - polygons[6]);
                            a4 = Math.hypot(polygons[0] - polygons[3], polygons[4] - polygons[7]);
                            b1 = Math.hypot(event.getX(0) - polygons[0], event.getY(0) - polygons[4]);
                            b2 = Math.hypot(event.getX(0) - polygons[1], event.getY(0) - polygons[5]);
                            b3 = Math.hypot(event.getX(0) - polygons[2], event.getY(0) - polygons[6]);
                            b4 = Math.hypot(event.getX(0) - polygons[3], event.getY(0) - polygons[7]);
                            double s1, s2, s3, s4;
                            // Semi-perimeters for Heron's formula, one for each triangle made by
                            // the finger and one edge.
                            s1 = (a1 + b1 + b2) / 2;
                            s2 = (a2 + b2 + b3) / 2;
                            s3 = (a3 + b3 + b4) / 2;
                            s4 = (a4 + b4 + b1) / 2;
                            double r1 = Math.sqrt(s1 * (s1 - a1) * (s1 - b1) * (s1 - b2));
                            double r2 = Math.sqrt(s2 * (s2 - a2) * (s2 - b2) * (s2 - b3));
                            double r3 = Math.sqrt(s3 * (s3 - a3) * (s3 - b3) * (s3 - b4));
                            double r4 = Math.sqrt(s4 * (s4 - a4) * (s4 - b4) * (s4 - b1));
                            // For a 100 by 50 sticker, any inside point gives triangles summing to
                            // 5000, the a1*a2 rectangle area; an outside point gives a larger sum.
                            // A 0.5 tolerance absorbs floating error.
                            double r = r1 + r2 + r3 + r4;
                            double s = a1 * a2;
                            // Returning false on a miss means this view gets no further events
                            // from this gesture.
                            boolean contain = (Math.abs(r - s) < 0.5);
                            if (!contain) {
                                return false;
                            }
                            // Touching the body turns edit mode on and starts a drag from this
                            // finger position.
                            setInEdit(true);
                            dragging = true;
                            lastX = event.getX(0);
                            lastY = event.getY(0);
                            if (getParent() != null) {
                                getParent().requestDisallowInterceptTouchEvent(true);
                            }
                        }
                    } else {
                        // The delete branch only notifies the listener and sets no mode, so later
                        // move events do nothing.
                        if (operationListener != null) {
                            operationListener.onDelete();
                        }
                        if (getParent() != null) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
                // A second finger switches to pinch scaling, but only if the fingers are more than
                // 20 pixels apart; dragging and rotating stop either way.
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (pointerSpacing(event) <= 20.0F) {
                        this.scaling = false;
                    } else {
                        this.startDistance = pointerSpacing(event);
                        this.scaling = true;
                        updateCenter(event);
                    }

                    this.dragging = false;
                    this.rotating = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Pinch has priority over rotate and drag, which POINTER_DOWN has already
                    // cleared.
                    if (this.scaling) {
                        float spacing = pointerSpacing(event);
                        float scale = 1.0F;
                        float factor;
                        if (spacing != 0.0F && spacing >= 20.0F) {
                            // Damped factor applied on every move event: start spread 200 and
                            // current spread 300 give 1 + 0.09 * 0.5 = 1.045 per event, while
                            // spreads under 20 leave the size unchanged.
                            factor = 1.0F + 0.09F * (spacing / this.startDistance - 1F);
                        } else {
                            factor = 1.0F;
                        }

                        // Horizontal gap between the delete icon (top-left corner) and the rotate
                        // icon (bottom-right corner) from the last draw, used as the current
                        // width.
                        float ratio = (float) Math.abs(this.deleteRect.left - this.rotateRect.left);
                        //当图片小于最小比例且要缩小的时候，不让其在缩小;
                        //当图片大于最大比例且要放大的时候。不让其在继续放大
                        ratio = ratio * factor / this.baseWidth;
                        // Blocks only movement further past a limit. With baseWidth 400 and a gap
                        // of 200, a factor of 0.98 gives 0.49, which is at or below 0.5 while
                        // shrinking, so scale stays 1; growing would still be allowed.
                        if ((!(ratio <= this.minScale) || !(factor < 1.0F))
                                && (!(ratio >= this.maxScale) || !(factor > 1.0F))) {
                            this.lastDistance = this.distanceToCenter(event);
                            scale = factor;
                        }

                        // Scaling about the pivot keeps that point fixed on screen.
                        this.matrix.postScale(scale, scale, this.center.x, this.center.y);
                        this.invalidate();
                    } else {
                        if (this.rotating) {
                            if (this.getParent() != null) {
                                this.getParent().requestDisallowInterceptTouchEvent(true);
                            }

                            // The angle is taken at the top-left corner while the pivot is the
                            // center, and an angle seen from a point on a circle is half the angle
                            // at its center. A 30 degree sweep around the center reads as about 15
                            // degrees, so doubling restores it.
                            this.matrix.postRotate((this.angleToCenter(event) - this.lastAngle) * 2.0F, this.center.x, this.center.y);
                            this.lastAngle = this.angleToCenter(event);
                            float scale = 1.0F;
                            // Rotate-handle scaling follows the change in finger distance from the
                            // pivot: 100 to 110 gives 1.1.
                            float ratio = this.distanceToCenter(event) / this.lastDistance;
                            // Limits use the absolute distance over baseDistance: with
                            // baseDistance 200, a distance of 98 that is still shrinking gives
                            // 0.49, so no scale is applied.
                            if (this.distanceToCenter(event) / this.baseDistance <= this.minScale && ratio < 1.0F
                                    || this.distanceToCenter(event) / this.baseDistance >= this.maxScale && ratio > 1.0F) {
                                //缩放已到极限且手指离开旋转区域时停止旋转
                                if (!isInRotateArea(event)) {
                                    this.rotating = false;
                                }
                            } else {
                                // lastDistance advances only when a scale is applied, so the next
                                // ratio is measured from the last accepted size.
                                this.lastDistance = this.distanceToCenter(event);
                                scale = ratio;
                            }

                            this.matrix.postScale(scale, scale, this.center.x, this.center.y);
                            this.invalidate();
                        } else if (this.dragging) {
                            float x = event.getX(0);
                            float y = event.getY(0);
                            // Drag translates by the finger's movement since the last event, in
                            // view coordinates.
                            this.matrix.postTranslate(x - this.lastX, y - this.lastY);
                            this.lastX = x;
                            this.lastY = y;
                            this.invalidate();
                        }
                    }
                    break;
                // Ending the gesture gives touch interception back to the parent and clears every
                // mode.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    rotating = false;
                    dragging = false;
                    scaling = false;
                    break;
            }
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // A recycled bitmap cannot be drawn, so nothing is drawn at all, including the icons.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        // Same corner mapping as the hit test in onTouchEvent; the two must stay in step.
        float points[] = new float[8];
        float tmp[] = new float[9];
        matrix.getValues(tmp);
        points[0] = tmp[0] * 0 + tmp[1] * 0 + tmp[2];
        points[1] = tmp[3] * 0 + tmp[4] * 0 + tmp[5];

        points[2] = tmp[0] * (bitmap.getWidth()) + tmp[1] * 0 + tmp[2];
        points[3] = tmp[3] * (bitmap.getWidth()) + tmp[4] * 0 + tmp[5];

        points[4] = tmp[0] * 0 + tmp[1] * (bitmap.getHeight()) + tmp[2];
        points[5] = tmp[3] * 0 + tmp[4] * (bitmap.getHeight()) + tmp[5];

        points[6] = tmp[0] * (bitmap.getWidth()) + tmp[1] * (bitmap.getHeight()) + tmp[2];
        points[7] = tmp[3] * (bitmap.getWidth()) + tmp[4] * (bitmap.getHeight()) + tmp[5];

        // The clip applies only to the bitmap; restore removes it before the outline and icons are
        // drawn.
        canvas.save();
        canvas.clipRect(clipRect);
        canvas.drawBitmap(this.bitmap, matrix, null);
        canvas.restore();
        canvas.save();

        //计算删除图标的位置
        deleteRect.left = (int) (points[0] - deleteWidth / 2);
        // Delete icon centered on the mapped top-left corner; these bounds are what the next
        // ACTION_DOWN tests.
        deleteRect.right = (int) (points[0] + deleteWidth / 2);
        deleteRect.top = (int) (points[1] - deleteHeight / 2);
        deleteRect.bottom = (int) (points[1] + deleteHeight / 2);

        //计算旋转图标的位置
        rotateRect.left = (int) (points[6] - rotateWidth / 2);
        // Rotate icon centered on the mapped bottom-right corner; isInRotateArea pads these bounds
        // by 20 pixels.
        rotateRect.right = (int) (points[6] + rotateWidth / 2);
        rotateRect.top = (int) (points[7] - rotateHeight / 2);
        rotateRect.bottom = (int) (points[7] + rotateHeight / 2);

        // Outside edit mode only the bitmap is drawn, but the icon rectangles above are still
        // updated and still take touches.
        if (inEdit) {
            canvas.drawLine(points[0], points[1], points[2], points[3], borderPaint);
            canvas.drawLine(points[2], points[3], points[6], points[7], borderPaint);
            canvas.drawLine(points[4], points[5], points[6], points[7], borderPaint);
            canvas.drawLine(points[4], points[5], points[0], points[1], borderPaint);
            //绘制删除图标
            canvas.drawBitmap(deleteIcon, null, deleteRect, null);

            canvas.drawBitmap(rotateIcon, null, rotateRect, null);
        }
        canvas.restore();
    }


    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    /**
     * Invalidates so the outline and icons appear or disappear on the next draw.
     */
    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /**
     * Callback for the delete icon; it fires on finger down, not on release.
     */
    public interface OperationListener {
        /**
         * 点击删除图标时回调
         */
        void onDelete();
    }


}
