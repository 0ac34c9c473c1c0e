package mx.jalriro.travelguidebase.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.activity.WelcomeActivity;

/**
 * Dialog helpers that keep at most one dialog of each kind in static fields. A new call replaces
 * the stored reference without dismissing the previous dialog. Several methods cast the context to
 * AppCompatActivity.
 */
public class MessageUtils {

    private static final String TAG = "MessageUtils";

    private static SweetAlertDialog progressDialog;
    private static SweetAlertDialog alertDialog;
    private static SweetAlertDialog errorDialog;
    private static TextView textView;

    private static SweetAlertDialog sweetProgress;

    /**
     * Getter for the alert dialog
     *
     * @return alertDialog
     */
    public static SweetAlertDialog getAlertDialog() {
        return alertDialog;
    }

    /**
     * Method to show a new String message
     * or simple button based question message
     *
     * @param context     of the activity intended
     * @param title       of the request or message alert
     * @param text        the text to display or the question intended
     * @param showConfirm boolean to decide if show the confirmation button
     */
    public static void showMessage(Context context, String title, String text,
                                   Boolean showConfirm) {
        alertDialog = new SweetAlertDialog(context);
        alertDialog.setTitle(title);
        alertDialog.setContentText(text);
        alertDialog.showContentText(true);
        alertDialog.show();
        // Views are looked up only after show(), which creates the dialog content. Button color
        // and content width depend on that order.
        Button button = alertDialog.findViewById(R.id.confirm_button);
        button.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        TextView textView = alertDialog.findViewById(R.id.content_text);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        alertDialog.show();
    }

