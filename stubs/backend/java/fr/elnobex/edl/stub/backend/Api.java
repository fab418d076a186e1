/*
 * Routes of a stand-in for the app's backend (for tests).
 * Each route does its work over the in-memory Store: accounts and tokens, profiles, favourites,
 * rates, addresses, basket pricing with VAT and vouchers, orders, digital purchases, search,
 * themes, homes, reading lists, bookstores, news, newsletter, and Stripe-shaped stand-in answers.
 * Lists use the {"data": [...], "meta": {"pagination": ...}} envelope; homes, the basket, filters,
 * download links and the Stripe answers are bare, as the app reads them.
 * Start by hand: java -cp <classes>:stubs/backend/resources:gson-2.10.1.jar fr.elnobex.edl.stub.backend.BackendServer [port]
 * (port 8765 by default; see stubs/backend/README.md).
 */
package fr.elnobex.edl.stub.backend;

import static fr.elnobex.edl.stub.backend.Store.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Api {
    enum Auth { NONE, OPTIONAL, REQUIRED }

    interface Handler { Reply handle(Req r); }

    record Route(String method, String[] pattern, Auth auth, Handler handler) {}

    private static final Pattern AGE_KEY = Pattern.compile("ages\\[(\\d+)]\\[([01])]");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final String SPECIALS = "#?!@$%^&*-";
    private final Store st;
    private final List<Route> routes = new ArrayList<>();

    Api(Store st) {
        this.st = st;
        routes();
    }

    // ---------------------------------------------------------------- routing

    private void on(String method, String pattern, Auth auth, Handler h) {
        routes.add(new Route(method, pattern.split("/"), auth, h));
    }

    private static boolean matches(String[] pattern, String[] seg) {
        if (pattern.length != seg.length) return false;
        for (int k = 0; k < seg.length; k++) {
            String p = pattern[k];
            if (p.equals("#") ? !seg[k].matches("\\d{1,9}") : !p.equals("*") && !p.equals(seg[k])) return false;
        }
        return true;
    }

    Reply dispatch(Req r) {
        boolean pathKnown = false;
        for (Route rt : routes) {
            if (!matches(rt.pattern(), r.seg)) continue;
            pathKnown = true;
            if (!rt.method().equals(r.method)) continue;
            synchronized (st) {
                JsonObject user = rt.auth() == Auth.NONE ? null : userOf(r);
                if (rt.auth() == Auth.REQUIRED && user == null) {
                    Reply rep = Reply.json(401, obj("message", "Non authentifié : jeton d'accès absent, invalide ou expiré."));
                    rep.headers.put("WWW-Authenticate", "Bearer");
                    return rep;
                }
                r.user = user;
                r.v = new Views(st, r.base, r.uid());
                return rt.handler().handle(r);
            }
        }
        throw pathKnown ? new ApiError(405, "Méthode non autorisée.") : new ApiError(404, "Route inconnue : " + r.path);
    }

    private JsonObject userOf(Req r) {
        String h = r.authorization;
        if (h == null || !h.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        Store.Token t = st.accessTokens.get(h.substring(7).trim());
        if (t == null || t.expiresAt() < System.currentTimeMillis()) return null;
        return st.get("users", t.userId());
    }

    private void routes() {
        Auth NONE = Auth.NONE, OPT = Auth.OPTIONAL, AUTH = Auth.REQUIRED;
        // authentication and user
        on("POST", "v1/auth/login", NONE, this::login);
        on("POST", "v1/auth/register", NONE, this::register);
        on("POST", "v1/auth/refresh-token", NONE, this::refresh);
        on("POST", "v1/auth/password/reset", NONE, this::passwordReset);
        on("PATCH", "v1/users/me/password", AUTH, this::changePassword);
        on("GET", "v1/users/me", AUTH, r -> Reply.data(r.v.user(r.user, profilesOf(r.uid()))));
        on("PATCH", "v1/users/me", AUTH, this::patchUser);
        on("DELETE", "v1/users/me", AUTH, this::deleteUser);
        on("POST", "v1/installations", NONE, r -> installation(r, null));
        on("PUT", "v1/installations/*", NONE, r -> installation(r, r.seg[2]));
        // catalogue
        on("GET", "v1/authors", OPT, r -> list(Views.map(st.all("authors"), r.v::lightAuthor)));
        on("GET", "v1/authors/#", OPT, r -> Reply.data(r.v.fullAuthor(need("authors", r.n(2)))));
        on("GET", "v1/authors/#/products", OPT, r -> {
            int id = need("authors", r.n(2)).get("id").getAsInt();
            return page(r, Views.map(newestFirst(metas(m -> ids(m, "author_ids").contains(id))), r.v::lightPM));
        });
        on("GET", "v1/series/#", OPT, r -> Reply.data(r.v.fullHero(need("heroes", r.n(2)))));
        on("GET", "v1/product_metas", OPT, this::metasByIds);
        on("GET", "v1/product_metas/#", OPT, r -> Reply.data(r.v.fullPM(meta(r.n(2)))));
        on("GET", "v1/product_metas/#/suggestions", OPT, r -> list(Views.map(suggestions(meta(r.n(2))), r.v::lightPM)));
        on("GET", "v1/categories", OPT, r -> list(Views.map(st.all("categories"), r.v::category)));
        on("POST", "v1/categories/digital", OPT, r -> categoryBlocks(r, "digital"));
        on("POST", "v1/categories/collection", OPT, r -> categoryBlocks(r, "collection"));
        on("GET", "v1/filters", OPT, r -> Reply.ok(obj("themes", Views.map(st.all("themes"), r.v::idTitle),
            "formats", Views.map(st.all("formats"), f -> obj("id", i(f, "id"), "name", s(f, "name"))))));
        on("POST", "v1/search", OPT, this::search);
        on("GET", "v1/themes", OPT, this::themes);
        on("GET", "v1/themes/#", OPT, r -> Reply.data(fullTheme(r, need("themes", r.n(2)), List.of())));
        on("GET", "v1/themes/#/sub-themes", OPT, this::subThemes);
        on("POST", "v1/themes/#/filtered", OPT, r -> Reply.data(fullTheme(r, need("themes", r.n(2)), ages(r.body.get("ages")))));
        on("GET", "v1/news", OPT, r -> page(r, Views.map(onlineNews(null), r.v::news)));
        on("GET", "v1/news/#", OPT, r -> {
            JsonObject n = need("news", r.n(2));
            if (!b(n, "online")) throw new ApiError(404, "Actualité introuvable.");
            return Reply.data(r.v.news(n));
        });
        on("GET", "v1/jobs", OPT, r -> list(Views.map(st.all("jobs"), j -> obj("id", i(j, "id"), "name", s(j, "name")))));
        on("GET", "v1/bookstore-shop/*", OPT, r -> {
            if (!r.seg[2].matches("\\d{1,9}")) throw new ApiError(404, "Librairie introuvable.");
            return Reply.data(r.v.storeJson(need("bookstores", r.n(2))));
        });
        on("GET", "v1/reading_lists", OPT, this::readingLists);
        on("GET", "v1/reading_lists/#", OPT, r -> Reply.data(r.v.fullRL(need("reading_lists", r.n(2)))));
        on("GET", "v1/home", OPT, r -> Reply.ok(anonymousHome(r)));
        // basket, orders and digital purchases
        on("POST", "v1/orders/cart", OPT, this::cart);
        on("GET", "v1/users/me/orders/digital_purchases", AUTH, this::digitalPurchases);
        on("GET", "v1/users/me/orders/iap/#", AUTH, this::iapRegister);
        on("GET", "v1/users/me/orders/iap/#/download", AUTH, this::iapDownload);
        on("POST", "v1/users/me/orders/cart_with_delivery", AUTH, this::cartWithDelivery);
        on("GET", "v1/users/me/orders", AUTH, r -> list(Views.map(ordersOf(r.uid()), r.v::order)));
        on("POST", "v1/users/me/orders", AUTH, this::postOrder);
        on("GET", "v1/users/me/orders/#", AUTH, r -> {
            JsonObject o = st.get("orders", r.n(4));
            if (o == null || i(o, "user_id") != r.uid()) throw new ApiError(404, "Commande introuvable.");
            return Reply.data(r.v.order(o));
        });
        on("GET", "v1/users/me/setup-intent", AUTH, this::setupIntent);
        on("GET", "v1/users/me/ephemeral-key", AUTH, this::ephemeralKey);
        // addresses and bookstore
        on("GET", "v1/users/me/addresses", AUTH, r -> list(Views.map(addressesOf(r.uid()), r.v::address)));
        on("POST", "v1/users/me/addresses", AUTH, r -> saveAddress(r, null));
        on("GET", "v1/users/me/addresses/#", AUTH, r -> Reply.data(r.v.address(ownAddress(r, r.n(4)))));
        on("PATCH", "v1/users/me/addresses/#", AUTH, r -> saveAddress(r, ownAddress(r, r.n(4))));
        on("DELETE", "v1/users/me/addresses/#", AUTH, r -> {
            st.delete("addresses", i(ownAddress(r, r.n(4)), "id"));
            return list(Views.map(addressesOf(r.uid()), r.v::address));
        });
        on("GET", "v1/users/me/bookstore", AUTH, r -> {
            JsonObject a = st.get("addresses", r.user.get("bookstore_address_id"));
            return a == null ? Reply.noContent() : Reply.data(r.v.address(a));
        });
        on("PATCH", "v1/users/me/bookstore/#", AUTH, r -> {
            JsonObject a = st.get("addresses", r.n(4));
            if (a == null || !b(a, "is_bookstore")) throw new ApiError(404, "Librairie introuvable.");
            r.user.addProperty("bookstore_address_id", i(a, "id"));
            return Reply.data(r.v.address(a));
        });
        // newsletter
        on("POST", "v1/users/me/newsletter/subscribe", AUTH, this::subscribe);
        on("PATCH", "v1/users/me/newsletter/unsubscribe", AUTH, r -> {
            r.user.addProperty("newsletter_subscribed", false);
            for (JsonObject n : st.where("newsletter_subscriptions", n -> i(n, "user_id") == r.uid() && sn(n, "unsubscribed_at") == null))
                n.addProperty("unsubscribed_at", now());
            return Reply.message("Vous êtes désinscrit de la lettre d'information.");
        });
        on("PATCH", "v1/users/me/newsletter/hide-popup", AUTH, r -> {
            r.user.addProperty("newsletter_popup_hidden", true);
            return Reply.message("La fenêtre d'inscription ne sera plus affichée.");
        });
        // profiles (literal segments before numeric ids)
        on("GET", "v1/users/me/profiles", AUTH, r -> list(Views.map(profilesOf(r.uid()), r.v::profile)));
        on("POST", "v1/users/me/profiles", AUTH, this::addKid);
        on("GET", "v1/users/me/profiles/center_of_interests", AUTH, r -> page(r, Views.map(st.all("sub_themes"), r.v::idTitle)));
        on("GET", "v1/users/me/profiles/#", AUTH, r -> Reply.data(r.v.profileCOI(profile(r, 4))));
        on("PATCH", "v1/users/me/profiles/#", AUTH, this::patchProfile);
        on("DELETE", "v1/users/me/profiles/#", AUTH, this::deleteProfile);
        on("GET", "v1/users/me/profiles/#/home", AUTH, this::profileHome);
        on("GET", "v1/users/me/profiles/#/for_me/stories", AUTH, r -> page(r, Views.map(stories(profile(r, 4)), r.v::lightPM)));
        on("GET", "v1/users/me/profiles/#/favorites", AUTH, r -> page(r, Views.map(favoritesOf(i(profile(r, 4), "id")), r.v::wish)));
        on("POST", "v1/users/me/profiles/#/favorites", AUTH, this::addFavorite);
        on("GET", "v1/users/me/profiles/#/favorites/product_metas/#", AUTH, r -> {
            int pid = i(profile(r, 4), "id"), mid = r.n(7);
            JsonObject f = st.first("favorites", x -> i(x, "profile_id") == pid && i(x, "favoritable_id") == mid);
            return f == null ? Reply.noContent() : Reply.data(r.v.wish(f));
        });
        on("DELETE", "v1/users/me/profiles/#/favorites/#", AUTH, r -> {
            int pid = i(profile(r, 4), "id");
            JsonObject f = st.get("favorites", r.n(6));
            if (f == null || i(f, "profile_id") != pid) throw new ApiError(404, "Favori introuvable.");
            st.delete("favorites", i(f, "id"));
            return list(Views.map(favoritesOf(pid), r.v::wish));
        });
        on("GET", "v1/users/me/profiles/#/themes/#", AUTH, r -> {
            Integer age = age(profile(r, 4));
            return Reply.data(fullTheme(r, need("themes", r.n(6)), age == null ? List.of() : List.of(new int[] {age, age})));
        });
        on("GET", "v1/users/me/profiles/#/product_metas/#/rate", AUTH, r -> {
            int pid = i(profile(r, 4), "id"), mid = r.n(6);
            JsonObject x = st.first("rates", y -> i(y, "profile_id") == pid && i(y, "ratable_id") == mid);
            return x == null ? Reply.noContent() : Reply.data(r.v.rate(x));
        });
        on("POST", "v1/users/me/profiles/#/rates", AUTH, this::addRate);
        on("PATCH", "v1/users/me/profiles/#/rates/#", AUTH, this::patchRate);
        // files (no token: the links are signed)
        on("GET", "img/*/*", NONE, this::image);
        on("GET", "files/invoice/*", NONE, this::invoice);
        on("GET", "files/#/*", NONE, this::download);
    }

    // ---------------------------------------------------------------- small helpers

    private JsonObject need(String table, int id) {
        JsonObject o = st.get(table, id);
        if (o == null) throw new ApiError(404, "Élément introuvable (" + table + " " + id + ").");
        return o;
    }

    private JsonObject meta(int id) {
        JsonObject m = need("product_metas", id);
        if (b(m, "hidden")) throw new ApiError(404, "Livre introuvable.");
        return m;
    }

    private List<JsonObject> metas(Predicate<JsonObject> p) {
        return st.where("product_metas", m -> !b(m, "hidden") && p.test(m));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> xs) {
        xs.sort(Comparator.comparing((JsonObject m) -> s(m, "created_at")).reversed().thenComparing(m -> i(m, "id")));
        return xs;
    }

    static String now() {
        return OffsetDateTime.now(ZoneId.of("Europe/Paris")).truncatedTo(ChronoUnit.SECONDS)
            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
    }

    private static double r2(double x) { return Math.round(x * 100) / 100.0; }

    static String norm(String s) {
        if (s == null) return "";
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase().trim();
    }

    /** True when every word of the query appears in the text (accents and case ignored). */
    private static boolean textMatch(String query, String... texts) {
        String q = norm(query);
        if (q.isEmpty()) return true;
        String hay = norm(String.join(" ", texts));
        for (String w : q.split("\\s+")) if (!hay.contains(w)) return false;
        return true;
    }

    private static List<int[]> ages(JsonElement e) {
        List<int[]> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement t : e.getAsJsonArray()) {
            if (t.isJsonArray() && t.getAsJsonArray().size() == 2)
                out.add(new int[] {t.getAsJsonArray().get(0).getAsInt(), t.getAsJsonArray().get(1).getAsInt()});
        }
        return out;
    }

    private static boolean overlaps(JsonObject m, List<int[]> ages) {
        if (ages.isEmpty()) return true;
        for (int[] a : ages) if (i(m, "age_min") <= a[1] && i(m, "age_max") >= a[0]) return true;
        return false;
    }

    /** A kid's age in years from birth_date, or null. */
    private static Integer age(JsonObject profile) {
        String bd = sn(profile, "birth_date");
        if (bd == null || !"kid".equals(s(profile, "type"))) return null;
        return Period.between(LocalDate.parse(bd), LocalDate.now()).getYears();
    }

    private static List<int[]> ageOf(JsonObject profile) {
        Integer a = age(profile);
        return a == null ? List.of() : List.of(new int[] {a, a});
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private static Double dbl(String s) {
        try {
            return s == null ? null : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject errors(Map<String, String> errs) {
        JsonObject o = new JsonObject();
        errs.forEach((k, v) -> o.add(k, json(List.of(v))));
        return o;
    }

    private static void check(Map<String, String> errs) {
        if (!errs.isEmpty()) throw new ApiError(422, errors(errs));
    }

    // ---------------------------------------------------------------- paging

    private Reply page(Req r, JsonArray items) {
        int size = i(st.settings, "page_size"), total = items.size();
        int pages = Math.max(1, (total + size - 1) / size);
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
        } catch (NumberFormatException ignored) {
            // page 1
        }
        JsonArray data = new JsonArray();
        for (int k = (page - 1) * size; k < Math.min(total, page * size); k++) data.add(items.get(k));
        int last = Math.max(pages, page);
        return Reply.ok(obj("data", data, "meta", meta(total, data.size(), size, page, last,
            page < last ? link(r, page + 1) : null, page > 1 ? link(r, page - 1) : null)));
    }

    /** A whole list as one page, still with meta (the app requires it on lists). */
    private static Reply list(JsonArray items) {
        return Reply.ok(obj("data", items, "meta", meta(items.size(), items.size(), Math.max(1, items.size()), 1, 1, null, null)));
    }

    private static JsonObject meta(int total, int count, int perPage, int page, int pages, String next, String prev) {
        return obj("pagination", obj("total", total, "count", count, "per_page", perPage, "current_page", page,
            "total_pages", pages, "links", obj("next", next, "previous", prev)));
    }

    /** Absolute link to another page of the same request; age filters are left out (the app adds them again). */
    private static String link(Req r, int page) {
        StringBuilder sb = new StringBuilder(r.base).append(r.path).append('?');
        r.query.forEach((k, v) -> {
            if (!k.equals("page") && !k.startsWith("ages"))
                sb.append(URLEncoder.encode(k, StandardCharsets.UTF_8)).append('=').append(URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&');
        });
        return sb.append("page=").append(page).toString();
    }

    // ---------------------------------------------------------------- authentication

    private Reply login(Req r) {
        JsonObject u = st.first("users", x -> s(x, "email").equalsIgnoreCase(s(r.body, "email").trim()));
        if (u == null || !st.checkPassword(u, sn(r.body, "password")))
            throw new ApiError(401, "Adresse e-mail ou mot de passe incorrect.");
        JsonObject adult = adultOf(i(u, "id"));
        for (int mid : ids(r.body, "favorite_product_ids"))          // the guest's wishes (product-meta ids)
            if (adult != null && st.get("product_metas", mid) != null) favorite(i(adult, "id"), mid);
        JsonObject t = st.issueTokens(i(u, "id"));
        t.addProperty("subscriber", b(u, "subscriber"));
        t.addProperty("user_needs_to_specify_first_name", s(u, "first_name").isBlank());
        return Reply.data(t);
    }

    private Map<String, String> passwordProblems(String field, String pw, String first, String last) {
        Map<String, String> e = new LinkedHashMap<>();
        if (pw == null || pw.length() < 8 || !pw.matches(".*[A-Z].*") || !pw.matches(".*[a-z].*") || !pw.matches(".*\\d.*")
            || pw.chars().noneMatch(c -> SPECIALS.indexOf(c) >= 0))
            e.put(field, "Le mot de passe doit contenir au moins 8 caractères, dont une majuscule, une minuscule, un chiffre et un caractère spécial (" + SPECIALS + ").");
        else for (String name : new String[] {first, last})
            if (name != null && name.trim().length() > 1 && norm(pw).contains(norm(name)))
                e.put(field, "Le mot de passe ne doit pas contenir votre nom ou votre prénom.");
        return e;
    }

    private Reply register(Req r) {
        JsonObject b = r.body;
        String email = s(b, "email").trim(), first = s(b, "first_name").trim(), last = s(b, "last_name").trim();
        Map<String, String> errs = new LinkedHashMap<>();
        if (!EMAIL.matcher(email).matches()) errs.put("email", "L'adresse e-mail n'est pas valide.");
        else if (st.first("users", u -> s(u, "email").equalsIgnoreCase(email)) != null) errs.put("email", "Cette adresse e-mail est déjà utilisée.");
        if (first.isEmpty()) errs.put("first_name", "Le prénom est obligatoire.");
        if (last.isEmpty()) errs.put("last_name", "Le nom est obligatoire.");
        errs.putAll(passwordProblems("password", sn(b, "password"), first, last));
        if (!s(b, "password").equals(s(b, "password_confirm"))) errs.put("password_confirm", "Les mots de passe ne correspondent pas.");
        if (s(b, "cgu_accepted_at").isBlank()) errs.put("cgu_accepted_at", "Vous devez accepter les conditions générales d'utilisation.");
        check(errs);
        JsonObject u = st.insert("users", obj("email", email, "password", st.hash(null, s(b, "password")), "first_name", first,
            "last_name", last, "subscriber", false, "newsletter_subscribed", sn(b, "newsletter_accepted_at") != null,
            "newsletter_popup_hidden", false, "bookstore_address_id", null, "cgu_accepted_at", s(b, "cgu_accepted_at"),
            "newsletter_accepted_at", sn(b, "newsletter_accepted_at"), "created_at", now()));
        int uid = i(u, "id");
        u.addProperty("edl_id", 100000 + uid);
        JsonObject adult = st.insert("profiles", obj("user_id", uid, "type", "adult", "name", first, "birth_date", null, "sub_theme_ids", List.of()));
        for (int pid : ids(b, "favorite_product_ids")) {          // the guest's wishes (product ids)
            JsonObject p = st.get("products", pid);
            if (p != null) favorite(i(adult, "id"), i(p, "product_meta_id"));
        }
        JsonObject t = st.issueTokens(uid);
        t.addProperty("subscriber", false);
        return Reply.data(t);
    }

    private Reply refresh(Req r) {
        Store.Token t = st.refreshTokens.get(s(r.body, "refresh_token"));
        if (t == null || t.expiresAt() < System.currentTimeMillis() || st.get("users", t.userId()) == null)
            throw new ApiError(400, "Jeton de rafraîchissement invalide ou expiré.");   // never 401 here
        JsonObject out = st.issueTokens(t.userId());          // the old refresh token stays valid until it expires
        out.addProperty("subscriber", b(st.get("users", t.userId()), "subscriber"));
        return Reply.data(out);
    }

    private Reply passwordReset(Req r) {
        String email = s(r.body, "email").trim();
        if (!EMAIL.matcher(email).matches()) throw new ApiError(422, errors(Map.of("email", "L'adresse e-mail n'est pas valide.")));
        JsonObject u = st.first("users", x -> s(x, "email").equalsIgnoreCase(email));
        st.insert("password_resets", obj("email", email, "user_id", u == null ? null : i(u, "id"), "token", st.token(), "created_at", now()));
        return Reply.noContent();
    }

    private Reply changePassword(Req r) {
        if (!st.checkPassword(r.user, sn(r.body, "current_password")))
            throw new ApiError(422, errors(Map.of("current_password", "Le mot de passe actuel est incorrect.")));
        check(passwordProblems("new_password", sn(r.body, "new_password"), s(r.user, "first_name"), s(r.user, "last_name")));
        r.user.addProperty("password", st.hash(null, s(r.body, "new_password")));
        return Reply.message("Votre mot de passe a été modifié.");
    }

    private Reply patchUser(Req r) {
        Map<String, String> errs = new LinkedHashMap<>();
        String first = s(r.body, "first_name").trim(), email = sn(r.body, "email");
        if (first.isEmpty()) errs.put("first_name", "Le prénom est obligatoire.");
        if (email != null && !email.equalsIgnoreCase(s(r.user, "email"))) {
            if (!EMAIL.matcher(email.trim()).matches()) errs.put("email", "L'adresse e-mail n'est pas valide.");
            else if (st.first("users", u -> s(u, "email").equalsIgnoreCase(email.trim())) != null) errs.put("email", "Cette adresse e-mail est déjà utilisée.");
        }
        check(errs);
        r.user.addProperty("first_name", first);
        if (sn(r.body, "last_name") != null) r.user.addProperty("last_name", s(r.body, "last_name").trim());
        if (email != null) r.user.addProperty("email", email.trim());
        JsonObject adult = adultOf(r.uid());
        if (adult != null && s(adult, "name").isBlank()) adult.addProperty("name", first);
        return Reply.data(r.v.user(r.user, profilesOf(r.uid())));
    }

    private Reply deleteUser(Req r) {
        int uid = r.uid();
        for (JsonObject p : st.where("profiles", p -> i(p, "user_id") == uid)) dropProfile(i(p, "id"));
        for (String t : new String[] {"addresses", "entitlements", "orders", "payment_intents", "setup_intents", "store_purchases", "newsletter_subscriptions"})
            st.deleteWhere(t, x -> i(x, "user_id") == uid && !b(x, "is_bookstore"));
        st.accessTokens.values().removeIf(t -> t.userId() == uid);
        st.refreshTokens.values().removeIf(t -> t.userId() == uid);
        st.delete("users", uid);
        return Reply.message("Votre compte a été supprimé.");
    }

    private Reply installation(Req r, String id) {
        JsonObject row = r.body.deepCopy();
        JsonObject old = id != null && id.matches("\\d{1,9}") ? st.get("installations", Integer.parseInt(id)) : null;
        if (old != null) row.addProperty("id", i(old, "id"));
        else row.remove("id");
        row.addProperty("updated_at", now());
        st.insert("installations", row);
        return Reply.data(obj("id", String.valueOf(i(row, "id"))));
    }

    // ---------------------------------------------------------------- profiles, favourites, rates

    private List<JsonObject> profilesOf(int uid) {
        List<JsonObject> ps = st.where("profiles", p -> i(p, "user_id") == uid);
        ps.sort(Comparator.comparing((JsonObject p) -> !"adult".equals(s(p, "type"))).thenComparing(p -> i(p, "id")));
        return ps;
    }

    private JsonObject adultOf(int uid) {
        return st.first("profiles", p -> i(p, "user_id") == uid && "adult".equals(s(p, "type")));
    }

    /** The signed-in user's profile whose id is path segment k (404 otherwise). */
    private JsonObject profile(Req r, int k) {
        JsonObject p = st.get("profiles", r.n(k));
        if (p == null || i(p, "user_id") != r.uid()) throw new ApiError(404, "Profil introuvable.");
        return p;
    }

    /** Checks and applies {name, birth_date, center_of_interest} to a profile row. */
    private void applyProfile(JsonObject p, JsonObject b) {
        Map<String, String> errs = new LinkedHashMap<>();
        String name = s(b, "name").trim(), bd = sn(b, "birth_date");
        boolean kid = "kid".equals(s(p, "type"));
        if (name.isEmpty() || name.length() > 40) errs.put("name", "Le prénom est obligatoire (40 caractères au plus).");
        if (bd != null || kid) {
            try {
                if (LocalDate.parse(String.valueOf(bd)).isAfter(LocalDate.now())) errs.put("birth_date", "La date de naissance est dans le futur.");
            } catch (java.time.format.DateTimeParseException e) {
                errs.put("birth_date", "La date de naissance doit être au format AAAA-MM-JJ.");
            }
        }
        List<Integer> subs = ids(b, "center_of_interest");
        for (int sid : subs) if (st.get("sub_themes", sid) == null) errs.put("center_of_interest", "Centre d'intérêt inconnu : " + sid + ".");
        check(errs);
        p.addProperty("name", name);
        if (bd != null) p.addProperty("birth_date", bd);
        if (b.has("center_of_interest")) p.add("sub_theme_ids", json(new ArrayList<>(new LinkedHashSet<>(subs))));
    }

    private Reply addKid(Req r) {
        JsonObject p = obj("user_id", r.uid(), "type", "kid", "name", "", "birth_date", null, "sub_theme_ids", List.of());
        applyProfile(p, r.body);
        st.insert("profiles", p);
        return list(Views.map(profilesOf(r.uid()), r.v::profile));
    }

    private Reply patchProfile(Req r) {
        JsonObject p = profile(r, 4), copy = p.deepCopy();
        applyProfile(copy, r.body);
        st.insert("profiles", copy);
        return list(Views.map(profilesOf(r.uid()), r.v::profileCOI));
    }

    private Reply deleteProfile(Req r) {
        JsonObject p = profile(r, 4);
        if ("adult".equals(s(p, "type"))) throw new ApiError(422, "Le profil adulte ne peut pas être supprimé.");
        dropProfile(i(p, "id"));
        return list(Views.map(profilesOf(r.uid()), r.v::profile));
    }

    private void dropProfile(int pid) {
        st.deleteWhere("favorites", f -> i(f, "profile_id") == pid);
        st.deleteWhere("rates", x -> i(x, "profile_id") == pid);
        st.delete("profiles", pid);
    }

    private List<JsonObject> favoritesOf(int pid) {
        List<JsonObject> fs = st.where("favorites", f -> i(f, "profile_id") == pid);
        fs.sort(Comparator.comparing((JsonObject f) -> i(f, "id")).reversed());
        return fs;
    }

    private void favorite(int pid, int mid) {
        if (st.first("favorites", f -> i(f, "profile_id") == pid && i(f, "favoritable_id") == mid) == null)
            st.insert("favorites", obj("profile_id", pid, "favoritable_type", "product_meta", "favoritable_id", mid, "created_at", now()));
    }

    private Reply addFavorite(Req r) {
        int pid = i(profile(r, 4), "id");
        if (!"product_meta".equals(s(r.body, "type"))) throw new ApiError(422, "Seuls les livres (product_meta) peuvent être ajoutés aux favoris.");
        favorite(pid, i(meta(i(r.body, "id")), "id"));
        return list(Views.map(favoritesOf(pid), r.v::wish));
    }

    private static double note(JsonObject b) {
        JsonElement n = b.get("note");
        double v = n == null || n.isJsonNull() || !n.isJsonPrimitive() || !n.getAsJsonPrimitive().isNumber() ? -1 : n.getAsDouble();
        if (v < 1 || v > 5) throw new ApiError(422, errors(Map.of("note", "La note doit être comprise entre 1 et 5.")));
        return v;
    }

    private Reply addRate(Req r) {
        int pid = i(profile(r, 4), "id");
        if (sn(r.body, "type") != null && !"product_meta".equals(s(r.body, "type"))) throw new ApiError(422, "Type de notation inconnu.");
        int mid = i(meta(i(r.body, "id")), "id");
        double v = note(r.body);
        JsonObject x = st.first("rates", y -> i(y, "profile_id") == pid && i(y, "ratable_id") == mid);
        if (x == null) st.insert("rates", obj("profile_id", pid, "ratable_type", "product_meta", "ratable_id", mid, "note", v, "created_at", now()));
        else x.addProperty("note", v);
        return list(Views.map(st.where("rates", y -> i(y, "profile_id") == pid), r.v::rate));
    }

    private Reply patchRate(Req r) {
        int pid = i(profile(r, 4), "id");
        JsonObject x = st.get("rates", r.n(6));
        if (x == null || i(x, "profile_id") != pid) throw new ApiError(404, "Note introuvable.");
        x.addProperty("note", note(r.body));
        return list(Views.map(st.where("rates", y -> i(y, "profile_id") == pid), r.v::rate));
    }

    // ---------------------------------------------------------------- catalogue views

    private Reply metasByIds(Req r) {
        LinkedHashSet<Integer> wanted = new LinkedHashSet<>();
        for (String part : r.query.getOrDefault("product_metas_ids", "").split(","))
            if (part.trim().matches("\\d{1,9}")) wanted.add(Integer.parseInt(part.trim()));
        List<JsonObject> found = new ArrayList<>();
        for (int id : wanted) {
            JsonObject m = st.get("product_metas", id);
            if (m != null && !b(m, "hidden")) found.add(m);
        }
        return list(Views.map(found, r.v::lightPM));
    }

    /** Other product metas sharing heroes, authors or sub-themes, best first. */
    private List<JsonObject> suggestions(JsonObject m) {
        Map<JsonObject, Integer> score = new LinkedHashMap<>();
        for (JsonObject o : metas(o -> i(o, "id") != i(m, "id"))) {
            int sc = 0;
            for (int h : ids(o, "hero_ids")) if (ids(m, "hero_ids").contains(h)) sc += 3;
            for (int a : ids(o, "author_ids")) if (ids(m, "author_ids").contains(a)) sc += 2;
            for (int t : ids(o, "sub_theme_ids")) if (ids(m, "sub_theme_ids").contains(t)) sc += 2;
            if (sc > 0 && overlaps(o, List.of(new int[] {i(m, "age_min"), i(m, "age_max")}))) sc++;
            if (sc > 0) score.put(o, sc);
        }
        List<JsonObject> out = new ArrayList<>(score.keySet());
        out.sort(Comparator.comparing((JsonObject o) -> -score.get(o)).thenComparing(o -> i(o, "id")));
        return out.subList(0, Math.min(10, out.size()));
    }

    private Reply categoryBlocks(Req r, String group) {
        List<int[]> ages = ages(r.body.get("ages"));
        JsonArray out = new JsonArray();
        for (JsonObject c : st.where("categories", c -> group.equals(s(c, "group")))) {
            String dt = sn(c, "digital_type");
            List<JsonObject> ms = newestFirst(metas(m -> overlaps(m, ages) && (dt == null
                ? in(m, "collection_id") != null && i(m, "collection_id") == i(c, "id")
                : r.v.productsOf(i(m, "id")).stream().anyMatch(p -> dt.equals(r.v.digitalType(p))))));
            out.add(obj("id", i(c, "id"), "name", s(c, "name"), "subtitle", sn(c, "subtitle"), "product_metas", Views.map(ms, r.v::themePM)));
        }
        return list(out);
    }

    private JsonObject subThemeBlock(Req r, JsonObject sub, List<int[]> ages) {
        int sid = i(sub, "id");
        return obj("id", sid, "title", s(sub, "title"), "cover", r.v.img("sub-theme", sid),
            "product_metas", Views.map(newestFirst(metas(m -> ids(m, "sub_theme_ids").contains(sid) && overlaps(m, ages))), r.v::themePM));
    }

    private JsonObject fullTheme(Req r, JsonObject t, List<int[]> ages) {
        int tid = i(t, "id");
        JsonArray blocks = new JsonArray(), withProducts = new JsonArray();
        for (JsonObject sub : st.where("sub_themes", x -> i(x, "theme_id") == tid)) {
            JsonObject blk = subThemeBlock(r, sub, ages);
            blocks.add(blk);
            if (!blk.getAsJsonArray("product_metas").isEmpty()) withProducts.add(i(sub, "id"));
        }
        return obj("id", tid, "title", s(t, "title"), "cover", r.v.img("theme", tid), "sub_themes", blocks, "sub_themes_with_products", withProducts);
    }

    private Reply themes(Req r) {
        boolean withSubs = r.query.getOrDefault("include", "").contains("sub_themes");
        return page(r, Views.map(st.all("themes"), t -> withSubs
            ? obj("id", i(t, "id"), "title", s(t, "title"), "sub_themes", Views.map(st.where("sub_themes", x -> i(x, "theme_id") == i(t, "id")), r.v::idTitle))
            : obj("id", i(t, "id"), "title", s(t, "title"), "cover", r.v.img("theme", i(t, "id")))));
    }

    private Reply subThemes(Req r) {
        int tid = i(need("themes", r.n(2)), "id");
        TreeMap<Integer, int[]> byIndex = new TreeMap<>();
        r.query.forEach((k, v) -> {
            Matcher mt = AGE_KEY.matcher(k);
            if (mt.matches() && v.trim().matches("-?\\d{1,10}")) {
                long n = Long.parseLong(v.trim());
                byIndex.computeIfAbsent(Integer.parseInt(mt.group(1)), x -> new int[] {Integer.MIN_VALUE, Integer.MAX_VALUE})
                    [Integer.parseInt(mt.group(2))] = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, n));
            }
        });
        List<int[]> ages = new ArrayList<>(byIndex.values());
        return page(r, Views.map(st.where("sub_themes", x -> i(x, "theme_id") == tid), sub -> subThemeBlock(r, sub, ages)));
    }

    private List<JsonObject> onlineNews(Boolean economic) {
        List<JsonObject> ns = st.where("news", n -> b(n, "online") && (economic == null || b(n, "economic") == economic));
        ns.sort(Comparator.comparing((JsonObject n) -> s(n, "published_at")).reversed());
        return ns;
    }

    private Reply readingLists(Req r) {
        Integer shop = null;
        if (r.query.getOrDefault("bookstore_id", "").matches("\\d{1,9}")) shop = Integer.parseInt(r.query.get("bookstore_id"));
        Double lat = dbl(r.query.get("latitude")), lng = dbl(r.query.get("longitude"));
        double radius = d(st.settings, "reading_list_radius_km");
        List<JsonObject> out = new ArrayList<>();
        Map<JsonObject, Double> rank = new LinkedHashMap<>();
        for (JsonObject l : st.all("reading_lists")) {
            Integer b = in(l, "bookstore_id");
            if (b == null) rank.put(l, 1e9);                                      // editorial lists: always, last
            else if (shop == null && lat == null) rank.put(l, 1e8);
            else if (b.equals(shop)) rank.put(l, -1.0);                            // the user's bookstore first
            else if (lat != null && lng != null) {
                JsonObject a = st.first("addresses", x -> b.equals(in(x, "bookstore_id")));
                double dist = a == null ? 1e7 : km(lat, lng, d(a, "latitude"), d(a, "longitude"));
                if (dist <= radius) rank.put(l, dist);
            }
        }
        out.addAll(rank.keySet());
        out.sort(Comparator.comparing(rank::get));
        return page(r, Views.map(out, r.v::fullRL));
    }

    // ---------------------------------------------------------------- search

    private Reply search(Req r) {
        JsonObject f = r.body.has("filters") && r.body.get("filters").isJsonObject() ? r.body.getAsJsonObject("filters") : new JsonObject();
        String model = sn(f, "model") == null ? "all" : s(f, "model"), q = sn(r.body, "query");
        List<int[]> ages = ages(f.get("ages"));
        List<Integer> themes = ids(f, "themes"), formats = ids(f, "formats");
        Integer sub = in(f, "sub_theme"), category = in(f, "category");
        String type = sn(f, "type");
        Boolean digital = f.has("has_digital_product") && !f.get("has_digital_product").isJsonNull() ? f.get("has_digital_product").getAsBoolean() : null;
        boolean metaFilter = !ages.isEmpty() || !themes.isEmpty() || sub != null || category != null || type != null || !formats.isEmpty() || digital != null;
        Views v = r.v;
        List<JsonObject> ms = metas(m -> {
            List<JsonObject> ps = v.productsOf(i(m, "id"));
            return overlaps(m, ages) && (themes.isEmpty() || v.themeIds(m).stream().anyMatch(themes::contains))
                && (sub == null || ids(m, "sub_theme_ids").contains(sub))
                && (category == null || ps.stream().map(v::categoryOf).anyMatch(c -> c != null && i(c, "id") == category))
                && (type == null || type.equals(s(m, "type")) || ps.stream().anyMatch(p -> type.equals(v.digitalType(p))))
                && (formats.isEmpty() || ps.stream().anyMatch(p -> formats.contains(i(p, "format_id"))))
                && (digital == null || ps.stream().anyMatch(p -> v.digitalType(p) != null) == digital);
        });
        Predicate<List<Integer>> linked = idsOfMetas -> !metaFilter || ms.stream().anyMatch(m -> idsOfMetas.contains(i(m, "id")));
        JsonArray out = new JsonArray();
        boolean all = model.equals("all");
        if (all || model.equals("product_metas")) {
            List<JsonObject> hits = new ArrayList<>();
            for (JsonObject m : newestFirst(new ArrayList<>(ms))) {
                List<String> words = new ArrayList<>(List.of(s(m, "title"), s(m, "subtitle"), s(m, "type_label")));
                for (JsonElement a : v.authors(m)) words.add(s(a.getAsJsonObject(), "first_name") + " " + s(a.getAsJsonObject(), "last_name"));
                for (int h : ids(m, "hero_ids")) words.add(s(st.get("heroes", h), "name"));
                for (int t : ids(m, "sub_theme_ids")) words.add(s(st.get("sub_themes", t), "title"));
                if (textMatch(q, words.toArray(new String[0]))) hits.add(m);
            }
            hits.sort(Comparator.comparing((JsonObject m) -> !textMatch(q, s(m, "title"))));   // title hits first
            for (JsonObject m : hits) out.add(result(s(m, "title"), authorNames(v, m), v.img("cover", i(m, "id")), "product_metas", i(m, "id"), sn(m, "type_label")));
        }
        if (all || model.startsWith("heroes") || model.equals("series")) {
            for (JsonObject h : st.all("heroes")) {
                String kind = s(h, "kind");
                if ((model.equals("heroes") || model.equals("series")) && !kind.equals(model)) continue;
                List<Integer> mids = v.metasOfHero(i(h, "id")).stream().map(m -> i(m, "id")).toList();
                if (textMatch(q, s(h, "name")) && linked.test(mids))
                    out.add(result(s(h, "name"), sn(h, "description"), v.img("hero", i(h, "id")), model.equals("heroes_series") ? "series" : kind,   // that list opens "series" only
                        i(h, "id"), kind.equals("series") ? "Série" : "Héros"));
            }
        }
        if (all || model.equals("authors")) {
            for (JsonObject a : st.all("authors")) {
                String name = s(a, "first_name") + " " + s(a, "last_name");
                List<Integer> mids = metas(m -> ids(m, "author_ids").contains(i(a, "id"))).stream().map(m -> i(m, "id")).toList();
                if (textMatch(q, name) && linked.test(mids))
                    out.add(result(name, sn(a, "short_description"), v.img("author", i(a, "id")), "authors", i(a, "id"), "Auteur"));
            }
        }
        if (all || model.equals("themes")) {
            for (JsonObject t : st.all("themes")) {
                List<Integer> mids = metas(m -> v.themeIds(m).contains(i(t, "id"))).stream().map(m -> i(m, "id")).toList();
                if (textMatch(q, s(t, "title")) && linked.test(mids))
                    out.add(result(s(t, "title"), null, v.img("theme", i(t, "id")), "themes", i(t, "id"), "Thème"));
            }
        }
        if (all || model.equals("sub_themes")) {
            for (JsonObject t : st.all("sub_themes")) {
                List<Integer> mids = metas(m -> ids(m, "sub_theme_ids").contains(i(t, "id"))).stream().map(m -> i(m, "id")).toList();
                String parent = s(st.get("themes", i(t, "theme_id")), "title");
                if (textMatch(q, s(t, "title"), parent) && linked.test(mids))
                    out.add(result(s(t, "title"), parent, v.img("sub-theme", i(t, "id")), "sub_themes", i(t, "id"), "Sous-thème"));
            }
        }
        if (all || model.equals("collections")) {
            for (JsonObject c : st.where("categories", c -> "collection".equals(s(c, "group")))) {
                List<Integer> mids = metas(m -> in(m, "collection_id") != null && i(m, "collection_id") == i(c, "id")).stream().map(m -> i(m, "id")).toList();
                if (textMatch(q, s(c, "name")) && linked.test(mids))
                    out.add(result(s(c, "name"), sn(c, "subtitle"), null, "collections", i(c, "id"), "Collection"));
            }
        }
        if (model.equals("bookstores")) bookstores(r, f, q, out);
        return page(r, out);
    }

    private static String authorNames(Views v, JsonObject m) {
        List<String> names = new ArrayList<>();
        for (JsonElement a : v.authors(m)) names.add(s(a.getAsJsonObject(), "first_name") + " " + s(a.getAsJsonObject(), "last_name"));
        return String.join(", ", names);
    }

    private static JsonObject result(String title, String subtitle, JsonObject cover, String route, int id, String typeLabel) {
        return obj("title", title, "subtitle", subtitle, "cover", cover, "url", obj("route", route, "id", id), "type_label", typeLabel,
            "name", null, "bookstore_id", null, "_geoloc", null);
    }

    /** Bookstores matching the query, nearest first when a position is given; url.id is the address id. */
    private void bookstores(Req r, JsonObject f, String q, JsonArray out) {
        JsonObject geo = f.has("geolocation") && f.get("geolocation").isJsonObject() ? f.getAsJsonObject("geolocation") : null;
        List<Object[]> found = new ArrayList<>();
        for (JsonObject shop : st.all("bookstores")) {
            JsonObject a = st.get("addresses", i(shop, "address_id"));
            if (!textMatch(q, s(shop, "title"), s(a, "address"), s(a, "zipcode"), s(a, "city"))) continue;
            double dist = geo == null ? 0 : km(d(geo, "latitude"), d(geo, "longitude"), d(a, "latitude"), d(a, "longitude"));
            found.add(new Object[] {shop, a, dist});
        }
        found.sort(Comparator.comparing((Object[] x) -> (Double) x[2]).thenComparing(x -> s((JsonObject) x[0], "title")));
        for (Object[] x : found) {
            JsonObject shop = (JsonObject) x[0], a = (JsonObject) x[1];
            JsonObject res = result(s(shop, "title"), s(a, "address") + ", " + s(a, "zipcode") + " " + s(a, "city"),
                r.v.img("store", i(shop, "id")), "bookstores", i(a, "id"), "Librairie");
            res.addProperty("name", s(shop, "title"));
            res.addProperty("bookstore_id", i(shop, "id"));
            res.add("_geoloc", obj("lat", d(a, "latitude"), "lng", d(a, "longitude")));
            out.add(res);
        }
    }

    // ---------------------------------------------------------------- homes

    private JsonObject anonymousHome(Req r) {
        JsonObject s = st.settings, o = new JsonObject();
        List<JsonObject> news = onlineNews(false), eco = onlineNews(true);
        o.add("news", news.isEmpty() ? null : r.v.news(news.get(0)));
        List<JsonObject> fresh = newestFirst(metas(m -> true));
        o.add("new_products", Views.map(fresh.subList(0, Math.min(i(s, "new_products_count"), fresh.size())), r.v::lightPM));
        JsonObject ht = s.getAsJsonObject("highlight_theme"), theme = st.get("sub_themes", i(ht, "sub_theme_id"));   // a sub-theme: the home opens its list
        o.add("theme", theme == null ? null : obj("id", i(theme, "id"), "title", s(theme, "title"), "cover", r.v.img("sub-theme", i(theme, "id")),
            "url", r.v.itemUrl("sub_themes", i(theme, "id")), "description", sn(ht, "description"), "btn_text", sn(ht, "btn_text")));
        JsonObject hp = s.getAsJsonObject("highlight_product"), pm = st.get("product_metas", i(hp, "product_meta_id"));
        o.add("product", pm == null ? null : obj("id", i(pm, "id"), "title", s(pm, "title"), "cover", r.v.img("cover", i(pm, "id")),
            "url", r.v.itemUrl("product_metas", i(pm, "id")), "description", sn(hp, "description"), "btn_text", sn(hp, "btn_text")));
        o.add("subscription_games", s.get("subscription_games").deepCopy());
        o.addProperty("subscription_url", s(s, "subscription_url"));
        o.add("ecomic_news", eco.isEmpty() ? null : r.v.news(eco.get(0)));
        o.add("heroes_series", Views.map(st.all("heroes"), r.v::heroNoMetas));
        o.add("home_sections", s.get("home_sections").deepCopy());
        JsonObject rl = readingListFor(r.user, List.of());
        o.add("reading_list", rl == null ? null : r.v.homeRL(rl));
        o.addProperty("is_subscriber", r.user != null && b(r.user, "subscriber"));
        return o;
    }

    /**
     * The reading list shown on a home, always a bookstore's (the card shows the bookstore): the user's bookstore's, else
     * the nearest bookstore's, else the one with most books for the ages; null when no list has a bookstore.
     */
    private JsonObject readingListFor(JsonObject user, List<int[]> ages) {
        JsonObject shopAddr = user == null ? null : st.get("addresses", user.get("bookstore_address_id"));
        JsonObject best = null;
        double bestScore = Double.MAX_VALUE;
        for (JsonObject l : st.where("reading_lists", x -> in(x, "bookstore_id") != null)) {
            JsonObject a = st.first("addresses", x -> in(l, "bookstore_id").equals(in(x, "bookstore_id")));
            double score = shopAddr != null && a != null ? km(d(shopAddr, "latitude"), d(shopAddr, "longitude"), d(a, "latitude"), d(a, "longitude"))
                : -ids(l, "product_meta_ids").stream().map(id -> st.get("product_metas", id)).filter(m -> m != null && overlaps(m, ages)).count();
            if (score < bestScore) {
                best = l;
                bestScore = score;
            }
        }
        return best;
    }

    private Reply profileHome(Req r) {
        JsonObject p = profile(r, 4), s = st.settings;
        if ("adult".equals(s(p, "type"))) {
            JsonObject o = obj("profile", r.v.profile(p));
            anonymousHome(r).entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            o.add("wish_list", Views.map(favoritesOf(i(p, "id")), r.v::wish));
            JsonObject card = s.getAsJsonObject("newsletter").deepCopy();
            card.addProperty("show_popup", b(r.user, "newsletter_popup_hidden") ? 0 : 1);
            o.add("newsletter", b(r.user, "newsletter_subscribed") ? null : card);
            return Reply.ok(o);
        }
        List<int[]> ages = ageOf(p);
        List<JsonObject> heroes = st.all("heroes");
        heroes.sort(Comparator.comparing((JsonObject h) -> -r.v.metasOfHero(i(h, "id")).stream()
            .filter(m -> overlaps(m, ages)).mapToInt(m -> 1 + interest(p, m)).sum()).thenComparing(h -> i(h, "id")));
        List<JsonObject> fresh = newestFirst(metas(m -> overlaps(m, ages)));
        List<JsonObject> games = newestFirst(metas(m -> "game".equals(s(m, "type")) && overlaps(m, ages)));
        List<JsonObject> stories = stories(p);
        JsonObject rl = readingListFor(r.user, ages);
        return Reply.ok(obj("profile", r.v.profile(p), "series", r.v.heroNoMetas(heroes.get(0)),
            "new_products", Views.map(fresh.subList(0, Math.min(i(s, "new_products_count"), fresh.size())), r.v::lightPM),
            "stories_for_me", Views.map(stories.subList(0, Math.min(10, stories.size())), r.v::lightPM),
            "games_for_me", Views.map(games, r.v::lightPM), "home_sections", s.get("home_sections").deepCopy(),
            "reading_list", rl == null ? null : r.v.homeRL(rl), "is_subscriber", b(r.user, "subscriber")));
    }

    private static int interest(JsonObject profile, JsonObject m) {
        return (int) ids(m, "sub_theme_ids").stream().filter(ids(profile, "sub_theme_ids")::contains).count();
    }

    /** Stories for a kid: books (not games) for the kid's age, those matching the kid's interests first, newest next. */
    private List<JsonObject> stories(JsonObject p) {
        List<int[]> ages = ageOf(p);
        List<JsonObject> ms = newestFirst(metas(m -> !"game".equals(s(m, "type")) && overlaps(m, ages)));
        ms.sort(Comparator.comparing((JsonObject m) -> -interest(p, m)));
        return ms;
    }

    // ---------------------------------------------------------------- addresses

    private List<JsonObject> addressesOf(int uid) {
        return st.where("addresses", a -> !b(a, "is_bookstore") && i(a, "user_id") == uid);
    }

    private JsonObject ownAddress(Req r, int id) {
        JsonObject a = st.get("addresses", id);
        if (a == null || b(a, "is_bookstore") || i(a, "user_id") != r.uid()) throw new ApiError(404, "Adresse introuvable.");
        return a;
    }

    private Reply saveAddress(Req r, JsonObject existing) {
        JsonObject b = r.body;
        Map<String, String> errs = new LinkedHashMap<>();
        String country = s(b, "country").trim().toLowerCase(), zip = s(b, "zipcode").trim();
        if (s(b, "address").isBlank()) errs.put("address", "L'adresse est obligatoire.");
        if (s(b, "city").isBlank()) errs.put("city", "La ville est obligatoire.");
        if (!country.equals("fr") && !country.equals("be")) errs.put("country", "Seules la France (fr) et la Belgique (be) sont livrées.");
        else if (!zip.matches(country.equals("fr") ? "\\d{5}" : "\\d{4}"))
            errs.put("zipcode", country.equals("fr") ? "Le code postal doit avoir 5 chiffres." : "Le code postal doit avoir 4 chiffres.");
        check(errs);
        JsonObject a = existing == null ? new JsonObject() : existing;
        for (String k : new String[] {"title", "person_name", "company", "address", "additional_information", "city", "phone_number"})
            a.addProperty(k, s(b, k).trim());
        a.addProperty("zipcode", zip);
        a.addProperty("country", country);
        a.addProperty("user_id", r.uid());
        a.addProperty("is_bookstore", false);
        if (existing == null) st.insert("addresses", a);
        return list(Views.map(addressesOf(r.uid()), r.v::address));
    }

    // ---------------------------------------------------------------- basket pricing and orders

    /** A priced basket. Prices include VAT; vat is the VAT contained in them. */
    static final class Quote {
        final List<JsonObject> products = new ArrayList<>();
        final List<Integer> quantities = new ArrayList<>();
        double sub, vat, discount, delivery, taxes, total, untilFree;
        boolean free;
        JsonObject voucher;
    }

    /** Prices products [{product_id, quantity}] with an optional voucher code; delivery only when an address is given. */
    private Quote quote(JsonElement lines, String code, JsonObject deliveryAddress) {
        Quote q = new Quote();
        Map<Integer, Integer> qty = new LinkedHashMap<>();
        if (lines != null && lines.isJsonArray()) for (JsonElement e : lines.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            int pid = i(l, "product_id"), n = i(l, "quantity");
            if (st.get("products", pid) == null) throw new ApiError(422, "Produit inconnu : " + pid + ".");
            if (n > 0) qty.merge(pid, n, Integer::sum);
        }
        boolean physical = false;
        int count = 0;
        for (var e : qty.entrySet()) {
            JsonObject p = st.get("products", e.getKey());
            double line = d(p, "price") * e.getValue(), pct = d(st.get("vats", i(p, "vat_id")), "percent");
            q.products.add(p);
            q.quantities.add(e.getValue());
            q.sub += line;
            q.vat += line * pct / (100 + pct);
            physical |= !p.has("digital_format_id") || p.get("digital_format_id").isJsonNull();
            count += e.getValue();
        }
        q.sub = r2(q.sub);
        q.vat = r2(q.vat);
        double pct = 0;
        if (code != null && !code.isBlank()) {
            JsonObject v = st.first("vouchers", x -> s(x, "code").equalsIgnoreCase(code.trim()));
            String today = LocalDate.now().toString();
            if (v == null) throw new ApiError(422, "Le code promo « " + code.trim() + " » n'existe pas.");
            if (today.compareTo(s(v, "start_date")) < 0 || today.compareTo(s(v, "end_date")) > 0)
                throw new ApiError(422, "Le code promo « " + s(v, "code") + " » n'est plus valable.");
            if ("min_quantity".equals(s(v, "filter_type")) && count < i(v, "filter_count"))
                throw new ApiError(422, "Le code promo « " + s(v, "code") + " » demande au moins " + i(v, "filter_count") + " articles.");
            if ("min_amount".equals(s(v, "filter_type")) && q.sub < i(v, "filter_count"))
                throw new ApiError(422, "Le code promo « " + s(v, "code") + " » demande au moins " + i(v, "filter_count") + " € d'achats.");
            q.voucher = v;
            pct = d(v, "percentage");
        }
        q.discount = r2(q.sub * pct / 100);
        double net = r2(q.sub - q.discount), threshold = d(st.settings, "free_delivery_threshold");
        q.free = net >= threshold;
        q.untilFree = r2(Math.max(0, threshold - net));
        if (deliveryAddress != null && physical && !q.free && !b(deliveryAddress, "is_bookstore")) {
            JsonObject prices = st.settings.getAsJsonObject("delivery_price");
            q.delivery = d(prices, prices.has(s(deliveryAddress, "country")) ? s(deliveryAddress, "country") : "fr");
        }
        double dv = d(st.settings, "delivery_vat_percent");
        q.taxes = r2(q.vat * (1 - pct / 100) + q.delivery * dv / (100 + dv));
        q.total = r2(net + q.delivery);
        return q;
    }

    private Reply cart(Req r) {
        Quote q = quote(r.body.get("products"), sn(r.body, "voucher"), null);
        Views v = r.v;
        List<Integer> wished = new ArrayList<>();
        for (JsonObject p : r.user == null ? List.<JsonObject>of() : profilesOf(r.uid()))
            for (JsonObject f : favoritesOf(i(p, "id"))) wished.add(i(f, "favoritable_id"));
        JsonArray lines = new JsonArray();
        for (int k = 0; k < q.products.size(); k++) {
            JsonObject p = q.products.get(k), m = st.get("product_metas", i(p, "product_meta_id"));
            JsonObject fmt = st.get("formats", i(p, "format_id")), vat = st.get("vats", i(p, "vat_id"));
            String stamp = s(m, "created_at") + "T09:00:00+01:00";
            List<Integer> formats = v.productsOf(i(m, "id")).stream().map(x -> i(x, "format_id")).distinct().toList();
            JsonObject bm = obj("title", s(m, "title"), "subtitle", s(m, "subtitle"), "age_min", i(m, "age_min"), "age_max", i(m, "age_max"),
                "type_label", sn(m, "type_label"), "category", in(m, "collection_id") == null ? 0 : i(m, "collection_id"),
                "share_url", s(st.settings, "share_url_prefix") + i(m, "id"), "cover", v.img("cover", i(m, "id")),
                "url", v.itemUrl("product_metas", i(m, "id")), "updated_at", stamp, "hidden", b(m, "hidden"),
                "sub_themes", ids(m, "sub_theme_ids"), "themes", v.themeIds(m), "formats", formats);
            lines.add(obj("id", i(p, "id"), "edl_id", i(p, "edl_id"), "price", d(p, "price"), "code", s(p, "code"),
                "format_id", i(p, "format_id"), "product_meta_id", i(m, "id"), "vat_id", i(p, "vat_id"), "created_at", stamp,
                "updated_at", stamp, "deleted_at", null,
                "format", obj("id", i(fmt, "id"), "edl_id", i(fmt, "edl_id"), "name", s(fmt, "name"), "created_at", stamp, "updated_at", stamp),
                "is_in_wishlist", wished.contains(i(m, "id")), "product_meta", bm, "quantity", q.quantities.get(k),
                "sub_total", r2(d(p, "price") * q.quantities.get(k)),
                "vat", obj("id", i(vat, "id"), "edl_id", i(vat, "edl_id"), "percent", d(vat, "percent"), "created_at", stamp, "updated_at", stamp)));
        }
        return Reply.ok(obj("products", lines, "voucher", q.voucher == null ? null : q.voucher.deepCopy(), "subTotal", q.sub,
            "vatTotal", q.vat, "discount", q.discount, "total", r2(q.sub - q.discount), "delivery_free", q.free,
            "amount_until_delivery_free", q.untilFree));
    }

    /** Delivery: one of the user's addresses or a bookstore address (click and collect). */
    private JsonObject deliveryAddress(int uid, JsonObject body) {
        JsonObject a = st.get("addresses", body.get("delivery_address_id"));
        if (a == null || !b(a, "is_bookstore") && i(a, "user_id") != uid)
            throw new ApiError(422, errors(Map.of("delivery_address_id", "Adresse de livraison inconnue.")));
        return a;
    }

    private JsonObject invoiceAddress(int uid, JsonObject body, JsonObject delivery) {
        if (!body.has("invoice_address_id") || body.get("invoice_address_id").isJsonNull()) return delivery;
        JsonObject a = st.get("addresses", body.get("invoice_address_id"));
        if (a == null || !b(a, "is_bookstore") && i(a, "user_id") != uid)
            throw new ApiError(422, errors(Map.of("invoice_address_id", "Adresse de facturation inconnue.")));
        return a;
    }

    private Reply cartWithDelivery(Req r) {
        JsonObject delivery = deliveryAddress(r.uid(), r.body), invoice = invoiceAddress(r.uid(), r.body, delivery);
        Quote q = quote(r.body.get("products"), sn(r.body, "voucher"), delivery);
        if (q.products.isEmpty()) throw new ApiError(422, "Le panier est vide.");
        JsonObject preview = orderRow(r.uid(), q, delivery, invoice, "pending", now());
        preview.addProperty("id", 0);
        if (!b(delivery, "is_bookstore") && q.total > 0) {              // card payment: a payment intent for this amount
            String pi = "pi_" + st.token().substring(0, 24);
            st.insert("payment_intents", obj("user_id", r.uid(), "intent_id", pi, "client_secret", pi + "_secret_" + st.token().substring(0, 24),
                "amount", Math.round(q.total * 100), "currency", "eur", "status", "requires_payment_method", "created_at", now()));
            JsonObject intent = st.first("payment_intents", x -> s(x, "intent_id").equals(pi));
            preview.addProperty("intent_payment_id", pi);
            preview.addProperty("payment_intent_client_secret", s(intent, "client_secret"));
        }
        return Reply.data(r.v.order(preview));
    }

    private JsonObject orderRow(int uid, Quote q, JsonObject delivery, JsonObject invoice, String status, String createdAt) {
        JsonArray lines = new JsonArray();
        for (int k = 0; k < q.products.size(); k++) {
            JsonObject p = q.products.get(k);
            lines.add(obj("product_id", i(p, "id"), "quantity", q.quantities.get(k), "price", d(p, "price"), "code", s(p, "code")));
        }
        return obj("user_id", uid, "status", status, "created_at", createdAt, "lines", lines, "products_price", q.sub,
            "sales_taxes_amount", q.taxes, "discount_amount", q.discount, "delivery_price", q.delivery, "total_price", q.total,
            "voucher", q.voucher == null ? null : s(q.voucher, "code"), "delivery_address", delivery.deepCopy(),
            "invoice_address", invoice.deepCopy(), "intent_payment_id", null, "payment_intent_client_secret", null);
    }

    /** Stores an order: digital lines become entitlements, a used voucher is counted. */
    private JsonObject placeOrder(JsonObject row, Quote q) {
        st.insert("orders", row);
        int uid = i(row, "user_id");
        for (JsonObject p : q.products)
            if (p.has("digital_format_id") && !p.get("digital_format_id").isJsonNull()
                && st.first("entitlements", e -> i(e, "user_id") == uid && i(e, "product_id") == i(p, "id")) == null)
                st.insert("entitlements", obj("user_id", uid, "product_id", i(p, "id"), "order_id", i(row, "id"), "created_at", s(row, "created_at")));
        return row;
    }

    private Reply postOrder(Req r) {
        JsonObject delivery = deliveryAddress(r.uid(), r.body), invoice = invoiceAddress(r.uid(), r.body, delivery);
        Quote q = quote(r.body.get("products"), sn(r.body, "voucher"), delivery);
        if (q.products.isEmpty()) throw new ApiError(422, "Le panier est vide.");
        String pi = sn(r.body, "intent_payment_id");
        JsonObject intent = null;
        if (pi != null) {
            intent = st.first("payment_intents", x -> s(x, "intent_id").equals(pi) && i(x, "user_id") == r.uid());
            if (intent == null || "succeeded".equals(s(intent, "status"))) throw new ApiError(422, "Paiement introuvable ou déjà utilisé.");
            if (i(intent, "amount") != Math.round(q.total * 100)) throw new ApiError(422, "Le montant du panier ne correspond plus au paiement.");
        } else if (!b(delivery, "is_bookstore") && q.total > 0) {
            throw new ApiError(422, "Un paiement par carte est nécessaire pour une livraison à domicile.");
        }
        JsonObject row = orderRow(r.uid(), q, delivery, invoice, "in_progress", now());
        row.addProperty("payment", intent == null ? "in_store" : "card");
        if (intent != null) {
            // The intent is set to succeeded as soon as the order is posted, with no card
            // confirmed; on Stripe a payment intent reaches succeeded only after a payment method
            // is attached and the payment confirmed.
            intent.addProperty("status", "succeeded");
            row.addProperty("intent_payment_id", pi);
            row.addProperty("payment_intent_client_secret", s(intent, "client_secret"));
        }
        placeOrder(row, q);
        if (intent != null) intent.addProperty("order_id", i(row, "id"));
        if (q.voucher != null) q.voucher.addProperty("usage_count", i(q.voucher, "usage_count") + 1);
        return Reply.data(r.v.order(row));
    }

    /** Seed orders are priced by the same rules as new ones. */
    static void seedOrders(Store st, JsonArray orders) {
        Api api = new Api(st);
        if (orders != null) for (JsonElement e : orders) {
            JsonObject o = e.getAsJsonObject();
            JsonObject delivery = st.get("addresses", i(o, "delivery_address_id")), invoice = st.get("addresses", i(o, "invoice_address_id"));
            Quote q = api.quote(o.get("products"), sn(o, "voucher"), delivery);
            JsonObject row = api.orderRow(i(o, "user_id"), q, delivery, invoice == null ? delivery : invoice, s(o, "status"), s(o, "created_at"));
            row.addProperty("id", i(o, "id"));
            row.addProperty("payment", b(delivery, "is_bookstore") ? "in_store" : "card");
            api.placeOrder(row, q);
        }
    }

    private List<JsonObject> ordersOf(int uid) {
        List<JsonObject> os = st.where("orders", o -> i(o, "user_id") == uid);
        os.sort(Comparator.comparing((JsonObject o) -> s(o, "created_at")).reversed());
        return os;
    }

    private JsonObject digitalProduct(int id) {
        JsonObject p = st.get("products", id);
        if (p == null || !p.has("digital_format_id") || p.get("digital_format_id").isJsonNull())
            throw new ApiError(404, "Produit numérique introuvable.");
        return p;
    }

    private Reply digitalPurchases(Req r) {
        List<JsonObject> es = st.where("entitlements", e -> i(e, "user_id") == r.uid());
        es.sort(Comparator.comparing((JsonObject e) -> i(e, "product_id")));   // the app pairs them by position with Room's rows, by product id
        List<JsonObject> ps = new ArrayList<>();
        for (JsonObject e : es) if (st.get("products", i(e, "product_id")) != null) ps.add(st.get("products", i(e, "product_id")));
        return page(r, Views.map(ps, r.v::product));
    }

    /** Registers a store (in-app) purchase: only one the billing stand-in has on record (Store.recordStorePurchase). */
    private Reply iapRegister(Req r) {
        JsonObject p = digitalProduct(r.n(5));
        int pid = i(p, "id"), uid = r.uid();
        if (r.v.entitled(uid, pid)) return Reply.message("Achat déjà enregistré.");
        JsonObject rec = st.first("store_purchases", x -> i(x, "user_id") == uid && i(x, "product_id") == pid && !b(x, "consumed"));
        if (rec == null) throw new ApiError(402, "Aucun achat enregistré auprès du magasin d'applications pour ce produit.");
        rec.addProperty("consumed", true);
        st.insert("entitlements", obj("user_id", uid, "product_id", pid, "store", r.query.getOrDefault("store", "play_store"), "created_at", now()));
        return Reply.message("Achat enregistré.");
    }

    private Reply iapDownload(Req r) {
        JsonObject p = digitalProduct(r.n(5));
        if (!r.v.entitled(r.uid(), i(p, "id"))) throw new ApiError(403, "Ce contenu n'a pas été acheté.");
        return Reply.ok(obj("download_url", r.v.downloadUrl(p, r.uid())));
    }

    // ---------------------------------------------------------------- Stripe-shaped stand-ins

    private Reply setupIntent(Req r) {
        String id = "seti_" + st.token().substring(0, 24), secret = id + "_secret_" + st.token().substring(0, 24);
        st.insert("setup_intents", obj("user_id", r.uid(), "intent_id", id, "client_secret", secret, "customer", customer(r.user), "created_at", now()));
        return Reply.message(secret);
    }

    private String customer(JsonObject user) {
        if (sn(user, "stripe_customer_id") == null) user.addProperty("stripe_customer_id", "cus_" + st.token().substring(0, 14));
        return s(user, "stripe_customer_id");
    }

    private Reply ephemeralKey(Req r) {
        if (r.query.getOrDefault("stripe_version", "").isBlank()) throw new ApiError(400, "Paramètre stripe_version manquant.");
        long created = System.currentTimeMillis() / 1000;
        String secret = "ek_test_" + st.token();
        // The key and the cus_ customer id are made here and kept only in this store, whereas on
        // Stripe both are created by Stripe's API, so Stripe itself knows neither.
        st.insert("ephemeral_keys", obj("secret", secret, "customer", customer(r.user), "expires", created + 3600));   // what Stripe's API checks
        return Reply.ok(obj("message", obj("id", "ephkey_" + st.token().substring(0, 24), "object", "ephemeral_key",
            "associated_objects", List.of(obj("id", customer(r.user), "type", "customer")), "created", created,
            "expires", created + 3600, "livemode", false, "secret", secret)));
    }

    // ---------------------------------------------------------------- newsletter

    private Reply subscribe(Req r) {
        Map<String, String> errs = new LinkedHashMap<>();
        for (String k : new String[] {"first_name", "last_name", "city", "zip_code", "country"})
            if (s(r.body, k).isBlank()) errs.put(k, "Ce champ est obligatoire.");
        if (st.get("jobs", r.body.get("job_id")) == null) errs.put("job_id", "Profession inconnue.");
        check(errs);
        JsonObject row = r.body.deepCopy();
        row.remove("id");
        row.addProperty("user_id", r.uid());
        row.addProperty("email", s(r.user, "email"));
        row.addProperty("subscribed_at", now());
        st.insert("newsletter_subscriptions", row);
        r.user.addProperty("newsletter_subscribed", true);
        return Reply.message("Inscription à la lettre d'information enregistrée.");
    }

    // ---------------------------------------------------------------- files

    private static final Map<String, String> IMAGE_TABLES = Map.of("cover", "product_metas", "author", "authors", "hero", "heroes",
        "hero-avatar", "heroes", "theme", "themes", "sub-theme", "sub_themes", "news", "news", "store", "bookstores", "store-logo", "bookstores");

    private Reply image(Req r) {
        String kind = r.seg[1], name = r.seg[2];
        if (!name.matches("\\d{1,9}\\.png")) throw new ApiError(404, "Image introuvable.");
        int id = Integer.parseInt(name.substring(0, name.length() - 4));
        String table = IMAGE_TABLES.get(kind);
        JsonObject row = table == null ? null : st.get(table, id);
        if (table != null && row == null) throw new ApiError(404, "Image introuvable.");
        int rgb = Media.color(row != null ? s(row, "color") : kind + id);
        if (kind.endsWith("-avatar") || kind.endsWith("-logo")) rgb = (rgb >> 1 & 0x7F7F7F) + 0x808080;   // lighter variant
        int[] wh = Views.size(kind);
        Reply rep = new Reply(200, Media.png(wh[0], wh[1], rgb), "image/png");
        rep.headers.put("Cache-Control", "max-age=86400");
        return rep;
    }

    private boolean signatureOk(Req r, String what) {
        String u = r.query.getOrDefault("u", "");
        return u.matches("\\d{1,9}") && Views.signature(st, Integer.parseInt(u), what).equals(r.query.get("s"));
    }

    private Reply download(Req r) {
        JsonObject p = digitalProduct(r.n(1));
        int pid = i(p, "id");
        if (!signatureOk(r, "product" + pid) || !r.v.entitled(Integer.parseInt(r.query.get("u")), pid))
            throw new ApiError(403, "Lien de téléchargement invalide.");
        JsonObject m = st.get("product_metas", i(p, "product_meta_id"));
        Reply rep = switch (r.v.digitalType(p)) {
            case "audio" -> new Reply(200, Media.audioZip(s(m, "title")), "application/zip");
            case "video" -> new Reply(200, Media.mp4(), "video/mp4");
            default -> new Reply(200, Media.epub(i(m, "id"), s(m, "title"), authorNames(r.v, m), s(m, "description"), Media.color(s(m, "color"))),
                "application/epub+zip");
        };
        rep.headers.put("Content-Disposition", "attachment; filename=\"" + r.seg[2] + "\"");
        return rep;
    }

    private Reply invoice(Req r) {
        String name = r.seg[2];
        if (!name.matches("\\d{1,9}\\.pdf")) throw new ApiError(404, "Facture introuvable.");
        int id = Integer.parseInt(name.substring(0, name.length() - 4));
        JsonObject o = st.get("orders", id);
        if (o == null || !signatureOk(r, "invoice" + id) || i(o, "user_id") != Integer.parseInt(r.query.get("u")))
            throw new ApiError(403, "Lien de facture invalide.");
        JsonObject inv = o.getAsJsonObject("invoice_address"), u = st.get("users", i(o, "user_id"));
        List<String> lines = new ArrayList<>(List.of(String.format("Facture F-%06d", id), "Date : " + s(o, "created_at").substring(0, 10),
            "Client : " + s(u, "first_name") + " " + s(u, "last_name"), "Facturation : " + s(inv, "address") + ", " + s(inv, "zipcode") + " " + s(inv, "city"), ""));
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), p = st.get("products", i(l, "product_id"));
            lines.add(String.format(Locale.FRANCE, "%d x %s (%s) : %.2f EUR", i(l, "quantity"), s(st.get("product_metas", i(p, "product_meta_id")), "title"),
                s(st.get("formats", i(p, "format_id")), "name"), d(l, "price") * i(l, "quantity")));
        }
        lines.addAll(List.of("", String.format(Locale.FRANCE, "Articles : %.2f EUR", d(o, "products_price")), String.format(Locale.FRANCE, "Remise : -%.2f EUR", d(o, "discount_amount")),
            String.format(Locale.FRANCE, "Livraison : %.2f EUR", d(o, "delivery_price")), String.format(Locale.FRANCE, "Dont TVA : %.2f EUR", d(o, "sales_taxes_amount")),
            String.format(Locale.FRANCE, "Total TTC : %.2f EUR", d(o, "total_price"))));
        return new Reply(200, Media.pdf(lines), "application/pdf");
    }
}
