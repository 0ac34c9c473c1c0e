/*
 * Application subclass whose onCreate only defers to the platform, adding no setup.
 */
package mx.jalriro.travelguidebase.app;

import android.app.Application;

/**
 * Generic android application class.
 *
 */
public class TravelGuideBase extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
