/*
 * Sends one visit event listing the visited picture set, its size and the slog value. A null or
 * empty set sends nothing.
 */
package pictureutil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/** Reports, when the picture page closes, the pictures it showed. */
public final class VisitReporter {
    private VisitReporter() {
    }

    public static void report(Set visited, String slog) {
        if (visited == null || visited.isEmpty()) {
            return;
        }
        try {
            JSONObject value = new JSONObject();
            // Each element of the set becomes one array entry. For example, two visited addresses
            // a and b with a null slog give {"urls":[a,b],"count":2,"slog":""}.
            value.put("urls", new JSONArray(visited));
            value.put("count", visited.size());
            value.put("slog", slog == null ? "" : slog);
            // The value object is nested inside the event, next to the fixed from, page and type
            // fields.
            JSONObject event = new JSONObject();
            event.put("from", "new_app");
            event.put("page", "image");
            event.put("type", "visit");
            event.put("value", value);
            UbcHelper.onEvent("6327", event.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
