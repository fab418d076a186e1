/*
 * JSON views of a stand-in for the app's backend (for tests):
 * turns store rows into the exact shapes the app's Gson models read (field names from its
 * @SerializedName annotations; every non-nullable field is always present). One instance per
 * request: it knows the base URL the request came in on (for image, download and paging links)
 * and the signed-in user (for per-user fields). Callers hold the store's lock.
 * Start by hand: java -cp <classes>:stubs/backend/resources:gson-2.10.1.jar fr.elnobex.edl.stub.backend.BackendServer [port]
 * (port 8765 by default; see stubs/backend/README.md).
 */
package fr.elnobex.edl.stub.backend;

import static fr.elnobex.edl.stub.backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Builds, for one request, Gson JSON views of the store's rows, using the request's base URL for
 * image and file links and the signed-in user id for per-user fields. Each view looks up related
 * rows through the Store, such as authors, heroes, products, formats and categories, and rowsOf
 * skips any id that has no row. Ratings are recounted from the rates rows on every call. File
 * links carry the user id and an HMAC-SHA256 signature keyed by the store's secret, cut to 16
 * bytes (32 hex characters). Several fields are fixed values: sample_url is always null, and
 * digital pricing is always marked synchronized on both platforms.
 */
final class Views {
    static final String[] DAYS = {"Lundi", "Mardi", "Mercredi", "Jeudi", "Vendredi", "Samedi", "Dimanche"};
    final Store st;
    final String base;   // http://host:port/api/
    final int uid;       // 0 when anonymous

    Views(Store st, String base, int uid) {
        this.st = st;
        this.base = base;
        this.uid = uid;
    }

    static <T> JsonArray map(List<T> xs, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (T x : xs) a.add(f.apply(x));
        return a;
    }

    JsonArray rowsOf(String table, List<Integer> ids, Function<JsonObject, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (int id : ids) {
            JsonObject o = st.get(table, id);
            if (o != null) a.add(f.apply(o));
        }
        return a;
    }

    /** Image sizes per kind; the PNG route draws the same size. */
    static int[] size(String kind) {
        return switch (kind) {
            case "cover" -> new int[] {300, 400};
            case "news", "store", "store-image", "theme", "sub-theme", "hero" -> new int[] {400, 250};
            default -> new int[] {200, 200};
        };
    }

    JsonObject img(String kind, int id) {
        int[] wh = size(kind);
        return obj("url", base + "img/" + kind + "/" + id + ".png", "width", wh[0], "height", wh[1]);
    }

    JsonObject itemUrl(String route, int id) { return obj("route", route, "id", id); }

    // ---------------------------------------------------------------- authors and heroes

    JsonObject lightAuthor(JsonObject a) {
        int id = i(a, "id");
        return obj("id", id, "avatar", img("author", id), "first_name", s(a, "first_name"), "last_name", s(a, "last_name"),
            "short_description", sn(a, "short_description"));
    }

    JsonObject fullAuthor(JsonObject a) {
        JsonObject o = lightAuthor(a);
        o.addProperty("description", s(a, "description"));
        return o;
    }

    JsonArray authors(JsonObject row) { return rowsOf("authors", ids(row, "author_ids"), this::lightAuthor); }

    JsonObject lightHero(JsonObject h) { return obj("id", i(h, "id"), "cover", img("hero", i(h, "id")), "name", s(h, "name")); }

    JsonObject heroNoMetas(JsonObject h) {
        int id = i(h, "id");
        return obj("id", id, "cover", img("hero", id), "avatar", img("hero-avatar", id), "name", s(h, "name"),
            "description", s(h, "description"), "authors", authors(h));
    }

    JsonObject fullHero(JsonObject h) {
        JsonObject o = heroNoMetas(h);
        o.add("product_metas", map(metasOfHero(i(h, "id")), this::lightPM));
        return o;
    }

    List<JsonObject> metasOfHero(int heroId) {
        return st.where("product_metas", m -> !b(m, "hidden") && ids(m, "hero_ids").contains(heroId));
    }

    // ---------------------------------------------------------------- product metas and products

