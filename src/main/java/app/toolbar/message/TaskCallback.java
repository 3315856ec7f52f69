/*
 * Task lifecycle callbacks: start, completion with or without a JSON message, error as an
 * ErrorText, and cancellation.
 */
package app.toolbar.message;

import org.json.JSONObject;

public interface TaskCallback {
    void onStart();

    void onComplete();

    void onComplete(JSONObject msg);

    void onError(ErrorText errorText);

    void onCancel();
}
