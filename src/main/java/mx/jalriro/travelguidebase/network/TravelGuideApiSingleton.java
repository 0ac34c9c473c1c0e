/*
 * Lazily builds a single Retrofit 1 proxy for TravelGuideApiInterface and returns that same
 * instance to every caller.
 */
package mx.jalriro.travelguidebase.network;

import retrofit.Endpoint;
import retrofit.RestAdapter;

/**
 * The Retrofit 1 (synchronous) instance of {@link TravelGuideApiInterface}. The base URL is read
 * from {@link TravelGuideApiBaseUrl} on every request.
 */
public class TravelGuideApiSingleton {

    private static TravelGuideApiInterface sApiInterface;

    private TravelGuideApiSingleton() {
    }

    /**
     * Synchronized so two first callers cannot both see null and build separate proxies. Every
     * later call only returns the cached field.
     */
    public static synchronized TravelGuideApiInterface getApiInterfaceInstance() {
        if (sApiInterface == null) {
            sApiInterface = new RestAdapter.Builder()
                    .setEndpoint(new Endpoint() {
                        @Override
                        public String getUrl() {
                            return TravelGuideApiBaseUrl.getBaseUrl();
                        }

                        @Override
                        public String getName() {
                            return "backend";
                        }
                    })
                    .build()
                    .create(TravelGuideApiInterface.class);
        }
        return sApiInterface;
    }
}
