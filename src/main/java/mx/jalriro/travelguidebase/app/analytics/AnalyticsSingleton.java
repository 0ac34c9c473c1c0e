package mx.jalriro.travelguidebase.app.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service: no analytics library is used, so every screen view and
 * event is written to the log (tag "Analytics").
 */
public final class AnalyticsSingleton {

    private static final String TAG = "Analytics";

    private static AnalyticsSingleton sInstance;

    private AnalyticsSingleton() {
    }

    public static synchronized AnalyticsSingleton getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new AnalyticsSingleton();
        }
        return sInstance;
    }

    public void sendScreenView(final String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }

    public void sendScreenViewWithDimension(final String screenName, final int dimension,
                                            final String dimensionValue) {
        Log.i(TAG, "screen: " + screenName + ", dimension " + dimension + ": " + dimensionValue);
    }

    public void sendEvent(final String category, final String action) {
        Log.i(TAG, "event: " + category + ", " + action);
    }

    public void sendEvent(final String category, final String action, final String label,
                          final long value) {
        Log.i(TAG, "event: " + category + ", " + action + ", " + label + ", " + value);
    }

    /**
     * @return The value reported for a custom dimension: the name followed by the id.
     */
    public String getDimensionValue(final String name, final String id) {
        return name + " (" + id + ")";
    }
}
