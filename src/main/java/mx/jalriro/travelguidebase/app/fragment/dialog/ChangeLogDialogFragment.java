/*
 * Shows a changelog dialog that first displays a loading message, then replaces it with text read
 * from a raw resource on a background loader. onActivityCreated starts the loader, onCreateLoader
 * builds it, and onLoadFinished pushes the finished text into the AlertDialog made by
 * onCreateDialog. The loader keeps the last text, so a restart reuses it instead of reading the
 * resource again.
 */
package mx.jalriro.travelguidebase.app.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import mx.jalriro.travelguidebase.R;
import mx.jalriro.travelguidebase.app.util.InputStreamUtils;

public class ChangeLogDialogFragment extends DialogFragment implements LoaderManager.LoaderCallbacks<String>
{
	private static final int LOADER_ID_CHANGELOG = 1;

	public static final DialogFragment newInstance()
	{
		return new ChangeLogDialogFragment();
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Passing this as callbacks routes onCreateLoader and onLoadFinished to this fragment, and
		// initLoader reuses an existing loader with the same ID instead of creating a new one.
		getLoaderManager().initLoader(LOADER_ID_CHANGELOG, null, this);
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState)
	{
		return new AlertDialog.Builder(getActivity())
				.setTitle(R.string.dialog_title_changelog)
				.setMessage(R.string.loading_changelog)
				.create();
	}

	@Override
	public Loader<String> onCreateLoader(final int i, final Bundle bundle)
	{
		return new ChangelogLoader(getActivity());
	}

	@Override
	public void onLoadFinished(final Loader<String> loader, final String changelogText)
	{
		((AlertDialog) getDialog()).setMessage(changelogText);
	}

	@Override
	public void onLoaderReset(final Loader<String> loader) {}

	private static class ChangelogLoader extends AsyncTaskLoader<String>
	{
		/**
		 * Cached result, where null means nothing has been loaded yet and so onStartLoading must
		 * read the resource.
		 */
		private String mChangelogText;

		public ChangelogLoader(final Context context)
		{
			super(context);
		}

		@Override
		public String loadInBackground()
		{
			final Context applicationContext;
			String changeLogText;

			applicationContext = getContext().getApplicationContext();
			// Stays null if the read throws, and the caller then receives null as the result.
			changeLogText = null;

			BufferedInputStream bufferedInputStream;
			InputStream inputStream;
			bufferedInputStream = null;
			try {
				inputStream = applicationContext.getResources().openRawResource(R.raw.changelog);
				bufferedInputStream = new BufferedInputStream(inputStream);

				changeLogText = InputStreamUtils.toString(bufferedInputStream);
			} catch (IOException ignored) {
			} finally {
				if (bufferedInputStream != null) {
					try {
						bufferedInputStream.close();
					} catch (IOException ignored) {
					}
				}
			}

			return changeLogText;
		}

		@Override
		public void deliverResult(final String data)
		{
			mChangelogText = data;

			// The text is cached before this check, so a stopped loader still has it to hand over
			// on its next start.
			if (isStarted()) {
				super.deliverResult(data);
			}
		}

		@Override
		protected void onStartLoading()
		{
			if (mChangelogText != null) {
				deliverResult(mChangelogText);
			} else {
				forceLoad();
			}
		}

		@Override
		protected void onStopLoading()
		{
			cancelLoad();
		}

		@Override
		public void onCanceled(final String data)
		{
			super.onCanceled(data);
		}

		@Override
		protected void onReset()
		{
			super.onReset();

			// Cancels any running read before the cache is cleared, so a reset loader reads the
			// resource afresh.
			onStopLoading();

			if (mChangelogText != null) {
				mChangelogText = null;
			}
		}
	}
}
