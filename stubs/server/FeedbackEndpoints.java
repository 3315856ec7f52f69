/*
 * Stand-in for the feedback service (the host the app names "https://feedback.example", which
 * FeedbackWebPage.address points at this server): its entries and the reports its report pages send.
 * "/bailing/entry" {entryId} answers the report page the entry leads to {reportPath}; an unknown entry
 * is refused (40401). "/ufosdk/submit" {reportPath, appvn, resource_id, content} keeps the report and
 * answers {id}; a report without text is refused (40001).
 */
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static server.AppServer.string;

public final class FeedbackEndpoints {

    static final int ERR_NOT_FOUND = 40401;

    /** The entries by id: the report page each leads to (the app's entry and its report page). */
    private static final Map<String, String> ENTRIES =
            Map.of("YOUR_ENTRY_ID", "/ufosdk/report/YOUR_REPORT_APP_ID/YOUR_PRODUCT_ID");

    private static FeedbackEndpoints instance;

    /** The reports kept, in the order they came. */
    private final List<JsonObject> reports = new CopyOnWriteArrayList<>();

    /** The feedback service of the running stand-in server. */
    public static FeedbackEndpoints get() {
        AppServer.get();
        return instance;
    }

    static void register(AppServer server) {
        FeedbackEndpoints endpoints = new FeedbackEndpoints();
        instance = endpoints;
        server.route("/bailing/entry", endpoints::entry);
        server.route("/ufosdk/submit", endpoints::submit);
    }

    /** The reports kept: {id, reportPath, appvn, resource_id, content}. */
    public List<JsonObject> reports() {
        return List.copyOf(reports);
    }

    private JsonObject entry(JsonObject params) throws AppServer.ApiError {
        String reportPath = ENTRIES.get(string(params, "entryId"));
        if (reportPath == null) {
            throw new AppServer.ApiError(ERR_NOT_FOUND, "unknown entry");
        }
        JsonObject data = new JsonObject();
        data.addProperty("reportPath", reportPath);
        return data;
    }

    private JsonObject submit(JsonObject params) throws AppServer.ApiError {
        if (string(params, "content").trim().isEmpty()) {
            throw new AppServer.ApiError(AppServer.ERR_BAD_REQUEST, "content is required");
        }
        JsonObject report = new JsonObject();
        report.addProperty("id", String.valueOf(reports.size() + 1));
        for (String key : new String[] {"reportPath", "appvn", "resource_id", "content"}) {
            report.addProperty(key, string(params, key));
        }
        reports.add(report);
        JsonObject data = new JsonObject();
        data.addProperty("id", report.get("id").getAsString());
        return data;
    }
}
