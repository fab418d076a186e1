/*
 * A small working replacement of the app's REST backend, for tests and manual runs. It listens on
 * 127.0.0.1 only and serves the routes the app calls under /api/ (so the app's base URL is
 * http://127.0.0.1:<port>/api/), over an in-memory Store seeded from /backend-seed.json; under /v1/, the
 * stand-in for Stripe's API (StripeApi).
 *
 * In tests:   BackendServer server = new BackendServer(0); server.start();   // 0 = any free port
 *             String base = server.baseUrl(); ... server.store().rows("orders") ...; server.stop();
 * By hand:    java -cp <classes>:stubs/backend/resources:<gson-2.10.1.jar> fr.elnobex.edl.stub.backend.BackendServer [port]
 *             (port defaults to 8765; see stubs/backend/README.md)
 */
package fr.elnobex.edl.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {
    public static final int DEFAULT_PORT = 8765;
    /** The seeded account (adult profile 1 "Léa", kid profile 2 "Jules"). */
    public static final String DEMO_EMAIL = "lea.dupont@example.fr";
    public static final String DEMO_PASSWORD = "Lecture#2024";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private int port;
    private final Store store;
    private final Api api;
    private final StripeApi stripe;
    private HttpServer http;
    private ExecutorService pool;

    /** A server with a freshly seeded store; port 0 picks a free port (see {@link #port()}). */
    public BackendServer(int port) {
        this(port, new Store());
    }

    public BackendServer(int port, Store store) {
        this.port = port;
        this.store = store;
        this.api = new Api(store);
        this.stripe = new StripeApi(store);
    }

    public synchronized void start() throws IOException {
        if (http != null) return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        port = http.getAddress().getPort();   // a later start() reuses it
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    /** The port bound by start() (before the first start: the one asked for). */
    public synchronized int port() {
        return port;
    }

    /** The app's base URL for this server, e.g. http://127.0.0.1:8765/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    /** The live store (its public methods are thread-safe and return copies). */
    public Store store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on " + server.baseUrl() + " (account " + DEMO_EMAIL + " / " + DEMO_PASSWORD + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) {
        Reply reply;
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            reply = ex.getRequestURI().getRawPath().startsWith("/v1/")   // Stripe's API, routed here by the host (StripeApi)
                ? stripe.dispatch(ex.getRequestMethod(), ex.getRequestURI().getRawPath().substring(4), ex.getRequestURI().getRawQuery(),
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), ex.getRequestHeaders().getFirst("Authorization"))
                : api.dispatch(request(ex));
        } catch (ApiError e) {
            reply = Reply.json(e.status, e.body);
        } catch (RuntimeException | IOException e) {
            reply = Reply.json(500, Store.obj("message", "Erreur interne : " + e));
        }
        store.log(line + " -> " + reply.status);
        try {
            ex.getResponseHeaders().set("Content-Type", reply.type);
            reply.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
            boolean empty = reply.body == null || reply.body.length == 0;
            ex.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
            if (!empty) try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (IOException ignored) {
            // client went away
        } finally {
            ex.close();
        }
    }

    private Req request(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        if (!raw.startsWith("/api/")) throw new ApiError(404, "Chemin hors de /api/ : " + raw);
        List<String> segs = new ArrayList<>();
        for (String s : raw.substring(5).split("/")) if (!s.isEmpty()) segs.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
        Map<String, String> query = new LinkedHashMap<>();
        String rq = ex.getRequestURI().getRawQuery();
        if (rq != null) for (String kv : rq.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        byte[] bytes = ex.getRequestBody().readAllBytes();
        JsonObject body = new JsonObject();
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (!text.isEmpty()) {
            try {
                JsonElement e = JsonParser.parseString(text);
                if (!e.isJsonObject()) throw new ApiError(400, "Le corps de la requête doit être un objet JSON.");
                body = e.getAsJsonObject();
            } catch (com.google.gson.JsonParseException e) {
                throw new ApiError(400, "Corps JSON invalide.");
            }
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) host = "127.0.0.1:" + port();
        return new Req(ex.getRequestMethod().toUpperCase(), String.join("/", segs), segs.toArray(new String[0]), query, body,
            "http://" + host + "/api/", ex.getRequestHeaders().getFirst("Authorization"));
    }
}
