/*
 * Stand-in for the backend's tour calls (categories, search, details, price quote, booking),
 * answered from stubs/backend/data/tours.json. Prices are kept in MXN and converted with a fixed
 * rate; capacity per date is the tour's max people less the people booked on that date. The card
 * payment goes through BackendServer.payments, which answers unpaid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;

import static backend.BackendServer.MXN;
import static backend.BackendServer.USD;
import static backend.BackendServer.byId;
import static backend.BackendServer.format;
import static backend.BackendServer.intOf;
import static backend.BackendServer.round;
import static backend.BackendServer.text;

class TourEndpoints implements BackendServer.Endpoints {

    private static final int SHARED = 1;
    private static final int PRIVATE = 2;
    private static final int SPECIAL = 3;

    private BackendServer server;
    private JsonObject data;

    @Override
    public void register(BackendServer server) throws IOException {
        this.server = server;
        data = server.readData("tours.json");
        server.route("GET", "api/{app}/tours/categories", this::categories);
        server.route("POST", "api/{app}/tours/search", this::search);
        server.route("GET", "api/{app}/tours/{tour}", r -> tour(find(r.pathLong("tour")), r, currency(r.intParam("type_currency_id", MXN))));
        server.route("POST", "api/{app}/tours/{tour}/price", r -> price(find(r.pathLong("tour")), body(r), r));
        server.route("POST", "api/{app}/tours/book", this::book);
    }

    private JsonObject find(long id) {
        return byId(data.getAsJsonArray("tours"), id, 404, "tour");
    }

    private static JsonObject body(Request r) throws IOException {
        String json = new String(BackendServer.readAll(r.exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (json.trim().isEmpty()) throw new HttpError(400, "Missing body");
        return JsonParser.parseString(json).getAsJsonObject();
    }

    private static int currency(int id) {
        if (id != MXN && id != USD) throw new HttpError(400, "Unknown currency " + id);
        return id;
    }

    private double money(double mxn, int currency) {
        return BackendServer.money(mxn, currency, data.get("usd_rate").getAsDouble());
    }

    private static String stringOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    // ---- categories and search ----

    private Object categories(Request r) {
        JsonArray answer = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsLong());
            o.addProperty("name", text(c.get("name"), r.lang()));
            o.addProperty("selected", false);
            answer.add(o);
        }
        return answer;
    }

    private Object search(Request r) throws IOException {
        JsonObject search = body(r);
        int currency = currency(intOf(search, "type_currency_id", MXN));
        JsonArray selected = new JsonArray();
        JsonArray categories = search.getAsJsonArray("categories");
        if (categories != null)
            for (JsonElement c : categories)
                if (c.getAsJsonObject().has("selected") && c.getAsJsonObject().get("selected").getAsBoolean())
                    selected.add(c.getAsJsonObject().get("id"));
        if (selected.size() == 0) throw new HttpError(400, "Select at least one category");
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("tours")) {
            boolean match = false;
            for (JsonElement c : t.getAsJsonObject().getAsJsonArray("categories")) match |= selected.contains(c);
            if (match) found.add(tour(t.getAsJsonObject(), r, currency));
        }
        final int sign = "asc".equals(stringOf(search, "order")) ? 1 : -1;
        found.sort((a, b) -> sign * Double.compare(lowestPrice(a), lowestPrice(b)));
        JsonArray answer = new JsonArray();
        for (JsonObject o : found) answer.add(o);
        return answer;
    }

    private static double lowestPrice(JsonObject tour) {
        if (tour.has("price_adult")) return tour.get("price_adult").getAsDouble();
        double lowest = Double.MAX_VALUE;
        for (JsonElement v : tour.getAsJsonArray("vehicles")) lowest = Math.min(lowest, v.getAsJsonObject().get("price").getAsDouble());
        return lowest;
    }

    /** A tour as the app reads it, prices in the asked currency. */
    private JsonObject tour(JsonObject t, Request r, int currency) {
        String lang = r.lang();
        JsonObject o = new JsonObject();
        o.addProperty("id", t.get("id").getAsLong());
        o.addProperty("tour_type_id", t.get("tour_type_id").getAsInt());
        for (String key : new String[]{"name", "description", "itinerary", "include", "recomendations"})
            if (t.has(key)) o.addProperty(key, text(t.get(key), lang));
        o.addProperty("error", t.has("error") ? text(t.get("error"), lang) : "");
        o.addProperty("url_image", r.imageUrl(t.get("image").getAsString()));
        o.addProperty("url_thumbnail", r.imageUrl(t.get("image").getAsString()));
        JsonArray galleries = new JsonArray();
        for (JsonElement g : t.getAsJsonArray("gallery")) {
            JsonObject image = new JsonObject();
            image.addProperty("url_image", r.imageUrl(g.getAsString()));
            image.addProperty("url_thumbnail", r.imageUrl(g.getAsString()));
            galleries.add(image);
        }
        o.add("galleries", galleries);
        JsonObject typeCurrency = new JsonObject();
        typeCurrency.addProperty("id", currency);
        typeCurrency.addProperty("name", currency == USD ? "USD" : "MXN");
        o.add("type_currency", typeCurrency);
        if (t.has("price_adult")) o.addProperty("price_adult", money(t.get("price_adult").getAsDouble(), currency));
        if (t.has("price_children")) o.addProperty("price_children", money(t.get("price_children").getAsDouble(), currency));
        for (String key : new String[]{"min_adults", "max_adults", "min_children", "max_children",
                "min_people_by_reservation", "allow_children", "min_vehicles", "max_vehicles"})
            if (t.has(key)) o.addProperty(key, t.get(key).getAsInt());
        if (t.has("vehicles")) {
            JsonArray vehicles = new JsonArray();
            for (JsonElement e : t.getAsJsonArray("vehicles")) {
                JsonObject v = new JsonObject();
                v.addProperty("id", e.getAsJsonObject().get("id").getAsLong());
                v.addProperty("name", text(e.getAsJsonObject().get("name"), lang));
                v.addProperty("price", money(e.getAsJsonObject().get("price").getAsDouble(), currency));
                vehicles.add(v);
            }
            o.add("vehicles", vehicles);
        }
        if (t.has("special_tour_dates")) o.add("special_tour_dates", t.get("special_tour_dates").deepCopy());
        if (t.has("pickup_times")) o.add("pickup_times", t.get("pickup_times").deepCopy());
        if (t.has("lock_dates")) o.add("lock_dates", t.get("lock_dates").deepCopy());
        if (t.has("terms")) {
            JsonObject terms = new JsonObject();
            terms.addProperty("tour", text(t.get("terms"), lang));
            terms.addProperty("site", text(data.get("terms"), lang));
            o.add("term_and_conditions", terms);
        }
        return o;
    }

    // ---- price quote and booking ----

    /** People left on a date of a shared tour. */
    private int roomLeft(JsonObject t, String date) {
        JsonObject booked = t.has("booked") ? t.getAsJsonObject("booked") : new JsonObject();
        return t.get("max_people").getAsInt() - intOf(booked, date, 0);
    }

    private static void limits(int value, JsonObject t, String min, String max, String what) {
        if ((t.has(min) && value < t.get(min).getAsInt()) || (t.has(max) && value > t.get(max).getAsInt()))
            throw new HttpError(409, "The number of " + what + " is out of the tour's limits");
    }

    /** The quote for the choices in the app's tour JSON; refuses what the tour can't take. */
    private JsonObject price(JsonObject t, JsonObject choice, Request r) {
        int currency = currency(r.intParam("type_currency_id", MXN));
        if (t.has("error")) throw new HttpError(409, text(t.get("error"), r.lang()));
        int type = t.get("tour_type_id").getAsInt();
        int adults = intOf(choice, "number_adults", 0);
        int children = intOf(choice, "number_children", 0);
        String date = stringOf(choice, "tour_date");
        double adultsTotal = 0, childrenTotal = 0, vehiclesTotal = 0;
        if (type == SPECIAL) {
            JsonObject picked = choice.has("special_tour_date") && choice.get("special_tour_date").isJsonObject()
                    ? choice.getAsJsonObject("special_tour_date") : null;
            JsonObject tourDate = null;
            for (JsonElement d : t.getAsJsonArray("special_tour_dates"))
                if (picked != null && d.getAsJsonObject().get("id").getAsLong() == intOf(picked, "id", -1)) tourDate = d.getAsJsonObject();
            if (tourDate == null) throw new HttpError(409, "Pick one of the tour's dates");
            int left = tourDate.get("max_people").getAsInt() - tourDate.get("amount_people").getAsInt();
            if (adults + children > left)
                throw new HttpError(409, "No room left on " + tourDate.get("date").getAsString() + ": " + left + " places");
            if (adults < tourDate.get("min_adults").getAsInt() || children < tourDate.get("min_children").getAsInt())
                throw new HttpError(409, "The number of people is under the date's minimum");
        }
        if (type != SPECIAL) {
            if (date == null || date.isEmpty()) throw new HttpError(409, "Pick a date");
            for (JsonElement locked : t.getAsJsonArray("lock_dates"))
                if (locked.getAsString().equals(date)) throw new HttpError(409, "The tour does not run on " + date);
        }
        if (type == SHARED || type == SPECIAL) {
            limits(adults, t, "min_adults", "max_adults", "adults");
            limits(children, t, "min_children", "max_children", "children");
            if (children > 0 && intOf(t, "allow_children", 0) != 1) throw new HttpError(409, "The tour takes no children");
            if (adults + children < intOf(t, "min_people_by_reservation", 0))
                throw new HttpError(409, "Fewer people than the tour's minimum");
            if (type == SHARED && adults + children > roomLeft(t, date))
                throw new HttpError(409, "No room left on " + date + ": " + roomLeft(t, date) + " places");
            adultsTotal = money(adults * t.get("price_adult").getAsDouble(), currency);
            childrenTotal = money(children * t.get("price_children").getAsDouble(), currency);
        } else if (type == PRIVATE) {
            JsonObject picked = choice.has("vehicle_selected") && choice.get("vehicle_selected").isJsonObject()
                    ? choice.getAsJsonObject("vehicle_selected") : null;
            JsonObject vehicle = null;
            for (JsonElement v : t.getAsJsonArray("vehicles"))
                if (picked != null && v.getAsJsonObject().get("id").getAsLong() == intOf(picked, "id", -1)) vehicle = v.getAsJsonObject();
            if (vehicle == null) throw new HttpError(409, "Pick one of the tour's vehicles");
            int vehicles = intOf(choice, "number_vehicles", 0);
            limits(vehicles, t, "min_vehicles", "max_vehicles", "vehicles");
            String address = stringOf(choice, "address_pickup");
            if (address == null || address.trim().isEmpty()) throw new HttpError(409, "Give a pickup address");
            if (!t.getAsJsonArray("pickup_times").contains(choice.get("time_pickup")))
                throw new HttpError(409, "Pick one of the tour's pickup times");
            vehiclesTotal = money(vehicles * vehicle.get("price").getAsDouble(), currency);
        }
        double subtotal = adultsTotal + childrenTotal + vehiclesTotal;
        double iva = round(subtotal * data.get("iva").getAsDouble());
        double ish = 0;
        JsonObject o = new JsonObject();
        o.addProperty("total_price_adults", adultsTotal);
        o.addProperty("total_price_adults_format", format(adultsTotal, currency));
        o.addProperty("total_price_children", childrenTotal);
        o.addProperty("total_price_children_format", format(childrenTotal, currency));
        o.addProperty("total_price_vehicles", vehiclesTotal);
        o.addProperty("total_price_vehicles_format", format(vehiclesTotal, currency));
        o.addProperty("total_price_without_tax", subtotal);
        o.addProperty("total_price_without_tax_format", format(subtotal, currency));
        o.addProperty("total_iva", iva);
        o.addProperty("total_iva_format", format(iva, currency));
        o.addProperty("total_ish", ish);
        o.addProperty("total_ish_format", format(ish, currency));
        o.addProperty("total_price_tax", iva + ish);
        o.addProperty("total_price", subtotal + iva + ish);
        o.addProperty("total_price_format", format(subtotal + iva + ish, currency));
        return o;
    }

    private Object book(Request r) throws IOException {
        JsonObject booking = body(r);
        JsonObject choice = booking.getAsJsonObject("selectedTour");
        JsonObject contact = booking.getAsJsonObject("tourContact");
        JsonObject billing = booking.getAsJsonObject("billingInformation");
        if (choice == null || contact == null || billing == null) throw new HttpError(400, "Incomplete booking");
        if (stringOf(contact, "email") == null || stringOf(contact, "first_name") == null)
            throw new HttpError(400, "The contact has no name or email");
        JsonObject t = find(choice.get("id").getAsLong());
        JsonObject quote = price(t, choice, r);
        boolean es = "es".equals(r.lang());
        JsonObject answer = new JsonObject();
        if (!server.payments.charge(billing, quote.get("total_price").getAsDouble(),
                currency(r.intParam("type_currency_id", MXN)) == USD ? "USD" : "MXN")) {
            answer.addProperty("success", false);
            answer.addProperty("message", es ? "El pago fue rechazado. No se hizo la reserva."
                    : "The payment was refused. No booking was made.");
            return answer;
        }
        int people = intOf(choice, "number_adults", 0) + intOf(choice, "number_children", 0);
        String date = stringOf(choice, "tour_date");
        if (t.get("tour_type_id").getAsInt() == SPECIAL) {
            for (JsonElement d : t.getAsJsonArray("special_tour_dates"))
                if (d.getAsJsonObject().get("id").getAsLong() == intOf(choice.getAsJsonObject("special_tour_date"), "id", -1)) {
                    date = d.getAsJsonObject().get("date").getAsString();
                    d.getAsJsonObject().addProperty("amount_people", d.getAsJsonObject().get("amount_people").getAsInt() + people);
                }
        } else if (t.get("tour_type_id").getAsInt() == SHARED) {
            if (!t.has("booked")) t.add("booked", new JsonObject());
            t.getAsJsonObject("booked").addProperty(date, intOf(t.getAsJsonObject("booked"), date, 0) + people);
        }
        answer.addProperty("success", true);
        answer.addProperty("message", (es ? "Reserva confirmada: " : "Booking confirmed: ") + text(t.get("name"), r.lang())
                + ", " + date + ", " + quote.get("total_price_format").getAsString());
        return answer;
    }
}
