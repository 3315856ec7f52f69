/*
 * submit wraps a JSON request in a RecordCallable FutureTask and returns an InputModeBridge that
 * is already started around that task.
 */
package app.timbre;

import app.record.RecordCallable;

import java.util.UUID;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class TimbreRecorderTask {

    public String recorderName = "TimbreRecorder";

    /**
     * Joins base, an underscore and a random UUID, so repeated calls with the same base differ.
     */
    public static String makeUniqueId(String base) {
        return base + "_" + UUID.randomUUID().toString();
    }

    public InputModeBridge submit(JSONObject request) {
        FutureTask task = new FutureTask<>(new RecordCallable(request));
        InputModeBridge bridge = new InputModeBridge(task);
        bridge.start();
        return bridge;
    }
}
