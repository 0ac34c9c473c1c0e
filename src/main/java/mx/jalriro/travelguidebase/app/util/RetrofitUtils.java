/*
 * Static access to the backend API: getRestClient builds a TravelGuideApiInterface proxy for the
 * configured base URL, and getErrorMessage pulls the message out of a failed response.
 */
package mx.jalriro.travelguidebase.app.util;

import com.google.gson.JsonParser;

import mx.jalriro.travelguidebase.network.RetrofitClient;
import mx.jalriro.travelguidebase.network.TravelGuideApiBaseUrl;
import mx.jalriro.travelguidebase.network.TravelGuideApiInterface;

import retrofit2.Response;

public class RetrofitUtils {

    private RetrofitUtils() {
    }


    public static TravelGuideApiInterface getRestClient() {
        return RetrofitClient.getClient(TravelGuideApiBaseUrl.getBaseUrl()).create(TravelGuideApiInterface.class);
    }

    /**
     * The backend's {"error": text} of a refused request, or null.
     */
    public static String getErrorMessage(Response<?> response) {
        try {
            // Any failure here yields null, such as a missing error body, non-JSON text or no
            // "error" key.
            return new JsonParser().parse(response.errorBody().string()).getAsJsonObject().get("error").getAsString();
        } catch (Exception e) {
            return null;
        }
    }
}
