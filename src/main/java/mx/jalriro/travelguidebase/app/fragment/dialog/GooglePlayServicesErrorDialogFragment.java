package mx.jalriro.travelguidebase.app.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.google.android.gms.common.GooglePlayServicesUtil;

import mx.jalriro.travelguidebase.app.util.GooglePlayServicesCheckHelper;

/**
 * Shows the Google Play services error dialog for the error code in the arguments. The dialog's
 * action comes back to onActivityResult with GooglePlayServicesCheckHelper's request code, which
 * that helper handles.
 */
public class GooglePlayServicesErrorDialogFragment extends DialogFragment
{
	private static final String FRAG_ARG_ERROR_CODE = "frag_arg_error_code";

	public static GooglePlayServicesErrorDialogFragment newInstance(final int errorCode)
	{
		final Bundle bundle = new Bundle(1);
		bundle.putInt(FRAG_ARG_ERROR_CODE, errorCode);

		final GooglePlayServicesErrorDialogFragment fragment = new GooglePlayServicesErrorDialogFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		return GooglePlayServicesUtil.getErrorDialog(getArguments().getInt(FRAG_ARG_ERROR_CODE),
				getActivity(), GooglePlayServicesCheckHelper.REQUEST_CODE_INSTALL_GOOGLE_PLAY_SERVICES);
	}
}
