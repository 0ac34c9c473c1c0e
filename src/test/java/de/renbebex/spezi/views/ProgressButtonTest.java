package de.renbebex.spezi.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
