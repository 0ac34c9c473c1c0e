package mx.jalriro.travelguidebase.app.util;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;

/**
 * This class aggregates common {@link AsyncTask}-related tasks used in the app.
 */
public final class AsyncTaskUtils {

    // Non-instantiable class
    private AsyncTaskUtils() {}

    /**
     * A method that allows the execution of {@link AsyncTask}s in parallel mode.
     *
     * @param <T> The generic type of the {@link AsyncTask} that is going to be executed.
     * @param asyncTask The {@link AsyncTask} to be executed.
     * @param params The {@link T} parameters to be passed to the {@link AsyncTask}.
     */
    @SuppressWarnings("unchecked")
    @SafeVarargs
	public static <T> void executeAsyncTask(final AsyncTask<T, ?, ?> asyncTask,
                                                    final T... params) {
        // From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor is
        // named explicitly to run them in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            honeycombExecuteAsyncTask(asyncTask, params);
        } else {
            asyncTask.execute(params);
        }
    }

	/**
	 * Kept in its own method so the Honeycomb-only call is reached only on Honeycomb or later.
	 */
	@SafeVarargs
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private static <T> void honeycombExecuteAsyncTask(final AsyncTask<T, ?, ?> asyncTask,
													  final T... params) {
		asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}


}
