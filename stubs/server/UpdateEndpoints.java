/*
 * The stand-in server's app update check (part of the stand-in of the app's own servers, see
 * AppServer). "/api/xiaoyan/update/check" {appId, versionCode, ...}: the app's own version is the
 * current one, so the answer is {checkFlag "0"} until a newer version is released (release(), which
 * only a test calls); then a client below it gets {checkFlag "1", versionCode, versionName, size,
 * changelog, alertFlag, extraJson, downloadUrl}, its package served under "/update/". No app id is
 * refused (40001).
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UpdateEndpoints {

    private static UpdateEndpoints instance;

    private final AppServer server;
    /** The released version newer than the app's own; null while there is none. */
    private volatile JsonObject released;
    /** The released packages by their path on this server. */
    private final Map<String, byte[]> packages = new ConcurrentHashMap<>();

    private UpdateEndpoints(AppServer server) {
        this.server = server;
    }

    static void register(AppServer server) {
        UpdateEndpoints endpoints = new UpdateEndpoints(server);
        instance = endpoints;
        server.route("/api/xiaoyan/update/check", endpoints::check);
        server.serveFiles("/update/", endpoints.packages::get);
    }

    /** The update check of the running server. */
    public static UpdateEndpoints get() {
        AppServer.get();
        return instance;
    }

    /**
     * Releases version [versionCode] ([versionName], [changelog]); [alert] asks the app to offer it at
     * every check. Its package is a placeholder of [size] bytes. Null withdraws the release.
     */
    public void release(Integer versionCode, String versionName, String changelog, boolean alert, int size) {
        if (versionCode == null) {
            released = null;
            return;
        }
        String path = "/update/" + versionCode + ".apk";
        packages.put(path, new byte[size]);
        JsonObject version = new JsonObject();
        version.addProperty("checkFlag", "1");
        version.addProperty("versionCode", String.valueOf(versionCode));
        version.addProperty("versionName", versionName);
        version.addProperty("size", String.valueOf(size));
        version.addProperty("changelog", changelog);
        version.addProperty("alertFlag", alert ? "1" : "0");
        version.addProperty("extraJson", "{}");
        version.addProperty("downloadUrl", server.url() + path);
        released = version;
    }

    private JsonObject check(JsonObject params) throws AppServer.ApiError {
        JsonElement appId = params.get("appId");
        if (appId == null || appId.isJsonNull() || appId.getAsString().isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "no appId");
        }
        JsonElement code = params.get("versionCode");
        long clientVersion = code == null || code.isJsonNull() ? 0 : code.getAsLong();
        JsonObject version = released;
        if (version == null || version.get("versionCode").getAsLong() <= clientVersion) {
            JsonObject none = new JsonObject();
            none.addProperty("checkFlag", "0");
            return none;
        }
        return version.deepCopy();
    }
}
