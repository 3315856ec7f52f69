/*
 * The stand-in server's voice-record endpoint (part of the stand-in of the app's own servers, see
 * AppServer): the sentences a user reads aloud to record their voice, by label version. A request
 * without a record key, or for a label version the server does not keep, is refused.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class RecordEndpoints {

    /** The sentences of each label version. */
    static final Map<String, List<String>> LABELS = Map.of(
            "1", List.of("今天的天气真不错。", "我想和你聊聊最近读的一本书。", "晚上一起去散步吧。"));

    private RecordEndpoints() {
    }

    static void register(AppServer server) {
        server.route("/api/record/info", RecordEndpoints::info);
    }

    private static JsonObject info(JsonObject params) throws AppServer.ApiError {
        String key = params.has("recordKey") ? params.get("recordKey").getAsString() : "";
        if (key.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "recordKey is missing");
        }
        String version = params.has("labelVersion") ? params.get("labelVersion").getAsString() : "";
        List<String> texts = LABELS.get(version);
        if (texts == null) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "unknown labelVersion");
        }
        JsonObject data = new JsonObject();
        data.addProperty("labelVersion", version);
        JsonArray list = new JsonArray();
        texts.forEach(list::add);
        data.add("texts", list);
        return data;
    }
}
