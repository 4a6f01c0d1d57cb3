// Stand-in for the app's HTTP server (HttpUrls.BASE_URL): a small working replacement on 127.0.0.1
// that keeps users, SMS codes and the rest in memory, seeded from seed.json beside this file, and
// answers the paths the app calls in the JSON the app parses ({resCode "1" = ok, resMsg, data}),
// and serves the files it holds (files/ beside this file: launch image, update package) at /files/.
package truckserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TruckServer {

    /** The request as the handlers see it: form and query parameters, and the caller's user id. */
    public static class Request {
        public final Map<String, String> params = new HashMap<>();
        public int userId;
        /** The userData header the app sends with each call (device, location, user), decoded. */
        public JSONObject userData = new JSONObject();

        public String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    private final HttpServer server;
    private final Map<String, Function<Request, JSONObject>> routes = new HashMap<>();
    public final Map<Integer, JSONObject> users = new ConcurrentHashMap<>();
    /** The SMS codes sent, by phone: what a phone's inbox would show. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The other records by kind (trucks, banners, orders ...): seed.json's other arrays, then what calls store. */
    public final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();
    private final Random random = new Random();
    private int nextUserId = 1;
    private int nextId = 1000;

    public TruckServer(int port) throws IOException, JSONException {
        reset();
        AccountRoutes.register(this);
        AppRoutes.register(this);
        HomeRoutes.register(this);
        SharedRoutes.register(this);
        FinanceRoutes.register(this);
        MyServiceRoutes.register(this);
        BuyRoutes.register(this);
        ValuationRoutes.register(this);
        ServiceRoutes.register(this);
        FeedRoutes.register(this);
        GpsRoutes.register(this);
        MemberRoutes.register(this);
        AskBuyRoutes.register(this);
        MyRoutes.register(this);
        MessageRoutes.register(this);
        SellRoutes.register(this);
        ShopRoutes.register(this);
        IntegralRoutes.register(this);
        BidRoutes.register(this);
        ReleaseRoutes.register(this);
        TaskRoutes.register(this);
        TicketRoutes.register(this);
        NewsRoutes.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Forgets what calls stored: the records are seed.json's again (the lists stay the same objects). */
    public synchronized void reset() throws IOException, JSONException {
        JSONObject seed = new JSONObject(read(TruckServer.class.getResourceAsStream("seed.json")));
        users.clear();
        smsCodes.clear();
        tables.values().forEach(List::clear);
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            addUser(seedUsers.getJSONObject(i));
        }
        for (Iterator<String> kinds = seed.keys(); kinds.hasNext(); ) {
            String kind = kinds.next();
            JSONArray records = seed.getJSONArray(kind);
            for (int i = 0; !kind.equals("users") && i < records.length(); i++) {
                table(kind).add(records.getJSONObject(i));
            }
        }
    }

    /** The base URL to give the app (HttpUrls.BASE_URL); a stored file's path is relative to it. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    void route(String path, Function<Request, JSONObject> handler) {
        routes.put(path, handler);
    }

    synchronized JSONObject addUser(JSONObject user) {
        int id = user.optInt("id", nextUserId);
        nextUserId = Math.max(nextUserId, id + 1);
        put(user, "id", id);
        users.put(id, user);
        return user;
    }

    /** The records of one kind, in the order they were stored. */
    public List<JSONObject> table(String kind) {
        return tables.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** The record of this kind whose id is the given one (compared as text), or null. */
    public JSONObject find(String kind, Object id) {
        for (JSONObject record : table(kind)) {
            if (record.optString("id").equals(String.valueOf(id))) {
                return record;
            }
        }
        return null;
    }

    /** Stores a new record under a new id. */
    synchronized JSONObject insert(String kind, JSONObject record) {
        put(record, "id", nextId++);
        table(kind).add(record);
        return record;
    }

    /** One page (1-based) of the records. */
    static JSONArray page(List<JSONObject> records, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(page - 1, 0) * size; i < records.size() && out.length() < size; i++) {
            out.put(records.get(i));
        }
        return out;
    }

    static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    JSONObject userByTel(String tel) {
        for (JSONObject user : users.values()) {
            if (tel.equals(user.optString("tel"))) {
                return user;
            }
        }
        return null;
    }

    /** Sends a new 4-digit code to the phone and keeps it for the check. */
    String sendCode(String phone) {
        return sendCode(phone, 4);
    }

    /** The same with this many digits (the bank's codes for a card payment have 6). */
    String sendCode(String phone, int digits) {
        String code = String.format("%0" + digits + "d", random.nextInt((int) Math.pow(10, digits)));
        smsCodes.put(phone, code);
        return code;
    }

    /** True when the code is the one last sent to the phone; a code is good once. */
    boolean checkCode(String phone, String code) {
        return !code.isEmpty() && smsCodes.remove(phone, code);
    }

    static JSONObject ok(String msg, Object data) {
        return reply("1", msg, data);
    }

    static JSONObject fail(String msg) {
        return reply("0", msg, null);
    }

    private static JSONObject reply(String code, String msg, Object data) {
        return json("resCode", code, "resMsg", msg, "data", data);
    }

    static JSONObject json(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    static void put(JSONObject o, String key, Object value) {
        try {
            o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }


    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Function<Request, JSONObject> handler = routes.get(path);
        byte[] body;
        int status = 200;
        InputStream file = path.startsWith("files/") ? TruckServer.class.getResourceAsStream(path) : null;
        if (file != null) {
            try (InputStream in = file) {
                body = in.readAllBytes();
            }
        } else if (handler == null) {
            status = 404;
            body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Request request = new Request();
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            parse(read(exchange.getRequestBody()), request.params);
            request.userData = userData(exchange.getRequestHeaders().getFirst("userData"));
            request.userId = request.userData.optInt("userId");
            synchronized (this) {
                body = handler.apply(request).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        // A Server header first, as a web server sends it: the app reads the Date as the second header.
        exchange.getResponseHeaders().set("Server", "truckserver");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app sends its user as Base64 JSON in the userData header (MyAsyncHttpClient). */
    private static JSONObject userData(String header) {
        try {
            return new JSONObject(new String(Base64.getDecoder().decode(header == null ? "" : header), StandardCharsets.UTF_8));
        } catch (JSONException | IllegalArgumentException e) {
            return new JSONObject();
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Runs the server by itself: java truckserver.TruckServer [port]. */
    /**
     * A payment vendor's paid notice (the billing stand-ins'), posted as the vendor's server does: the form goes to url
     * when url is on this stand-in (woniu.base.url, the app's server), and nowhere else.
     */
    public static void notifyPaid(String url, String form) throws IOException {
        String server = System.getProperty("woniu.base.url");
        if (url == null || server == null || !url.startsWith(server)) {
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
        connection.disconnect();
    }

    public static void main(String[] args) throws Exception {
        TruckServer server = new TruckServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("truck server at " + server.baseUrl());
    }
}