    /**
     * Method to dismiss the message
     */
    public static void dismissMessage() {
        // Closes only the last dialog created by showMessage or showMessageWithIcon.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Method to show a new String message
     * or simple button based question message
     *
     * @param context of the activity intended
     * @param title   of the request or message alert
     * @param text    the text to display or the question intended
     */
    public static void showErrorMessage(@Nullable Context context, @Nullable String title, @Nullable String text) {
        // All three arguments must be non-null. Otherwise no dialog is shown, and the app is
        // restarted through ErrorHandlerUtils.
        if (context != null && title != null && text != null) {
            errorDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
            errorDialog.setTitle(title);
            errorDialog.setContentText(text);
            errorDialog.showContentText(true);
            errorDialog.setCancelable(true);
            errorDialog.show();
            Button button = errorDialog.findViewById(R.id.confirm_button);
            button.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
            TextView textView = errorDialog.findViewById(R.id.content_text);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            Log.e(TAG, "Error activity with no context, restarting app");
            ErrorHandlerUtils.restartApp();
        }
    }

    /**
     * Method to update the request and information of the
     * current message associated to the intended one
     *
     * @param title       of the request or message alert
     * @param text        the text to display or the question intended
     * @param showConfirm boolean to decide if show the confirmation button
     */
    public static void updateMessage(String title, String text,
                                     Boolean showConfirm) {
        // Acts on the last dialog from showMessage or showMessageWithIcon, so one of them must
        // have run first. Here showConfirm decides whether the dialog can be cancelled.
        alertDialog.setTitle(title);
        alertDialog.setContentText(text);
        alertDialog.setCancelable(showConfirm);
    }

    /**
     * Method to show a new String dialog with the intended icon
     * or simple button based question message
     *
     * @param context     of the activity intended
     * @param title       of the request or message alert
     * @param text        the text to display or the question intended
     * @param showConfirm boolean to decide if show the confirmation button
     * @param icon        to use on the dialog
     */
    public static void showMessageWithIcon(Context context, String title, String text, Boolean showConfirm, int icon) {
        // icon must be a drawable resource id.
        alertDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        Log.d("MessageUtils", "Trying to get a image dialog");
        alertDialog.setCustomImage(context.getResources().getDrawable(icon));
        alertDialog.setTitle(title);
        alertDialog.showContentText(true);
        alertDialog.setContentText(text);
        // In this method, showConfirm toggles the cancel button.
        alertDialog.showCancelButton(showConfirm);
        alertDialog.show();
    }

    /**
     * Method to know if a loading message is being shown
     *
     * @return TrueWhen Loading Message is currently showing
     */
    public static boolean isLoadingMessageShowing() {
        try {
            // The null check handles the usual case. The catch only logs and reports false.
            if (progressDialog == null) {
                return false;
            }
            return progressDialog.isShowing();
        } catch (NullPointerException nullPointer) {
            Log.e(TAG, "isLoadingMessageShowing: NPE: ", nullPointer);
            return false;
        }
    }

    /**
     * Method to display a loading message
     * with the custom message text associated
     *
     * @param context    from the activity requiring the message to be displayed
     * @param loadingMsg the message to display
     */
    public static void showLoadingMessage(Context context, String loadingMsg) {
        Log.d(TAG, "showLoadingMessage: starts");
        if (context != null) {

            // A loading dialog that is already visible gets a new title instead of a second dialog
            // on top. This keeps a single reference that dismissLoadingMessage can close.
            if (isLoadingMessageShowing()) {
                progressDialog.setTitle(loadingMsg);
                progressDialog.show();
                Log.d(TAG, "showLoadingMessage: progressDialogUpdated");
            } else {
                progressDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
                progressDialog.setTitle(loadingMsg);
                // Not cancellable by the user. Only dismissLoadingMessage closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
                Log.d(TAG, "showLoadingMessage: progressDialogShowed");
                progressDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
                progressDialog.getProgressHelper().setRimColor(context.getResources().getColor(R.color.colorAccent));
            }
        } else {
            Log.e(TAG, "Context is null");
        }
    }

    /**
     * Method to dismiss the loading message for
     * display to the user
     */
    public static void dismissLoadingMessage() {
        Log.d(TAG, "dismissLoadingMessage: starts");

        // Dismisses only a dialog that still has a window and a context and is showing. A dialog
        // that is not showing keeps its reference.
        if (progressDialog != null) {
            if (progressDialog.getWindow() != null) {
                if (progressDialog.getContext() != null) {
                    if (isLoadingMessageShowing()) {
                        progressDialog.dismiss();
                        // Clearing the field makes the next showLoadingMessage build a fresh
                        // dialog.
                        progressDialog = null;
                        Log.d(TAG, "dismissLoadingMessage: dismissed");
                    }
                }
            }
        }
    }

    /**
     * Method to show a custom dialog message with two
     * options selectable by the user
     */
    public static void showDialogWithTwoOptions(final Context activity, String title, String text, String button1, String button2,
                                                final Runnable runnable) {
        SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitle(title);
        dialog.showContentText(true);
        dialog.setContentText(text);
        dialog.showCancelButton(true);
        // The confirm button runs the given runnable; this code does not dismiss the dialog
        // afterwards.
        dialog.setConfirmButton(button1, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                runnable.run();
            }
        });
        // The cancel button finishes the activity, so the context must be an AppCompatActivity.
        dialog.setCancelButton(button2, new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                ((AppCompatActivity) activity).finish();
            }
        });

        dialog.show();
        Button confirm_button = dialog.findViewById(R.id.confirm_button);
        confirm_button.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
        Button cancel_button = dialog.findViewById(R.id.cancel_button);
        cancel_button.setBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
    }

    /**
     * Method to show a custom activity message with two
     * options selectable by the user
     */
    public static SweetAlertDialog getDialogWithTwoOptions(Context context, String title, String text, String button1, String button2
    ) {
        // Returned already shown and without click listeners. The caller attaches the actions and
        // dismisses it.
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitle(title);
        dialog.showContentText(true);
        dialog.setContentText(text);
        dialog.showCancelButton(true);
        dialog.setConfirmText(button1);
        dialog.setCancelText(button2);
        dialog.show();
        Button confirm_button = dialog.findViewById(R.id.confirm_button);
        confirm_button.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        Button cancel_button = dialog.findViewById(R.id.cancel_button);
        cancel_button.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        return dialog;
    }

    /**
     * Method to show download offline progress dialog
     */
    public static void showProgressOffline(final Context context) {
        // The downloading flag is set before the dialog exists. The dialog is kept in
        // sweetProgress for the update, finish and fail methods, which need this call to have run
        // first.
        setIsDownloadingOffline(true, context);
        sweetProgress = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        sweetProgress.setCancelable(false);
        sweetProgress.showContentText(false);
        sweetProgress.setTitle(context.getString(R.string.offline_downloading));

        // The neutral button hides the dialog rather than dismissing it, so
        // resumeDownloadingOffline and updateOfflineProgress can show it again.
        sweetProgress.setNeutralButton(context.getString(R.string.offline_downloading_hide), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.hide();
            }
        });
        sweetProgress.show();

        sweetProgress.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
        sweetProgress.getProgressHelper().setRimColor(context.getResources().getColor(R.color.colorAccent));

        Button neutralButton = sweetProgress.findViewById(R.id.neutral_button);
        neutralButton.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        neutralButton.setPadding(25, 0, 0, 0);
        neutralButton.setGravity(Gravity.CENTER);

        // setTextAlignment exists only from API 17. Older devices rely on the gravity set above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            neutralButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        }

        sweetProgress.show();
    }

    /**
     * Shows the hidden download dialog again. Does nothing when none was created or after it was
     * cleared.
     */
    public static void resumeDownloadingOffline() {
        if (sweetProgress != null) {
            sweetProgress.show();
        }
    }

    /**
     * Method to up the progress of showOfflineProgress window
     */
    public static void updateOfflineProgress(float progress, String text) {
        // Calling show() first brings the dialog back if the user hid it.
        sweetProgress.show();
        sweetProgress.getProgressHelper().setProgress(progress);
        sweetProgress.getProgressHelper().setInstantProgress(progress);
        sweetProgress.showContentText(true);
        sweetProgress.setTitle(text);
        sweetProgress.setContentText(text);
        sweetProgress.show();
        Log.d("ProgressBar", progress + ";" + text);
    }

    /**
     * Does not call show(), so a hidden dialog stays hidden while its progress still moves.
     */
    public static void updateOfflineProgress(float progress) {
        sweetProgress.getProgressHelper().setProgress(progress);
        sweetProgress.getProgressHelper().setInstantProgress(progress);
    }

    /**
     * Method to finish download offline with success result (green)
     */
    public static void finishOfflineProgress(final Context context) {
        // Clears the downloading flag, then turns the existing progress dialog into a success
        // dialog and hides its neutral button.
        setIsDownloadingOffline(false, context);
        sweetProgress.show();
        sweetProgress.setTitleText(context.getString(R.string.offline_downloading_success))
                .setContentText(context.getString(R.string.offline_downloading_press_ok))
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

        sweetProgress.showCancelButton(false);

        Button neutralButton = sweetProgress.findViewById(R.id.neutral_button);
        neutralButton.setVisibility(View.GONE);
        // Navigation and clearing sweetProgress happen only when isOfflineModeActive returns 1. In
        // any other case the reference is kept and the activity stays open.
        sweetProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (OfflineDataUtils.isOfflineModeActive(context) == 1) {
                    Intent i = new Intent(context, WelcomeActivity.class);
                    context.startActivity(i);
                    ((AppCompatActivity) context).finish();
                    sweetProgress = null;
                }
            }
        });

        Button button = sweetProgress.findViewById(R.id.confirm_button);
        button.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Method to finish download offline with fail result (red)
     */
    public static void failOfflineProgress(final Context context) {
        // Same flow as finishOfflineProgress, but the dialog switches to the error type and the
        // confirm button uses the accent color.
        setIsDownloadingOffline(false, context);
        sweetProgress.show();
        sweetProgress.setTitleText(context.getString(R.string.offline_downloading_fail))
                .setContentText(context.getString(R.string.offline_downloading_press_ok))
                .showCancelButton(false)
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);

        sweetProgress.showCancelButton(false);

        Button neutralButton = sweetProgress.findViewById(R.id.neutral_button);
        neutralButton.setVisibility(View.GONE);
        // As on success, this navigates to WelcomeActivity only when isOfflineModeActive returns
        // 1.
        sweetProgress.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (OfflineDataUtils.isOfflineModeActive(context) == 1) {
                    Intent i = new Intent(context, WelcomeActivity.class);
                    context.startActivity(i);
                    ((AppCompatActivity) context).finish();
                    sweetProgress = null;
                }
            }
        });

        Button button = sweetProgress.findViewById(R.id.confirm_button);
        button.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
    }

    /**
     * Uses its own preference file and key, both named "offline_downloading". The context must be
     * an AppCompatActivity.
     */
    public static void setIsDownloadingOffline(boolean isDownloading, Context context) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        SharedPreferences sharedPreferences =
                appCompatActivity.getSharedPreferences("offline_downloading", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("offline_downloading", isDownloading);
        editor.apply();
    }

    /**
     * Returns false when the flag has never been written.
     */
    public static boolean getIsDownloadingOffline(Context context) {
        AppCompatActivity appCompatActivity = (AppCompatActivity) context;
        SharedPreferences sharedPreferences =
                appCompatActivity.getSharedPreferences("offline_downloading", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("offline_downloading", false);
    }
}
