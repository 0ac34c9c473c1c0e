/*
 * Offers a choice between two travel modes for directions to a fixed coordinate and launches the
 * matching intent. newInstance stores latitude and longitude in the fragment arguments,
 * onCreateDialog lists the options with this fragment as the click listener, and onClick maps the
 * chosen index to a mode string that is passed on to CommonIntents.
 */
package mx.jalriro.travelguidebase.app.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.CommonIntents;

public class DirectionModeDialogFragment extends DialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * List positions that onClick compares against the clicked item index.
	 */
	private static final int CAR = 0;
	private static final int WALKING = 1;
	private static final String FRAG_ARG_LATITUDE = "frag_arg_latitude";
	private static final String FRAG_ARG_LONGITUDE = "frag_arg_longitude";

	public static DirectionModeDialogFragment newInstance(final double latitude, final double longitude)
	{
		final Bundle bundle;

		bundle = new Bundle(2);

		bundle.putDouble(FRAG_ARG_LATITUDE, latitude);
		bundle.putDouble(FRAG_ARG_LONGITUDE, longitude);

		{
			final DirectionModeDialogFragment fragment;

			fragment = new DirectionModeDialogFragment();

			// Arguments, unlike plain fields, are kept when the fragment is recreated, so the
			// coordinates stay available to onClick.
			fragment.setArguments(bundle);

			return fragment;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		final AlertDialog.Builder dialog;

		dialog = new AlertDialog.Builder(getActivity());
		dialog
				.setTitle(R.string.pick_directions_method)
				.setItems(R.array.directions_options, this);

		return dialog.create();
	}

	@Override
	public void onClick(final DialogInterface dialogInterface, final int i)
	{
		switch (i)
		{
			case CAR:
				startDirections("d");
				break;
			case WALKING:
				startDirections("w");
				break;
			// Any other index opens nothing.
			default:
				break;
		}
	}

	private void startDirections(final String directionsMode)
	{
		startActivity(CommonIntents.makeMapsDirectionsIntent(getLatitudeFromArgs(), getLongitudeFromArgs(), directionsMode));
	}

	private double getLatitudeFromArgs()
	{
		// Bundle.getDouble returns 0.0 if the key is absent.
		return getArguments().getDouble(FRAG_ARG_LATITUDE);
	}

	private double getLongitudeFromArgs()
	{
		return getArguments().getDouble(FRAG_ARG_LONGITUDE);
	}
}
