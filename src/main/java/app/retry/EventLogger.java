/*
 * Declares callbacks for the stages of a retry, each taking an event id and JSON parameters.
 */
package app.retry;

import org.json.JSONObject;

public interface EventLogger {
    void onRetryStart(String eventId, JSONObject params);

    void onRetrySuccess(String eventId, JSONObject params);

    /**
     * Failure also reports a count and an error code.
     */
    void onRetryFailure(String eventId, int count, String errorCode, JSONObject params);

    void onRetryStateChanged(String eventId, String stateCode, JSONObject params);
}
