/*
 * Listener interface through which a player reports playback, status, action, text, speech,
 * recording, mute and progress events; it is installed with PelraLixPlayer.setCallback.
 */
package pelralix;

import com.baidu.searchbox.components.digitalhuman.service.DigitalHumanStatus;

import chat.ChatBridge;
import state.StateInfo;
import tts.TtsErrorInfo;

/**
 * 播放监听
 */
public interface PelraLixCallback {

    void onPlayEvent(TtsErrorInfo ttsInfo);

    void onAction(TtsErrorInfo ttsInfo);

    /**
     * Receives both the previous and the new status, so an implementer can react to a specific
     * transition.
     */
    void onStatusChanged(DigitalHumanStatus pre, DigitalHumanStatus now);

    void onPlayEnd(ChatBridge yxzBridge, boolean playerAlive);

    void onState(StateInfo stateInfo);

    void onResult(ChatConfig chatConfig);

    void onText(String text);

    void onMuted(boolean isMuted);

    void onProgress(int percent);

    void onStop();

    void onReset();

    void onMessage(String message);

    void onUtterance(String text, String info, int code, String extra, Integer value);

    void onSpeech(String text, String info, String extra, boolean isFinal);

    void onRecordStart();
}