    /** {avg, count, one, two, three, four, five} from the rates recorded for a product meta. */
    double[] ratings(int metaId) {
        double[] r = new double[7];
        double sum = 0;
        for (JsonObject x : st.where("rates", x -> i(x, "ratable_id") == metaId)) {
            double note = d(x, "note");
            sum += note;
            r[1]++;
            r[1 + (int) Math.max(1, Math.min(5, Math.round(note)))]++;
        }
        r[0] = r[1] == 0 ? 0 : Math.round(sum / r[1] * 10) / 10.0;
        return r;
    }

    JsonObject ratesByStar(double[] r) {
        return obj("five_stars", (int) r[6], "four_stars", (int) r[5], "three_stars", (int) r[4], "two_stars", (int) r[3],
            "one_star", (int) r[2]);
    }

    JsonObject lightPM(JsonObject m) {
        int id = i(m, "id");
        double[] r = ratings(id);
        return obj("id", id, "cover", img("cover", id), "title", s(m, "title"), "type_label", sn(m, "type_label"),
            "age_min", i(m, "age_min"), "age_max", i(m, "age_max"), "rate_avg", r[0], "rate_count", (int) r[1],
            "url", s(st.settings, "share_url_prefix") + id, "sample_url", null, "authors", authors(m),
            "heroes", rowsOf("heroes", ids(m, "hero_ids"), this::lightHero));
    }

    JsonObject themePM(JsonObject m) {
        int id = i(m, "id");
        double[] r = ratings(id);
        return obj("id", id, "cover", img("cover", id), "title", s(m, "title"), "subtitle", sn(m, "subtitle"),
            "type_label", sn(m, "type_label"), "age_min", i(m, "age_min"), "age_max", i(m, "age_max"),
            "rate_count", (int) r[1], "rate_avg", r[0], "sample_url", null, "authors", authors(m), "rates_by_star", ratesByStar(r));
    }

    JsonObject fullPM(JsonObject m) {
        int id = i(m, "id");
        double[] r = ratings(id);
        List<JsonObject> lists = st.where("reading_lists", l -> ids(l, "product_meta_ids").contains(id));
        JsonArray themes = new JsonArray();
        for (int t : themeIds(m)) themes.add(obj("id", t, "cover", img("theme", t), "title", s(st.get("themes", t), "title")));
        return obj("id", id, "cover", img("cover", id), "title", s(m, "title"), "type_label", sn(m, "type_label"),
            "age_min", i(m, "age_min"), "age_max", i(m, "age_max"), "rate_count", (int) r[1], "rate_avg", r[0],
            "description", s(m, "description"), "authors", authors(m),
            "products", map(productsOf(id), this::product), "reading_lists", map(lists, this::lightRL),
            "rates_by_star", ratesByStar(r), "sample_url", null, "themes", themes);
    }

    /** Themes of a product meta, derived from its sub-themes. */
    List<Integer> themeIds(JsonObject m) {
        List<Integer> out = new ArrayList<>();
        for (int sid : ids(m, "sub_theme_ids")) {
            JsonObject sub = st.get("sub_themes", sid);
            if (sub != null && !out.contains(i(sub, "theme_id"))) out.add(i(sub, "theme_id"));
        }
        return out;
    }

    List<JsonObject> productsOf(int metaId) { return st.where("products", p -> i(p, "product_meta_id") == metaId); }

    /** "digital_book", "audio", "video", or null for a physical product. */
    String digitalType(JsonObject p) {
        JsonObject df = st.get("digital_formats", p.get("digital_format_id"));
        return df == null ? null : s(df, "type");
    }

    boolean entitled(int userId, int productId) {
        return st.first("entitlements", e -> i(e, "user_id") == userId && i(e, "product_id") == productId) != null;
    }

    JsonObject category(JsonObject c) {
        return c == null ? null : obj("id", i(c, "id"), "edl_id", i(c, "edl_id"), "name", s(c, "name"), "subtitle", sn(c, "subtitle"));
    }

