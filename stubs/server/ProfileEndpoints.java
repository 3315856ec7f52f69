/*
 * The stand-in server's profile endpoints (part of the stand-in of the app's own servers, see
 * AppServer): the gender and generation the user picked on the onboarding screen.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class ProfileEndpoints {

    /** The attributes last saved; the stand-in serves one user. */
    private JsonObject attributes;

    static void register(AppServer server) {
        ProfileEndpoints endpoints = new ProfileEndpoints();
        server.route("/api/xiaoyan/user/attribute", endpoints::saveAttribute);
    }

    /** Saves {gender 1 (female) or 2 (male), generation}; answers what was saved. */
    private synchronized JsonObject saveAttribute(JsonObject params) throws AppServer.ApiError {
        JsonElement gender = params.get("gender");
        JsonElement generation = params.get("generation");
        int code;
        try {
            code = gender == null ? 0 : gender.getAsInt();
        } catch (RuntimeException e) {
            code = 0;
        }
        if (code != 1 && code != 2) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "gender must be 1 or 2");
        }
        if (generation == null || generation.isJsonNull() || generation.getAsString().isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "generation is missing");
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("gender", code);
        saved.addProperty("generation", generation.getAsString());
        attributes = saved;
        return saved.deepCopy();
    }

}
