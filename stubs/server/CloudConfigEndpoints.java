/*
 * The stand-in server's cloud configuration (part of the stand-in of the app's own servers, see
 * AppServer), which the host's configuration fetch asks for at start: answers from the data file
 * DATA_FILE, read at each request, {modules: {module key: its config}, commands: {command id:
 * {version, data}}}. Every module comes each time; a command comes only when the version the app
 * posted for it (versions: {command id: version}) is not the file's. "{server}" in the file stands
 * for this server's address.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

final class CloudConfigEndpoints {

    /** The configuration the server pushes, under the project's directory. */
    static final Path DATA_FILE = Path.of("stubs", "server", "cloud_config.json");

    private final AppServer server;

    private CloudConfigEndpoints(AppServer server) {
        this.server = server;
    }

    static void register(AppServer server) {
        CloudConfigEndpoints endpoints = new CloudConfigEndpoints(server);
        server.route("/api/xiaoyan/cloud/config", endpoints::config);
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
