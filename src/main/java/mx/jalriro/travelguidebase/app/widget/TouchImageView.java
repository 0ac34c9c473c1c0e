/*
 * Fits its drawable inside the view and adds a user zoom on top, built from pinch, double-tap and
 * drag gestures. mBaseMatrix holds the fit, mZoomMatrix the user's scale and pan, and mDrawMatrix
 * their product, which goes to setImageMatrix. mZoom tracks the total scale in mZoomMatrix and
 * stays between 1 and MAX_ZOOM. Every change passes through applyMatrix, which shifts mZoomMatrix
 * to keep the image over the view; a new drawable or a size change resets the zoom to the plain
 * fit.
 */
package mx.jalriro.travelguidebase.app.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image and lets the user zoom it with a pinch or a double tap and
 * move it while zoomed. While zoomed it keeps the touches from its parent (e.g. a pager).
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;

    private static final float DOUBLE_TAP_ZOOM = 2.5f;

    private final Matrix mBaseMatrix = new Matrix();

    private final Matrix mZoomMatrix = new Matrix();

    private final Matrix mDrawMatrix = new Matrix();

    private float mZoom = 1f;

    private ScaleGestureDetector mScaleDetector;

    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Set through super because ImageView applies the image matrix only with the MATRIX scale
        // type.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context,
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Toggles the zoom: any zoom above 1 returns to 1, otherwise it goes to 2.5; from
                // 1.6 the factor is 1/1.6, and from 1 it is 2.5.
                float target = mZoom > 1f ? 1f : DOUBLE_TAP_ZOOM;
                zoomBy(target / mZoom, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mZoom > 1f) {
                    // The gesture distances are the previous position minus the current one, so
                    // they are negated to move the image with the finger.
                    mZoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        if (getParent() != null) {
            // The parent may intercept only while the image is unzoomed and a single finger is
            // down, so a pager can still swipe pages at zoom 1.
            getParent().requestDisallowInterceptTouchEvent(mZoom > 1f || event.getPointerCount() > 1);
        }
        // Always returning true keeps every later event of the gesture coming to this view.
        return true;
    }

    private void resetZoom() {
        Drawable drawable = getDrawable();
        mZoom = 1f;
        mZoomMatrix.reset();
        mBaseMatrix.reset();
        // Without a laid-out size or a positive intrinsic size there is nothing to fit, so the
        // matrices stay identity until the next reset.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        mBaseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // Clamps the total zoom, then cuts the factor down to what was allowed: at 3 with a factor
        // of 2, the zoom becomes 4 and the matrix is scaled by 4/3.
        float zoom = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
        factor = zoom / mZoom;
        mZoom = zoom;
        mZoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the zoomed image over the view: no empty border while it is larger than the view,
     * centred where it is smaller.
     */
    private void applyMatrix() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The bounds are mapped once to measure any gap, the fix is stored in mZoomMatrix so it
        // carries into later gestures, and the draw matrix is then rebuilt from the corrected
        // zoom.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        RectF bounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mDrawMatrix.mapRect(bounds);
        mZoomMatrix.postTranslate(correction(bounds.left, bounds.right, getWidth()),
                correction(bounds.top, bounds.bottom, getHeight()));
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mZoomMatrix);
        setImageMatrix(mDrawMatrix);
    }

    private static float correction(float start, float end, float viewSize) {
        if (end - start <= viewSize) {
            // No wider than the view, so it is centred: start 50, end 350, view 400 gives (400 -
            // 300) / 2 - 50 = 0.
            return (viewSize - (end - start)) / 2f - start;
        }
        // Wider than the view, so whichever edge shows a gap is pulled back: start 20, end 820,
        // view 400 gives -20; start -500, end 300 gives +100.
        if (start > 0) {
            return -start;
        }
        if (end < viewSize) {
            return viewSize - end;
        }
        return 0f;
    }
}
