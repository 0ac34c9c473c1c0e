/*
 * Declares every backend REST call in one interface, using two Retrofit generations side by side.
 * The unqualified GET, Path and Query are the Retrofit 1 imports, so Retrofit 2 methods spell
 * those annotations out as retrofit2.http.*, while POST, Field, FieldMap, Body and Header come
 * from retrofit2. Retrofit 1 paths start with "/", and Retrofit 2 paths omit it so they resolve
 * under the base URL's path. Each call carries an app path segment, and most carry a language.
 */
package mx.jalriro.travelguidebase.network;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

import mx.jalriro.travelguidebase.models.about.ContactObject;
import mx.jalriro.travelguidebase.models.general.Category;
import mx.jalriro.travelguidebase.models.general.DataBaseModel;
import mx.jalriro.travelguidebase.models.general.Event;
import mx.jalriro.travelguidebase.models.general.Place;
import mx.jalriro.travelguidebase.models.general.Promotion;
import mx.jalriro.travelguidebase.models.hotelBookings.BookingPrice;
import mx.jalriro.travelguidebase.models.hotelBookings.Hotel;
import mx.jalriro.travelguidebase.models.hotelBookings.HotelSearch;
import mx.jalriro.travelguidebase.models.restaurantBookings.Restaurant;
import mx.jalriro.travelguidebase.models.restaurantBookings.RestaurantSearch;
import mx.jalriro.travelguidebase.models.tourBookings.Tour;
import mx.jalriro.travelguidebase.models.tourBookings.TourBooking;
import mx.jalriro.travelguidebase.models.tourBookings.TourCategory;
import mx.jalriro.travelguidebase.models.tourBookings.TourPrice;
import mx.jalriro.travelguidebase.models.tourBookings.TourResult;
import mx.jalriro.travelguidebase.models.tourBookings.TourSearch;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The backend's REST calls. The synchronous methods (they throw retrofit.RetrofitError) are
 * Retrofit 1 and are reached through {@link TravelGuideApiSingleton#getApiInterfaceInstance()};
 * the methods returning {@link Call} are Retrofit 2 and are reached through
 * {@link RetrofitClient} (RetrofitUtils.getRestClient()).
 */
public interface TravelGuideApiInterface {

    /**
     * A paged list; page and per_page become query parameters. Failures are thrown as
     * RetrofitError rather than returned.
     */
    @GET("/api/{app}/events")
    Event[] getEvents(@Path("app") String app, @Query("lang") String lang,
                      @Query("page") int page, @Query("per_page") int perPage);

    /**
     * The categories that have promotions, in the requested language.
     */
    @GET("/api/{app}/promotions/categories")
    Category[] getPromotionsCategories(@Path("app") String app, @Query("lang") String lang);

    /**
     * Retrofit binds parameters by annotation name, so the argument order here is free. Paging
     * continues up to Promotion's total page count.
     */
    @GET("/api/{app}/promotions/categories/{category}")
    Promotion[] getCategoryPromotionsInPage(@Path("category") long categoryId, @Query("page") int page,
                                            @Path("app") String app, @Query("lang") String lang);

    /**
     * The whole catalogue of one language for the provider sync.
     */
    @GET("/api/{app}/catalogue")
    OfflineResource getOfflineResource(@Path("app") String app, @Query("lang") String lang);

    /**
     * Takes no language, unlike the other catalogue calls.
     */
    @GET("/api/{app}/database")
    DataBaseModel getDataBase(@Path("app") String app);

    /**
     * Called by ContactLoader, which catches RetrofitError and delivers null instead.
     */
    @GET("/api/{app}/contact")
    ContactObject getContact(@Path("app") String app, @Query("lang") String lang);

    /**
     * The only call without an app segment. The int array sends one field per element, e.g. ids
     * {3, 7} becomes ids[]=3&ids[]=7.
     */
    @FormUrlEncoded
    @POST("api/places")
    Call<Place[]> getPlacesForID(@Header("Content-Type") String contentType,
                                 @Header("Accept") String accept,
                                 @Header("Authorization") String authorization,
                                 @Field("ids[]") int[] ids,
                                 @Field("lang") String lang);

    /**
     * Written fully qualified because the short GET, Path and Query names here refer to the
     * Retrofit 1 imports.
     */
    @retrofit2.http.GET("api/{app}/tours/categories")
    Call<TourCategory[]> getTourCategories(@retrofit2.http.Path("app") String app,
                                           @retrofit2.http.Query("lang") String lang);

    /**
     * The search object is sent as a JSON body by the Gson converter.
     */
    @POST("api/{app}/tours/search")
    Call<TourResult[]> searchTours(@retrofit2.http.Path("app") String app,
                                   @retrofit2.http.Query("lang") String lang,
                                   @Body TourSearch search);

    /**
     * The currency id goes in the query string, next to the language.
     */
    @retrofit2.http.GET("api/{app}/tours/{tour}")
    Call<Tour> getTourDetails(@retrofit2.http.Path("app") String app, @retrofit2.http.Path("tour") long tourId,
                              @retrofit2.http.Query("type_currency_id") int currencyId,
                              @retrofit2.http.Query("lang") String lang);

    /**
     * Sends the tour as a JSON body and gets back its price in the given currency.
     */
    @POST("api/{app}/tours/{tour}/price")
    Call<TourPrice> getTourPrice(@retrofit2.http.Path("app") String app, @retrofit2.http.Path("tour") long tourId,
                                 @retrofit2.http.Query("type_currency_id") int currencyId,
                                 @retrofit2.http.Query("lang") String lang, @Body Tour tour);

    /**
     * The answer stays a raw JsonObject, so the caller reads its fields by name.
     */
    @POST("api/{app}/tours/book")
    Call<JsonObject> bookTour(@retrofit2.http.Path("app") String app,
                              @retrofit2.http.Query("type_currency_id") int currencyId,
                              @retrofit2.http.Query("lang") String lang, @Body TourBooking booking);

    /** Hotel calls: the search fields (BookingSearch.FIELD_*, order, lang) go in search. */
    @FormUrlEncoded
    @POST("api/{app}/hotels/search")
    Call<HotelSearch[]> searchHotels(@retrofit2.http.Path("app") String app, @FieldMap Map<String, String> search);

    /**
     * Each map entry becomes one form field; Retrofit 2 rejects a null key or value in a FieldMap
     * with an IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("api/{app}/hotels/{hotel}")
    Call<Hotel> getHotelDetails(@retrofit2.http.Path("app") String app, @retrofit2.http.Path("hotel") long hotelId,
                                @FieldMap Map<String, String> search);

    /**
     * Besides the search map, rooms and complement_services are sent as single text fields built
     * by the caller.
     */
    @FormUrlEncoded
    @POST("api/{app}/hotels/{hotel}/price")
    Call<BookingPrice> getHotelPrice(@retrofit2.http.Path("app") String app, @retrofit2.http.Path("hotel") long hotelId,
                                     @FieldMap Map<String, String> search, @Field("rooms") String rooms,
                                     @Field("complement_services") String complementaryServices);

    /**
     * Same fields as the price call plus billing, and the answer is a raw JsonObject.
     */
    @FormUrlEncoded
    @POST("api/{app}/hotels/{hotel}/book")
    Call<JsonObject> bookHotel(@retrofit2.http.Path("app") String app, @retrofit2.http.Path("hotel") long hotelId,
                               @FieldMap Map<String, String> search, @Field("rooms") String rooms,
                               @Field("complement_services") String complementaryServices,
                               @Field("billing") String billing);

    /**
     * Fetches the options for the restaurant search form in the given language.
     */
    @retrofit2.http.GET("api/{app}/restaurants/search-params")
    Call<RestaurantSearch> getRestaurantSearchParams(@retrofit2.http.Path("app") String app,
                                                     @retrofit2.http.Query("lang") String lang);

    /**
     * The list sends one categories[] field per id; an empty list sends none.
     */
    @FormUrlEncoded
    @POST("api/{app}/restaurants/search")
    Call<Restaurant[]> searchRestaurants(@retrofit2.http.Path("app") String app, @Field("date") String date,
                                         @Field("categories[]") List<Long> categories,
                                         @Field("results_order") String order,
                                         @Field("lang") String lang);

    /**
     * Answers {"success": boolean, "message": text}.
     */
    @FormUrlEncoded
    @POST("api/{app}/restaurants/booking")
    Call<JsonObject> bookRestaurant(@retrofit2.http.Path("app") String app, @Field("restaurant_id") long restaurantId,
                                    @Field("date") String date,
                                    @Field("schedule_id") long scheduleId,
                                    @Field("number_people") int people,
                                    @Field("contact") String contactJson,
                                    @Field("terms") int terms,
                                    @Field("lang") String lang);
}
