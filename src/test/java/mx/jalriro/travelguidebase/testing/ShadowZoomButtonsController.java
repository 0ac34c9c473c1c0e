package mx.jalriro.travelguidebase.testing;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric the platform's zoom buttons popup has no controls view, so osmdroid's
 * MapView.setBuiltInZoomControls fails; the buttons are only shown on a device, so here they do
 * nothing.
 */
@Implements(ZoomButtonsController.class)
public class ShadowZoomButtonsController {

    @Implementation
    protected void setZoomInEnabled(boolean enabled) {
    }

    @Implementation
    protected void setZoomOutEnabled(boolean enabled) {
    }

    @Implementation
    protected void setVisible(boolean visible) {
    }
}
