/*
 * The stand-in server's chat endpoints (part of the stand-in of the app's own servers, see AppServer):
 * one user's conversation with each character, kept in memory.
 *
 * talk/check   {characterId, type, content}  -> {pass: 1|0, ban, status, screen}: text must be 1..200
 *              characters and carry no blocked word (then ban 1); an empty characterId is a group's message.
 * talk/query   {characterId, query}          -> {askId, messageId, reply, characterId, botId}: the
 *              character's answer is a plain stand-in built from the query (no model answers here);
 *              the chat goes to the top of the chat list with the answer as its last message.
 * talk/history {characterId or botId}        -> {list: [{messageId, role (1 user, 2 character), content}]}
 * talk/state   {characterId}                 -> {changed: 1|0}: 1 when the chat had unread messages
 *              (which are then read).
 * talk/delmsg  {characterId, messageIds[]}   -> {deleted}
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static server.AppServer.string;

final class ChatEndpoints {

    /** The longest text message the app lets through (its input limit). */
    static final int MAX_TEXT_LENGTH = 200;

    private final AppServer server;
    private final ChatListEndpoints chatList;
    /** Each character's messages, oldest first. */
    private final Map<String, List<JsonObject>> conversations = new HashMap<>();
    private long nextMessageId = 1;

    private ChatEndpoints(AppServer server, ChatListEndpoints chatList) {
        this.server = server;
        this.chatList = chatList;
    }

    static void register(AppServer server, ChatListEndpoints chatList) {
        ChatEndpoints endpoints = new ChatEndpoints(server, chatList);
        server.route("/api/xiaoyan/talk/check", endpoints::check);
        server.route("/api/xiaoyan/talk/query", endpoints::query);
        server.route("/api/xiaoyan/talk/history", endpoints::history);
        server.route("/api/xiaoyan/talk/state", endpoints::state);
        server.route("/api/xiaoyan/talk/delmsg", endpoints::deleteMessages);
        chatList.onClear = characterId -> {
            synchronized (endpoints.conversations) {
                endpoints.conversations.remove(characterId);
            }
        };
    }

    private JsonObject check(JsonObject params) throws AppServer.ApiError {
        // A group chat's message names no single character (an empty characterId): it is checked on its own.
        if (!params.has("characterId")) {
            characterId(params);
        }
        String content = string(params, "content").trim();
        boolean text = !"image".equals(string(params, "type")) && !"voice".equals(string(params, "type"));
        boolean banned = text && containsBlockedWord(content);
        boolean pass = !banned && (!text || (!content.isEmpty() && content.length() <= MAX_TEXT_LENGTH));
        JsonObject data = new JsonObject();
        data.addProperty("pass", pass ? 1 : 0);
        // The group chat reads the same answer as {ban, status (1 let through, 0 refused), screen}.
        data.addProperty("ban", banned ? 1 : 0);
        data.addProperty("status", pass ? 1 : 0);
        if (!pass && !banned) {
            data.addProperty("screen", content.isEmpty() ? "Say something first." : "That message is too long.");
        }
        return data;
    }

    /** Words a message may not carry: the check bans it. */
    static final String[] BLOCKED_WORDS = {"blockedword", "forbidden"};

    private static boolean containsBlockedWord(String content) {
        String lower = content.toLowerCase(java.util.Locale.ROOT);
        for (String word : BLOCKED_WORDS) {
            if (lower.contains(word)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject query(JsonObject params) throws AppServer.ApiError {
        String characterId = characterId(params);
        String query = string(params, "query").trim();
        if (query.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "query is missing");
        }
        String name = nameOf(characterId, string(params, "characterName"));
        String reply = name + " heard you say \"" + query + "\" and would like to hear more.";
        long now = System.currentTimeMillis();
        JsonObject ask;
        JsonObject answer;
        synchronized (conversations) {
            List<JsonObject> messages = conversations.computeIfAbsent(characterId, k -> new ArrayList<>());
            ask = message(1, query);
            answer = message(2, reply);
            messages.add(ask);
            messages.add(answer);
        }
        long botId = chatList.talked(server, characterId, name, reply, now);
        JsonObject data = new JsonObject();
        data.addProperty("askId", ask.get("messageId").getAsString());
        data.addProperty("messageId", answer.get("messageId").getAsString());
        data.addProperty("reply", reply);
        data.addProperty("characterId", characterId);
        data.addProperty("botId", String.valueOf(botId));
        return data;
    }

    private JsonObject history(JsonObject params) throws AppServer.ApiError {
        // A chat may be named by its botId instead (the search's chat-history page does).
        String botCharacter = params.has("botId") ? chatList.characterOf(params.get("botId").getAsString()) : null;
        String characterId = botCharacter != null ? botCharacter : characterId(params);
        JsonArray list = new JsonArray();
        synchronized (conversations) {
            for (JsonObject m : conversations.getOrDefault(characterId, new ArrayList<>())) {
                list.add(m.deepCopy());
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    private JsonObject state(JsonObject params) throws AppServer.ApiError {
        JsonObject data = new JsonObject();
        data.addProperty("changed", chatList.takeUnread(characterId(params)) > 0 ? 1 : 0);
        return data;
    }

    private JsonObject deleteMessages(JsonObject params) throws AppServer.ApiError {
        String characterId = characterId(params);
        JsonElement ids = params.get("messageIds");
        if (ids == null || !ids.isJsonArray()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "messageIds is missing");
        }
        List<String> wanted = new ArrayList<>();
        for (JsonElement id : ids.getAsJsonArray()) {
            wanted.add(id.getAsString());
        }
        int deleted = 0;
        synchronized (conversations) {
            List<JsonObject> messages = conversations.get(characterId);
            if (messages != null) {
                int before = messages.size();
                messages.removeIf(m -> wanted.contains(m.get("messageId").getAsString()));
                deleted = before - messages.size();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("deleted", deleted);
        return data;
    }

    private JsonObject message(int role, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("messageId", String.valueOf(nextMessageId++));
        m.addProperty("role", role);
        m.addProperty("content", content);
        return m;
    }

    /** The character's name: the feed's, else the one the request gives, else its id. */
    private String nameOf(String characterId, String given) {
        JsonObject character = server.findCharacter(characterId);
        if (character != null) {
            return character.get("characterName").getAsString();
        }
        return given.isEmpty() ? characterId : given;
    }

    private static String characterId(JsonObject params) throws AppServer.ApiError {
        String id = string(params, "characterId");
        if (id.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "characterId is missing");
        }
        return id;
    }
}
