/* Stand-in for the Batch push SDK (see Batch.java): its JSON object, on the platform's org.json. */
package com.batch.android.json;

public class JSONObject extends org.json.JSONObject {
    public JSONObject(String json) throws org.json.JSONException {
        super(json);
    }
}
