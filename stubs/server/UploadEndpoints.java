/*
 * The stand-in server's picture upload (part of the stand-in of the app's own servers, see AppServer).
 * "/api/xiaoyan/upload/image" {source, name, image: the picture's bytes in base64} keeps the picture and
 * answers {id, url, status: 1, content}: its address on this server ("/upload/<id>/<name>", served back as
 * the picture) and its content check, {"code":1} passed, or {"code":0,"content":reason} for a picture
 * smaller than MIN_SIDE pixels on a side (sizes read from JPEG, PNG and GIF; other formats pass).
 * Refused: no picture (40001), bytes that are not a JPEG, PNG, GIF, WebP or HEIF picture (40031).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

final class UploadEndpoints {

    static final int ERR_NOT_A_PICTURE = 40031;
    /** The content check refuses pictures smaller than this on a side. */
    static final int MIN_SIDE = 24;
    static final String TOO_SMALL = "The picture is too small";

    private final AppServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    /** The kept pictures by their path on this server. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private UploadEndpoints(AppServer server) {
        this.server = server;
    }

    static UploadEndpoints register(AppServer server) {
        UploadEndpoints endpoints = new UploadEndpoints(server);
        server.route("/api/xiaoyan/upload/image", endpoints::uploadImage);
        server.serveFiles("/upload/", endpoints.files::get);
        return endpoints;
    }

    private JsonObject uploadImage(JsonObject params) throws AppServer.ApiError {
        byte[] bytes = AppServer.picture(params);
        if (!isPicture(bytes)) {
            throw new AppServer.ApiError(ERR_NOT_A_PICTURE, "not a picture");
        }
        JsonElement name = params.get("name");
        String fileName = name == null || name.isJsonNull() || name.getAsString().isEmpty()
                ? "picture" : name.getAsString().replaceAll("[^A-Za-z0-9._-]", "_");
        String id = String.valueOf(nextId.getAndIncrement());
        String path = "/upload/" + id + "/" + fileName;
        files.put(path, bytes);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        data.addProperty("url", server.url() + path);
        data.addProperty("status", 1);
        data.add("content", contentCheck(bytes));
        return data;
    }

    private static JsonObject contentCheck(byte[] bytes) {
        JsonObject check = new JsonObject();
        java.awt.image.BufferedImage picture = null;
        try {
            picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
        } catch (java.io.IOException e) {
            // a format this machine does not decode passes
        }
        boolean small = picture != null && (picture.getWidth() < MIN_SIDE || picture.getHeight() < MIN_SIDE);
        check.addProperty("code", small ? 0 : 1);
        if (small) check.addProperty("content", TOO_SMALL);
        return check;
    }

    /** The signatures of the picture formats a phone's album holds. */
    private static boolean isPicture(byte[] b) {
        return starts(b, 0xFF, 0xD8, 0xFF)
                || starts(b, 0x89, 'P', 'N', 'G')
                || starts(b, 'G', 'I', 'F', '8')
                || (starts(b, 'R', 'I', 'F', 'F') && b.length >= 12 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P')
                || (b.length >= 8 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p');
    }

    private static boolean starts(byte[] b, int... head) {
        if (b.length < head.length) return false;
        for (int i = 0; i < head.length; i++) {
            if ((b[i] & 0xFF) != head[i]) return false;
        }
        return true;
    }
}
