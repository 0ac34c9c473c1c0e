package de.renbebex.spezi.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

        button.setLoadingState(null);
        assertTrue(button.isLoading());
        assertFalse(button.isClickable());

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
        ProgressButton button = new ProgressButton(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.loadingDrawable, "@android:drawable/stat_sys_download")
                .addAttribute(R.attr.loading, "true").build());
        activity.setContentView(button);
        Bitmap first = drawn(button);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(first.sameAs(drawn(button)));
    }

    private static Bitmap drawn(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
