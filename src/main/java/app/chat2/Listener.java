package app.chat2;

import app.tts.PlayTask;

/**
 * Playback events for a PlayTask. onProgress also carries an integer progress.
 */
public interface Listener {
    void onStart(PlayTask task);

    void onStop(PlayTask task);

    void onError(PlayTask task);

    void onProgress(PlayTask task, int progress);
}
