/*
 * The stand-in server's cloud configuration (part of the stand-in of the app's own servers, see
 * AppServer), which the host's configuration fetch asks for at start: answers from the data file
 * DATA_FILE, read at each request, {modules: {module key: its config}, commands: {command id:
 * {version, data}}}. Every module comes each time; a command comes only when the version the app
 * posted for it (versions: {command id: version}) is not the file's. "{server}" in the file stands
 * for this server's address.
 *
 * It also serves the resource archive the file's "discoverGuide" module names (GUIDE_ZIP): a zip it builds,
 * holding a plain placeholder animation (guide.pag) and a tiny silent sound (guide.mp3). Its entries are
 * stored uncompressed with a fixed time, so its bytes, and the MD5 ("reszipmd5") the file gives, stay the same.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class CloudConfigEndpoints {

    /** The configuration the server pushes, under the project's directory. */
    static final Path DATA_FILE = Path.of("stubs", "server", "cloud_config.json");

    /** The discover guide's resource archive, on this server. */
    static final String GUIDE_ZIP = "/res/guide/discover_guide.zip";

    private final AppServer server;

    private CloudConfigEndpoints(AppServer server) {
        this.server = server;
    }

    static void register(AppServer server) {
        CloudConfigEndpoints endpoints = new CloudConfigEndpoints(server);
        server.route("/api/xiaoyan/cloud/config", endpoints::config);
        byte[] guide = guideZip();
        server.serveFiles("/res/guide/", path -> path.equals(GUIDE_ZIP) ? guide : null);
    }

    /** The guide's archive: guide.pag (a placeholder the stand-in PAG SDK only loads) and guide.mp3 (eight silent frames). */
    static byte[] guideZip() {
        byte[] mp3 = new byte[8 * 104];
        for (int frame = 0; frame < mp3.length; frame += 104) {
            // MPEG-1 layer III, 32 kbit/s, 44.1 kHz, mono: a 104-byte frame whose side info is all zero (silence)
            mp3[frame] = (byte) 0xFF;
            mp3[frame + 1] = (byte) 0xFB;
            mp3[frame + 2] = (byte) 0x10;
            mp3[frame + 3] = (byte) 0xC0;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            store(zip, "guide.pag", "placeholder animation\n".getBytes(StandardCharsets.UTF_8));
            store(zip, "guide.mp3", mp3);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static void store(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(content.length);
        CRC32 crc = new CRC32();
        crc.update(content);
        entry.setCrc(crc.getValue());
        entry.setTimeLocal(LocalDateTime.of(2024, 1, 1, 0, 0));
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }

    private JsonObject config(JsonObject params) {
        JsonObject file;
        try {
            String text = new String(Files.readAllBytes(DATA_FILE), StandardCharsets.UTF_8);
            file = JsonParser.parseString(text.replace("{server}", server.url())).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JsonObject versions = params.has("versions") && params.get("versions").isJsonObject()
                ? params.getAsJsonObject("versions") : new JsonObject();
        JsonObject commands = new JsonObject();
        for (Map.Entry<String, JsonElement> command : file.getAsJsonObject("commands").entrySet()) {
            JsonElement posted = versions.get(command.getKey());
            String version = command.getValue().getAsJsonObject().get("version").getAsString();
            if (posted == null || !posted.getAsString().equals(version)) {
                commands.add(command.getKey(), command.getValue());
            }
        }
        JsonObject data = new JsonObject();
        data.add("modules", file.get("modules"));
        data.add("commands", commands);
        return data;
    }
}
