/*
 * The stand-in server's share endpoint (part of the stand-in of the app's own servers, see AppServer):
 * makes the link of a shared chat. The request names the messages (idList, comma separated), who shares
 * (portrait, uname), the character (aiName, aiAvatar), the watermark, vp and an optional source; each
 * share gets its own id and link {url, shareId}. A share without messages is refused.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class ShareEndpoints {

    private final AppServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** The shares made, by id. */
    final Map<String, JsonObject> shares = new ConcurrentHashMap<>();

    private ShareEndpoints(AppServer server) {
        this.server = server;
    }

    static ShareEndpoints register(AppServer server) {
        ShareEndpoints endpoints = new ShareEndpoints(server);
        server.route("/api/share/create", endpoints::create);
        return endpoints;
    }

    private JsonObject create(JsonObject params) throws AppServer.ApiError {
        JsonElement ids = params.get("idList");
        if (ids == null || ids.isJsonNull() || ids.getAsString().trim().isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "idList is missing");
        }
        String id = String.valueOf(nextId.getAndIncrement());
        shares.put(id, params.deepCopy());
        JsonObject data = new JsonObject();
        data.addProperty("shareId", id);
        data.addProperty("url", server.url() + "/share/chat/" + id);
        return data;
    }
}
