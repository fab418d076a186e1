/*
 * An error answer of a stand-in for the app's backend (for tests).
 * Start by hand: java -cp <classes>:stubs/backend/resources:gson-2.10.1.jar fr.elnobex.edl.stub.backend.BackendServer [port]
 * (port 8765 by default; see stubs/backend/README.md).
 */
package fr.elnobex.edl.stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** An error answer: {"message": "..."} or {"message": {"errors": {field: [..]}}}. */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status;
    final JsonElement body;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
        this.body = Store.obj("message", message);
    }

    ApiError(int status, JsonObject errors) {
        super(errors.toString());
        this.status = status;
        this.body = Store.obj("message", Store.obj("errors", errors));
    }
}
