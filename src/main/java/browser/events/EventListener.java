/*
 * Receives a named event together with its details as a JSON object.
 */
package browser.events;

import org.json.JSONObject;

public interface EventListener {
    void onEvent(String name, JSONObject payload);
}
