/*
 * The stand-in server's figure packages (part of the stand-in of the app's own servers, see AppServer):
 * each character it keeps has a talking-avatar figure, a small zip the server builds itself (one folder
 * named like the package, holding the figure's model settings). A character lists its figure as
 * "visFigure" {figureUrl, md5: the package's MD5}; the packages are served under "/bos/figure/".
 */
package server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class FigureEndpoints {

    private final AppServer server;
    /** The built packages by their path on this server. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    private FigureEndpoints(AppServer server) {
        this.server = server;
    }

    static FigureEndpoints register(AppServer server) {
        FigureEndpoints endpoints = new FigureEndpoints(server);
        server.serveFiles("/bos/figure/", endpoints.files::get);
        return endpoints;
    }

    /** The figure of the character [id] ({figureUrl, md5}); its package is built on first use. */
    JsonObject figure(String id) {
        String name = "figure_" + id;
        String path = "/bos/figure/" + name + ".zip";
        byte[] zip = files.computeIfAbsent(path, p -> build(name, id));
        JsonObject figure = new JsonObject();
        figure.addProperty("figureUrl", server.url() + path);
        figure.addProperty("md5", md5(zip));
        return figure;
    }

    private static byte[] build(String name, String id) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name + "/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry(name + "/model.json"));
            zip.write(("{\"characterId\":\"" + id + "\",\"sampleRate\":24000}").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
