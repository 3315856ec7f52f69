package app.asr;

import com.baidu.newapp.asr.asr_interface.model.AcceptStat;

/**
 * There are no default methods, so implementors must handle every callback, even unused ones.
 */
public interface AsrListener {

    void onPartialResult(String text);

    void onResult(String text, AcceptStat acceptStat);

    void onBegin();

    void onReady();

    void onFinalResult(String text, String extra, AcceptStat acceptStat);

    void onError(String message);

    void onEvent(String name, String value);

    void onStateChanged(boolean state);

    void onEnd();

    void onVolumeChanged(int volume);
}
