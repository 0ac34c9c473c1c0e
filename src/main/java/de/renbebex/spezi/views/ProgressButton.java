/*
 * Image button that overlays a loading indicator, drawn centered over its normal image, while a
 * loading flag is set. The indicator comes from the loadingDrawable attribute or a default
 * spinner. An Animatable indicator is started on the first draw after loading is enabled. Any
 * other drawable has its level swept by a repeating alpha animation, with a redraw posted each
 * frame. Enabling loading remembers the current image, and ending loading, or selecting the button
 * outside loading, puts that image back.
 */
package de.renbebex.spezi.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageButton;

public class ProgressButton extends ImageButton {

    /**
     * Top of the drawable level range; the levels computed in onDraw run from 0 up to this.
     */
    private static final int MAX_LEVEL = 10000;
    private Drawable loadingDrawable;
    /**
     * The image that was showing when loading was last enabled, put back when loading ends.
     */
    private Drawable oldDrawable;
    private boolean loading;
    /**
     * Repeating 0-to-1 alpha animation used only as a clock for indicators that are not
     * Animatable.
     */
    private Animation animation;
    private Transformation transformation;
    private boolean hasAnimation;
    private boolean autoDisableClickable;
    /**
     * <p>Indicates whether or not an {@link Animatable} loading drawable
     * still has to be started on the next draw.</p>
     */
    private boolean mShouldStartAnimationDrawable;

    public ProgressButton(Context context) {
        super(context);
        init(context);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void checkState() {
        if (oldDrawable != null && !loading) {
            setImageDrawable(oldDrawable);
        }
    }

    /**
     * Ends loading: puts back the remembered image, re-enables clicks if configured and stops an
     * Animatable indicator; onDraw stops overlaying once the flag is false.
     */
    public void disableLoadingState() {
        if (oldDrawable != null) {
            setImageDrawable(oldDrawable);
        }

        if (autoDisableClickable) {
            setClickable(true);
        }
        if (loadingDrawable instanceof Animatable) {
            ((Animatable) loadingDrawable).stop();
        }
        loading = false;
    }

    @SuppressLint("NewApi")
    public void enableLoadingState() {
        // Saves the current image without replacing it, because the indicator is drawn on top
        // rather than swapped in.
        oldDrawable = getDrawable();

        if (autoDisableClickable) {
            setClickable(false);
        }
        loading = true;
        mShouldStartAnimationDrawable = true;
    }

    /**
     * Used by the one-argument constructor. With no drawable, onDraw never overlays anything, but
     * the state methods still save and restore the image.
     */
    private void init(Context context) {
        loadingDrawable = null;

    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressButton);

        if (a.hasValue(R.styleable.ProgressButton_loadingDrawable)) {
            loadingDrawable = a.getDrawable(R.styleable.ProgressButton_loadingDrawable);
        }
        else {
            loadingDrawable = getResources().getDrawable(R.drawable.default_spinner);
        }

        if (a.hasValue(R.styleable.ProgressButton_loading)) {
            loading = a.getBoolean(R.styleable.ProgressButton_loading, false);
        }

        if (a.hasValue(R.styleable.ProgressButton_autoDisableClickable)) {
            autoDisableClickable = a.getBoolean(R.styleable.ProgressButton_autoDisableClickable, false);
        }

        a.recycle();


        if (loadingDrawable != null) {
            // draw paints inside the bounds, so they are fixed at the intrinsic size at the origin
            // and the canvas is translated instead.
            loadingDrawable.setBounds(0, 0, loadingDrawable.getIntrinsicWidth(), loadingDrawable.getIntrinsicHeight());

            if (!(loadingDrawable instanceof Animatable)) {
                // The alpha value only drives setLevel and is never applied as transparency; one
                // cycle takes 2000 ms and restarts forever.
                animation = new AlphaAnimation(0, 1);
                animation.setRepeatMode(Animation.RESTART);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setDuration(2000);
                animation.setInterpolator(new LinearInterpolator());
                animation.setStartTime(Animation.START_ON_FIRST_FRAME);
                hasAnimation = true;
                transformation = new Transformation();
            } else {
                // An Animatable drawable moves on through its callback, which schedules its
                // frames on this view.
                loadingDrawable.setCallback(this);
            }

            if (loading) {
                enableLoadingState();
            } else {
                disableLoadingState();
            }
        }
    }

    public boolean isLoading() {
        return loading;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Claiming the loading drawable lets its callbacks invalidate this view and schedule
        // frames on it.
        return who == loadingDrawable || super.verifyDrawable(who);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (loadingDrawable != null && loading) {

            canvas.save();
            // Centers using the minimum size and integer division; e.g. a width of 100 and a
            // minimum width of 40 give an x offset of 50 - 20 = 30.
            canvas.translate(getWidth() / 2 - loadingDrawable.getMinimumWidth() / 2, getHeight() / 2 - loadingDrawable.getMinimumHeight() / 2);

            loadingDrawable.draw(canvas);
            canvas.restore();

            long time = getDrawingTime();

            if (hasAnimation) {
                // Alpha runs linearly from 0 to 1 over 2000 ms, so 500 ms into a cycle gives 0.25
                // and level 2500; posting the next frame keeps the sweep running while loading.
                animation.getTransformation(time, transformation);
                float scale = transformation.getAlpha();
                int level = (int) (scale * MAX_LEVEL);
                loadingDrawable.setLevel(level);
                ViewCompat.postInvalidateOnAnimation(this);
            }

            // Starts an Animatable once per enable; the flag stays set for other drawables, which
            // never read it.
            if (mShouldStartAnimationDrawable) {
                if (loadingDrawable instanceof Animatable) {
                    ((Animatable) loadingDrawable).start();
                    mShouldStartAnimationDrawable = false;
                }
            }
        }
    }

    /**
     * A null argument means loading; a non-null one sets the selection first and then ends
     * loading.
     */
    public void setLoadingState(Boolean selected) {
        if (selected == null) {
            enableLoadingState();
        } else {
            setSelected(selected);
            disableLoadingState();
        }
    }


    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        checkState();
    }
}
