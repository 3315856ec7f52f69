/*
 * Callbacks for a PlayTask's pause, completion, start and progress events.
 */
package app.chat2;

import app.tts.PlayTask;

public interface Listener {
    void onPause(PlayTask task);

    void onComplete(PlayTask task);

    void onStart(PlayTask task);

    void onProgress(PlayTask task, int progress);
}
