/*
 * Stand-in for the app's own servers (feed, character and chat APIs on the host that
 * app.config.ServerHostConfig names). One small HTTP server on 127.0.0.1 (a free port), keeping a
 * few characters in memory and answering as the app's loaders read it: HTTP 200 with
 * {"errno":0,"errmsg":"","data":{...}} on success, {"errno":N,"errmsg":"..."} on a refused request,
 * HTTP 404 for an unknown path.
 *
 * Start it with AppServer.get() and point the app at it with
 * ServerHostConfig.setServerHost(AppServer.get().url()).
 *
 * Adding an endpoint: write a method `JsonObject name(JsonObject params) throws ApiError` that
 * returns the "data" object, and register it in the constructor with route("/api/...", this::name).
 * params holds the JSON body of a POST merged with the query string.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class AppServer {

    /** The "errno" codes this server answers with. */
    public static final int ERR_BAD_REQUEST = 40001;
    public static final int ERR_BAD_PAGE_SIZE = 40002;
    public static final int ERR_UNKNOWN_LAST_ID = 40003;
    public static final int ERR_NOT_SIGNED_IN = 40101;

    /** When the feed brings new characters each day (HH:mm). */
    public static final String DAILY_REFRESH_TIME = "06:30";

    /** The characters the feed shows on an image card (android_image_character) instead of a video one. */
    static final java.util.Set<String> IMAGE_CHARACTERS = java.util.Set.of("1006");

    /**
     * The characters the feed shows on a carousel card (video_image_character): their pictures and
     * clips in "videoImages" ({type "image" or "video", url, videoBgPic}).
     */
    static final java.util.Set<String> CAROUSEL_CHARACTERS = java.util.Set.of("1005");

    /** The characters the feed shows in teen mode (a request with teenager 1), which has no group chats. */
    static final java.util.Set<String> TEEN_CHARACTERS = java.util.Set.of("1001", "1003", "1004");

    /** Largest page the feed serves. */
    public static final int MAX_PAGE_SIZE = 50;

    /** One endpoint: reads the request's params and returns the "data" object of the answer. */
    public interface Endpoint {
        JsonObject serve(JsonObject params) throws ApiError;
    }

    /** A refused request: answered with HTTP 200 and this errno/errmsg. */
    public static final class ApiError extends Exception {
        public final int errno;

        public ApiError(int errno, String message) {
            super(message);
            this.errno = errno;
        }
    }

    private static AppServer instance;

    private final HttpServer http;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    /** The characters of the feed, in feed order. */
    private final List<JsonObject> characters = new ArrayList<>();
    /** The user's chats, which the character detail reads the user's chat (bot) with a character from. */
    ChatListEndpoints chatList;
    /** The watermark issued to each account (user key), kept for its later checks. */
    private final Map<String, String> watermarks = new ConcurrentHashMap<>();
    /** The accounts (user keys) on the black list: their check after sign-in is refused (status 1). */
    private final java.util.Set<String> blockedAccounts = ConcurrentHashMap.newKeySet();
    /** The characters' talking-avatar figures (their packages). */
    FigureEndpoints figures;

    /** The running server of this process, started on first use. */
    public static synchronized AppServer get() {
        if (instance == null) {
            try {
                instance = new AppServer();
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        return instance;
    }

    private AppServer() throws IOException {
        String[][] seed = {
            {"1001", "Lin Xia", "A quiet librarian who recommends one book a day.", "Hello, what are you reading today?"},
            {"1002", "Captain Rowe", "A retired sea captain full of stories.", "Ahoy! Sit down, I have a tale for you."},
            {"1003", "Mei", "A cheerful baker who loves new recipes.", "Hi! Want to bake something together?"},
            {"1004", "Professor Hale", "Explains science with everyday things.", "Ask me anything about how the world works."},
            {"1005", "Juno", "A night-owl musician who writes songs for friends.", "Hey, got a minute? I just wrote a new tune."},
            {"1006", "Sora", "A travel guide who has been everywhere.", "Where shall we go today?"},
        };
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "app-server");
            t.setDaemon(true);
            return t;
        }));
        figures = FigureEndpoints.register(this);
        for (String[] c : seed) {
            characters.add(character(c[0], c[1], c[2], c[3]));
        }
        route("/api/xiaoyan/feed/box", this::feedBox);
        route("/api/xiaoyan/user/auth", this::userAuth);
        chatList = ChatListEndpoints.register(this);
        ChatEndpoints.register(this, chatList);
        AdoreEndpoints.register(this);
        ProfileEndpoints.register(this);
        CharacterEndpoints.register(this);
        ShareEndpoints.register(this);
        GroupChatEndpoints.register(this);
        TextBgEndpoints.register(this);
        UploadEndpoints.register(this);
        ImageEndpoints.register(this);
        CommunityEndpoints.register(this);
        AiPictureEndpoints.register(this);
        UpdateEndpoints.register(this);
        RecordEndpoints.register(this);
        CloudConfigEndpoints.register(this);
        FeedbackEndpoints.register(this);
        PublishEndpoints.register(this);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** The base address to hand to ServerHostConfig.setServerHost. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    /** Serves the files under [prefix] that [files] holds (by their full path) as they are; HTTP 404 for others. */
    void serveFiles(String prefix, java.util.function.Function<String, byte[]> files) {
        http.createContext(prefix, exchange -> {
            try {
                byte[] bytes = files.apply(exchange.getRequestURI().getPath());
                if (bytes == null) {
                    send(exchange, 404, "{\"errno\":404,\"errmsg\":\"no such file\"}");
                    return;
                }
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } finally {
                exchange.close();
            }
        });
    }

    /** The endpoint that answers [path]; null when none does. */
    public Endpoint endpoint(String path) {
        return routes.get(path);
    }

    // ---- endpoints ----

    /**
     * The discovery feed: a page of characters after lastId ("0" = from the start), pageSize long.
     * A known characterId is served first on the first page (with prologue as its opening line when
     * given) and not repeated later; each character carries its chat link (wordScheme) and comes on
     * a video card ("common_character") or, for IMAGE_CHARACTERS, an image card
     * ("android_image_character", its picture in url), for CAROUSEL_CHARACTERS a carousel card
     * ("video_image_character", its pictures and clips in videoImages); data =
     * {list:[{layout, id, data:character}], lastId, hasMore}. The group chats stand between the
     * characters (see GroupChatEndpoints). The last page ends with a "no_more_character" item (the
     * daily limit, until DAILY_REFRESH_TIME). In teen mode (teenager 1) only TEEN_CHARACTERS come.
     */
    private JsonObject feedBox(JsonObject params) throws ApiError {
        String lastId = string(params, "lastId", "0");
        int pageSize = integer(params, "pageSize", 20);
        if (pageSize < 1 || pageSize > MAX_PAGE_SIZE) {
            throw new ApiError(ERR_BAD_PAGE_SIZE, "pageSize must be 1.." + MAX_PAGE_SIZE);
        }
        String pinnedId = string(params, "characterId", "");
        String prologue = string(params, "prologue", "");
        boolean teen = integer(params, "teenager", 0) == 1;
        List<JsonObject> order = new ArrayList<>();
        JsonObject pinned = null;
        synchronized (characters) {
            for (JsonObject c : characters) {
                if (teen && !TEEN_CHARACTERS.contains(c.get("characterId").getAsString())) {
                    continue;
                }
                if (c.get("characterId").getAsString().equals(pinnedId)) {
                    pinned = c.deepCopy();
                    if (!prologue.isEmpty()) {
                        pinned.addProperty("prologue", prologue);
                    }
                    order.add(0, pinned);
                } else {
                    order.add(c);
                }
            }
        }
        int start = 0;
        if (!"0".equals(lastId)) {
            start = -1;
            for (int i = 0; i < order.size(); i++) {
                if (order.get(i).get("characterId").getAsString().equals(lastId)) {
                    start = i + 1;
                }
            }
            if (start < 0) {
                throw new ApiError(ERR_UNKNOWN_LAST_ID, "unknown lastId " + lastId);
            }
        }
        int end = Math.min(order.size(), start + pageSize);
        JsonArray list = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject c = order.get(i).deepCopy();
            // 1 once the character is one of the user's chats.
            c.addProperty("addButtonStatus", chatList.hasChat(c.get("characterId").getAsString()) ? 1 : 0);
            JsonObject item = new JsonObject();
            String id = c.get("characterId").getAsString();
            item.addProperty("layout", IMAGE_CHARACTERS.contains(id) ? "android_image_character"
                    : CAROUSEL_CHARACTERS.contains(id) ? "video_image_character" : "common_character");
            item.addProperty("id", c.get("characterId").getAsString());
            item.add("data", c);
            list.add(item);
            if (!teen) {
                GroupChatEndpoints.get().addAfter(list, i);
            }
        }
        if (end == order.size()) {
            if (!teen) {
                GroupChatEndpoints.get().addRest(list, order.size());
            }
            // The last page ends with the feed's end card: no more characters until the next daily
            // refresh.
            JsonObject noMore = new JsonObject();
            noMore.addProperty("defaultPageType", 0);
            noMore.addProperty("refreshTime", DAILY_REFRESH_TIME);
            JsonObject item = new JsonObject();
            item.addProperty("layout", "no_more_character");
            item.addProperty("id", "no_more");
            item.add("data", noMore);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.addProperty("lastId", end > start ? order.get(end - 1).get("characterId").getAsString() : lastId);
        data.addProperty("hasMore", end < order.size() ? 1 : 0);
        data.addProperty("remainingNum", order.size() - end);
        data.addProperty("defaultPageType", 0);
        data.addProperty("refreshTime", DAILY_REFRESH_TIME);
        return data;
    }

    /**
     * Whether a signed-in account may use the app: needs its user key (uk) and session (bduss); answers
     * {status, type:1, watermark}, status 1 for an account on the black list, else 0; one watermark per
     * account, the same on every check.
     */
    private JsonObject userAuth(JsonObject params) throws ApiError {
        String uk = string(params, "uk", "");
        if (uk.isEmpty() || string(params, "bduss", "").isEmpty()) {
            throw new ApiError(ERR_NOT_SIGNED_IN, "not signed in");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", blockedAccounts.contains(uk) ? 1 : 0);
        data.addProperty("type", 1);
        data.addProperty("watermark", watermarks.computeIfAbsent(uk, k -> java.util.UUID.randomUUID().toString()));
        return data;
    }

    // ---- data ----

    /** Puts the account with this user key on the black list (blocked) or takes it off. */
    public void setAccountBlocked(String uk, boolean blocked) {
        if (blocked) {
            blockedAccounts.add(uk);
        } else {
            blockedAccounts.remove(uk);
        }
    }

    /** The feed character with this id (a copy), or null. */
    JsonObject findCharacter(String id) {
        synchronized (characters) {
            for (JsonObject c : characters) {
                if (c.get("characterId").getAsString().equals(id)) {
                    return c.deepCopy();
                }
            }
        }
        return null;
    }

    private JsonObject character(String id, String name, String intro, String prologue) {
        JsonObject c = new JsonObject();
        c.addProperty("characterId", id);
        c.addProperty("characterName", name);
        c.addProperty("intro", intro);
        c.addProperty("prologue", prologue);
        c.addProperty("avatarUrl", url() + "/res/" + id + "/avatar.png");
        c.addProperty("backgroundUrl", url() + "/res/" + id + "/background.png");
        c.addProperty("coverUrl", url() + "/res/" + id + "/cover.png");
        c.addProperty("useNum", String.valueOf(1000 + Integer.parseInt(id) % 100 * 37));
        JsonObject video = new JsonObject();
        video.addProperty("a", url() + "/res/" + id + "/idle.mp4");
        video.addProperty("b", url() + "/res/" + id + "/talk.mp4");
        c.add("microMotionVideo", video);
        JsonObject tts = new JsonObject();
        tts.addProperty("speakerId", "speaker_" + id);
        c.add("tts", tts);
        if (IMAGE_CHARACTERS.contains(id)) {
            // the image card's picture
            c.addProperty("url", url() + "/res/" + id + "/background.png");
        }
        if (CAROUSEL_CHARACTERS.contains(id)) {
            // the carousel card's pages: two pictures with a clip between them
            JsonArray media = new JsonArray();
            for (String[] m : new String[][] {{"image", "/trip1.png", ""}, {"video", "/trip2.mp4", "/trip2.png"},
                    {"image", "/trip3.png", ""}}) {
                JsonObject page = new JsonObject();
                page.addProperty("type", m[0]);
                page.addProperty("url", url() + "/res/" + id + m[1]);
                page.addProperty("videoBgPic", m[2].isEmpty() ? "" : url() + "/res/" + id + m[2]);
                media.add(page);
            }
            c.add("videoImages", media);
        }
        c.add("visFigure", figures.figure(id));
        c.addProperty("wordScheme", CharacterEndpoints.chatSchema(this, c));
        return c;
    }

    // ---- HTTP ----

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            Endpoint endpoint = routes.get(exchange.getRequestURI().getPath());
            if (endpoint == null) {
                send(exchange, 404, "{\"errno\":404,\"errmsg\":\"no such path\"}");
                return;
            }
            JsonObject answer = new JsonObject();
            try {
                JsonObject data = endpoint.serve(params(exchange));
                answer.addProperty("errno", 0);
                answer.addProperty("errmsg", "");
                answer.add("data", data);
            } catch (ApiError e) {
                answer.addProperty("errno", e.errno);
                answer.addProperty("errmsg", e.getMessage());
            }
            send(exchange, 200, answer.toString());
        } finally {
            exchange.close();
        }
    }

    /** The JSON body of a POST (if any), plus the query string's parameters. */
    private static JsonObject params(HttpExchange exchange) throws ApiError, IOException {
        JsonObject params = new JsonObject();
        if ("POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            }
            if (!body.isEmpty()) {
                try {
                    JsonElement parsed = JsonParser.parseString(body);
                    if (!parsed.isJsonObject()) {
                        throw new ApiError(ERR_BAD_REQUEST, "body is not a JSON object");
                    }
                    params = parsed.getAsJsonObject();
                } catch (RuntimeException e) {
                    throw new ApiError(ERR_BAD_REQUEST, "body is not JSON");
                }
            }
        }
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The picture a request carries ("image", in base64); refused when it is missing or not base64. */
    static byte[] picture(JsonObject params) throws ApiError {
        JsonElement image = params.get("image");
        byte[] bytes;
        try {
            bytes = image == null || image.isJsonNull() ? new byte[0] : java.util.Base64.getDecoder().decode(image.getAsString());
        } catch (IllegalArgumentException e) {
            throw new ApiError(ERR_BAD_REQUEST, "image is not base64");
        }
        if (bytes.length == 0) {
            throw new ApiError(ERR_BAD_REQUEST, "no picture");
        }
        return bytes;
    }

    /** A call's parameter {@code key} as text, "" when the call has none. */
    static String string(JsonObject params, String key) {
        return string(params, key, "");
    }

    static String string(JsonObject params, String key, String fallback) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private static int integer(JsonObject params, String key, int fallback) throws ApiError {
        JsonElement e = params.get(key);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            throw new ApiError(ERR_BAD_REQUEST, key + " is not a number");
        }
    }
}
