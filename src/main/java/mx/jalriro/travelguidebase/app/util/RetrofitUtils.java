package mx.jalriro.travelguidebase.app.util;

import mx.jalriro.travelguidebase.network.RetrofitClient;
import mx.jalriro.travelguidebase.network.TravelGuideApiBaseUrl;
import mx.jalriro.travelguidebase.network.TravelGuideApiInterface;

public class RetrofitUtils {

    private RetrofitUtils() {
    }


    public static TravelGuideApiInterface getRestClient() {
        return RetrofitClient.getClient(TravelGuideApiBaseUrl.getBaseUrl()).create(TravelGuideApiInterface.class);
    }
}
