/*
 * The stand-in server's picture identify (part of the stand-in of the app's own servers, see AppServer).
 * "/api/xiaoyan/image/identify" {name, image: the picture's bytes in base64} keeps the picture (served back
 * at "/identify/<id>/<name>") and answers {status: 1, id, url, items}: the picture's questions, found as
 * the bands of rows that hold something other than the page's colour (the colour of its corners), each
 * band's box as fractions of the picture. A picture holding bands is one "imagePrompt" item whose detail
 * is "question"; a plain picture has no items. Refused: no picture (40001), bytes that are not a picture
 * this machine decodes (40031).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

final class ImageEndpoints {

    /** How far (sum over the three channels) a pixel's colour is from the page's to count as content. */
    static final int CONTENT_DISTANCE = 96;
    /** A gap of empty rows at least this part of the height splits two questions. */
    static final double GAP = 0.03;

    private final AppServer server;
    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private ImageEndpoints(AppServer server) {
        this.server = server;
    }

    static ImageEndpoints register(AppServer server) {
        ImageEndpoints endpoints = new ImageEndpoints(server);
        server.route("/api/xiaoyan/image/identify", endpoints::identify);
        server.serveFiles("/identify/", endpoints.files::get);
        return endpoints;
    }

    private JsonObject identify(JsonObject params) throws AppServer.ApiError {
        byte[] bytes = AppServer.picture(params);
        BufferedImage picture;
        try {
            picture = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException e) {
            picture = null;
        }
        if (picture == null) {
            throw new AppServer.ApiError(UploadEndpoints.ERR_NOT_A_PICTURE, "not a picture");
        }
        String id = String.valueOf(nextId.getAndIncrement());
        JsonElement name = params.get("name");
        String fileName = name == null || name.isJsonNull() || name.getAsString().isEmpty()
                ? "picture" : name.getAsString().replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/identify/" + id + "/" + fileName;
        files.put(path, bytes);

        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        data.addProperty("id", Long.parseLong(id));
        data.addProperty("url", server.url() + path);
        JsonArray items = new JsonArray();
        List<double[]> questions = findQuestions(picture);
        if (!questions.isEmpty()) {
            JsonArray rects = new JsonArray();
            for (double[] q : questions) {
                JsonObject rect = new JsonObject();
                rect.addProperty("left", q[0]);
                rect.addProperty("top", q[1]);
                rect.addProperty("width", q[2]);
                rect.addProperty("height", q[3]);
                rects.add(rect);
            }
            JsonObject selection = new JsonObject();
            selection.addProperty("index", 0);
            selection.addProperty("rectCount", questions.size());
            selection.add("rects", rects);
            JsonObject detail = new JsonObject();
            detail.addProperty("text", "question");
            JsonObject item = new JsonObject();
            item.addProperty("type", "imagePrompt");
            item.add("detail", detail);
            item.add("rectSelection", selection);
            items.add(item);
        }
        data.add("items", items);
        return data;
    }

    /** The bands of rows holding content, each as {left, top, width, height} in fractions of the picture. */
    static List<double[]> findQuestions(BufferedImage picture) {
        int w = picture.getWidth();
        int h = picture.getHeight();
        int page = pageColour(picture);
        int[] minX = new int[h];
        int[] maxX = new int[h];
        for (int y = 0; y < h; y++) {
            minX[y] = -1;
            for (int x = 0; x < w; x++) {
                if (distance(picture.getRGB(x, y), page) > CONTENT_DISTANCE) {
                    if (minX[y] < 0) minX[y] = x;
                    maxX[y] = x;
                }
            }
        }
        List<double[]> bands = new ArrayList<>();
        int gap = Math.max(1, (int) Math.round(h * GAP));
        int y = 0;
        while (y < h) {
            if (minX[y] < 0) {
                y++;
                continue;
            }
            int top = y;
            int bottom = y;
            int left = minX[y];
            int right = maxX[y];
            int empty = 0;
            for (y = y + 1; y < h && empty < gap; y++) {
                if (minX[y] < 0) {
                    empty++;
                } else {
                    empty = 0;
                    bottom = y;
                    left = Math.min(left, minX[y]);
                    right = Math.max(right, maxX[y]);
                }
            }
            bands.add(new double[] {(double) left / w, (double) top / h,
                    (double) (right - left + 1) / w, (double) (bottom - top + 1) / h});
        }
        return bands;
    }

    /** The colour most of the picture's four corners share (the first corner's when they all differ). */
    private static int pageColour(BufferedImage picture) {
        int[] corners = {picture.getRGB(0, 0), picture.getRGB(picture.getWidth() - 1, 0),
                picture.getRGB(0, picture.getHeight() - 1), picture.getRGB(picture.getWidth() - 1, picture.getHeight() - 1)};
        int best = corners[0];
        int bestCount = 0;
        for (int c : corners) {
            int count = 0;
            for (int d : corners) {
                if (distance(c, d) <= CONTENT_DISTANCE) count++;
            }
            if (count > bestCount) {
                best = c;
                bestCount = count;
            }
        }
        return best;
    }

    private static int distance(int a, int b) {
        return Math.abs(((a >> 16) & 0xFF) - ((b >> 16) & 0xFF))
                + Math.abs(((a >> 8) & 0xFF) - ((b >> 8) & 0xFF))
                + Math.abs((a & 0xFF) - (b & 0xFF));
    }
}
