package mx.jalriro.travelguidebase.models.tourBookings;

/**
 * One row of the tour search results: a tour as the search returns it.
 */
public class TourResult extends Tour {
}
