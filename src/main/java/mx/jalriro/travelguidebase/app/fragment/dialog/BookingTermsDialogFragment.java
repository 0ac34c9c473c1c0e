/*
 * Shows a terms-and-conditions alert whose body text is handed in through newInstance and stored
 * in the message field, which onCreateDialog then reads once to build the dialog.
 */
package mx.jalriro.travelguidebase.app.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import mx.jalriro.travelguidebase.R;

public class BookingTermsDialogFragment extends DialogFragment
{
	public String message;

	public BookingTermsDialogFragment()
	{
		// Starts empty so the dialog body is not null when the fragment is built with this
		// constructor alone.
		message = "";
	}

	public static BookingTermsDialogFragment newInstance(final String message)
	{
		final BookingTermsDialogFragment fragment;

		fragment = new BookingTermsDialogFragment();
		fragment.message = message;

		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity())
			.setTitle(R.string.terms_and_conditions)
			.setMessage(message)
			.create();
	}
}
