/*
 * An image view for cropping. The picture sits under a centred clip window that is clipWidth wide
 * (view width minus 100) and clipWidth times bili tall, and the user moves it by dragging,
 * pinching, double tapping, zoomIn and zoomOut. The shown matrix is baseMatrix, set once on the
 * first layout with a drawable to fit and centre the image, followed by suppMatrix, which gathers
 * all user pan and zoom. After each change, updateMatrix shifts suppMatrix so the image still
 * covers the clip window and then applies the product. clipBitmap renders the view and cuts out
 * the clip window.
 */
package com.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class ClipImageView extends ImageView
        implements View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * initBaseMatrix overwrites sMinScale. onScale keeps the suppMatrix scale between sMinScale
     * and sMaxScale, and a double tap cycles through mid, max and min.
     */
    public float sMaxScale = 4.0F, sMinScale = 0.4F, sMidScale = 2.0F;
    // Temporary matrices and values to calculate geometry
    public final Matrix baseMatrix = new Matrix();
    public final Matrix displayMatrix = new Matrix();
    public final Matrix suppMatrix = new Matrix();
    public final RectF displayRect = new RectF();
    /**
     * A scratch buffer that getScale fills from suppMatrix.
     */
    public final float[] matrixValues = new float[9];
    /**
     * zoomIn targets zoomInScale and then raises it by 10%; zoomOut targets zoomOutScale and then
     * lowers it by 10%. Each call also resets the opposite step to the scale it started from.
     */
    public float currentScale = 1f;
    public float zoomInScale = 1.1f;
    public float zoomOutScale = 0.9f;

    public GestureHandler gestureHelper;
    /**
     * Set after the first initBaseMatrix that finds a drawable, so later layouts keep the user's
     * pan and zoom.
     */
    public boolean initialized;

    public int clipWidth;
    public int clipHeight;
    /**
     * The clip window's height-to-width ratio. It only affects clipHeight if it is set before
     * initBaseMatrix runs.
     */
    public float bili = 1;

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // MATRIX scale type lets setImageMatrix control placement completely.
        super.setScaleType(ScaleType.MATRIX);

        setOnTouchListener(this);

        gestureHelper = new GestureHandler(context);
    }

    /**
     * Runs the task on the next animation frame where that call exists, otherwise after 16 ms,
     * which is about one 60 fps frame.
     */
    public final void postOnAnimationCompat(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.postOnAnimation(runnable);
        } else {
            view.postDelayed(runnable, 16L);
        }
    }

    /**
     * Clamping suppMatrix before applying it means the shown matrix already keeps the clip window
     * covered.
     */
    public final void updateMatrix() {
        translateIntoBounds();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Draws the view, including the transformed image, into an RGB_565 bitmap of the view's size
     * and copies out the centred clip area. For example, a 1080×1920 view with a 980×980 clip is
     * cropped from (50, 470). Returns null if an Exception is thrown along the way.
     */
    public Bitmap clipBitmap() {
        System.gc();
        Bitmap clippedBitmap = null;

        try {
            int width = getWidth();
            int height = getHeight();
            Bitmap viewBitmap = Bitmap.createBitmap(width, height,
                    Bitmap.Config.RGB_565);
            Canvas localCanvas = new Canvas(viewBitmap);
            draw(localCanvas);
            clippedBitmap = Bitmap.createBitmap(viewBitmap,
                    (getWidth() - clipWidth) / 2,
                    (getHeight() - clipHeight) / 2, clipWidth, clipHeight);
            viewBitmap.recycle();

        } catch (Exception e) {
            System.gc();
        }
        return clippedBitmap;
    }

    /**
     * Rebuilds base followed by supp into the one shared displayMatrix, so every caller gets the
     * same instance.
     */
    public Matrix getDisplayMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    /**
     * Get the current horizontal scale of the support matrix.
     *
     * @return current support scale
     */
    public final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Drops all user pan and zoom and shows the image at its base placement.
     */
    public final void resetSuppMatrix() {
        if (suppMatrix == null) {
            return;
        }

        suppMatrix.reset();
        setImageMatrix(getDisplayMatrix());
    }

    /**
     * Returns early once the step target is below 0.9 or the image is already at or below
     * sMinScale. Starting from 0.9, it animates to 0.9 (or to sMinScale if that is larger), and
     * the next target becomes 0.81. That target fails the guard until a zoomIn resets
     * zoomOutScale.
     */
    public void zoomOut() {
        if (zoomOutScale < 0.9 || getScale() <= sMinScale) {
            return;
        }

        currentScale = getScale();
        float mX = getWidth() / 2;
        float mY = getHeight() / 2;
        post(new ZoomRunnable(currentScale, Math.max(zoomOutScale, sMinScale), mX, mY));
        zoomInScale = currentScale;
        currentScale = zoomOutScale;
        zoomOutScale = currentScale * 0.9f;
    }

    /**
     * Helper method that maps the supplied rectangle to the current Matrix
     *
     * @param matrix - Matrix to map Rectangle against
     * @return RectF - Displayed Rectangle
     */
    public final RectF getDisplayRect(Matrix matrix) {
        // Maps the drawable's intrinsic bounds through the matrix into the shared displayRect.
        // Returns null when there is no drawable.
        Drawable d = getDrawable();
        if (d != null) {
            displayRect.set(0, 0, d.getIntrinsicWidth(),
                    d.getIntrinsicHeight());
            matrix.mapRect(displayRect);
            return displayRect;
        }

        return null;
    }

    /**
     * Stops once the next target is above 2. Starting from 1.1, the targets go 1.1, 1.21, 1.331
     * and on up to about 1.949. The next target, about 2.144, ends further calls.
     */
    public void zoomIn() {
        if (zoomInScale > 2) {
            return;
        }

        currentScale = getScale();
        float mX = getWidth() / 2;
        float mY = getHeight() / 2;
        post(new ZoomRunnable(currentScale, zoomInScale, mX, mY));
        zoomOutScale = currentScale;
        currentScale = zoomInScale;
        zoomInScale = currentScale * 1.1f;
    }

    /**
     * Derives the clip size, sMinScale and baseMatrix from the view and drawable sizes, then
     * clears the user transform.
     */
    public final void initBaseMatrix() {
        super.setScaleType(ScaleType.MATRIX);
        Drawable localDrawable = getDrawable();
        if (localDrawable == null) {
            return;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int drawableWidth = localDrawable.getIntrinsicWidth();
        int drawableHeight = localDrawable.getIntrinsicHeight();

        clipWidth = viewWidth - 100;
        clipHeight = (int) (clipWidth * bili);

        // The larger ratio becomes the supp scale at which the drawable, drawn at its own size,
        // covers both sides of the clip window.
        float widthScale = (float) clipWidth / drawableWidth;
        float heightScale = (float) clipHeight / drawableHeight;

        if (widthScale >= heightScale) {
            sMinScale = widthScale;
        } else {
            sMinScale = heightScale;
        }

        float baseScale = 1.0F;

        // If the drawable's shorter side is smaller than the matching clip side, the base scales
        // it up to fill that side, and sMinScale becomes 1 because supp scale is relative to this
        // base. Example: a view 1080 wide with bili 1 and a 500×800 drawable gives clipWidth 980.
        // The width is the shorter side and is below 980, so baseScale is 1.96 and the image
        // becomes 980×1568.
        if (drawableWidth < drawableHeight) {
            if (drawableWidth < clipWidth) {
                baseMatrix.reset();
                baseScale = (float) clipWidth / drawableWidth;
                baseMatrix.postScale(baseScale, baseScale);
                sMinScale = 1;
            }
        } else {
            if (drawableHeight < clipHeight) {
                baseMatrix.reset();
                baseScale = (float) clipHeight / drawableHeight;
                baseMatrix.postScale(baseScale, baseScale);
                sMinScale = 1;
            }
        }

        // Centres the image using its scaled size. With baseScale 1.96 in a 1080-wide view, dx =
        // (1080 − 980) / 2 = 50.
        float dx = (viewWidth - baseScale * drawableWidth) / 2.0F;
        float dy = (viewHeight - baseScale * drawableHeight) / 2.0F;
        baseMatrix.postTranslate(dx, dy);

        resetSuppMatrix();
        initialized = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout listener lets initBaseMatrix run once the view has real dimensions.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // If no drawable is set yet, initBaseMatrix returns without setting initialized, so later
        // layouts try again.
        if (initialized) {
            return;
        }
        initBaseMatrix();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Every touch goes to the gesture handler, and the handler always returns true.
        return gestureHelper.handleTouch(event);
    }

    /**
     * Adds a translation to suppMatrix so the image edges lie on or outside the clip window. On
     * each axis the bottom or right check runs second and wins when both fire, which happens when
     * the image is smaller than the window.
     */
    public final void translateIntoBounds() {
        RectF localRectF = getDisplayRect(getDisplayMatrix());
        if (localRectF == null) {
            return;
        }
        if (getDrawable() == null)
            return;

        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float dx = 0.0F;
        float dy = 0.0F;
        float top = localRectF.top;

        // Example: a 1920-tall view with clipHeight 980 has its window from 470 to 1450, so an
        // image top at 500 gives dy = −30.
        if (top > (viewHeight - clipHeight) / 2.0F) {
            dy = (viewHeight - clipHeight) / 2.0F - top;
        }

        float bottom = localRectF.bottom;

        if (bottom < (viewHeight + clipHeight) / 2.0F) {
            dy = (viewHeight + clipHeight) / 2.0F - bottom;
        }

        float left = localRectF.left;

        if (left > (viewWidth - clipWidth) / 2.0F) {
            dx = (viewWidth - clipWidth) / 2.0F - left;
        }

        float right = localRectF.right;

        if (right < (viewWidth + clipWidth) / 2.0F) {
            dx = (viewWidth + clipWidth) / 2.0F - right;

        }

        suppMatrix.postTranslate(dx, dy);
    }

    /**
     * Sends each touch to a GestureDetector first, for the double tap. Then it goes to a
     * ScaleGestureDetector and to drag tracking, which pans by how far the pointers' average
     * position moves.
     */
    public class GestureHandler extends
            GestureDetector.SimpleOnGestureListener implements
            ScaleGestureDetector.OnScaleGestureListener {
        public final ScaleGestureDetector scaleDetector;
        public final GestureDetector gestureDetector;
        public final float touchSlop;
        /**
         * When the pointer count changes, the drag origin resets, so adding or lifting a finger
         * does not make the image jump.
         */
        public float lastPointerCount;
        public float lastX;
        public float lastY;
        public boolean isDragging;
        public VelocityTracker velocityTracker;

        public GestureHandler(Context context) {
            scaleDetector = new ScaleGestureDetector(context, this);
            gestureDetector = new GestureDetector(context, this);
            gestureDetector.setOnDoubleTapListener(this);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        public boolean handleTouch(MotionEvent event) {
            // Events the gesture detector consumes, such as the double tap, skip scaling and
            // dragging.
            if (gestureDetector.onTouchEvent(event)) {
                return true;
            }

            // Scale handling
            scaleDetector.onTouchEvent(event);

            // Drag / Multi-touch swipe handling
            float sumX = 0;
            float sumY = 0;
            // Averaging all pointers means a two-finger pinch also pans by the movement of its
            // midpoint.
            int count = event.getPointerCount();
            for (int i = 0; i < count; i++) {
                sumX += event.getX(i);
                sumY += event.getY(i);
            }
            float pointerCount = (float) count;
            float currentX = sumX / pointerCount;
            float currentY = sumY / pointerCount;
            if (pointerCount != lastPointerCount) {
                isDragging = false;
                if (velocityTracker != null) {
                    velocityTracker.clear();
                }

                lastX = currentX;
                lastY = currentY;
            }

            lastPointerCount = pointerCount;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (velocityTracker == null) {
                        velocityTracker = VelocityTracker.obtain();
                    } else {
                        velocityTracker.clear();
                    }

                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }

                    lastX = currentX;
                    lastY = currentY;
                    isDragging = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    float dx = currentX - lastX;
                    float dy = currentY - lastY;

                    // Panning starts only once the total distance from the last stored position
                    // reaches the touch slop. lastX and lastY do not move before then, so small
                    // moves add up.
                    if (!isDragging) {
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }

                    // While dragging, each move pans by the change since the previous event and
                    // then clamps to the clip window.
                    if (isDragging) {
                        if (getDrawable() != null) {
                            suppMatrix.postTranslate(dx, dy);
                            updateMatrix();
                        }

                        lastX = currentX;
                        lastY = currentY;
                        if (velocityTracker != null) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;


                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Zeroing the count makes the next gesture reset its origin.
                    lastPointerCount = 0;

                    // Recycle Velocity Tracker
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }

            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Limits the step factor so the resulting supp scale stays within sMinScale and
            // sMaxScale. At scale 3.8, a factor of 1.1 would give 4.18, so the factor becomes 4.0
            // / 3.8 ≈ 1.053.
            float lastScale = getScale();
            float scaleFactor = detector.getScaleFactor();

            if (getDrawable() != null) {
                // Prevent from being too small across the whole ScaleType
                if (scaleFactor * lastScale < sMinScale) {
                    scaleFactor = sMinScale / lastScale;
                }

                if (scaleFactor * lastScale > sMaxScale) {
                    scaleFactor = sMaxScale / lastScale;
                }

                // Scales around the view centre, not the pinch focus; updateMatrix then restores
                // coverage of the clip window.
                suppMatrix.postScale(scaleFactor, scaleFactor,
                        getWidth() / 2, getHeight() / 2);

                updateMatrix();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }

        /**
         * Cycles the zoom: below sMidScale it animates to sMidScale, from there up to just below
         * sMaxScale it animates to sMaxScale, and otherwise it returns to sMinScale.
         */
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            try {
                float scale = getScale();
                float mX = getWidth() / 2;
                float mY = getHeight() / 2;

                if (scale < sMidScale) {
                    post(new ZoomRunnable(scale, sMidScale, mX, mY));
                } else if (scale >= sMidScale && scale < sMaxScale) {
                    post(new ZoomRunnable(scale, sMaxScale, mX, mY));
                } else {
                    post(new ZoomRunnable(scale, sMinScale, mX, mY));
                }
            } catch (Exception e) {
            }

            return true;
        }
    }

    public void setBili(float bili) {
        this.bili = bili;
    }

    /**
     * Animates suppMatrix towards targetScale in fixed 7% steps around the focal point, one step
     * per frame, then corrects the final overshoot.
     */
    public class ZoomRunnable implements Runnable {
        public final float targetScale;

        public final float focalX, focalY;
        public final float scaleStep;

        public ZoomRunnable(float startScale, float endScale, float focalX, float focalY) {
            this.targetScale = endScale;
            this.focalX = focalX;
            this.focalY = focalY;
            // When start and end are equal, the shrinking step is chosen.
            if (startScale < endScale) {
                this.scaleStep = 1.07f;
            } else {
                this.scaleStep = 0.93f;
            }

        }

        @Override
        public void run() {
            suppMatrix.postScale(scaleStep, scaleStep, focalX, focalY);
            updateMatrix();

            final float currentScale = getScale();
            // Reposts itself until a step reaches or passes the target, then lateScale scales back
            // to the exact value. From 1 to 2, the scale goes 1.07, 1.145 and on to about 1.967,
            // then 2.105, and a lateScale of about 0.950 lands it on 2.
            if ((scaleStep > 1f && currentScale < targetScale)
                    || (scaleStep < 1f && targetScale < currentScale)) {
                ClipImageView.this.postOnAnimationCompat(ClipImageView.this, this);

            } else {
                // We've scaled past the scale, so calculate the needed
                // scale to hit it
                float lateScale = targetScale / currentScale;
                suppMatrix.postScale(lateScale, lateScale, focalX, focalY);
                updateMatrix();
            }
        }
    }
}
