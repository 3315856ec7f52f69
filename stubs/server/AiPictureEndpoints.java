/*
 * The stand-in server's AI pictures for an agent's avatar (part of the stand-in of the app's own servers,
 * see AppServer). No picture model runs here: "/api/xiaoyan/aigen/pictures" {prompt, size (px, 64..1024,
 * 256 when none)} answers {list: [{url}]}, four plain square pictures, each one solid colour taken from
 * the prompt, served back at "/aigen/<id>.png". Refused: no prompt (40001), a size out of range (40002).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

final class AiPictureEndpoints {

    static final int PICTURES = 4;

    private final AppServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private AiPictureEndpoints(AppServer server) {
        this.server = server;
    }

    static AiPictureEndpoints register(AppServer server) {
        AiPictureEndpoints endpoints = new AiPictureEndpoints(server);
        server.route("/api/xiaoyan/aigen/pictures", endpoints::pictures);
        server.serveFiles("/aigen/", endpoints.files::get);
        return endpoints;
    }

    private JsonObject pictures(JsonObject params) throws AppServer.ApiError {
        JsonElement promptValue = params.get("prompt");
        String prompt = promptValue == null || promptValue.isJsonNull() ? "" : promptValue.getAsString().trim();
        if (prompt.isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "no prompt");
        }
        JsonElement sizeValue = params.get("size");
        int size;
        try {
            size = sizeValue == null || sizeValue.isJsonNull() || sizeValue.getAsString().isEmpty() ? 256 : Integer.parseInt(sizeValue.getAsString());
        } catch (NumberFormatException e) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "size is not a number");
        }
        if (size < 64 || size > 1024) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_PAGE_SIZE, "size out of range");
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < PICTURES; i++) {
            String path = "/aigen/" + nextId.getAndIncrement() + ".png";
            files.put(path, picture(size, Color.HSBtoRGB(((prompt.hashCode() & 0xFFFF) / 65536f + i * 0.25f) % 1f, 0.6f, 0.9f)));
            JsonObject item = new JsonObject();
            item.addProperty("url", server.url() + path);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return data;
    }

    /** A plain picture of one colour ([rgb]), [size] pixels a side, as PNG. */
    static byte[] picture(int size, int rgb) throws AppServer.ApiError {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "picture not made");
        }
        return out.toByteArray();
    }
}
