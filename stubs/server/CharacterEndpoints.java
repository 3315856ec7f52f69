/*
 * The stand-in server's character endpoints (part of the stand-in of the app's own servers, see
 * AppServer): the detail of one of the feed's characters.
 *
 * The detail answers {characterInfo: {characterId, characterName, avatarUrl, coverUrl, intro, useNum,
 * isOffice, adoreStatus, accompanyDays, intimacyLevel, albumTag, videoImages, intimacyPhotos,
 * schemas: {chatSchema, chatInspirationSchema}}}; chatSchema opens the character's chat and carries the
 * character as JSON in its "params" query parameter (with the botId of the user's chat with it, when
 * there is one). The user's intimacy with a character they chat with is level 1 ("1-0"): its album of
 * level 1 is unlocked, that of level 3 locked.
 *
 * The share config answers {shareEnabled, items (the share panel's item keys), extra, shareUrl, title,
 * content, imageUrl} (the link: the character's page, name, intro and avatar); a character whose owner
 * turned sharing off is refused with errno 419.
 *
 * The pictures the server names under "/res/" are served as plain one-colour PNGs.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

final class CharacterEndpoints {

    static final int ERR_UNKNOWN_CHARACTER = 40021;
    static final int ERR_SHARE_OFF = 419;

    /** Characters whose owner turned sharing off. */
    static final java.util.Set<String> SHARE_OFF = java.util.Set.of("1005");

    /** The side of the pictures under "/res/", in pixels. */
    static final int PICTURE_SIDE = 64;

    private final AppServer server;

    private CharacterEndpoints(AppServer server) {
        this.server = server;
    }

    static void register(AppServer server) {
        CharacterEndpoints endpoints = new CharacterEndpoints(server);
        server.route("/api/xiaoyan/character/detail", endpoints::detail);
        server.route("/api/xiaoyan/character/shareconfig", endpoints::shareConfig);
        server.serveFiles("/res/", CharacterEndpoints::picture);
    }

    /**
     * The pictures this server names under "/res/" (avatars, covers, backgrounds, albums): a plain
     * picture of one colour, which the picture's path picks; null (HTTP 404) for any other file.
     */
    static byte[] picture(String path) {
        if (!path.endsWith(".png")) {
            return null;
        }
        try {
            return AiPictureEndpoints.picture(PICTURE_SIDE, path.hashCode() & 0xFFFFFF);
        } catch (AppServer.ApiError e) {
            return null;
        }
    }

    /** The link that opens the character's chat: it carries the character as the server holds it, as JSON in "params". */
    static String chatSchema(AppServer server, JsonObject character) {
        JsonObject card = character.deepCopy();
        card.remove("wordScheme");
        if (character.has("botId")) {
            // the page of the user's chat with the character, which a share of the chat names
            card.addProperty("chatUrl", server.url() + "/app/chat?botId=" + character.get("botId").getAsString());
        }
        TextBgEndpoints.addTo(card, character.get("characterId").getAsString());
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
        info.add("coverUrl", character.get("coverUrl"));
        info.addProperty("adoreStatus", AdoreEndpoints.isAdored(id.getAsString()) ? 1 : 0);
        boolean chatting = server.chatList != null && server.chatList.hasChat(id.getAsString());
        info.addProperty("accompanyDays", chatting ? 1 : 0);
        info.addProperty("intimacyLevel", chatting ? "1-0" : "");
        String res = server.url() + "/res/" + id.getAsString();
        info.addProperty("albumTag", server.url() + "/res/album_new.png");
        JsonArray media = new JsonArray();
        media.add(media("video", res + "/daily1.mp4", res + "/daily1.png"));
        media.add(media("image", res + "/daily2.png", null));
        media.add(media("image", res + "/daily3.png", null));
        info.add("videoImages", media);
        JsonArray levels = new JsonArray();
        levels.add(level(res, 1, chatting, "Friends"));
        levels.add(level(res, 3, false, "Close friends"));
        info.add("intimacyPhotos", levels);
        String botId = server.chatList == null ? null : server.chatList.botIdOf(id.getAsString());
        if (botId != null) {
            character.addProperty("botId", botId);
        }
        JsonObject schemas = new JsonObject();
        schemas.addProperty("chatSchema", chatSchema(server, character));
        schemas.addProperty("chatInspirationSchema", chatSchema(server, character) + "&source=inspiration");
        info.add("schemas", schemas);
        JsonObject data = new JsonObject();
        data.add("characterInfo", info);
        return data;
    }

    private static JsonObject media(String type, String url, String videoBgPic) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("url", url);
        if (videoBgPic != null) {
            m.addProperty("videoBgPic", videoBgPic);
        }
        return m;
    }

    /** The photo album of an intimacy level: one group of three photos. */
    private static JsonObject level(String res, int level, boolean unlocked, String title) {
        JsonObject group = new JsonObject();
        group.addProperty("index", 0);
        group.addProperty("title", title);
        group.addProperty("coverImg", res + "/level" + level + "_cover.png");
        JsonArray photos = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            photos.add(res + "/level" + level + "_" + i + ".png");
        }
        group.add("photos", photos);
        group.addProperty("total", photos.size());
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject info = new JsonObject();
        info.addProperty("level", level);
        info.addProperty("title", "Lv." + level);
        info.addProperty("unlock", unlocked ? 1 : 0);
        info.addProperty("lockDesc", unlocked ? "" : "Reach Lv." + level + " to unlock");
        info.add("photos", groups);
        return info;
    }

    /** How the character may be shared; refused (419) when its owner turned sharing off. */
    private JsonObject shareConfig(JsonObject params) throws AppServer.ApiError {
        JsonElement id = params.get("characterId");
        if (id == null || id.isJsonNull() || server.findCharacter(id.getAsString()) == null) {
            throw new AppServer.ApiError(ERR_UNKNOWN_CHARACTER, "unknown character");
        }
        if (SHARE_OFF.contains(id.getAsString())) {
            throw new AppServer.ApiError(ERR_SHARE_OFF, "The owner has turned sharing off for this character");
        }
        JsonObject character = server.findCharacter(id.getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("shareEnabled", 1);
        // the share panel's items by their keys: messenger friend and moments, the chat's long image, copy link
        JsonArray items = new JsonArray();
        items.add("messenger_friend");
        items.add("messenger_moments");
        items.add("long_image");
        items.add("copy_link");
        data.add("items", items);
        String link = server.url() + "/share/character/" + id.getAsString();
        data.addProperty("extra", link);
        // the link the share hands on: the character's page, its name and intro, its avatar
        data.addProperty("shareUrl", link);
        data.addProperty("title", character.get("characterName").getAsString());
        data.addProperty("content", character.get("intro").getAsString());
        data.addProperty("imageUrl", character.get("avatarUrl").getAsString());
        return data;
    }
}
