/*
 * The stand-in server's publish of the publisher page's posts (part of the stand-in of the app's own
 * servers, see AppServer): "/api/community/publish" {title, cover, isModel, brief} keeps the post and
 * answers its {id}. Refused (40001): no title, no cover, or a cover that is no web address (a picture
 * on the phone, which the server cannot read).
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static server.AppServer.string;

public final class PublishEndpoints {

    private static PublishEndpoints instance;

    /** The posts kept, in the order they came. */
    private final List<JsonObject> posts = new CopyOnWriteArrayList<>();

    /** The publish of the running stand-in server. */
    public static PublishEndpoints get() {
        AppServer.get();
        return instance;
    }

    static void register(AppServer server) {
        PublishEndpoints endpoints = new PublishEndpoints();
        instance = endpoints;
        server.route("/api/community/publish", endpoints::publish);
    }

    /** The posts kept: {id, title, cover, isModel, brief}. */
    public List<JsonObject> posts() {
        return List.copyOf(posts);
    }

    private JsonObject publish(JsonObject params) throws AppServer.ApiError {
        String title = string(params, "title").trim();
        String cover = string(params, "cover");
        if (title.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "title is required");
        }
        if (!cover.startsWith("http://") && !cover.startsWith("https://")) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, cover.isEmpty() ? "cover is required" : "cover is no web address");
        }
        JsonObject post = new JsonObject();
        post.addProperty("id", String.valueOf(posts.size() + 1));
        post.addProperty("title", title);
        post.addProperty("cover", cover);
        post.addProperty("isModel", "true".equals(string(params, "isModel")));
        post.addProperty("brief", string(params, "brief"));
        posts.add(post);
        JsonObject data = new JsonObject();
        data.addProperty("id", post.get("id").getAsString());
        return data;
    }
}
