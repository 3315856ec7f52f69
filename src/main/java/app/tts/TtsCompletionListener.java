/*
 * Single-method callback interface whose onFinish takes no arguments and returns nothing.
 */
package app.tts;

public interface TtsCompletionListener {
    void onFinish();
}
