/*
 * Shows an AlertDialog whose title and message come from the open source licenses string
 * resources, built each time the DialogFragment creates its dialog.
 */
package mx.jalriro.travelguidebase.app.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import mx.jalriro.travelguidebase.R;

/**
 * Shows the open source libraries the app uses and their licenses.
 */
public class OpenSourceLicensesDialogFragment extends DialogFragment
{
	/**
	 * Needs no arguments, as the dialog text comes only from resources.
	 */
	public static final DialogFragment newInstance()
	{
		return new OpenSourceLicensesDialogFragment();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_title_open_source_licenses)
				.setMessage(R.string.open_source_licenses)
				.create();
	}
}
