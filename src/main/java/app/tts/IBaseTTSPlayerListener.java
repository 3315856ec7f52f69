/*
 * Every method is abstract, so each implementer writes all of them; the error callback carries the
 * synthesized text's id and an index along with the error.
 */
package app.tts;

/**
 * What a page's speech request hears back (the "newtts" dispatcher's listeners): the speech began,
 * its progress, its end, an interruption or an error, and another player taking the output.
 */
public interface IBaseTTSPlayerListener {
    void onProgress(float percentage, int index, String phoneme);

    void onPlayBegin();

    void onPlayEnd();

    void onPlayInterrupt();

    void onError(NewSpeechError error, String synthesizedTextId, int index);

    void onSharePlayInterrupt(String id);

    String getIdentifier();

    boolean isSupportSharePlay();
}
