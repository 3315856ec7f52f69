/*
 * The stand-in server's chat-list endpoints (part of the stand-in of the app's own servers, see
 * AppServer): the user's chats with characters, kept in memory, and the calls that page, pin, delete
 * and clear them, and the call that adds a feed character to them.
 *
 * A chat row answers as {layout, id, data}: layout "office_character" for the app's official
 * character (always first), "collection_character" for the others; data holds botId, characterId,
 * characterName, scheme, top, isOffice, avatarUrl, lastMessage, isCollected, createTime, updateTime,
 * modifyTime, unreadMsgNum and isTalked.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.AppServer.string;

final class ChatListEndpoints {

    static final int ERR_UNKNOWN_BOT = 40011;
    static final int ERR_TOO_MANY_PINNED = 40012;

    /** Pinned chats a user may have. */
    static final int MAX_PINNED = 3;

    /** Chats served when no pageSize is sent. */
    static final int DEFAULT_PAGE_SIZE = 20;

    /** Chats in no particular order; the list is sorted when served. */
    private final List<JsonObject> chats = new ArrayList<>();

    private final AppServer server;

    /** Told the character of each chat cleared: its messages go too (ChatEndpoints). */
    java.util.function.Consumer<String> onClear = characterId -> { };

    private ChatListEndpoints(AppServer server) {
        this.server = server;
        long now = 1_700_000_000_000L;
        chats.add(chat(server, 2000, "1000", "Assistant", "Hi, I am your assistant.", now, true, 0));
        String[][] seed = {
            {"1001", "Lin Xia", "Hello, what are you reading today?"},
            {"1002", "Captain Rowe", "Ahoy! Sit down, I have a tale for you."},
            {"1003", "Mei", "Hi! Want to bake something together?"},
            {"1004", "Professor Hale", "Ask me anything about how the world works."},
            {"1005", "Juno", "Hey, got a minute? I just wrote a new tune."},
            {"1006", "Sora", "Where shall we go today?"},
        };
        for (int i = 0; i < seed.length; i++) {
            chats.add(chat(server, 2001 + i, seed[i][0], seed[i][1], seed[i][2], now - 60_000L * (i + 1), false, i % 3));
        }
        // older pen pals, enough to fill a second page
        for (int i = 1; i <= 20; i++) {
            String id = String.valueOf(1100 + i);
            chats.add(chat(server, 2100 + i, id, "Pen pal " + i, "See you soon.", now - 3_600_000L * (i + 1), false, 0));
        }
    }

    static ChatListEndpoints register(AppServer server) {
        ChatListEndpoints endpoints = new ChatListEndpoints(server);
        server.route("/api/xiaoyan/bot/botlist", endpoints::botList);
        server.route("/api/xiaoyan/bot/top", endpoints::top);
        server.route("/api/xiaoyan/bot/del", endpoints::delete);
        server.route("/api/xiaoyan/talk/clear", endpoints::clear);
        server.route("/api/duplex/talk/group/botclear", endpoints::groupBotClear);
        server.route("/api/xiaoyan/assistant/addToBotList", endpoints::addToBotList);
        return endpoints;
    }

    /** Whether the user has a chat with this character. */
    boolean hasChat(String characterId) {
        return botIdOf(characterId) != null;
    }

    /**
     * A message was exchanged with the character (the chat page's query): its chat goes to the top of
     * the list with [lastMessage]; a character the user had no chat with gets one. Returns the
     * chat's botId.
     */
    long talked(AppServer server, String characterId, String name, String lastMessage, long time) {
        synchronized (chats) {
            long nextBotId = 0;
            for (JsonObject c : chats) {
                nextBotId = Math.max(nextBotId, c.get("botId").getAsLong() + 1);
                if (c.get("characterId").getAsString().equals(characterId)) {
                    c.addProperty("lastMessage", lastMessage);
                    c.addProperty("updateTime", time);
                    c.addProperty("modifyTime", time);
                    return c.get("botId").getAsLong();
                }
            }
            chats.add(chat(server, nextBotId, characterId, name, lastMessage, time, false, 0));
            return nextBotId;
        }
    }

    /** The botId of the user's chat with the character, or null when there is none. */
    String botIdOf(String characterId) {
        synchronized (chats) {
            for (JsonObject c : chats) {
                if (c.get("characterId").getAsString().equals(characterId)) {
                    return c.get("botId").getAsString();
                }
            }
        }
        return null;
    }

    /** The character of the user's chat [botId], or null when there is none. */
    String characterOf(String botId) {
        synchronized (chats) {
            for (JsonObject c : chats) {
                if (c.get("botId").getAsString().equals(botId)) {
                    return c.get("characterId").getAsString();
                }
            }
        }
        return null;
    }

    /** The unread count of the character's chat, which is then cleared (0 when it has none). */
    int takeUnread(String characterId) {
        synchronized (chats) {
            for (JsonObject c : chats) {
                if (c.get("characterId").getAsString().equals(characterId)) {
                    int unread = c.get("unreadMsgNum").getAsInt();
                    c.addProperty("unreadMsgNum", 0);
                    return unread;
                }
            }
        }
        return 0;
    }

    /**
     * A page of the user's chats. lastTime 0 gives the first page: the official chat, the pinned
     * chats, then the others, newest first; a later page holds the unpinned chats older than lastTime.
     * data = {list, lastTime (updateTime of the page's last chat), hasMore}.
     */
    private JsonObject botList(JsonObject params) throws AppServer.ApiError {
        long lastTime = number(params, "lastTime", 0);
        long pageSize = number(params, "pageSize", DEFAULT_PAGE_SIZE);
        if (pageSize < 1 || pageSize > AppServer.MAX_PAGE_SIZE) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_PAGE_SIZE, "pageSize must be 1.." + AppServer.MAX_PAGE_SIZE);
        }
        List<JsonObject> head = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        synchronized (chats) {
            for (JsonObject c : chats) {
                if (c.get("isOffice").getAsInt() == 1 || c.get("top").getAsInt() == 1) {
                    head.add(c);
                } else if (lastTime == 0 || c.get("updateTime").getAsLong() < lastTime) {
                    rest.add(c);
                }
            }
        }
        head.sort((a, b) -> b.get("isOffice").getAsInt() != a.get("isOffice").getAsInt()
                ? b.get("isOffice").getAsInt() - a.get("isOffice").getAsInt()
                : Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
        rest.sort((a, b) -> Long.compare(b.get("updateTime").getAsLong(), a.get("updateTime").getAsLong()));
        List<JsonObject> page = new ArrayList<>();
        if (lastTime == 0) {
            page.addAll(head);
        }
        int count = (int) Math.min(rest.size(), pageSize);
        page.addAll(rest.subList(0, count));
        JsonArray list = new JsonArray();
        for (JsonObject c : page) {
            JsonObject item = new JsonObject();
            item.addProperty("layout", c.get("isOffice").getAsInt() == 1 ? "office_character" : "collection_character");
            item.addProperty("id", c.get("botId").getAsString());
            item.add("data", TextBgEndpoints.withBackgrounds(c.deepCopy()));
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("lastTime", count > 0 ? rest.get(count - 1).get("updateTime").getAsLong() : lastTime);
        data.addProperty("hasMore", count < rest.size() ? 1 : 0);
        return data;
    }

    /** Pins (top "1") or unpins (top "0") a chat; a fourth pinned chat is refused. */
    private JsonObject top(JsonObject params) throws AppServer.ApiError {
        boolean pin = "1".equals(string(params, "top"));
        synchronized (chats) {
            JsonObject chat = find(params);
            if (pin && chat.get("top").getAsInt() == 0) {
                int pinned = 0;
                for (JsonObject c : chats) {
                    pinned += c.get("top").getAsInt();
                }
                if (pinned >= MAX_PINNED) {
                    throw new AppServer.ApiError(ERR_TOO_MANY_PINNED, "at most " + MAX_PINNED + " chats are pinned");
                }
            }
            chat.addProperty("top", pin ? 1 : 0);
        }
        return new JsonObject();
    }

    /** Removes a chat from the list. */
    private JsonObject delete(JsonObject params) throws AppServer.ApiError {
        synchronized (chats) {
            chats.remove(find(params));
        }
        return new JsonObject();
    }

    /** Clears a one-to-one chat's messages; the chat stays in the list. */
    private JsonObject clear(JsonObject params) throws AppServer.ApiError {
        synchronized (chats) {
            JsonObject chat = find(params);
            chat.addProperty("lastMessage", "");
            chat.addProperty("unreadMsgNum", 0);
            onClear.accept(chat.get("characterId").getAsString());
        }
        return new JsonObject();
    }

    /**
     * Adds one of the feed's characters to the user's chats (operate 1), as the newest chat; a
     * character already there just becomes the newest. data = {botId}. An unknown character or
     * another operate is refused.
     */
    private JsonObject addToBotList(JsonObject params) throws AppServer.ApiError {
        String characterId = string(params, "characterId");
        if (!"1".equals(string(params, "operate"))) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "operate must be 1");
        }
        JsonObject character = server.findCharacter(characterId);
        if (character == null) {
            throw new AppServer.ApiError(CharacterEndpoints.ERR_UNKNOWN_CHARACTER, "unknown character " + characterId);
        }
        long now = System.currentTimeMillis();
        JsonObject chat = null;
        long nextBotId = 0;
        synchronized (chats) {
            for (JsonObject c : chats) {
                nextBotId = Math.max(nextBotId, c.get("botId").getAsLong() + 1);
                if (c.get("characterId").getAsString().equals(characterId)) {
                    chat = c;
                }
            }
            if (chat == null) {
                chat = chat(server, nextBotId, characterId, character.get("characterName").getAsString(),
                        character.get("prologue").getAsString(), now, false, 0);
                chats.add(chat);
            }
            chat.addProperty("updateTime", now);
            chat.addProperty("modifyTime", now);
        }
        JsonObject data = new JsonObject();
        data.addProperty("botId", chat.get("botId").getAsLong());
        return data;
    }

    /** Clears a group bot's chat: this server keeps no group chats, so every bot is unknown. */
    private JsonObject groupBotClear(JsonObject params) throws AppServer.ApiError {
        throw new AppServer.ApiError(ERR_UNKNOWN_BOT, "unknown group bot " + string(params, "botId"));
    }

    private JsonObject find(JsonObject params) throws AppServer.ApiError {
        String botId = string(params, "botId");
        for (JsonObject c : chats) {
            if (c.get("botId").getAsString().equals(botId)) {
                return c;
            }
        }
        throw new AppServer.ApiError(ERR_UNKNOWN_BOT, "unknown bot " + botId);
    }

    private static JsonObject chat(AppServer server, long botId, String characterId, String name, String lastMessage,
            long updateTime, boolean office, int unread) {
        JsonObject c = new JsonObject();
        c.addProperty("botId", botId);
        c.addProperty("characterId", Long.parseLong(characterId));
        c.addProperty("characterName", name);
        // The chat link carries the character as the server holds it (the feed's record, else what the chat knows of it).
        JsonObject card = server.findCharacter(characterId);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("characterId", characterId);
            card.addProperty("characterName", name);
            card.addProperty("avatarUrl", server.url() + "/res/" + characterId + "/avatar.png");
            card.addProperty("backgroundUrl", server.url() + "/res/" + characterId + "/background.png");
            card.add("visFigure", server.figures.figure(characterId));
        }
        card.addProperty("botId", String.valueOf(botId));
        c.addProperty("scheme", CharacterEndpoints.chatSchema(server, card));
        c.addProperty("top", 0);
        c.addProperty("isOffice", office ? 1 : 0);
        c.addProperty("avatarUrl", server.url() + "/res/" + characterId + "/avatar.png");
        c.addProperty("lastMessage", lastMessage);
        c.addProperty("isCollected", 1);
        c.addProperty("createTime", updateTime);
        c.addProperty("updateTime", updateTime);
        c.addProperty("modifyTime", updateTime);
        c.addProperty("unreadMsgNum", unread);
        c.addProperty("isTalked", 1);
        return c;
    }

    private static long number(JsonObject params, String key, long fallback) throws AppServer.ApiError {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        try {
            return e.getAsLong();
        } catch (RuntimeException ex) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, key + " is not a number");
        }
    }
}