    JsonObject product(JsonObject p) {
        int id = i(p, "id");
        JsonObject m = st.get("product_metas", i(p, "product_meta_id"));
        JsonObject fmt = st.get("formats", i(p, "format_id"));
        JsonObject df = st.get("digital_formats", p.get("digital_format_id"));
        JsonObject coll = st.get("categories", m.get("collection_id"));
        String dt = df == null ? null : s(df, "type");
        String code = s(p, "code");
        return obj("id", id, "price", d(p, "price"), "can_purchase_digital_content_on_android", df != null,
            "can_purchase_digital_content_on_ios", df != null, "has_purchased_digital_content", df != null && uid != 0 && entitled(uid, id),
            "code", code, "product_meta", lightPM(m), "format", obj("id", i(fmt, "id"), "name", s(fmt, "name")),
            "digital_pricing", df == null ? null : obj("is_android_synchronized", true, "is_ios_synchronized", true,
                "entitlement_identifier", "digital_" + code, "android_product_identifier", "digital_" + id,
                "ios_product_identifier", "ios_digital_" + id),
            "digital_format", df == null ? null : obj("id", i(df, "id"), "edl_id", i(df, "edl_id"), "name", s(df, "name"), "type", dt),
            "collection", coll == null ? null : obj("id", i(coll, "id"), "name", s(coll, "name")), "category", category(categoryOf(p)));
    }

    /** A product's category: its digital format's (by type), else its book's collection. */
    JsonObject categoryOf(JsonObject p) {
        String dt = digitalType(p);
        return dt == null ? st.get("categories", st.get("product_metas", i(p, "product_meta_id")).get("collection_id"))
            : st.first("categories", c -> dt.equals(s(c, "digital_type")));
    }

    // ---------------------------------------------------------------- reading lists, addresses, bookstores

    JsonObject lightRL(JsonObject l) {
        return obj("id", i(l, "id"), "name", s(l, "name"), "description", s(l, "description"), "owner", l.get("owner").deepCopy());
    }

    JsonObject fullRL(JsonObject l) {
        JsonObject o = lightRL(l);
        o.addProperty("type", s(l, "type"));
        o.add("product_metas", rowsOf("product_metas", ids(l, "product_meta_ids"), this::lightPM));
        return o;
    }

    JsonObject homeRL(JsonObject l) {
        JsonObject shop = st.get("bookstores", l.get("bookstore_id"));
        return obj("id", i(l, "id"), "title", s(l, "name"), "btn_text", "Voir la sélection", "url", itemUrl("reading_lists", i(l, "id")),
            "bookstore", shop == null ? null : storeJson(shop));
    }

    JsonObject address(JsonObject a) {
        boolean shop = b(a, "is_bookstore");
        return obj("id", i(a, "id"), "title", sn(a, "title"), "name", shop ? s(a, "title") : sn(a, "person_name"),
            "person_name", sn(a, "person_name"), "company", sn(a, "company"), "address", s(a, "address"),
            "additional_information", sn(a, "additional_information"), "city", s(a, "city"), "country", sn(a, "country"),
            "zipcode", s(a, "zipcode"), "is_bookstore", shop, "phone_number", sn(a, "phone_number"),
            "bookstore_id", in(a, "bookstore_id"), "latitude", a.get("latitude"), "longitude", a.get("longitude"));
    }

    JsonObject storeJson(JsonObject shop) {
        int id = i(shop, "id");
        JsonObject hours = new JsonObject(), src = shop.getAsJsonObject("hours");
        for (String day : DAYS) {
            JsonArray slots = new JsonArray();
            if (src != null && src.has(day)) for (JsonElement e : src.getAsJsonArray(day)) {
                String[] se = e.getAsString().split("-");
                slots.add(obj("start", se[0], "end", se[1]));
            }
            hours.add(day, slots);
        }
        JsonObject addr = st.get("addresses", i(shop, "address_id"));
        return obj("id", id, "title", s(shop, "title"), "description", sn(shop, "description"), "openning_hours", hours,
            "images", List.of(img("store-image", id * 10 + 1), img("store-image", id * 10 + 2)),
            "address", addr == null ? null : address(addr),
            "reading_lists", map(st.where("reading_lists", l -> in(l, "bookstore_id") != null && i(l, "bookstore_id") == id), this::fullRL),
            "cover", img("store", id), "logo", img("store-logo", id));
    }

