/*
 * Stand-in for the travel guide's REST backend (the real one can't be had). A small HTTP server
 * (JDK com.sun.net.httpserver + Gson) that answers the calls of
 * mx.jalriro.travelguidebase.network.TravelGuideApiInterface from the data files in
 * stubs/backend/data. Each area's endpoints live in their own Endpoints class, listed in modules().
 *
 * Standalone: java -cp <test-classes>:<gson.jar> backend.BackendServer [port] [data dir]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class BackendServer {

    /** The areas served; each registers its routes and reads its own data file. */
    static Endpoints[] modules() {
        return new Endpoints[]{
                new CatalogueEndpoints(),
                new ImageEndpoints(),
                new TourEndpoints(),
                new HotelEndpoints(),
                new RestaurantEndpoints(),
        };
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Currency ids of the booking calls; amounts are kept in MXN. */
    public static final int MXN = 1;
    public static final int USD = 2;

    /** One area of the backend. */
    public interface Endpoints {
        void register(BackendServer server) throws IOException;
    }

    /** Answers one route. Throw HttpError for an error answer. */
    public interface Route {
        Object answer(Request request) throws IOException;
    }

    /** An error answer: status and message, sent as {"error": message}. */
    public static class HttpError extends RuntimeException {
        final int status;

        public HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A ready-made body: bytes with their content type (images, HTML pages). */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The card payment service the booking endpoints charge: answers unpaid (see PaymentService). */
    public PaymentService payments = PaymentService.UNPAID;

    private final HttpServer server;
    private final File dataDir;
    private final List<Object[]> routes = new ArrayList<>();

    public BackendServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", this::handle);
        for (Endpoints module : modules()) module.register(this);
    }

    /** Starts a server on 127.0.0.1 with the data in stubs/backend/data (port 0: any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer(port, defaultDataDir());
        s.server.start();
        return s;
    }

    public static File defaultDataDir() {
        String dir = System.getProperty("backend.data");
        return new File(dir != null ? dir : "stubs/backend/data");
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Base URL of this server, ending in "/". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Reads a data file of stubs/backend/data. */
    public JsonObject readData(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dataDir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * Adds a route. The path pattern may hold {name} segments, read with Request.path(name);
     * "*" as last segment takes the rest of the path.
     */
    public void route(String method, String pattern, Route route) {
        routes.add(new Object[]{method, pattern.split("/"), route});
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Object body = null;
            boolean found = false;
            for (Object[] r : routes) {
                if (!r[0].equals(exchange.getRequestMethod())) continue;
                if (request.match((String[]) r[1])) {
                    found = true;
                    body = ((Route) r[2]).answer(request);
                    break;
                }
            }
            if (!found) throw new HttpError(404, "Not found: " + request.rawPath);
            if (body instanceof Raw) send(exchange, 200, ((Raw) body).contentType, ((Raw) body).bytes);
            else send(exchange, 200, "application/json; charset=utf-8",
                    GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
        } catch (HttpError e) {
            JsonObject error = new JsonObject();
            error.addProperty("error", e.getMessage());
            send(exchange, e.status, "application/json; charset=utf-8",
                    GSON.toJson(error).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** One request: path segments, query and form parameters (repeated keys kept), language. */
    public static class Request {
        final String rawPath;
        final String[] segments;
        final Map<String, String> pathParams = new LinkedHashMap<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final HttpExchange exchange;
        String baseUrl;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            rawPath = exchange.getRequestURI().getPath();
            segments = rawPath.replaceAll("^/+|/+$", "").split("/+");
            parse(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            baseUrl = "http://" + (host != null ? host : "127.0.0.1") + "/";
        }

        boolean match(String[] pattern) {
            pathParams.clear();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("*") && i == pattern.length - 1) {
                    StringBuilder rest = new StringBuilder();
                    for (int j = i; j < segments.length; j++) rest.append(j > i ? "/" : "").append(segments[j]);
                    pathParams.put("*", rest.toString());
                    return segments.length > i;
                }
                if (i >= segments.length) return false;
                if (pattern[i].startsWith("{")) pathParams.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
                else if (!pattern[i].equals(segments[i])) return false;
            }
            return pattern.length == segments.length;
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        public String path(String name) {
            return pathParams.get(name);
        }

        public long pathLong(String name) {
            try {
                return Long.parseLong(path(name));
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Not a number: " + path(name));
            }
        }

        /** A query or form parameter, or null. */
        public String param(String name) {
            List<String> values = params.get(name);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        /** All values of a repeated parameter ("ids[]" or "ids"). */
        public List<String> params(String name) {
            List<String> values = params.get(name);
            return values != null ? values : new ArrayList<>();
        }

        public int intParam(String name, int fallback) {
            String value = param(name);
            if (value == null || value.isEmpty()) return fallback;
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, "Not a number: " + name + "=" + value);
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** "es" or "en" from the lang parameter (or Accept-Language); any other language is "en". */
        public String lang() {
            String lang = param("lang");
            if (lang == null) lang = header("Accept-Language");
            return lang != null && lang.toLowerCase().startsWith("es") ? "es" : "en";
        }

        /** Absolute URL of a file served by this server, as the client reached it. */
        public String url(String path) {
            return baseUrl + path;
        }

        public String imageUrl(String imageName) {
            return imageName == null ? null : url("images/" + imageName);
        }
    }

    /** The text of a {"es": ..., "en": ...} value in one language; a plain string stays as it is. */
    public static String text(JsonElement value, String lang) {
        if (value == null || value.isJsonNull()) return null;
        if (value.isJsonPrimitive()) return value.getAsString();
        JsonObject texts = value.getAsJsonObject();
        JsonElement t = texts.has(lang) ? texts.get(lang) : texts.get("en");
        return t == null ? null : t.getAsString();
    }

    /** The objects of one array of the data. */
    public static List<JsonObject> list(JsonObject from, String key) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : from.getAsJsonArray(key)) items.add(e.getAsJsonObject());
        return items;
    }

    /** The entry of the list with the id; else the request fails with the status. */
    public static JsonObject byId(JsonArray list, long id, int status, String what) {
        for (JsonElement e : list)
            if (e.getAsJsonObject().get("id").getAsLong() == id) return e.getAsJsonObject();
        throw new HttpError(status, "Unknown " + what + " " + id);
    }

    /** A number of the object, or the fallback when it is missing or null. */
    public static int intOf(JsonObject o, String key, int fallback) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    public static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** An amount kept in MXN, in the asked currency (USD at the data's rate), to the cent. */
    public static double money(double mxn, int currency, double usdRate) {
        return round(currency == USD ? mxn / usdRate : mxn);
    }

    public static String format(double value, int currency) {
        return String.format(Locale.US, "$%,.2f %s", value, currency == USD ? "USD" : "MXN");
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        if (args.length > 1) System.setProperty("backend.data", args[1]);
        BackendServer s = start(port);
        System.out.println("Backend stand-in at " + s.getUrl());
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            s.stop();
        }
    }
}
