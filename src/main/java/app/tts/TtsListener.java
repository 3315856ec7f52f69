/*
 * Callbacks for speech playback: start, per-sentence progress by id, play-state changes and errors
 * with a message and code.
 */
package app.tts;

public interface TtsListener {
    void onStart();
    void onProgress(String sentenceId);
    void onPlayStateChanged(boolean translating, boolean playing);
    void onError(String message, int code);
}
