package mx.jalriro.travelguidebase.network;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mx.jalriro.travelguidebase.app.util.RetrofitUtils;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.Event;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Promotion;
import mx.jalriro.travelguidebase.testing.BackendRule;
import retrofit.RetrofitError;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The app's network classes against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelGuideApiTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void eventsComePageByPage() {
        TravelGuideApiInterface api = TravelGuideApiSingleton.getApiInterfaceInstance();
        Event[] first = api.getEvents("camp", "es", 1, 25);
        Event[] second = api.getEvents("camp", "es", 2, 25);

        assertEquals(25, first.length);
        assertEquals("18", first[0].getDay());
        assertEquals("12", first[0].getMonth());
        assertEquals("Playa Arena Blanca", first[0].getEventPlace().getmName());
        assertEquals(5, second.length);
        assertEquals(0, api.getEvents("camp", "es", 3, 25).length);
    }

    @Test
    public void promotionsOfOneCategoryInPages() {
        TravelGuideApiInterface api = TravelGuideApiSingleton.getApiInterfaceInstance();
        Category[] categories = api.getPromotionsCategories("camp", "en");
        assertEquals("Restaurants", categories[0].getTitle());
        assertNotNull(categories[0].getColor());

        Promotion[] first = api.getCateogryPromotionsInPage(categories[0].getId(), 0, "camp", "en");
        Promotion[] second = api.getCateogryPromotionsInPage(categories[0].getId(), 1, "camp", "en");
        assertEquals(5, first.length);
        assertEquals(2, first[0].getTotalPages());
        assertEquals("Promotion 1", first[0].getName());
        assertEquals(3, second.length);
        assertEquals(0, api.getCateogryPromotionsInPage(categories[2].getId(), 0, "camp", "en").length);
    }

    @Test
    public void placesByIdLeaveOutUnknownIds() throws Exception {
        Place[] places = RetrofitUtils.getRestClient()
                .getPlacesForID("application/x-www-form-urlencoded", "application/json",
                        "Bearer " + "YOUR_API_TOKEN", new int[]{4, 999}, "es")
                .execute().body();

        assertEquals(1, places.length);
        assertEquals(4, places[0].getId());
        assertEquals("El Pescador Feliz", places[0].getName());
    }

    @Test
    public void serverDownIsANetworkError() {
        backend.stop();
        try {
            TravelGuideApiSingleton.getApiInterfaceInstance().getEvents("camp", "en", 1, 25);
            fail();
        } catch (RetrofitError error) {
            assertEquals(RetrofitError.Kind.NETWORK, error.getKind());
        }
    }
}
