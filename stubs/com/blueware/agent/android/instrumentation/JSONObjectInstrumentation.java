// Stand-in for the OneAPM (Blueware) agent's JSONObjectInstrumentation: parses with org.json and
// records nothing.
package com.blueware.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }
}
