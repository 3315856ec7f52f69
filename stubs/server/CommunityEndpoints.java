/*
 * The stand-in server's community contents and their comments (part of the stand-in of the app's own
 * servers, see AppServer), which the community detail page reads:
 * "/api/community/detail" {content_id} answers the content (title, text, its comment topic, character
 * and prompt, like and comment counts); "/api/community/comment/list" {topic_id, pn (from 1), rn (1..20,
 * 10 when none)} answers a page of the topic's comments, newest first, with the total and whether more
 * follow. Refused: no id (40001), a page size out of range (40002), an unknown content or topic (40401).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CommunityEndpoints {

    static final int ERR_NOT_FOUND = 40401;
    static final int MAX_COMMENT_PAGE = 20;

    /** The contents by id: {title, text, topic id, character id, prompt id, likes}. */
    private final Map<String, String[]> contents = new LinkedHashMap<>();
    /** Each topic's comments, oldest first: {id, author, text}. */
    private final Map<String, List<String[]>> comments = new LinkedHashMap<>();

    private CommunityEndpoints() {
        contents.put("c1", new String[] {"A day at the library", "Lin Xia shares the book of the day.", "t1", "1001", "p1", "12"});
        contents.put("c2", new String[] {"Harbour stories", "Captain Rowe tells of a storm.", "", "1002", "", "3"});
        List<String[]> topic = new ArrayList<>();
        String[] authors = {"Ann", "Bo", "Cai", "Dee", "Eli", "Fay", "Gus", "Hal", "Ivy", "Jo", "Kim", "Lu"};
        for (int i = 0; i < authors.length; i++) {
            topic.add(new String[] {"m" + (i + 1), authors[i], "Comment " + (i + 1) + " on the book of the day"});
        }
        comments.put("t1", topic);
    }

    static CommunityEndpoints register(AppServer server) {
        CommunityEndpoints endpoints = new CommunityEndpoints();
        server.route("/api/community/detail", endpoints::detail);
        server.route("/api/community/comment/list", endpoints::commentList);
        return endpoints;
    }

    private JsonObject detail(JsonObject params) throws AppServer.ApiError {
        String id = text(params, "content_id");
        if (id.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "no content_id");
        }
        String[] content = contents.get(id);
        if (content == null) {
            throw new AppServer.ApiError(ERR_NOT_FOUND, "no such content");
        }
        JsonObject data = new JsonObject();
        data.addProperty("contentId", id);
        data.addProperty("title", content[0]);
        data.addProperty("text", content[1]);
        data.addProperty("topicId", content[2]);
        data.addProperty("characterId", content[3]);
        data.addProperty("promptId", content[4]);
        data.addProperty("likeCount", Integer.parseInt(content[5]));
        List<String[]> topic = comments.get(content[2]);
        data.addProperty("commentCount", topic == null ? 0 : topic.size());
        return data;
    }

    private JsonObject commentList(JsonObject params) throws AppServer.ApiError {
        String topicId = text(params, "topic_id");
        if (topicId.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "no topic_id");
        }
        List<String[]> topic = comments.get(topicId);
        if (topic == null) {
            throw new AppServer.ApiError(ERR_NOT_FOUND, "no such topic");
        }
        int page = Math.max(1, number(params, "pn", 1));
        int size = number(params, "rn", 10);
        if (size < 1 || size > MAX_COMMENT_PAGE) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_PAGE_SIZE, "rn out of range");
        }
        JsonArray list = new JsonArray();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(from + size, topic.size()); i++) {
            String[] comment = topic.get(topic.size() - 1 - i);
            JsonObject item = new JsonObject();
            item.addProperty("id", comment[0]);
            item.addProperty("author", comment[1]);
            item.addProperty("content", comment[2]);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", topic.size());
        data.addProperty("has_more", from + size < topic.size());
        data.add("list", list);
        return data;
    }

    private static String text(JsonObject params, String name) {
        JsonElement value = params.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static int number(JsonObject params, String name, int fallback) throws AppServer.ApiError {
        String value = text(params, name);
        if (value.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, name + " is not a number");
        }
    }
}
