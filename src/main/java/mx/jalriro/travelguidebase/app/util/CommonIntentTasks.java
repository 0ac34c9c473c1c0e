package mx.jalriro.travelguidebase.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * This class aggregates common intent-related tasks used in the app.
 */
public final class CommonIntentTasks {

    /**
     * Open web browser and show web page.
     *
     * @param context Context of the app raising the intents.
     * @param url The url of that is going to be shown.
     * @param defaultErrorMessage The string to be shown in case the user doesn't have an app that
     *                can handle the intent action. Normally a toast.
     */
    public static void openWebBrowser(final Context context, final String url,
                                             final String defaultErrorMessage) {
        // Falls back to the toast when no installed app can open the page.
        final Intent intent = CommonIntents.makeWebPageIntent(url);
        startActionOrShowToast(context, intent, defaultErrorMessage);
    }

    /**
     * Send a mail via an installed app.
     *
     * @param context Context of the app raising the intents.
     * @param recipient The email address recipients.
     * @param subject The mail subject.
     * @param body The mail body.
     * @param defaultErrorMessage The string to be shown in case the user doesn't have an app that
     *                can handle the intent action. Normally a toast.
     */
    public static void sendMail(final Context context, final String[] recipient,
                              final String subject, final String body, final String defaultErrorMessage) {
        // Falls back to the toast when no installed app can handle the mail intent.
        final Intent intent = CommonIntents.makeSendMailIntent(recipient, subject, body);
        startActionOrShowToast(context, intent, defaultErrorMessage);
    }

    /**
     * Start an activity with the supplied intent or show a toast message.
     *
     * @param context Context of the app raising the intents.
     * @param intent The intent of the action to be performed.
     * @param defaultErrorMessage The string to be shown in case the user doesn't have an app that
     *                can handle the intent action. Normally a toast.
     */
    public static void startActionOrShowToast(final Context context, final Intent intent,
                                              final String defaultErrorMessage) {
        // Starting an intent that no app handles throws ActivityNotFoundException, so the check
        // comes first and the toast replaces the launch.
        if (PackageManagerUtils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, defaultErrorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shares the given subject through the intent built by makeShareTextIntentCompat. Shows
     * defaultErrorMessage as a toast when no app can receive it.
     */
    public static void shareText(final Activity activity, final String subject,
                                             final String defaultErrorMessage) {
        final Intent intent = CommonIntents.makeShareTextIntentCompat(activity, subject);
        startActionOrShowToast(activity, intent, defaultErrorMessage);
    }

}