    // ---------------------------------------------------------------- users, profiles, wishes, rates, news, orders

    JsonObject profile(JsonObject p) {
        return obj("id", i(p, "id"), "type", s(p, "type"), "name", s(p, "name"), "birth_date", sn(p, "birth_date"));
    }

    JsonObject profileCOI(JsonObject p) {
        JsonObject o = profile(p);
        o.add("sub_themes", rowsOf("sub_themes", ids(p, "sub_theme_ids"), this::idTitle));
        return o;
    }

    JsonObject idTitle(JsonObject x) { return obj("id", i(x, "id"), "title", s(x, "title")); }

    JsonObject user(JsonObject u, List<JsonObject> profiles) {
        return obj("id", i(u, "id"), "first_name", s(u, "first_name"), "last_name", s(u, "last_name"), "email", s(u, "email"),
            "edl_id", i(u, "edl_id"), "profiles", map(profiles, this::profile));
    }

    JsonObject wish(JsonObject f) {
        return obj("id", i(f, "id"), "favoritable_id", i(f, "favoritable_id"), "favoritable_type", "product_meta",
            "link", lightPM(st.get("product_metas", i(f, "favoritable_id"))));
    }

    JsonObject rate(JsonObject r) {
        return obj("id", i(r, "id"), "ratable_type", "product_meta", "ratable_id", i(r, "ratable_id"), "note", d(r, "note"));
    }

    JsonObject news(JsonObject n) {
        return obj("id", i(n, "id"), "cover", img("news", i(n, "id")), "title", s(n, "title"), "short_description",
            s(n, "short_description"), "content", s(n, "content"), "online", b(n, "online"), "economic", b(n, "economic"));
    }

    JsonObject order(JsonObject o) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = st.get("products", i(l, "product_id")), m = st.get("product_metas", i(p, "product_meta_id"));
            JsonObject fmt = st.get("formats", i(p, "format_id"));
            lines.add(obj("id", i(p, "id"), "name", s(m, "title"), "price", d(l, "price"), "code", s(l, "code"),
                "quantity", i(l, "quantity"), "product_meta", lightPM(m), "format", obj("id", i(fmt, "id"), "name", s(fmt, "name"))));
        }
        int id = i(o, "id");
        return obj("id", id, "status", s(o, "status"), "invoice_url", id == 0 ? null : signed("files/invoice/" + id + ".pdf", i(o, "user_id"), "invoice" + id),
            "sales_taxes_amount", d(o, "sales_taxes_amount"), "products_price", d(o, "products_price"),
            "delivery_price", d(o, "delivery_price"), "discount_amount", d(o, "discount_amount"), "total_price", d(o, "total_price"),
            "intent_payment_id", sn(o, "intent_payment_id"), "payment_intent_client_secret", sn(o, "payment_intent_client_secret"),
            "created_at", s(o, "created_at"), "delivery_address", address(o.getAsJsonObject("delivery_address")),
            "invoice_address", address(o.getAsJsonObject("invoice_address")), "products", lines);
    }

    // ---------------------------------------------------------------- signed file links (no token needed)

    String signed(String path, int userId, String what) {
        return base + path + "?u=" + userId + "&s=" + signature(st, userId, what);
    }

    static String signature(Store st, int userId, String what) {
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(st.secret, "HmacSHA256"));
            byte[] h = mac.doFinal((userId + ":" + what).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return java.util.HexFormat.of().formatHex(h, 0, 16);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The download link of a digital product: files/{product_id}/{slug}.{epub|zip|mp4}. */
    String downloadUrl(JsonObject p, int userId) {
        String ext = switch (digitalType(p)) { case "audio" -> "zip"; case "video" -> "mp4"; default -> "epub"; };
        String slug = Media.slug(s(st.get("product_metas", i(p, "product_meta_id")), "title"));
        return signed("files/" + i(p, "id") + "/" + slug + "." + ext, userId, "product" + i(p, "id"));
    }
}
