/*
 * Stand-in for the backend's hotel calls (search, hotel details with rooms and plans, price quote,
 * booking), answered from stubs/backend/data/hotels.json. A room fits a requested room when its
 * adult and child capacity hold the request. Nightly prices are kept in MXN (weekend nights at the
 * weekend rate) and converted with a fixed rate; IVA and ISH are taken on the subtotal, the extra
 * charge is per room and night. The card payment goes through BackendServer.payments, which
 * answers unpaid.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;

import static backend.BackendServer.MXN;
import static backend.BackendServer.USD;
import static backend.BackendServer.byId;
import static backend.BackendServer.intOf;
import static backend.BackendServer.round;
import static backend.BackendServer.text;

class HotelEndpoints implements BackendServer.Endpoints {


    private BackendServer server;
    private JsonObject data;
    private int bookings = 0;

    @Override
    public void register(BackendServer server) throws IOException {
        this.server = server;
        data = server.readData("hotels.json");
        server.route("POST", "api/{app}/hotels/search", this::search);
        server.route("POST", "api/{app}/hotels/{hotel}", r -> details(new Search(r), find(r.pathLong("hotel"))));
        server.route("POST", "api/{app}/hotels/{hotel}/price", r -> price(new Search(r), find(r.pathLong("hotel")), r));
        server.route("POST", "api/{app}/hotels/{hotel}/book", this::book);
    }

    /** The search fields every hotel call carries. */
    private class Search {
        final Request r;
        final String lang;
        final LocalDate checkIn, checkOut;
        final int currency;
        final JsonArray rooms;

        Search(Request r) {
            this.r = r;
            lang = r.lang();
            try {
                checkIn = LocalDate.parse(r.param("check_in"));
                checkOut = LocalDate.parse(r.param("check_out"));
            } catch (DateTimeParseException | NullPointerException e) {
                throw new HttpError(400, "Dates must be yyyy-MM-dd");
            }
            if (!checkIn.isBefore(checkOut)) throw new HttpError(400, "The check-out must follow the check-in");
            currency = r.intParam("type_currency_id", MXN);
            if (currency != MXN && currency != USD) throw new HttpError(400, "Unknown currency " + currency);
            String detail = r.param("rooms_detail");
            rooms = detail == null ? new JsonArray() : JsonParser.parseString(detail).getAsJsonArray();
        }

        List<LocalDate> nights() {
            List<LocalDate> nights = new ArrayList<>();
            for (LocalDate d = checkIn; d.isBefore(checkOut); d = d.plusDays(1)) nights.add(d);
            return nights;
        }

        double money(double mxn) {
            return BackendServer.money(mxn, currency, data.get("usd_rate").getAsDouble());
        }

        String format(double value) {
            return BackendServer.format(value, currency);
        }
    }

    private JsonObject find(long id) {
        return byId(data.getAsJsonArray("hotels"), id, 404, "hotel");
    }

    private static double doubleOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean fits(JsonObject room, int adults, int children) {
        return adults <= intOf(room, "adults", 0) && children <= intOf(room, "children", 0);
    }

    private static String people(String lang, int adults, int children) {
        if (lang.equals("es")) return adults + (adults == 1 ? " adulto" : " adultos")
                + (children > 0 ? " y " + children + (children == 1 ? " niño" : " niños") : "");
        return adults + (adults == 1 ? " adult" : " adults")
                + (children > 0 ? " and " + children + (children == 1 ? " child" : " children") : "");
    }

    // ---- prices ----

    /** A plan's price for one night (weekend nights at the weekend rate), in the asked currency. */
    private double nightPrice(Search s, JsonObject plan, LocalDate night) {
        boolean weekend = night.getDayOfWeek() == DayOfWeek.FRIDAY || night.getDayOfWeek() == DayOfWeek.SATURDAY;
        return s.money(plan.get("night").getAsDouble() * (weekend ? data.get("weekend_rate").getAsDouble() : 1));
    }

    /** Prices of one plan for the stay, in the asked currency. */
    private JsonObject plan(Search s, JsonObject hotel, JsonObject p) {
        double subtotal = 0;
        JsonArray nights = new JsonArray();
        for (LocalDate night : s.nights()) {
            double price = nightPrice(s, p, night);
            subtotal += price;
            JsonObject n = new JsonObject();
            n.addProperty("date", night.toString());
            n.addProperty("price", s.format(price));
            nights.add(n);
        }
        double extra = hotel.has("extra_charge")
                ? s.money(hotel.getAsJsonObject("extra_charge").get("per_night").getAsDouble() * s.nights().size()) : 0;
        double iva = round(subtotal * data.get("iva").getAsDouble());
        double ish = round(subtotal * data.get("ish").getAsDouble());
        double total = round(subtotal + iva + ish + extra);
        JsonObject o = new JsonObject();
        o.addProperty("id", p.get("id").getAsLong());
        o.addProperty("name", text(p.get("name"), s.lang));
        o.addProperty("description", text(p.get("description"), s.lang));
        o.addProperty("selected", 0);
        o.addProperty("is_default", intOf(p, "is_default", 0));
        o.addProperty("total_price_without_tax", round(subtotal));
        o.addProperty("total_iva", iva);
        o.addProperty("total_ish", ish);
        o.addProperty("total_extra_charge_room", extra);
        o.addProperty("total_price", total);
        o.addProperty("total_night_avg_tax", round(total / s.nights().size()));
        o.add("nights_detail", nights);
        return o;
    }

    private JsonArray images(Request r, JsonArray names) {
        JsonArray images = new JsonArray();
        if (names != null)
            for (JsonElement n : names) {
                JsonObject i = new JsonObject();
                i.addProperty("url_image", r.imageUrl(n.getAsString()));
                i.addProperty("url_thumbnail", r.imageUrl(n.getAsString()));
                images.add(i);
            }
        return images;
    }

    /** Gson's form of a Calendar at midnight (month 0-based). */
    private static JsonObject calendar(LocalDate date) {
        JsonObject c = new JsonObject();
        c.addProperty("year", date.getYear());
        c.addProperty("month", date.getMonthValue() - 1);
        c.addProperty("dayOfMonth", date.getDayOfMonth());
        c.addProperty("hourOfDay", 0);
        c.addProperty("minute", 0);
        c.addProperty("second", 0);
        return c;
    }

    private JsonArray services(Search s, JsonObject hotel) {
        JsonArray services = new JsonArray();
        for (JsonElement e : hotel.getAsJsonArray("complement_services")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsLong());
            o.addProperty("name", text(c.get("name"), s.lang));
            o.addProperty("description", text(c.get("description"), s.lang));
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url_image", s.r.imageUrl(c.get("image").getAsString()));
            thumbnail.addProperty("url_thumbnail", s.r.imageUrl(c.get("image").getAsString()));
            o.add("thumbnail", thumbnail);
            o.add("galleries", new JsonArray());
            o.addProperty("apply_to_all_rooms", 1);
            o.addProperty("max_per_reservation", c.has("max_per_reservation") ? intOf(c, "max_per_reservation", 0) : -1);
            for (String flag : new String[]{"allow_units", "allow_adults", "allow_children", "allow_dates"})
                o.addProperty(flag, c.has(flag) && c.get(flag).getAsBoolean());
            o.addProperty("allow_persons", o.get("allow_adults").getAsBoolean() || o.get("allow_children").getAsBoolean());
            JsonObject price = new JsonObject();
            price.addProperty("id", c.get("id").getAsLong());
            price.addProperty("price_unit", s.money(doubleOf(c, "price_unit")));
            price.addProperty("price_adult", s.money(doubleOf(c, "price_adult")));
            price.addProperty("price_children", s.money(doubleOf(c, "price_children")));
            JsonArray prices = new JsonArray();
            prices.add(price);
            o.add("prices", prices);
            JsonArray dates = new JsonArray();
            for (LocalDate night : s.nights()) dates.add(calendar(night));
            o.add("dates", dates);
            o.add("nights", new JsonArray());
            services.add(o);
        }
        return services;
    }

    /** A room of the hotel offered for one requested room, with its plans priced for the stay. */
    private JsonObject room(Search s, JsonObject hotel, JsonObject room, JsonObject request) {
        int adults = intOf(request, "adults", 0), children = intOf(request, "children", 0);
        JsonObject o = new JsonObject();
        o.addProperty("id", room.get("id").getAsLong());
        o.addProperty("name", text(room.get("name"), s.lang));
        o.addProperty("description", text(room.get("description"), s.lang));
        JsonObject currency = new JsonObject();
        currency.addProperty("id", s.currency);
        currency.addProperty("name", s.currency == USD ? "USD" : "MXN");
        o.add("type_currency", currency);
        o.addProperty("selected", false);
        o.addProperty("valid_total_people", intOf(room, "adults", 0) + intOf(room, "children", 0));
        JsonArray gallery = new JsonArray();
        gallery.add(room.get("image"));
        o.add("galleries", images(s.r, gallery));
        o.addProperty("error_message", fits(room, adults, children) ? ""
                : (s.lang.equals("es") ? "Para hasta " : "For up to ") + people(s.lang, intOf(room, "adults", 0), intOf(room, "children", 0)));
        o.addProperty("address", hotel.get("address").getAsString());
        o.addProperty("adults", adults);
        o.addProperty("children", children);
        o.add("children_ages", request.has("children_ages") ? request.get("children_ages") : new JsonArray());
        JsonArray plans = new JsonArray();
        JsonObject chosen = null;
        for (JsonElement p : room.getAsJsonArray("plans")) {
            JsonObject plan = plan(s, hotel, p.getAsJsonObject());
            if (chosen == null || plan.get("is_default").getAsInt() == 1 && chosen.get("is_default").getAsInt() != 1) chosen = plan;
            plans.add(plan);
        }
        chosen.addProperty("selected", 1);
        o.add("plans", plans);
        o.addProperty("plan_id", chosen.get("id").getAsLong());
        for (String key : new String[]{"total_night_avg_tax", "total_iva", "total_ish", "total_price",
                "total_price_without_tax", "total_extra_charge_room"})
            o.add(key, chosen.get(key));
        o.addProperty("total_price_tax", round(chosen.get("total_iva").getAsDouble() + chosen.get("total_ish").getAsDouble()));
        o.addProperty("total_complement_services", 0);
        o.add("nights_detail", chosen.get("nights_detail"));
        o.add("complement_services", services(s, hotel));
        o.add("total_complement_services_format", new JsonArray());
        JsonArray concepts = new JsonArray();
        if (hotel.has("extra_charge")) concepts.add(text(hotel.getAsJsonObject("extra_charge").get("name"), s.lang));
        o.add("concept_extra_charge_room", concepts);
        o.add("contact", null);
        return o;
    }

    // ---- search and details ----

    private Object search(Request r) {
        Search s = new Search(r);
        if (s.rooms.size() == 0) throw new HttpError(400, "Ask for at least one room");
        List<JsonObject> available = new ArrayList<>(), full = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("hotels")) {
            JsonObject hotel = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", hotel.get("id").getAsLong());
            o.addProperty("name", hotel.get("name").getAsString());
            o.addProperty("description", text(hotel.get("description"), s.lang));
            o.addProperty("logo", r.imageUrl(hotel.get("logo").getAsString()));
            o.addProperty("logo_thumbnail", r.imageUrl(hotel.get("logo").getAsString()));
            o.addProperty("star", intOf(hotel, "star", 0));
            o.addProperty("latitude", hotel.get("latitude").getAsDouble());
            o.addProperty("longitude", hotel.get("longitude").getAsDouble());
            o.addProperty("address", hotel.get("address").getAsString());
            o.add("galleries", images(r, hotel.getAsJsonArray("gallery")));
            // The cheapest fitting room and plan of each requested room; the first one is shown.
            double lowest = 0;
            String error = null;
            for (JsonElement q : s.rooms) {
                JsonObject request = q.getAsJsonObject();
                JsonObject best = null;
                for (JsonElement rm : hotel.getAsJsonArray("rooms")) {
                    JsonObject offered = room(s, hotel, rm.getAsJsonObject(), request);
                    if (!offered.get("error_message").getAsString().isEmpty()) continue;
                    for (JsonElement p : offered.getAsJsonArray("plans")) {
                        JsonObject plan = p.getAsJsonObject();
                        if (best == null || plan.get("total_night_avg_tax").getAsDouble()
                                < best.getAsJsonObject("plan").get("total_night_avg_tax").getAsDouble()) {
                            best = new JsonObject();
                            best.add("room", offered);
                            best.add("plan", plan);
                        }
                    }
                }
                if (best == null) {
                    error = (s.lang.equals("es") ? "Sin habitaciones para " : "No rooms for ")
                            + people(s.lang, intOf(request, "adults", 0), intOf(request, "children", 0));
                    break;
                }
                if (!o.has("room")) {
                    o.add("room", best.get("room"));
                    o.add("plan", best.get("plan"));
                }
                lowest += best.getAsJsonObject("plan").get("total_night_avg_tax").getAsDouble();
            }
            o.addProperty("valid_total_people", 0);
            if (error != null) {
                o.addProperty("error_message", error);
                o.remove("room");
                o.remove("plan");
                full.add(o);
            } else {
                o.addProperty("error_message", "");
                o.addProperty("price_lower", s.format(round(lowest)) + (s.lang.equals("es") ? " por noche" : " per night"));
                o.addProperty("lowest", lowest);
                available.add(o);
            }
        }
        final int sign = "asc".equals(r.param("order")) ? 1 : -1;
        available.sort((a, b) -> sign * Double.compare(a.get("lowest").getAsDouble(), b.get("lowest").getAsDouble()));
        JsonArray answer = new JsonArray();
        for (JsonObject o : available) {
            o.remove("lowest");
            answer.add(o);
        }
        for (JsonObject o : full) answer.add(o);
        return answer;
    }

    private Object details(Search s, JsonObject hotel) {
        JsonObject o = new JsonObject();
        JsonArray rooms = new JsonArray();
        for (JsonElement q : s.rooms) {
            JsonArray offered = new JsonArray();
            boolean selected = false;
            for (JsonElement rm : hotel.getAsJsonArray("rooms")) {
                JsonObject room = room(s, hotel, rm.getAsJsonObject(), q.getAsJsonObject());
                if (!selected && room.get("error_message").getAsString().isEmpty()) {
                    room.addProperty("selected", true);
                    selected = true;
                }
                offered.add(room);
            }
            rooms.add(offered);
        }
        o.add("rooms", rooms);
        JsonObject terms = new JsonObject();
        JsonObject t = hotel.getAsJsonObject("terms");
        JsonObject hotelTerms = new JsonObject();
        hotelTerms.addProperty("payment", t.has("payment") ? text(t.get("payment"), s.lang) : "");
        hotelTerms.addProperty("cancelation", t.has("cancelation") ? text(t.get("cancelation"), s.lang) : "");
        terms.add("hotel", hotelTerms);
        terms.add("fees", new JsonArray());
        terms.addProperty("plan", t.has("plan") ? text(t.get("plan"), s.lang) : "");
        o.add("terms", terms);
        o.add("updated_search", null);
        return o;
    }

    // ---- price quote and booking ----

    private JsonObject price(Search s, JsonObject hotel, Request r) {
        String roomsParam = r.param("rooms");
        if (roomsParam == null) throw new HttpError(400, "Choose the rooms");
        JsonArray rooms = JsonParser.parseString(roomsParam).getAsJsonArray();
        if (rooms.size() == 0) throw new HttpError(400, "Choose the rooms");
        double subtotal = 0, iva = 0, ish = 0, extra = 0, total = 0;
        Map<String, Double> nights = new TreeMap<>();
        JsonArray concepts = new JsonArray();
        for (JsonElement e : rooms) {
            JsonObject chosen = e.getAsJsonObject();
            JsonObject room = byId(hotel.getAsJsonArray("rooms"), chosen.get("id").getAsLong(), 400, "room");
            if (!fits(room, intOf(chosen, "adults", 0), intOf(chosen, "children", 0)))
                throw new HttpError(400, text(room.get("name"), s.lang) + ": "
                        + (s.lang.equals("es") ? "para hasta " : "for up to ") + people(s.lang, intOf(room, "adults", 0), intOf(room, "children", 0)));
            JsonObject planData = byId(room.getAsJsonArray("plans"), chosen.get("plan_id").getAsLong(), 400, "plan");
            JsonObject plan = plan(s, hotel, planData);
            subtotal += plan.get("total_price_without_tax").getAsDouble();
            iva += plan.get("total_iva").getAsDouble();
            ish += plan.get("total_ish").getAsDouble();
            extra += plan.get("total_extra_charge_room").getAsDouble();
            total += plan.get("total_price").getAsDouble();
            for (LocalDate night : s.nights()) nights.merge(night.toString(), nightPrice(s, planData, night), Double::sum);
            concepts.add(concept(text(room.get("name"), s.lang) + ", " + plan.get("name").getAsString(), "room",
                    plan.get("total_price").getAsDouble(), plan.get("total_night_avg_tax").getAsDouble(), s.nights().size(), s));
        }
        double complements = 0;
        String servicesParam = r.param("complement_services");
        JsonArray services = servicesParam == null ? new JsonArray() : JsonParser.parseString(servicesParam).getAsJsonArray();
        for (JsonElement e : services) {
            JsonObject chosen = e.getAsJsonObject();
            JsonObject service = byId(hotel.getAsJsonArray("complement_services"), chosen.get("id").getAsLong(), 400, "service");
            int days = 1;
            if (service.has("allow_dates") && service.get("allow_dates").getAsBoolean()) {
                days = 0;
                JsonElement n = chosen.get("nights");
                JsonArray dates = n == null || n.isJsonNull() ? new JsonArray()
                        : n.isJsonArray() ? n.getAsJsonArray() : JsonParser.parseString(n.getAsString()).getAsJsonArray();
                for (JsonElement d : dates) {
                    LocalDate date = LocalDate.parse(d.getAsString());
                    if (date.isBefore(s.checkIn) || !date.isBefore(s.checkOut))
                        throw new HttpError(400, text(service.get("name"), s.lang) + ": " + date + " is outside the stay");
                    days++;
                }
            }
            double once = s.money(doubleOf(service, "price_adult")) * intOf(chosen, "adults", 0)
                    + s.money(doubleOf(service, "price_children")) * intOf(chosen, "children", 0)
                    + s.money(doubleOf(service, "price_unit")) * intOf(chosen, "units", 0);
            double price = round(once * days);
            complements += price;
            concepts.add(concept(text(service.get("name"), s.lang), "complement", price, once, days, s));
        }
        total = round(total + complements);
        JsonObject o = new JsonObject();
        o.addProperty("total_price_without_tax", round(subtotal));
        o.addProperty("total_price_without_tax_format", s.format(subtotal));
        o.addProperty("total_iva", round(iva));
        o.addProperty("total_iva_format", s.format(iva));
        o.addProperty("total_ish", round(ish));
        o.addProperty("total_ish_format", s.format(ish));
        o.addProperty("total_price_tax", round(iva + ish));
        o.addProperty("total_extra_charge_room", round(extra));
        o.addProperty("total_extra_charge_room_format", s.format(extra));
        JsonArray extraNames = new JsonArray();
        if (hotel.has("extra_charge")) extraNames.add(text(hotel.getAsJsonObject("extra_charge").get("name"), s.lang));
        o.add("concept_extra_charge_room", extraNames);
        o.addProperty("total_complement_services", round(complements));
        o.addProperty("total_complement_services_format", s.format(complements));
        o.addProperty("total_price", total);
        o.addProperty("total_price_format", s.format(total));
        o.addProperty("total_night_avg_tax", round(total / s.nights().size()));
        o.add("concepts", concepts);
        JsonArray datePrice = new JsonArray();
        for (Map.Entry<String, Double> night : nights.entrySet()) {
            JsonObject n = new JsonObject();
            n.addProperty("date", night.getKey());
            n.addProperty("price", s.format(night.getValue()));
            datePrice.add(n);
        }
        o.add("date_price", datePrice);
        return o;
    }

    private static JsonObject concept(String name, String type, double total, double unit, int amount, Search s) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("type", type);
        c.addProperty("total", s.format(total));
        c.addProperty("price_unit", s.format(unit));
        c.addProperty("amount", amount);
        return c;
    }

    private Object book(Request r) {
        Search s = new Search(r);
        JsonObject hotel = find(r.pathLong("hotel"));
        JsonObject quote = price(s, hotel, r);
        JsonObject answer = new JsonObject();
        for (JsonElement e : JsonParser.parseString(r.param("rooms")).getAsJsonArray()) {
            JsonElement contact = e.getAsJsonObject().get("contact");
            if (contact == null || !contact.isJsonObject() || contact.getAsJsonObject().get("email") == null
                    || contact.getAsJsonObject().get("email").getAsString().isEmpty()) {
                answer.addProperty("success", false);
                answer.addProperty("message", s.lang.equals("es") ? "Falta el contacto de una habitación." : "A room has no contact.");
                return answer;
            }
        }
        String billing = r.param("billing");
        if (billing == null) throw new HttpError(400, "Missing billing information");
        boolean paid = server.payments.charge(JsonParser.parseString(billing).getAsJsonObject(),
                quote.get("total_price").getAsDouble(), s.currency == USD ? "USD" : "MXN");
        answer.addProperty("success", paid);
        if (paid) {
            bookings++;
            answer.addProperty("message", (s.lang.equals("es") ? "Reservación H-" + bookings + " confirmada: " : "Booking H-" + bookings + " confirmed: ")
                    + hotel.get("name").getAsString() + ", " + s.checkIn + " - " + s.checkOut + ", " + quote.get("total_price_format").getAsString());
        } else {
            answer.addProperty("message", s.lang.equals("es") ? "El pago fue rechazado; no se hizo la reservación."
                    : "The payment was declined; the booking was not made.");
        }
        return answer;
    }
}
