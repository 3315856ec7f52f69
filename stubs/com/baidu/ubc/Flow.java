/*
 * Stand-in for the usage-statistics service's timed flow (UBC): an event that lasts from
 * UBCManager.beginFlow to its end; the value set on it is recorded in the UBCManager stand-in when it ends.
 */
package com.baidu.ubc;

import org.json.JSONException;
import org.json.JSONObject;

public class Flow {
    private final UBCManager manager;
    private final String id;
    private final long startTime = System.currentTimeMillis();
    private String value = "{}";

    Flow(UBCManager manager, String id) {
        this.manager = manager;
        this.id = id;
    }

    public void setValueWithDuration(String value) {
        this.value = value;
    }

    public void end() {
        JSONObject content;
        try {
            content = new JSONObject(value);
        } catch (JSONException e) {
            content = new JSONObject();
        }
        try {
            content.put("duration", System.currentTimeMillis() - startTime);
        } catch (JSONException ignored) {
            // "duration" is a valid key; put does not fail here
        }
        manager.onEvent(id, content);
    }
}
