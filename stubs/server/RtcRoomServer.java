/*
 * Stand-in for the RTC service's room lookup server (the vendor's, not here): one HTTP server on 127.0.0.1
 * (a free port) that takes POST {appId, roomName, uId} and answers the room's media server and id
 * {mediaServerIP, mediaServerPort, roomId}, as the signalling model (com.baidu.rtc.model.BrtcModel
 * .fetchRoomInfo) reads it. Each room (appId and name) gets its own id on first lookup and keeps it. The media server it names is this machine (no media server runs here). A request
 * without appId, roomName or uId gets HTTP 400, one that is not a POST 405.
 */
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public final class RtcRoomServer {
    public static final String MEDIA_SERVER_IP = "127.0.0.1";
    public static final String MEDIA_SERVER_PORT = "8188";

    private static RtcRoomServer instance;

    private final HttpServer http;
    private final AtomicLong nextRoomId = new AtomicLong(1000);
    private final Map<String, Long> roomIds = new ConcurrentHashMap<>();

    public static synchronized RtcRoomServer get() {
        if (instance == null) {
            try {
                instance = new RtcRoomServer();
            } catch (IOException e) {
                throw new IllegalStateException("room lookup server did not start", e);
            }
        }
        return instance;
    }

    private RtcRoomServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "rtc-room-server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
    }

    /** The lookup address. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/rtc/room";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                send(exchange, 405, "{\"error\":\"POST only\"}");
                return;
            }
            JsonObject body;
            try (InputStream in = exchange.getRequestBody()) {
                body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                send(exchange, 400, "{\"error\":\"body is not a JSON object\"}");
                return;
            }
            String appId = text(body, "appId");
            String roomName = text(body, "roomName");
            String userId = text(body, "uId");
            if (appId.isEmpty() || roomName.isEmpty() || userId.isEmpty()) {
                send(exchange, 400, "{\"error\":\"appId, roomName and uId are required\"}");
                return;
            }
            long roomId = roomIds.computeIfAbsent(appId + "\n" + roomName, k -> nextRoomId.incrementAndGet());
            JsonObject answer = new JsonObject();
            answer.addProperty("mediaServerIP", MEDIA_SERVER_IP);
            answer.addProperty("mediaServerPort", MEDIA_SERVER_PORT);
            answer.addProperty("roomId", String.valueOf(roomId));
            send(exchange, 200, answer.toString());
        } finally {
            exchange.close();
        }
    }

    private static String text(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString().trim() : "";
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
