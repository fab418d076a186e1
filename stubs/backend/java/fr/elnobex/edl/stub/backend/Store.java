/*
 * In-memory store of a stand-in for the app's backend, used by tests (run in-process) and by hand.
 *
 * Every entity is a row (a Gson JsonObject with an int "id") in a named table; the tables are filled
 * from the class-path resource /backend-seed.json. All access goes through this object's monitor:
 * the server handles each request inside synchronized(store), and the public read methods below
 * return deep copies, so tests can inspect what was recorded while the server runs.
 * Start by hand: java -cp <classes>:stubs/backend/resources:gson-2.10.1.jar fr.elnobex.edl.stub.backend.BackendServer [port]
 * (port 8765 by default; see stubs/backend/README.md).
 */
package fr.elnobex.edl.stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

public final class Store {
    public static final String SEED_RESOURCE = "/backend-seed.json";
    private static final String[] SEED_TABLES = {"authors", "heroes", "themes", "sub_themes", "categories",
        "formats", "digital_formats", "vats", "product_metas", "products", "reading_lists", "news", "jobs",
        "vouchers", "users", "profiles", "addresses", "favorites", "rates", "entitlements", "payment_methods"};

    /** A bearer or refresh token: whose it is and when it stops being valid (epoch millis). */
    record Token(int userId, long expiresAt) {}

    private final Map<String, TreeMap<Integer, JsonObject>> tables = new HashMap<>();
    final JsonObject settings;
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, Integer> lastIds = new HashMap<>();
    private final List<String> requestLog = new ArrayList<>();
    final SecureRandom random = new SecureRandom();
    final byte[] secret = new byte[32];

    /** Loads the seed from the class path. */
    public Store() {
        this(Store.class.getResourceAsStream(SEED_RESOURCE));
    }

    public Store(InputStream seed) {
        if (seed == null) throw new IllegalStateException(SEED_RESOURCE
            + " not found: put stubs/backend/resources on the class path");
        random.nextBytes(secret);
        JsonObject root;
        try (var reader = new InputStreamReader(seed, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        settings = root.getAsJsonObject("settings");
        for (String t : SEED_TABLES) {
            table(t);
            if (root.has(t)) for (JsonElement e : root.getAsJsonArray(t)) insert(t, e.getAsJsonObject());
        }
        for (JsonElement e : root.getAsJsonArray("bookstores")) {   // a shop and its address row
            JsonObject shop = e.getAsJsonObject(), addr = shop.remove("address").getAsJsonObject();
            addr.addProperty("is_bookstore", true);
            addr.addProperty("bookstore_id", shop.get("id").getAsInt());
            addr.addProperty("title", s(shop, "title"));
            shop.addProperty("address_id", insert("addresses", addr).get("id").getAsInt());
            insert("bookstores", shop);
        }
        for (JsonObject p : all("profiles"))      // "age_years": a birth date that keeps the kid that old
            if (p.has("age_years")) p.addProperty("birth_date", java.time.LocalDate.now().minusYears(p.remove("age_years").getAsInt()).minusDays(100).toString());
        for (JsonObject u : all("users")) u.addProperty("password", hash(null, s(u, "password")));
        for (JsonObject p : all("products")) {
            int id = i(p, "id");
            if (!p.has("edl_id")) p.addProperty("edl_id", 50000 + id);
            if (!p.has("code")) p.addProperty("code", ean(id));
        }
        table("orders"); table("installations"); table("payment_intents"); table("setup_intents"); table("ephemeral_keys");
        table("store_purchases"); table("newsletter_subscriptions"); table("password_resets");
        Api.seedOrders(this, root.getAsJsonArray("orders"));
    }

    // ---------------------------------------------------------------- public, thread-safe reads

    /** Runs f under the store's lock; f may read (or change) the live rows. */
    public synchronized <T> T read(Function<Store, T> f) { return f.apply(this); }

    /** Deep copies of every row of a table, in id order (unknown table: empty list). */
    public synchronized List<JsonObject> rows(String table) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : all(table)) out.add(o.deepCopy());
        return out;
    }

    /** A deep copy of one row, or null. */
    public synchronized JsonObject row(String table, int id) {
        JsonObject o = get(table, id);
        return o == null ? null : o.deepCopy();
    }

    public synchronized JsonObject userByEmail(String email) {
        JsonObject u = first("users", r -> s(r, "email").equalsIgnoreCase(email));
        return u == null ? null : u.deepCopy();
    }

    /** Names of the tables: authors, products, users, profiles, orders, favorites, rates, ... */
    public synchronized List<String> tableNames() { return new ArrayList<>(new TreeMap<>(tables).keySet()); }

