/*
 * The stand-in server's group chats (part of the stand-in of the app's own servers, see AppServer):
 * a few group chats made of the feed's characters, served as feed items, and the feed-action call
 * that the discovery cards send when the user opens a chat from them.
 *
 * A group chat item answers as {layout, id, data}: layout "carousel_group_chat" (members with their
 * own media), "full_carousel_group_chat" (a list of media), "android_image_group_chat" (a cover
 * image) or "android_video_group_chat" (a video); data holds groupId, groupName, prologue,
 * lastMessage, wordScheme, chatBGM, tts and characterInfos, plus the layout's media.
 *
 * talk/groupchat {groupId} -> {botId, groupInfo}: the group's info for its chat page (see groupChat).
 * talk/groupquery {groupId, query} -> {characterId, characterName, reply}: the member whose turn it is answers.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.AppServer.string;

public final class GroupChatEndpoints {

    static final int ERR_UNKNOWN_TARGET = 40031;

    private static GroupChatEndpoints instance;

    private final AppServer server;
    /** The group chat feed items, in feed order. */
    private final List<JsonObject> items = new ArrayList<>();
    /** Every feed action accepted, in order. */
    private final List<JsonObject> actions = Collections.synchronizedList(new ArrayList<>());

    private GroupChatEndpoints(AppServer server) {
        this.server = server;
        items.add(group("2001", "carousel_group_chat", "Book Club", new String[] {"1001", "1003", "1004"}));
        items.add(group("2002", "android_image_group_chat", "Night Owls", new String[] {"1005", "1006"}));
        items.add(group("2003", "android_video_group_chat", "Harbour Tales", new String[] {"1002", "1006"}));
        items.add(group("2004", "full_carousel_group_chat", "Weekend Trip", new String[] {"1006", "1003"}));
    }

    static void register(AppServer server) {
        GroupChatEndpoints endpoints = new GroupChatEndpoints(server);
        instance = endpoints;
        server.route("/api/xiaoyan/feed/action", endpoints::feedAction);
        server.route("/talk/groupchat", endpoints::groupChat);
        server.route("/api/xiaoyan/talk/groupquery", endpoints::groupQuery);
    }

    /** The group chats of the running server. */
    public static GroupChatEndpoints get() {
        AppServer.get();
        return instance;
    }

    /** Copies of the feed actions accepted so far, oldest first. */
    public List<JsonObject> actions() {
        synchronized (actions) {
            return new ArrayList<>(actions);
        }
    }

    /**
     * Adds the group chat that follows the feed's character at [position]: group k stands after
     * every second character (positions 1, 3, 5, ...).
     */
    void addAfter(JsonArray list, int position) {
        if (position % 2 == 1 && position / 2 < items.size()) {
            list.add(items.get(position / 2).deepCopy());
        }
    }

    /** Adds, at the feed's end, the group chats that no character of a feed of [count] precedes. */
    void addRest(JsonArray list, int count) {
        for (int k = count / 2; k < items.size(); k++) {
            list.add(items.get(k).deepCopy());
        }
    }

    /**
     * What the user did with a card: {groupId or characterId, action, slideType}. A group or a
     * character the feed does not hold is refused.
     */
    private JsonObject feedAction(JsonObject params) throws AppServer.ApiError {
        String groupId = string(params, "groupId");
        String characterId = string(params, "characterId");
        if (groupId.isEmpty() && characterId.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "groupId or characterId is missing");
        }
        if (!params.has("action")) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "action is missing");
        }
        if (!groupId.isEmpty() ? findGroup(groupId) == null : server.findCharacter(characterId) == null) {
            throw new AppServer.ApiError(ERR_UNKNOWN_TARGET, "unknown " + (groupId.isEmpty() ? "character " + characterId : "group " + groupId));
        }
        actions.add(params.deepCopy());
        return new JsonObject();
    }

    /**
     * A group chat's info for its chat page: {botId, groupInfo: {groupId, groupName, botId, bgm,
     * backgroundUrl, lastMessage, charactersInfo: [{characterId, characterName, avatarUrl, intro,
     * priority (1 speaks first), appearance: {type (1 picture, 2 video), imageUrl, videoUrl}}]}}.
     * A missing or unknown group is refused.
     */
    private JsonObject groupChat(JsonObject params) throws AppServer.ApiError {
        String groupId = string(params, "groupId");
        if (groupId.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "groupId is missing");
        }
        JsonObject item = findGroup(groupId);
        if (item == null) {
            throw new AppServer.ApiError(ERR_UNKNOWN_TARGET, "unknown group " + groupId);
        }
        JsonObject card = item.getAsJsonObject("data");
        String botId = botIdOf(groupId);
        JsonObject info = new JsonObject();
        info.addProperty("groupId", groupId);
        info.add("groupName", card.get("groupName"));
        info.addProperty("botId", botId);
        info.add("bgm", card.get("chatBGM"));
        info.add("backgroundUrl", card.get("backgroundUrl"));
        info.add("lastMessage", card.get("lastMessage"));
        JsonArray characters = new JsonArray();
        int priority = 1;
        for (JsonElement e : card.getAsJsonArray("characterInfos")) {
            JsonObject member = e.getAsJsonObject();
            JsonObject character = server.findCharacter(member.get("characterId").getAsString());
            JsonObject media = member.getAsJsonObject("feedMedia");
            JsonObject c = new JsonObject();
            c.add("characterId", member.get("characterId"));
            c.add("characterName", member.get("characterName"));
            c.add("intro", member.get("intro"));
            c.add("avatarUrl", character.get("avatarUrl"));
            c.addProperty("priority", priority++);
            JsonObject appearance = new JsonObject();
            appearance.add("type", media.get("type"));
            appearance.add("imageUrl", media.get("imageUrl"));
            appearance.add("videoUrl", media.get("videoUrl"));
            c.add("appearance", appearance);
            characters.add(c);
        }
        info.add("charactersInfo", characters);
        JsonObject data = new JsonObject();
        data.addProperty("botId", botId);
        data.add("groupInfo", info);
        return data;
    }

    /** Whose turn it is to answer next, per group (an index into its members). */
    private final java.util.Map<String, Integer> turns = new java.util.HashMap<>();

    /**
     * A question to a group chat {groupId, query}: the member whose turn it is answers (the members
     * take turns, in the group's order) with {characterId, characterName, reply}; the answer is a plain
     * stand-in built from the query. A missing or unknown group or an empty query is refused.
     */
    private JsonObject groupQuery(JsonObject params) throws AppServer.ApiError {
        String groupId = string(params, "groupId");
        String query = string(params, "query").trim();
        if (groupId.isEmpty() || query.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "groupId or query is missing");
        }
        JsonObject item = findGroup(groupId);
        if (item == null) {
            throw new AppServer.ApiError(ERR_UNKNOWN_TARGET, "unknown group " + groupId);
        }
        JsonArray members = item.getAsJsonObject("data").getAsJsonArray("characterInfos");
        int turn;
        synchronized (turns) {
            turn = turns.getOrDefault(groupId, 0) % members.size();
            turns.put(groupId, turn + 1);
        }
        JsonObject member = members.get(turn).getAsJsonObject();
        String name = member.get("characterName").getAsString();
        JsonObject data = new JsonObject();
        data.add("characterId", member.get("characterId"));
        data.addProperty("characterName", name);
        data.addProperty("reply", name + " heard the group say \"" + query + "\" and would like to hear more.");
        return data;
    }

    /** A group chat's bot: the number 100000 + its id. */
    static String botIdOf(String groupId) {
        return String.valueOf(100000 + Integer.parseInt(groupId));
    }

    private JsonObject findGroup(String groupId) {
        for (JsonObject item : items) {
            if (item.get("id").getAsString().equals(groupId)) {
                return item;
            }
        }
        return null;
    }

    private JsonObject group(String id, String layout, String name, String[] memberIds) {
        String res = server.url() + "/res/group/" + id;
        JsonObject data = new JsonObject();
        data.addProperty("groupId", id);
        data.addProperty("groupName", name);
        data.addProperty("prologue", "Welcome to " + name + "! Say hi to everyone.");
        // The group's chat link: the app's group landing route with the group's card as its params.
        JsonObject card = new JsonObject();
        card.addProperty("groupId", id);
        card.addProperty("groupName", name);
        data.addProperty("wordScheme", "xiaoyan://groupLanding/routePage?params="
                + URLEncoder.encode(card.toString(), StandardCharsets.UTF_8));
        data.addProperty("chatBGM", res + "/bgm.mp3");
        JsonObject tts = new JsonObject();
        tts.addProperty("speakerId", "group_" + id);
        tts.addProperty("pitch", "+0%");
        tts.addProperty("audioCtrl", "");
        data.add("tts", tts);
        JsonArray members = new JsonArray();
        JsonArray media = new JsonArray();
        StringBuilder last = new StringBuilder();
        for (int i = 0; i < memberIds.length; i++) {
            JsonObject character = server.findCharacter(memberIds[i]);
            JsonObject member = new JsonObject();
            member.add("characterId", character.get("characterId"));
            member.add("characterName", character.get("characterName"));
            member.add("intro", character.get("intro"));
            // Members take turns with a still image and a short clip.
            JsonObject feedMedia = new JsonObject();
            feedMedia.addProperty("type", i % 2 == 0 ? 1 : 2);
            feedMedia.add("imageUrl", character.get("coverUrl"));
            feedMedia.addProperty("videoUrl", res + "/" + memberIds[i] + ".mp4");
            feedMedia.add("firstFrameUrl", character.get("coverUrl"));
            member.add("feedMedia", feedMedia);
            members.add(member);
            media.add(feedMedia.deepCopy());
            if (last.length() == 0) {
                last.append(character.get("characterName").getAsString()).append(": ")
                        .append(character.get("prologue").getAsString());
            }
        }
        data.addProperty("lastMessage", last.toString());
        data.add("characterInfos", members);
        data.addProperty("backgroundUrl", res + "/background.png");
        data.addProperty("imageUrl", res + "/cover.png");
        data.addProperty("videoUrl", res + "/intro.mp4");
        data.addProperty("firstFrameUrl", res + "/intro.png");
        if ("full_carousel_group_chat".equals(layout)) {
            data.add("feedMedia", media);
        }
        JsonObject item = new JsonObject();
        item.addProperty("layout", layout);
        item.addProperty("id", id);
        item.add("data", data);
        return item;
    }
}
