/*
 * Stand-in for the backend's restaurant booking calls (search parameters, search, booking),
 * answered from stubs/backend/data/restaurants.json. Per date and time it keeps the people and
 * tables still free; bookings of this server's lifetime take their room.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;

import static backend.BackendServer.byId;
import static backend.BackendServer.list;
import static backend.BackendServer.text;

class RestaurantEndpoints implements BackendServer.Endpoints {

    private JsonObject data;
    /** People and tables booked, per "restaurantId date HH:mm". */
    private final Map<String, int[]> booked = new HashMap<>();
    private int bookingNumber = 0;

    @Override
    public void register(BackendServer server) throws IOException {
        data = server.readData("restaurants.json");
        server.route("GET", "api/{app}/restaurants/search-params", this::searchParams);
        server.route("POST", "api/{app}/restaurants/search", this::search);
        server.route("POST", "api/{app}/restaurants/booking", this::book);
    }

    private List<JsonObject> restaurants() {
        return list(data, "restaurants");
    }

    private LocalDate maxDate() {
        return LocalDate.now().plusDays(data.get("max_days").getAsInt());
    }

    private Object searchParams(Request r) {
        JsonObject o = new JsonObject();
        o.add("categories", categories(r.lang()));
        o.addProperty("max_date", maxDate() + "T23:59:59Z");
        o.addProperty("date", LocalDate.now().toString());
        o.addProperty("results_order", "desc");
        return o;
    }

    private JsonArray categories(String lang) {
        JsonArray categories = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            JsonObject c = new JsonObject();
            c.addProperty("id", e.getAsJsonObject().get("id").getAsLong());
            c.addProperty("name", text(e.getAsJsonObject().get("name"), lang));
            c.addProperty("selected", false);
            categories.add(c);
        }
        return categories;
    }

    /** The date asked for, between today and the max date. */
    private LocalDate date(Request r) {
        String value = r.param("date");
        LocalDate date;
        try {
            date = LocalDate.parse(value == null ? "" : value);
        } catch (DateTimeParseException e) {
            throw new HttpError(400, es(r) ? "Fecha no válida: " + value : "Invalid date: " + value);
        }
        if (date.isBefore(LocalDate.now()) || date.isAfter(maxDate())) {
            throw new HttpError(400, es(r) ? "Elige una fecha entre hoy y el " + maxDate()
                    : "Choose a date between today and " + maxDate());
        }
        return date;
    }

    private static boolean es(Request r) {
        return r.lang().equals("es");
    }

    private synchronized Object search(Request r) {
        LocalDate date = date(r);
        List<Long> wanted = new ArrayList<>();
        for (String id : r.params("categories[]")) wanted.add(Long.parseLong(id.trim()));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject restaurant : restaurants()) {
            boolean matches = wanted.isEmpty();
            for (JsonElement c : restaurant.getAsJsonArray("categories")) matches |= wanted.contains(c.getAsLong());
            if (matches) found.add(restaurant);
        }
        int direction = "asc".equals(r.param("results_order")) ? 1 : -1;
        found.sort((a, b) -> {
            int byPrice = direction * Integer.compare(a.get("price_level").getAsInt(), b.get("price_level").getAsInt());
            return byPrice != 0 ? byPrice : a.get("name").getAsString().compareTo(b.get("name").getAsString());
        });
        JsonArray answer = new JsonArray();
        for (JsonObject restaurant : found) answer.add(result(restaurant, date, r));
        return answer;
    }

    private boolean isClosed(JsonObject restaurant, LocalDate date) {
        for (JsonElement day : restaurant.getAsJsonArray("closed_days")) {
            if (day.getAsInt() == date.getDayOfWeek().getValue()) return true;
        }
        return false;
    }

    /** Free people and tables at one time of one date. */
    private int[] free(JsonObject restaurant, LocalDate date, String time) {
        int[] taken = booked.getOrDefault(key(restaurant, date, time), new int[2]);
        return new int[]{restaurant.get("places").getAsInt() - taken[0], restaurant.get("tables").getAsInt() - taken[1]};
    }

    private static String key(JsonObject restaurant, LocalDate date, String time) {
        return restaurant.get("id").getAsLong() + " " + date + " " + time;
    }

    /** Serving at that time: not a closed day, and the time is still to come. */
    private boolean isServing(JsonObject restaurant, LocalDate date, String time) {
        return !isClosed(restaurant, date) && LocalDateTime.parse(date + "T" + time).isAfter(LocalDateTime.now());
    }

    private boolean isOpen(JsonObject restaurant, LocalDate date, String time) {
        int[] free = free(restaurant, date, time);
        return isServing(restaurant, date, time) && free[0] > 0 && free[1] > 0;
    }

    private JsonObject result(JsonObject restaurant, LocalDate date, Request r) {
        String lang = r.lang();
        long id = restaurant.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", restaurant.get("name").getAsString());
        o.addProperty("description", text(restaurant.get("description"), lang));
        o.addProperty("url_image", r.imageUrl("restaurant-" + id + ".png"));
        o.addProperty("url_thumbnail", r.imageUrl("restaurant-" + id + "-thumb.png"));
        JsonArray galleries = new JsonArray();
        for (String suffix : new String[]{"a", "b"}) {
            JsonObject image = new JsonObject();
            image.addProperty("url_image", r.imageUrl("restaurant-" + id + "-" + suffix + ".png"));
            image.addProperty("url_thumbnail", r.imageUrl("restaurant-" + id + "-" + suffix + ".png"));
            galleries.add(image);
        }
        o.add("galleries", galleries);
        o.addProperty("error", isClosed(restaurant, date) ? (es(r) ? "Cerrado ese día." : "Closed on that day.") : "");
        JsonArray categories = new JsonArray();
        for (JsonElement c : categories(lang)) {
            for (JsonElement mine : restaurant.getAsJsonArray("categories")) {
                if (mine.getAsLong() == c.getAsJsonObject().get("id").getAsLong()) categories.add(c);
            }
        }
        o.add("categories", categories);
        o.addProperty("price_range", new String(new char[restaurant.get("price_level").getAsInt()]).replace('\0', '$'));
        JsonArray schedules = new JsonArray();
        JsonArray times = restaurant.getAsJsonArray("times");
        for (int i = 0; i < times.size(); i++) {
            String time = times.get(i).getAsString();
            int[] free = free(restaurant, date, time);
            JsonObject schedule = new JsonObject();
            schedule.addProperty("id", id * 100 + i);
            schedule.addProperty("time", date + " " + time);
            schedule.addProperty("is_open", isOpen(restaurant, date, time));
            schedule.addProperty("available_people", free[0]);
            schedule.addProperty("available_tables", free[1]);
            schedules.add(schedule);
        }
        o.add("schedules", schedules);
        o.addProperty("min_reservation_people", restaurant.get("min_people").getAsInt());
        o.addProperty("max_reservation_people", restaurant.get("max_people").getAsInt());
        o.addProperty("menu", r.imageUrl("menu-" + id + ".png"));
        o.addProperty("number_people", restaurant.get("min_people").getAsInt());
        o.addProperty("date", date.toString());
        o.addProperty("user_rating", restaurant.get("rating").getAsString());
        JsonObject terms = new JsonObject();
        terms.addProperty("tour", text(data.getAsJsonObject("terms").get("restaurant"), lang));
        terms.addProperty("site", text(data.getAsJsonObject("terms").get("site"), lang));
        o.add("term_and_conditions", terms);
        return o;
    }

    private synchronized Object book(Request r) {
        boolean es = es(r);
        long restaurantId = r.intParam("restaurant_id", -1);
        JsonObject restaurant = byId(data.getAsJsonArray("restaurants"), restaurantId, 404, "restaurant");
        LocalDate date = date(r);
        long scheduleId = r.intParam("schedule_id", -1);
        JsonArray times = restaurant.getAsJsonArray("times");
        int slot = (int) (scheduleId - restaurantId * 100);
        if (slot < 0 || slot >= times.size()) throw new HttpError(404, "Unknown schedule " + scheduleId);
        String time = times.get(slot).getAsString();
        int people = r.intParam("number_people", 0);

        if (r.intParam("terms", 0) != 1) {
            return answer(false, es ? "Debes aceptar los términos y condiciones." : "The terms and conditions must be accepted.");
        }
        JsonObject contact;
        try {
            contact = JsonParser.parseString(r.param("contact") == null ? "" : r.param("contact")).getAsJsonObject();
        } catch (RuntimeException e) {
            contact = new JsonObject();
        }
        for (String field : new String[]{"first_name", "last_name", "email", "phone"}) {
            if (!contact.has(field) || contact.get(field).getAsString().trim().isEmpty()) {
                return answer(false, (es ? "Falta un dato de contacto: " : "Contact data missing: ") + field);
            }
        }
        int min = restaurant.get("min_people").getAsInt();
        int max = restaurant.get("max_people").getAsInt();
        if (people < min || people > max) {
            return answer(false, es ? "Reservas de " + min + " a " + max + " personas."
                    : "Bookings are for " + min + " to " + max + " people.");
        }
        if (!isServing(restaurant, date, time)) {
            return answer(false, es ? "El restaurante no abre a esa hora." : "The restaurant is not open at that time.");
        }
        int[] free = free(restaurant, date, time);
        int tables = (people + restaurant.get("table_size").getAsInt() - 1) / restaurant.get("table_size").getAsInt();
        if (people > free[0] || tables > free[1]) {
            return answer(false, es ? "Solo quedan " + Math.max(free[0], 0) + " lugares a las " + time + "."
                    : "Only " + Math.max(free[0], 0) + " places are left at " + time + ".");
        }
        int[] taken = booked.computeIfAbsent(key(restaurant, date, time), k -> new int[2]);
        taken[0] += people;
        taken[1] += tables;
        bookingNumber++;
        return answer(true, es
                ? "Mesa para " + people + " en " + restaurant.get("name").getAsString() + " el " + date + " a las " + time + ". Reserva R-" + bookingNumber + "."
                : "Table for " + people + " at " + restaurant.get("name").getAsString() + " on " + date + " at " + time + ". Booking R-" + bookingNumber + ".");
    }

    private static JsonObject answer(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        return o;
    }
}
