package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import java.io.IOException;

/**
 * This class aggregates common connectivity-related tasks used in the app.
 */
public final class ConnectivityUtils {

    private static final String LOG_TAG = ConnectivityUtils.class.getSimpleName();

    // Non-instantiable class
    private ConnectivityUtils() {}

    /**
     * Checks if there is a connection between the device and other hosts and/or the Internet.
     *
     * @param context The context where the operation takes place.
     * @return {@code true} if there is a connection between the device and other hosts and/or
     * the Internet.
     */
    @SuppressWarnings("PublicMethodNotExposedInInterface")
    public static boolean isInternetConnectionAvailable(Context context) {
        Log.d(LOG_TAG, "isInternetConnectionAvailable: starts");
        // A null context is reported as no connection rather than failing.
        if (context == null) return false;

        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo =
                (connectivityManager == null) ? null : connectivityManager.getActiveNetworkInfo();

        // A poor link is treated as no connection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // VERIFYING_POOR_LINK exists only from Jelly Bean on, hence the version guard.
            if (networkInfo != null &&
                    networkInfo.getDetailedState() == NetworkInfo.DetailedState.VERIFYING_POOR_LINK) {
                return false;
            }
        }

        // A network that is still connecting counts as available, so true can be returned before
        // the link carries traffic.
        return (networkInfo != null && (networkInfo.isConnectedOrConnecting()));
    }

    /**
     * Checks if there is a connection between the device and other hosts and/or the Internet,
     * optimized to be used in an {@link android.os.AsyncTask}.
     *
     * @return {@code true} if there is a connection between the device and other hosts and/or
     * the Internet.
     */
    public static boolean isInternetConnectionStable() {
        Log.d(LOG_TAG, "isInternetConnectionStable: starts");

        Runtime runtime = Runtime.getRuntime();

        try {
            // Sends a single ping and blocks until the process exits, so this must not run on the
            // main thread.
            Process ping = runtime.exec("/system/bin/ping -c 1 8.8.8.8");

            // waitFor has no timeout; the call lasts as long as ping runs. Exit value 0 means a
            // reply came back.
            int exitValue = ping.waitFor();
            Log.d(LOG_TAG, "isInternetConnectionStable: done, exitValue = " + exitValue);

            return (exitValue == 0);

        } catch (IOException e) {
            Log.e(LOG_TAG, "isInternetConnectionStable: IOE: " + e);

        } catch (InterruptedException intExc) {
            Log.e(LOG_TAG, "isInternetConnectionStable: IntExc" + intExc);
        }

        // A failure to start ping or an interrupt while waiting is reported as an unstable
        // connection.
        return false;
    }


}
