/*
 * Stand-in for the backend's catalogue calls (places, categories, tags, events, promotions,
 * contact, privacy and terms pages), answered from stubs/backend/data/city.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.HttpError;
import backend.BackendServer.Request;

import static backend.BackendServer.list;
import static backend.BackendServer.text;

class CatalogueEndpoints implements BackendServer.Endpoints {

    private static final String[] LANGUAGES = {"es", "en"};

    private JsonObject data;

    @Override
    public void register(BackendServer server) throws IOException {
        data = server.readData("city.json");
        server.route("GET", "api/{app}/events", this::events);
        server.route("GET", "api/{app}/promotions/categories", this::promotionCategories);
        server.route("GET", "api/{app}/promotions/categories/{category}", this::promotions);
        server.route("GET", "api/{app}/catalogue", this::catalogue);
        server.route("GET", "api/{app}/database", this::database);
        server.route("GET", "api/{app}/contact", r -> {
            checkApp(r);
            return information(data.getAsJsonObject("contact"), r.lang());
        });
        server.route("POST", "api/places", this::placesForIds);
        server.route("GET", "pages/privacy", r -> page(data.getAsJsonObject("privacy"), r.lang()));
        server.route("GET", "pages/terms", r -> page(data.getAsJsonObject("terms"), r.lang()));
    }

    private void checkApp(Request r) {
        if (!data.get("app").getAsString().equals(r.path("app"))) throw new HttpError(404, "Unknown app " + r.path("app"));
    }

    private JsonObject find(String key, long id) {
        for (JsonObject o : list(data, key)) if (o.get("id").getAsLong() == id) return o;
        return null;
    }

    /** Items of one page (1-based when firstPage is 1), or none past the end. */
    static <T> List<T> page(List<T> items, int page, int size, int firstPage) {
        if (size <= 0) throw new HttpError(400, "Bad page size " + size);
        int from = (page - firstPage) * size;
        if (page < firstPage || from >= items.size()) return new ArrayList<>();
        return items.subList(from, Math.min(items.size(), from + size));
    }

    // ---- events ----

    private Object events(Request r) {
        checkApp(r);
        String lang = r.lang();
        List<JsonObject> events = list(data, "events");
        events.sort((a, b) -> (a.get("date").getAsString() + a.get("hour").getAsString())
                .compareTo(b.get("date").getAsString() + b.get("hour").getAsString()));
        JsonArray answer = new JsonArray();
        for (JsonObject e : page(events, r.intParam("page", 1), r.intParam("per_page", 25), 1)) {
            String[] date = e.get("date").getAsString().split("-");
            JsonObject o = new JsonObject();
            o.addProperty("id", e.get("id").getAsLong());
            o.addProperty("title", text(e.get("title"), lang));
            o.addProperty("year", date[0]);
            o.addProperty("month", date[1]);
            o.addProperty("day", date[2]);
            o.addProperty("date_ISO8601", e.get("date").getAsString() + "T" + e.get("hour").getAsString() + ":00");
            o.addProperty("hour", e.get("hour").getAsString());
            JsonObject place = find("places", e.get("place").getAsLong());
            JsonObject p = new JsonObject();
            p.addProperty("name", text(place.get("name"), lang));
            p.addProperty("latitude", place.get("latitude").getAsString());
            p.addProperty("longitude", place.get("longitude").getAsString());
            o.add("place", p);
            answer.add(o);
        }
        return answer;
    }

    // ---- promotions ----

    private Object promotionCategories(Request r) {
        checkApp(r);
        JsonArray answer = new JsonArray();
        for (JsonObject c : list(data, "promotion_categories")) answer.add(category(c, r.lang(), false, null));
        return answer;
    }

    private Object promotions(Request r) {
        checkApp(r);
        long categoryId = r.pathLong("category");
        boolean known = false;
        for (JsonObject c : list(data, "promotion_categories")) known |= c.get("id").getAsLong() == categoryId;
        if (!known) throw new HttpError(404, "Unknown promotion category " + categoryId);
        List<JsonObject> promotions = new ArrayList<>();
        for (JsonObject p : list(data, "promotions")) if (p.get("category").getAsLong() == categoryId) promotions.add(p);
        int size = data.get("promotions_page_size").getAsInt();
        int totalPages = (promotions.size() + size - 1) / size;
        JsonArray answer = new JsonArray();
        for (JsonObject p : page(promotions, r.intParam("page", 0), size, 0)) {
            JsonObject o = new JsonObject();
            o.addProperty("id", p.get("id").getAsLong());
            o.addProperty("name", text(p.get("name"), r.lang()));
            o.addProperty("image", r.imageUrl(p.get("image").getAsString()));
            o.addProperty("total_page", totalPages);
            answer.add(o);
        }
        return answer;
    }

    // ---- catalogue ----

    private JsonObject category(JsonObject c, String lang, boolean withTags, String icon) {
        JsonObject o = new JsonObject();
        o.addProperty("id", c.get("id").getAsLong());
        o.addProperty("title", text(c.get("title"), lang));
        o.addProperty("color", c.get("color").getAsString());
        int position = c.has("position") ? c.get("position").getAsInt() : c.get("id").getAsInt();
        o.addProperty("position", position);
        o.addProperty("sort", position);
        o.addProperty("active", true);
        o.addProperty("app_id", 1);
        if (icon != null) {
            JsonObject logo = new JsonObject();
            logo.addProperty("id", c.get("id").getAsLong());
            logo.addProperty("url_image", icon);
            logo.addProperty("url_thumbnail", icon);
            o.add("icon", logo);
        }
        if (withTags) {
            JsonArray tags = new JsonArray();
            for (JsonElement id : c.getAsJsonArray("tags")) tags.add(tag(find("tags", id.getAsLong()), lang));
            o.add("tags", tags);
            o.add("translations", translations(c, "category_id", new String[]{"title"}));
        }
        return o;
    }

    private static String categoryIcon(Request r, JsonObject c) {
        return r.imageUrl("category-" + c.get("id").getAsLong() + ".png");
    }

    private JsonObject tag(JsonObject t, String lang) {
        JsonObject o = new JsonObject();
        long id = t.get("id").getAsLong();
        o.addProperty("id", id);
        o.addProperty("title", text(t.get("title"), lang));
        o.addProperty("active", true);
        o.addProperty("app_id", 1);
        o.addProperty("sort", id);
        JsonArray categories = new JsonArray();
        for (JsonObject c : list(data, "categories"))
            for (JsonElement tagId : c.getAsJsonArray("tags")) if (tagId.getAsLong() == id) categories.add(c.get("id"));
        o.add("categories", categories);
        JsonArray places = new JsonArray();
        for (JsonObject p : list(data, "places"))
            for (JsonObject pc : list(p, "categories"))
                for (JsonElement tagId : pc.getAsJsonArray("tags")) if (tagId.getAsLong() == id) places.add(p.get("id"));
        o.add("places", places);
        o.add("translations", translations(t, "tag_id", new String[]{"title"}));
        return o;
    }

    /** One translation object per language, of the given text keys of a data item. */
    private static JsonArray translations(JsonObject item, String parentKey, String[] keys) {
        JsonArray answer = new JsonArray();
        long id = item.has("id") ? item.get("id").getAsLong() : 1;
        for (int i = 0; i < LANGUAGES.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id * 10 + i);
            o.addProperty(parentKey, id);
            for (String key : keys) o.addProperty(key, text(item.get(key), LANGUAGES[i]));
            o.addProperty("locale", LANGUAGES[i]);
            answer.add(o);
        }
        return answer;
    }

    private JsonObject place(JsonObject p, Request r, String lang) {
        long id = p.get("id").getAsLong();
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", text(p.get("name"), lang));
        o.addProperty("description", text(p.get("description"), lang));
        o.addProperty("order", p.get("order").getAsInt());
        o.addProperty("sort", p.get("order").getAsInt());
        o.addProperty("phone", p.get("phone").getAsString());
        o.addProperty("address", p.get("address").getAsString());
        o.addProperty("latitude", p.get("latitude").getAsDouble());
        o.addProperty("longitude", p.get("longitude").getAsDouble());
        o.addProperty("active", true);
        o.addProperty("recommended", p.get("recommended").getAsBoolean());
        o.addProperty("app_id", 1);
        o.addProperty("user_rating", p.get("rating").getAsString());
        JsonArray imageNames = p.getAsJsonArray("images");
        o.addProperty("thumb", r.imageUrl(imageNames.get(0).getAsString()));
        JsonArray images = new JsonArray();
        JsonArray galleries = new JsonArray();
        for (int i = 0; i < imageNames.size(); i++) {
            String url = r.imageUrl(imageNames.get(i).getAsString());
            JsonObject image = new JsonObject();
            image.addProperty("name", url);
            images.add(image);
            JsonObject logo = new JsonObject();
            logo.addProperty("id", id * 100 + i);
            logo.addProperty("owner_id", id);
            logo.addProperty("owner_type", "place");
            logo.addProperty("order", i);
            logo.addProperty("url_image", url);
            logo.addProperty("url_thumbnail", url);
            galleries.add(logo);
        }
        o.add("images", images);
        o.add("logo", galleries.get(0));
        o.add("galleries", galleries);
        JsonArray attributes = new JsonArray();
        for (JsonObject a : list(p, "attributes")) {
            JsonObject attribute = new JsonObject();
            attribute.addProperty("id", a.get("id").getAsLong());
            attribute.addProperty("title", text(a.get("title"), lang));
            attribute.addProperty("description", text(a.get("description"), lang));
            attributes.add(attribute);
        }
        o.add("attribs", attributes);
        JsonArray categories = new JsonArray();
        for (JsonObject pc : list(p, "categories")) {
            JsonObject c = category(find("categories", pc.get("id").getAsLong()), lang, false, categoryIcon(r, pc));
            JsonArray tags = new JsonArray();
            for (JsonElement tagId : pc.getAsJsonArray("tags")) tags.add(tag(find("tags", tagId.getAsLong()), lang));
            c.add("tags", tags);
            categories.add(c);
        }
        o.add("categories", categories);
        o.add("day_works", dayWorks(p));
        o.add("translations", translations(p, "place_id", new String[]{"name", "description", "address"}));
        o.add("payment_methods", new JsonArray());
        o.add("prices", new JsonArray());
        o.add("additional_resources", new JsonArray());
        return o;
    }

    private static JsonArray dayWorks(JsonObject p) {
        long placeId = p.get("id").getAsLong();
        JsonArray answer = new JsonArray();
        for (JsonObject s : list(p, "schedules")) {
            long dayWorkId = placeId * 10 + s.get("day").getAsInt();
            JsonObject schedule = new JsonObject();
            schedule.addProperty("id", dayWorkId);
            schedule.addProperty("start_time", s.get("start").getAsString());
            schedule.addProperty("end_time", s.get("end").getAsString());
            schedule.addProperty("day_work_id", dayWorkId);
            JsonArray schedules = new JsonArray();
            schedules.add(schedule);
            JsonObject dayWork = new JsonObject();
            dayWork.addProperty("id", dayWorkId);
            dayWork.addProperty("day_id", s.get("day").getAsInt());
            dayWork.addProperty("place_id", placeId);
            dayWork.addProperty("working_day", true);
            dayWork.add("schedules", schedules);
            answer.add(dayWork);
        }
        return answer;
    }

    private Object catalogue(Request r) {
        checkApp(r);
        String lang = r.lang();
        JsonObject answer = new JsonObject();
        JsonArray categories = new JsonArray();
        for (JsonObject c : list(data, "categories")) categories.add(category(c, lang, true, categoryIcon(r, c)));
        JsonArray tags = new JsonArray();
        for (JsonObject t : list(data, "tags")) tags.add(tag(t, lang));
        JsonArray places = new JsonArray();
        for (JsonObject p : list(data, "places")) places.add(place(p, r, lang));
        answer.add("categories", categories);
        answer.add("subcategories", tags);
        answer.add("places", places);
        return answer;
    }

    private Object placesForIds(Request r) {
        List<String> ids = new ArrayList<>(r.params("ids[]"));
        ids.addAll(r.params("ids"));
        JsonArray answer = new JsonArray();
        for (String id : ids) {
            JsonObject p;
            try {
                p = find("places", Long.parseLong(id.trim()));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Not a number: " + id);
            }
            if (p != null) answer.add(place(p, r, r.lang()));
        }
        return answer;
    }

    /** The whole catalogue, every language, as the offline download (DataBaseModel). */
    private Object database(Request r) {
        checkApp(r);
        String lang = "en";
        JsonObject answer = new JsonObject();
        answer.addProperty("id", 1);
        JsonArray categories = new JsonArray();
        for (JsonObject c : list(data, "categories")) categories.add(category(c, lang, true, categoryIcon(r, c)));
        JsonArray tags = new JsonArray();
        for (JsonObject t : list(data, "tags")) tags.add(tag(t, lang));
        JsonArray places = new JsonArray();
        JsonArray dayWorks = new JsonArray();
        JsonArray schedules = new JsonArray();
        for (JsonObject p : list(data, "places")) {
            places.add(place(p, r, lang));
            for (JsonElement dayWork : dayWorks(p)) {
                dayWorks.add(dayWork);
                schedules.addAll(dayWork.getAsJsonObject().getAsJsonArray("schedules"));
            }
        }
        JsonArray paymentMethods = new JsonArray();
        for (JsonObject m : list(data, "payment_methods")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", m.get("id").getAsLong());
            o.addProperty("name", text(m.get("name"), lang));
            paymentMethods.add(o);
        }
        answer.add("day_works", dayWorks);
        answer.add("schedules", schedules);
        answer.add("payment_methods", paymentMethods);
        answer.add("currencies", data.getAsJsonArray("currencies"));
        answer.add("additional_resource_type", new JsonArray());
        answer.add("categories", categories);
        answer.add("tags", tags);
        answer.add("places", places);
        answer.add("use_terms", informationWithTranslations(data.getAsJsonObject("terms"), "use_term_id"));
        answer.add("privacy_policy", informationWithTranslations(data.getAsJsonObject("privacy"), "use_term_id"));
        answer.add("contact_information", informationWithTranslations(data.getAsJsonObject("contact"), "app_contact_information_id"));
        answer.add("prices", new JsonArray());
        return answer;
    }

    private static JsonObject information(JsonObject info, String lang) {
        JsonObject o = new JsonObject();
        o.addProperty("title", text(info.get("title"), lang));
        o.addProperty("description", text(info.get("description"), lang));
        return o;
    }

    private static JsonObject informationWithTranslations(JsonObject info, String parentKey) {
        JsonObject o = information(info, "en");
        o.addProperty("id", 1);
        o.addProperty("app_id", 1);
        o.add("translations", translations(info, parentKey, new String[]{"title", "description"}));
        return o;
    }

    private static BackendServer.Raw page(JsonObject info, String lang) {
        String html = "<html><head><meta charset=\"utf-8\"><title>" + text(info.get("title"), lang)
                + "</title></head><body><h1>" + text(info.get("title"), lang) + "</h1>"
                + text(info.get("description"), lang) + "</body></html>";
        return new BackendServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
