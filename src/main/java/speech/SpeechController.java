/*
 * Contract for a text-to-speech controller covering playback of text, groups and raw audio,
 * playback control, engine setup and state queries. SpeechControllerImpl supplies implementations
 * by building a TtsSpeechController. Callers that want default arguments go through
 * SpeechControlDefaults.
 */
package speech;

import android.content.Context;

import com.baidu.newapp.tts.event.TTSState;

import ttscallback.AudioDataListener;
import ttscallback.SpeechListener;
import ttscallback.TtsTextListener;

public interface SpeechController {

    /**
     * Interface fields are implicitly static and final, so this is a shared constant bound to the
     * holder singleton when the interface initializes.
     */
    TtsServiceHolder serviceHolder = TtsServiceHolder.instance;

    void init();

    SynthesisRequest getEngine();

    boolean isSpeaking();

    void synthesize(String id, byte[] data, SpeechListener listener, boolean enabled, Long timestamp);

    void saveAudio(String id, byte[] data, boolean enabled, Long timestamp);

    /**
     * SpeechControlDefaults fills priority, saveContent, interrupt, queue, interruptMode, voice,
     * speaker and targetGroup with defaults when the mask selects them.
     */
    void playText(Context context, String text, int priority, SpeechListener listener, boolean saveContent, boolean interrupt, boolean queue, int interruptMode, String voice, String speaker, String targetGroup);

    void playAudio(String id, byte[] data, SpeechListener listener);

    void feedAudio(String id, byte[] data);

    void playGroup(Context context, String groupId, String text, int priority, int flags, String sessionId, TtsTextListener listener, String extra);

    void stop(Context context, boolean clearQueue, boolean force, boolean releaseFocus);

    void pause();

    void resume();

    void setUtterance(String id, boolean enabled, int type, String extra);

    void flush();

    void setPaused(boolean paused);

    void setSilent(boolean silent);

    void queueText(String text);

    void cancelText(String text);

    void warmUp(Context context);

    void initialize(Context context);

    int getErrorCode();

    int registerListener(SynthesisRequest request);

    void setCallback(AudioDataListener listener);

    boolean isDownloaded(String targetGroup, String name);

    boolean isCached(String text);

    void setSpeaker(String configId, String configName);

    TTSState getState();

    void release();

    void reset();
}
