/*
 * Keeps one shared Retrofit 2 instance that uses the Gson converter. It is rebuilt only when a
 * different base URL is asked for. Callbacks of enqueued calls run on the main looper through
 * MainThreadExecutor.
 */
package mx.jalriro.travelguidebase.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 2 client for the backend. Callbacks of enqueued calls are delivered on the main
 * thread.
 */
public class RetrofitClient {

    /**
     * Shared by all callers; getClient is synchronized so two threads never build it at once.
     */
    private static Retrofit retrofit = null;

    private RetrofitClient() {
    }

    public static synchronized Retrofit getClient(String baseUrl) {
        // The URL is compared as text against Retrofit's parsed form, so a base URL spelled
        // another way causes a rebuild. Retrofit's builder rejects a base URL whose path does not
        // end in "/".
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThreadExecutor())
                    .build();
        }
        return retrofit;
    }

    private static class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper whatever thread creates the client.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable runnable) {
            // post queues the callback on the main thread and returns without waiting for it.
            handler.post(runnable);
        }
    }
}
