/*
 * A parsed HTTP request of a stand-in for the app's backend (for tests).
 * Start by hand: java -cp <classes>:stubs/backend/resources:gson-2.10.1.jar fr.elnobex.edl.stub.backend.BackendServer [port]
 * (port 8765 by default; see stubs/backend/README.md).
 */
package fr.elnobex.edl.stub.backend;

import com.google.gson.JsonObject;
import java.util.Map;

/** One parsed request: path segments after /api/, decoded query, JSON body (empty object if none). */
final class Req {
    final String method, path, base, authorization;
    final String[] seg;
    final Map<String, String> query;
    final JsonObject body;
    JsonObject user;     // set by Api when a valid token came with the request
    Views v;

    Req(String method, String path, String[] seg, Map<String, String> query, JsonObject body, String base, String authorization) {
        this.method = method;
        this.path = path;
        this.seg = seg;
        this.query = query;
        this.body = body;
        this.base = base;
        this.authorization = authorization;
    }

    int n(int k) { return Integer.parseInt(seg[k]); }

    int uid() { return user == null ? 0 : user.get("id").getAsInt(); }
}
