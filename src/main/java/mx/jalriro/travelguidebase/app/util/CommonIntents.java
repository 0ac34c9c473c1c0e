/*
 * Static builders of Intents for viewing web pages, sending mail, sharing text, opening the store
 * listing and opening map apps. Each only builds and returns the Intent, leaving the caller to
 * start it.
 */
package mx.jalriro.travelguidebase.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ShareCompat;

/**
 * Builders of the intents the app hands to other apps.
 */
public final class CommonIntents {

    private CommonIntents() {
    }

    public static Intent makeWebPageIntent(final String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    public static Intent makeSendMailIntent(final String[] recipient, final String subject,
                                            final String body) {
        // The bare mailto: data lets only apps that handle mail addresses answer the intent;
        // recipients, subject and body travel as extras.
        final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipient);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        return intent;
    }

    public static Intent makeShareTextIntentCompat(final Activity activity, final String text) {
        // ShareCompat builds a plain-text send intent tied to the calling activity.
        return ShareCompat.IntentBuilder.from(activity).setType("text/plain").setText(text)
                .getIntent();
    }

    public static Intent makeGooglePlayAppIntent(final String packageName) {
        // The market scheme targets the store app with the package's listing.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
    }

    /**
     * A map app showing a labelled point.
     */
    public static Intent makeMapsIntent(final double latitude, final double longitude,
                                        final String label) {
        // The coordinates are given twice, as the map position and as the query. The label is
        // URI-encoded so spaces or parentheses in it don't break the query.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + latitude + "," + longitude
                + "?q=" + latitude + "," + longitude + "(" + Uri.encode(label) + ")"));
    }

    /**
     * Directions to a point, mode "d" driving or "w" walking.
     */
    public static Intent makeMapsDirectionsIntent(final double latitude, final double longitude,
                                                  final String mode) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + latitude + ","
                + longitude + "&mode=" + mode));
    }
}
