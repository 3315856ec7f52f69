/*
 * The stand-in server's character endpoints (part of the stand-in of the app's own servers, see
 * AppServer): the detail of one of the feed's characters.
 *
 * The detail answers {characterInfo: {characterId, characterName, avatarUrl, intro, useNum, isOffice,
 * schemas: {chatSchema}}}; chatSchema opens the character's chat and carries the character as JSON in
 * its "params" query parameter (with the botId of the user's chat with it, when there is one).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class CharacterEndpoints {

    static final int ERR_UNKNOWN_CHARACTER = 40021;

    private final AppServer server;

    private CharacterEndpoints(AppServer server) {
        this.server = server;
    }

    static void register(AppServer server) {
        CharacterEndpoints endpoints = new CharacterEndpoints(server);
        server.route("/api/xiaoyan/character/detail", endpoints::detail);
    }

    /** The link that opens the character's chat: it carries the character as JSON in "params". */
    static String chatSchema(JsonObject character) {
        JsonObject card = new JsonObject();
        for (String key : new String[] {"characterId", "characterName", "avatarUrl", "intro", "prologue", "botId"}) {
            if (character.has(key)) {
                card.add(key, character.get(key));
            }
        }
        return "xiaoyan://chat/landing?params=" + URLEncoder.encode(card.toString(), StandardCharsets.UTF_8);
    }

    private JsonObject detail(JsonObject params) throws AppServer.ApiError {
        JsonElement id = params.get("characterId");
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "characterId is missing");
        }
        JsonObject character = server.findCharacter(id.getAsString());
        if (character == null) {
            throw new AppServer.ApiError(ERR_UNKNOWN_CHARACTER, "unknown character " + id.getAsString());
        }
        JsonObject info = new JsonObject();
        for (String key : new String[] {"characterId", "characterName", "avatarUrl", "intro", "useNum"}) {
            if (character.has(key)) {
                info.add(key, character.get(key));
            }
        }
        info.addProperty("isOffice", 0);
        String botId = server.chatList == null ? null : server.chatList.botIdOf(id.getAsString());
        if (botId != null) {
            character.addProperty("botId", botId);
        }
        JsonObject schemas = new JsonObject();
        schemas.addProperty("chatSchema", chatSchema(character));
        info.add("schemas", schemas);
        JsonObject data = new JsonObject();
        data.add("characterInfo", info);
        return data;
    }
}
