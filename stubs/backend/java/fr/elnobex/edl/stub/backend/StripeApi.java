/*
 * A stand-in for Stripe's API (api.stripe.com, which the host routes to this server; see AppStart), for tests:
 * the routes Stripe's Android SDK calls for the app's payment methods and card payment (the customer, its card list,
 * detach, the intents' confirmations), over the backend's Store.
 * A customer's cards are the "payment_methods" rows of its customer id; an ephemeral key is one the backend issued
 * ("ephemeral_keys"). A billing stand-in answers unpaid: every confirmation of a setup intent or a payment intent is
 * refused with Stripe's error object (card_declined), so nothing is attached and nothing is paid.
 * Start by hand: as the backend (see stubs/backend/README.md); its paths are /v1/... on the backend's port.
 */
package fr.elnobex.edl.stub.backend;

import static fr.elnobex.edl.stub.backend.Store.*;

import com.google.gson.JsonObject;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class StripeApi {
    private final Store st;

    StripeApi(Store st) {
        this.st = st;
    }

    /** method, path under /v1/, query and form body (both www-form-urlencoded), Authorization header. */
    Reply dispatch(String method, String path, String query, String form, String authorization) {
        Map<String, String> p = params(query);
        p.putAll(params(form));
        String key = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : "";
        if (key.isEmpty()) return error(401, "invalid_request_error", null, "You did not provide an API key.");
        String[] seg = path.split("/");
        synchronized (st) {
            if (method.equals("GET") && seg.length == 2 && seg[0].equals("customers")) return customer(customerOf(key), seg[1]);
            if (method.equals("GET") && path.equals("payment_methods")) return list(customerOf(key), p);
            if (method.equals("POST") && seg.length == 3 && seg[0].equals("payment_methods") && seg[2].equals("detach")) return detach(customerOf(key), seg[1]);
            if (method.equals("POST") && seg.length == 3 && seg[2].equals("confirm") && (seg[0].equals("setup_intents") || seg[0].equals("payment_intents")))
                return confirm(seg[0], seg[1], p.get("client_secret"));
        }
        return error(404, "invalid_request_error", null, "Unrecognized request URL (" + method + ": /v1/" + path + ").");
    }

    /** The customer of a live ephemeral key, or null. */
    private String customerOf(String key) {
        JsonObject k = st.first("ephemeral_keys", x -> s(x, "secret").equals(key) && i(x, "expires") > System.currentTimeMillis() / 1000);
        return k == null ? null : s(k, "customer");
    }

    /** The key's own customer (its cards are payment methods, not sources). */
    private Reply customer(String customer, String id) {
        if (customer == null) return error(401, "invalid_request_error", null, "Invalid API Key provided.");
        if (!customer.equals(id)) return error(404, "invalid_request_error", "resource_missing", "No such customer: '" + id + "'");
        JsonObject user = st.first("users", x -> s(x, "stripe_customer_id").equals(id));
        return Reply.ok(obj("id", id, "object", "customer", "default_source", null, "shipping", null, "description", null,
            "email", sn(user, "email"), "livemode", false,
            "sources", obj("object", "list", "data", List.of(), "has_more", false, "total_count", 0, "url", "/v1/customers/" + id + "/sources")));
    }

    private Reply list(String customer, Map<String, String> p) {
        if (customer == null) return error(401, "invalid_request_error", null, "Invalid API Key provided.");
        if (!customer.equals(p.get("customer"))) return error(403, "invalid_request_error", null, "This key cannot access customer " + p.get("customer") + ".");
        List<JsonObject> cards = st.where("payment_methods", x -> s(x, "customer").equals(customer) && s(x, "type").equals(p.getOrDefault("type", "card")));
        return Reply.ok(obj("object", "list", "url", "/v1/payment_methods", "has_more", false, "data", cards.stream().map(this::view).toList()));
    }

    private Reply detach(String customer, String id) {
        if (customer == null) return error(401, "invalid_request_error", null, "Invalid API Key provided.");
        JsonObject pm = st.first("payment_methods", x -> s(x, "pm_id").equals(id) && s(x, "customer").equals(customer));
        if (pm == null) return error(404, "invalid_request_error", "resource_missing", "No such PaymentMethod: '" + id + "'");
        pm.add("customer", null);
        return Reply.ok(view(pm));
    }

    /** A known intent with its client secret is refused (card_declined) and stays unpaid. */
    private Reply confirm(String table, String id, String secret) {
        JsonObject intent = st.first(table, x -> s(x, "intent_id").equals(id) && s(x, "client_secret").equals(secret));
        if (intent == null) return error(404, "invalid_request_error", "resource_missing", "No such intent: '" + id + "'");
        intent.addProperty("status", "requires_payment_method");
        intent.addProperty("last_error", "card_declined");
        return error(402, "card_error", "card_declined", "Your card was declined.");
    }

    private JsonObject view(JsonObject pm) {
        return obj("id", s(pm, "pm_id"), "object", "payment_method", "type", s(pm, "type"), "created", i(pm, "created"), "livemode", false,
            "customer", sn(pm, "customer"), "billing_details", obj("address", null, "email", null, "name", sn(pm, "name"), "phone", null),
            "card", obj("brand", s(pm, "brand"), "country", s(pm, "country"), "exp_month", i(pm, "exp_month"), "exp_year", i(pm, "exp_year"),
                "funding", "credit", "last4", s(pm, "last4")));
    }

    private static Reply error(int status, String type, String code, String message) {
        JsonObject e = obj("type", type, "message", message);
        if (code != null) {
            e.addProperty("code", code);
            if (code.equals("card_declined")) e.addProperty("decline_code", "generic_decline");
        }
        return Reply.json(status, obj("error", e));
    }

    private static Map<String, String> params(String text) {
        Map<String, String> out = new HashMap<>();
        if (text != null) for (String kv : text.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            out.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), StandardCharsets.UTF_8),
                eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return out;
    }
}
