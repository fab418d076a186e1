/*
 * An HTTP answer of a stand-in for the app's backend (for tests).
 * Start by hand: java -cp <classes>:stubs/backend/resources:gson-2.10.1.jar fr.elnobex.edl.stub.backend.BackendServer [port]
 * (port 8765 by default; see stubs/backend/README.md).
 */
package fr.elnobex.edl.stub.backend;

import com.google.gson.JsonElement;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Reply {
    final int status;
    final byte[] body;
    final String type;
    final Map<String, String> headers = new LinkedHashMap<>();

    Reply(int status, byte[] body, String type) {
        this.status = status;
        this.body = body;
        this.type = type;
    }

    static Reply json(int status, JsonElement e) {
        return new Reply(status, BackendServer.GSON.toJson(e).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    static Reply ok(JsonElement e) { return json(200, e); }

    /** The {"data": ...} envelope without paging. */
    static Reply data(JsonElement e) { return ok(Store.obj("data", e)); }

    static Reply message(String text) { return ok(Store.obj("message", text)); }

    static Reply noContent() { return new Reply(204, null, "application/json; charset=utf-8"); }
}
