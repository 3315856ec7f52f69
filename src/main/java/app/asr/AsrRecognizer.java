/*
 * Declares a speech recognizer's contract: one-time setup, parameter pushes, starting with a
 * listener that receives results, feeding raw audio, stopping, cancelling and release.
 */
package app.asr;

import org.json.JSONObject;


public interface AsrRecognizer {

    /**
     * Gives callers of the interface access to the shared holder of the service reference.
     */
    AsrServiceHolder Companion = AsrServiceHolder.INSTANCE;

    void init();

    void sendParams(String key, JSONObject params);

    void startWithListener(AsrStartParams asrStartParams, AsrListener asrListener);

    void startRecord();

    void feedAudio(byte[] data, int length);

    void stopRecord();

    void cancelRecord();

    void release();

    boolean isRecording();

    /** Interrupts the answer the duplex session is speaking. */
    void interrupt();
}
