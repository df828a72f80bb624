/*
 * Shows a drawable scaled to fit and centred in the view, then lets the user zoom between 1x and
 * 4x of that fit and pan it, all through one Matrix. fitImage rebuilds the matrix, and after that
 * it is only changed by post-concatenation. Touches feed a scale detector and, while no pinch is
 * running, a scroll detector. Both end in zoomBy or panBy, which apply the change and then call
 * keepInView to re-centre or clamp. baseScale ties the two halves together: getZoom divides the
 * matrix scale by it, so a new bitmap or view size resets zoom to 1.
 */
package com.lanvelia.gwdx.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its bitmap fitted to the view, zooms it with two fingers (1x to 4x)
 * and pans it with one.
 */
public class ZoomImageView extends ImageView {
    /**
     * Upper bound that zoomBy clamps every target zoom to; the lower bound is the fitted size, 1.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix imageMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector panDetector;
    /**
     * Fit scale chosen by fitImage; it stays 1 when there is nothing to fit, so getZoom then reads
     * the raw matrix scale.
     */
    private float baseScale = 1f;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        panDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll reports previous minus current position, so the distances are negated
                // to move the image with the finger.
                panBy(-distanceX, -distanceY);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Refitting here discards any zoom and pan from the previous image.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize also refits, so rotation or layout changes return the image to zoom 1.
        fitImage();
    }

    /** Current zoom relative to the fitted image (1 = fitted). */
    public float getZoom() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        // Scaling is uniform, so the X scale alone is enough. Example: fitted at 0.5 and zoomed
        // 3x, MSCALE_X is 1.5 and this returns 3.
        return values[Matrix.MSCALE_X] / baseScale;
    }

    public void zoomBy(float factor, float focusX, float focusY) {
        float zoom = getZoom();
        // Example: zoom 3.5 with factor 1.5 gives 5.25, which is clamped to 4, so the matrix is
        // scaled by 4 / 3.5 ≈ 1.14 about the focus point.
        float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
        imageMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
        keepInView();
    }

    public void panBy(float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
        keepInView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Panning is skipped during a pinch so the moving focus point is not also applied as a
        // scroll.
        if (!scaleDetector.isInProgress()) {
            panDetector.onTouchEvent(event);
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of each gesture coming to
        // this view.
        return true;
    }

    private void fitImage() {
        imageMatrix.reset();
        baseScale = 1f;
        if (getDrawable() != null && getWidth() > 0 && getHeight() > 0) {
            float dw = getDrawable().getIntrinsicWidth();
            float dh = getDrawable().getIntrinsicHeight();
            // Example: a 2000x1000 image in a 1080x1920 view gives min(0.54, 1.92) = 0.54. The
            // image becomes 1080x540 and is shifted down by (1920 - 540) / 2 = 690.
            baseScale = Math.min(getWidth() / dw, getHeight() / dh);
            imageMatrix.postScale(baseScale, baseScale);
            imageMatrix.postTranslate((getWidth() - dw * baseScale) / 2, (getHeight() - dh * baseScale) / 2);
        }
        setImageMatrix(imageMatrix);
    }

    /** Centres an image smaller than the view and keeps a larger one from leaving its edges. */
    private void keepInView() {
        if (getDrawable() != null) {
            RectF rect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            imageMatrix.mapRect(rect);
            // An image no wider than the view is centred. Otherwise only one of the two terms is
            // non-zero, and it closes the gap at that edge. Example: a view 1000 wide and an image
            // spanning 50..1250 give dx = -50, which pulls the left edge back to 0.
            float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                    : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
            float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                    : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
            imageMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(imageMatrix);
    }
}