    /** "METHOD /api/path?query -> status" for each request served, oldest first. */
    public synchronized List<String> requestLog() { return new ArrayList<>(requestLog); }

    /** Records a store (Play) purchase so that GET v1/users/me/orders/iap/{product_id} grants it. */
    public synchronized void recordStorePurchase(int userId, int productId) {
        insert("store_purchases", obj("user_id", userId, "product_id", productId, "store", "play_store"));
    }

    /** Sets a flag of a live row, so a test can put back a state that another test (or the seed) changed. */
    public synchronized void set(String table, int id, String key, boolean value) { get(table, id).addProperty(key, value); }

    /** Makes every access token invalid, so the next protected call answers 401 (refresh tokens stay). */
    public synchronized void expireAccessTokens() { accessTokens.clear(); }

    /** Issues a fresh access/refresh pair for a user, as login does: {access_token, refresh_token}. */
    public synchronized JsonObject issueTokens(int userId) {
        long now = System.currentTimeMillis();
        String access = token(), refresh = token();
        accessTokens.put(access, new Token(userId, now + 1000L * i(settings, "access_ttl_seconds")));
        refreshTokens.put(refresh, new Token(userId, now + 1000L * i(settings, "refresh_ttl_seconds")));
        return obj("access_token", access, "refresh_token", refresh);
    }

    synchronized void log(String line) {
        requestLog.add(line);
        if (requestLog.size() > 2000) requestLog.remove(0);
    }

    // ---------------------------------------------------------------- table access (caller holds the lock)

    TreeMap<Integer, JsonObject> table(String name) { return tables.computeIfAbsent(name, k -> new TreeMap<>()); }

    List<JsonObject> all(String name) { return new ArrayList<>(table(name).values()); }

    JsonObject get(String name, int id) { return table(name).get(id); }

    JsonObject get(String name, JsonElement id) { return id == null || id.isJsonNull() ? null : get(name, id.getAsInt()); }

    List<JsonObject> where(String name, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(name).values()) if (p.test(o)) out.add(o);
        return out;
    }

    JsonObject first(String name, Predicate<JsonObject> p) {
        for (JsonObject o : table(name).values()) if (p.test(o)) return o;
        return null;
    }

    /** Adds a row, giving it the next id unless it has one. */
    JsonObject insert(String name, JsonObject row) {
        TreeMap<Integer, JsonObject> t = table(name);
        int last = Math.max(lastIds.getOrDefault(name, 0), t.isEmpty() ? 0 : t.lastKey());
        if (!row.has("id") || row.get("id").isJsonNull()) row.addProperty("id", last + 1);   // ids are never reused
        t.put(row.get("id").getAsInt(), row);
        lastIds.put(name, Math.max(last, row.get("id").getAsInt()));
        return row;
    }

    void delete(String name, int id) { table(name).remove(id); }

    void deleteWhere(String name, Predicate<JsonObject> p) { table(name).values().removeIf(p); }

    String token() {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** Salted SHA-256, "salt$hex"; salt null makes a new one. */
    String hash(String salt, String password) {
        if (salt == null) salt = token().substring(0, 16);
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            return salt + "$" + HexFormat.of().formatHex(d);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    boolean checkPassword(JsonObject user, String password) {
        String stored = s(user, "password");
        int cut = stored.indexOf('$');
        return cut > 0 && password != null && stored.equals(hash(stored.substring(0, cut), password));
    }

    private static String ean(int id) {
        String body = "978" + "2" + String.format("%08d", 11000000 + id);
        int sum = 0;
        for (int k = 0; k < 12; k++) sum += (body.charAt(k) - '0') * (k % 2 == 0 ? 1 : 3);
        return body + (10 - sum % 10) % 10;
    }

    // ---------------------------------------------------------------- JSON helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The string, or null when missing / JSON null. */
    static String sn(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static Integer in(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsInt();
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static List<Integer> ids(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsInt());
        return out;
    }

    /** Builds an object from key/value pairs; values may be null, String, Number, Boolean, JsonElement, List or int[]. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], json(kv[k + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement e) return e;
        if (v instanceof String s) return new JsonPrimitive(s);
        if (v instanceof Number n) return new JsonPrimitive(n);
        if (v instanceof Boolean b) return new JsonPrimitive(b);
        JsonArray a = new JsonArray();
        if (v instanceof int[] xs) for (int x : xs) a.add(x);
        else for (Object x : (Iterable<?>) v) a.add(json(x));
        return a;
    }
}
