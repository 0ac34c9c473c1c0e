/*
 * Checks ProgressButton under Robolectric. setLoadingState must switch loading, clickability and
 * selection while keeping the image. A loading drawable set through attributes must animate over
 * time. The spinner must visibly change the drawn pixels. The drawing tests use native graphics
 * and compare bitmaps from drawn, which idles the main looper before each capture so that pending
 * layout and posted work are done first.
 */
package de.renbebex.spezi.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import mx.jalriro.travelguidebase.R;

@RunWith(RobolectricTestRunner.class)
public class ProgressButtonTest {

    @Test
    public void readmeExampleSwitchesLoadingStateAndRestoresImage() {
        ProgressButton button = (ProgressButton) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.progress_button_example, null);
        Drawable image = button.getDrawable();
        assertFalse(button.isLoading());
        assertTrue(button.isClickable());

        // Passing null starts loading, and the button then refuses clicks.
        button.setLoadingState(null);
        assertTrue(button.isLoading());
        assertFalse(button.isClickable());

        // Clearing the image during loading and then ending with true must bring back the drawable
        // captured before loading and mark the button selected.
        button.setImageDrawable(null);
        button.setLoadingState(true);
        assertFalse(button.isLoading());
        assertTrue(button.isClickable());
        assertTrue(button.isSelected());
        assertSame(image, button.getDrawable());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAnimatedLoadingDrawableFromTheLayoutTurnsWhileLoading() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attributes supply a platform animated drawable and start in the loading state, so no
        // setLoadingState call is needed.
        ProgressButton button = new ProgressButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loadingDrawable, "@android:drawable/stat_sys_download")
                .addAttribute(R.attr.loading, "true").build());
        activity.setContentView(button);
        Bitmap first = drawn(button);
        // Advancing the main looper clock by one second moves the animation on, so the second
        // capture must differ from the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(first.sameAs(drawn(button)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void readmeExampleSpinnerStandsApartFromItsImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.progress_button_example);
        ProgressButton button = activity.findViewById(R.id.progress_button);
        Bitmap idle = drawn(button);
        button.setLoadingState(null);
        Bitmap loading = drawn(button);
        // Counts pixels whose summed RGB difference exceeds 100. For example, white (255,255,255)
        // against grey (128,128,128) gives 381 and counts, while slight antialiasing shifts do
        // not.
        int changed = 0;
        for (int x = 0; x < idle.getWidth(); x++) {
            for (int y = 0; y < idle.getHeight(); y++) {
                int a = idle.getPixel(x, y), b = loading.getPixel(x, y);
                if (Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b)) > 100) {
                    changed++;
                }
            }
        }
        assertTrue("pixels the spinner changes clearly: " + changed, changed > 50);
        // The host draws no frames, so the frame time a device would set moves on by hand.
        ReflectionHelpers.setField(ReflectionHelpers.getField(button, "mAttachInfo"), "mDrawingTime", 500L);
        drawn(button); // onDraw sets the level for the frame after
        assertFalse(loading.sameAs(drawn(button)));
        // Ending loading must draw exactly the idle bitmap again.
        button.setLoadingState(true);
        assertTrue(idle.sameAs(drawn(button)));
    }

    /**
     * The bitmap takes the view's laid-out size, so the view must already have a non-zero width
     * and height or createBitmap throws.
     */
    private static Bitmap drawn(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
