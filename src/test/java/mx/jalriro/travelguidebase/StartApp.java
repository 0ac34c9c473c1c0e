/*
 * Walks the launcher through the loading, tutorial and main screens and saves a PNG of each
 * window. AppStart.next hands over each newly started activity. The tutorial is left by clicking
 * its forward button before the main screen is awaited.
 */
package mx.jalriro.travelguidebase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.testing.AppStart;
import mx.jalriro.travelguidebase.testing.BackendRule;

/**
 * The README's start command (not part of the test suite): starts the backend stand-in, points
 * the base URL at it, starts the launcher under Robolectric and writes a screenshot of each
 * screen reached to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Numbers the screenshots in the order they are taken, so file names sort by screen sequence.
     */
    private int count;

    @Test
    public void start() throws IOException {
        System.out.println("backend stand-in: " + backend.getUrl());
        Activity activity = AppStart.launch();
        screenshot(activity, "loading");
        activity = AppStart.next(activity);
        screenshot(activity, "tutorial");
        activity.findViewById(R.id.forward_button).performClick();
        activity = AppStart.next(activity);
        screenshot(activity, "main");
    }

    private void screenshot(Activity activity, String name) throws IOException {
        // Draws the decor view so the capture covers the whole window, not just the content view.
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The pre-increment makes the first file 1-loading.png, then 2-tutorial.png and
        // 3-main.png. mkdirs creates the folder when it is absent.
        File file = new File("target/screenshots", ++count + "-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getPath() + "  " + name + " screen ("
                + activity.getClass().getSimpleName() + ")");
    }
}
