/*
 * The stand-in server's text chat background endpoints (part of the stand-in of the app's own
 * servers, see AppServer). Each character offers a few text chat backgrounds (textChatBgs); the
 * user's choice for each character (textChatBg) is kept here. A background must be one of the
 * character's own pictures: one of its textChatBgs or another of its pictures under
 * "/res/<characterId>/".
 *
 * "/api/xiaoyan/character/textbg" {characterId} answers {characterId, textChatBgs, textChatBg};
 * "/api/xiaoyan/character/textbg/set" {characterId, url} sets it and answers {characterId, textChatBg}.
 * Refused: no characterId (40001), a character the server does not know (40021), a url that is not
 * one of the character's pictures (40022). The chat links (the chat list's rows, the character
 * detail's chatSchema) carry the character's textChatBgs and its chosen textChatBg.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class TextBgEndpoints {

    static final int ERR_UNKNOWN_BACKGROUND = 40022;

    /** Backgrounds each character offers. */
    static final int BACKGROUNDS = 4;

    private static TextBgEndpoints instance;

    private final AppServer server;
    /** The chosen background of each character, by characterId. */
    private final Map<String, String> chosen = new ConcurrentHashMap<>();

    private TextBgEndpoints(AppServer server) {
        this.server = server;
    }

    static void register(AppServer server) {
        instance = new TextBgEndpoints(server);
        server.route("/api/xiaoyan/character/textbg", instance::backgrounds);
        server.route("/api/xiaoyan/character/textbg/set", instance::set);
    }

    /** Adds the character's textChatBgs and chosen textChatBg to a chat link's character card. */
    static void addTo(JsonObject card, String characterId) {
        if (instance == null) {
            return;
        }
        card.add("textChatBgs", instance.list(characterId));
        String current = instance.chosen.get(characterId);
        if (current != null) {
            card.addProperty("textChatBg", current);
        }
    }

    /** A chat row with its chat link ("scheme") carrying the character's backgrounds as they are now. */
    static JsonObject withBackgrounds(JsonObject chat) {
        String scheme = chat.get("scheme").getAsString();
        String prefix = "xiaoyan://chat/landing?params=";
        if (!scheme.startsWith(prefix)) {
            return chat;
        }
        JsonObject card = JsonParser.parseString(
                java.net.URLDecoder.decode(scheme.substring(prefix.length()), StandardCharsets.UTF_8)).getAsJsonObject();
        addTo(card, chat.get("characterId").getAsString());
        chat.addProperty("scheme", prefix + URLEncoder.encode(card.toString(), StandardCharsets.UTF_8));
        return chat;
    }

    private JsonArray list(String characterId) {
        JsonArray list = new JsonArray();
        for (int i = 1; i <= BACKGROUNDS; i++) {
            list.add(server.url() + "/res/" + characterId + "/textbg" + i + ".png");
        }
        return list;
    }

    private String knownCharacter(JsonObject params) throws AppServer.ApiError {
        JsonElement id = params.get("characterId");
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "characterId is missing");
        }
        String characterId = id.getAsString();
        boolean known = server.findCharacter(characterId) != null
                || (server.chatList != null && server.chatList.hasChat(characterId));
        if (!known) {
            throw new AppServer.ApiError(CharacterEndpoints.ERR_UNKNOWN_CHARACTER, "unknown character " + characterId);
        }
        return characterId;
    }

    private JsonObject backgrounds(JsonObject params) throws AppServer.ApiError {
        String characterId = knownCharacter(params);
        JsonObject data = new JsonObject();
        data.addProperty("characterId", characterId);
        data.add("textChatBgs", list(characterId));
        data.addProperty("textChatBg", chosen.getOrDefault(characterId, ""));
        return data;
    }

    private JsonObject set(JsonObject params) throws AppServer.ApiError {
        String characterId = knownCharacter(params);
        JsonElement url = params.get("url");
        String picture = url == null || url.isJsonNull() ? "" : url.getAsString();
        String own = server.url() + "/res/" + characterId + "/";
        if (!list(characterId).contains(new com.google.gson.JsonPrimitive(picture))
                && !(picture.startsWith(own) && picture.length() > own.length() && !picture.substring(own.length()).contains("/"))) {
            throw new AppServer.ApiError(ERR_UNKNOWN_BACKGROUND, "not a picture of character " + characterId);
        }
        chosen.put(characterId, picture);
        JsonObject data = new JsonObject();
        data.addProperty("characterId", characterId);
        data.addProperty("textChatBg", picture);
        return data;
    }
}
