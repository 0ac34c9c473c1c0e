package mx.jalriro.travelguidebase.app.util;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.lang.ref.WeakReference;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.fragment.dialog.GooglePlayServicesErrorDialogFragment;

/**
 * This helper class performs a check the availability of Google Play Services and shows a dialog
 * when relevant.
 */
public class GooglePlayServicesCheckHelper {

    /**
     * onActivityResult handles only this request code.
     */
    public static final int REQUEST_CODE_INSTALL_GOOGLE_PLAY_SERVICES = 1000;

    private static final String FRAG_TAG_GOOGLE_PLAY_SERVICES_ERROR_DIALOG =
            "frag_tag_google_play_services_error_dialog";

    /**
     * A weak reference so the helper does not keep the activity alive. Each method gives up once
     * it has been collected.
     */
    private final WeakReference<AppCompatActivity> mActivityWeakRef;

    public GooglePlayServicesCheckHelper(AppCompatActivity activity) {
        mActivityWeakRef = new WeakReference<>(activity);
    }

    /**
     * Performs a check of the availability of Google Play Services and shows a dialog if needed.
     *
     * @return true if no error was reported (or the activity is gone), false otherwise.
     */
    public boolean checkGooglePlayServicesAvailability() {
        final AppCompatActivity activity = mActivityWeakRef.get();
        // A collected activity counts as "no error", so callers are not blocked.
        if (activity == null) return true;

        final int connectionResultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(activity.getApplicationContext());

        // The dialog helper returns true when it reported an error, hence the negation.
        return !showGooglePlayServicesErrorDialog(connectionResultCode);
    }

    /**
     * Performs a simple check of the availability of Google Play Services without showing any
     * dialog.
     *
     * @return true if Google Play Services are available (or the activity is gone), false otherwise.
     */
    public boolean simpleCheckGooglePlayServicesAvailability() {
        final AppCompatActivity activity = mActivityWeakRef.get();
        if (activity == null) return true;

        final int connectionResultCode = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(activity.getApplicationContext());

        return processSimpleConnectionResultCode(connectionResultCode);
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    private boolean processSimpleConnectionResultCode(final int connectionResultCode) {
        final AppCompatActivity activity = mActivityWeakRef.get();
        // Returns false when the activity is gone, unlike the public checks, which return true.
        if (activity == null) return false;

        return (connectionResultCode == ConnectionResult.SUCCESS);

    }

    /**
     * Shows an error dialog if needed.
     *
     * @param connectionResultCode An error code returned by
     * {@link GooglePlayServicesUtil#isGooglePlayServicesAvailable(android.content.Context)}.
     *
     * @return true if an error was reported (or the activity is gone), false otherwise.
     */
    private boolean showGooglePlayServicesErrorDialog(final int connectionResultCode) {
        final AppCompatActivity activity = mActivityWeakRef.get();
        // Returns true when the activity is gone, which checkGooglePlayServicesAvailability turns
        // into false.
        if (activity == null) return true;

        // there is no error, there is no dialog to show
        if (connectionResultCode == ConnectionResult.SUCCESS) return false;

        // Recoverable errors get a dialog the user can act on. Anything else only gets a toast.
        if (GooglePlayServicesUtil.isUserRecoverableError(connectionResultCode)) {
            final FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // retrieve a GooglePlayServicesErrorDialogFragment instance
            final GooglePlayServicesErrorDialogFragment errorDialog =
                    GooglePlayServicesErrorDialogFragment.newInstance(connectionResultCode);
            // Not cancelable, so the user has to respond to the dialog to dismiss it.
            errorDialog.setCancelable(false);
            // The tag lets the fragment manager find this dialog later.
            errorDialog.show(fragmentManager.beginTransaction(), FRAG_TAG_GOOGLE_PLAY_SERVICES_ERROR_DIALOG);

        } else {
            // we cannot perform an action here so show a toast indicating the user should
            // install Google Play Services before continuing
            Toast.makeText(activity, R.string.error_google_play_services_unrecoverable_by_user,
                    Toast.LENGTH_LONG).show();
        }

        return true;
    }

    /**
     * Shows a message after calling Google Play Services install activity for result.
     *
     * @param responseCode The response code returned onActivityResult().
     */
    private void showOnActivityResultGooglePlayServicesInstallMessage(final int responseCode) {
        final AppCompatActivity activity = mActivityWeakRef.get();
        if (activity == null) return;

        // Any result other than RESULT_OK, including a cancel, shows the "please install" message.
        final boolean success = (responseCode == Activity.RESULT_OK);

        Toast.makeText(activity, (success) ? R.string.success_google_play_services_install :
                R.string.install_google_play_services_please, Toast.LENGTH_LONG).show();
    }

    /**
     * onActivityResult helper method.
     *
     * @param requestCode The integer request code originally supplied to startActivityForResult(),
     *                    allowing you to identify who this result came from.
     * @param resultCode The integer result code returned by the child activity through its
     *                   setResult().
     * @return true if the requestCode passed matches with the requestCode of an action included in
     *              {@link GooglePlayServicesCheckHelper}, false otherwise.
     */
    public boolean onActivityResult(final int requestCode, final int resultCode) {
        final AppCompatActivity activity = mActivityWeakRef.get();
        // Returns false when the activity is gone, even if the request code matches.
        if (activity == null) return false;

        switch (requestCode) {
            case REQUEST_CODE_INSTALL_GOOGLE_PLAY_SERVICES: {
                showOnActivityResultGooglePlayServicesInstallMessage(resultCode);

                return true;
            }

            default: return false;
        }
    }


}
