package app.asr;

import com.baidu.newapp.asr.asr_interface.model.AcceptStat;

/**
 * There are no default methods, so implementors must handle every callback, even unused ones.
 */
public interface AsrListener {

    void onPartialResult(String text);

    void onVoiceRecognized(String text, AcceptStat acceptStat);

    void recordStart();

    void onReady();

    void recordFinish(String text, String extra, AcceptStat acceptStat);

    void recordError(String errorCode, String message);

    void onEvent(String name, String value);

    void recordCancel(boolean state);

    void onEnd();

    void onVolumeChanged(int volume);

    void onCountDown(String countdownTime);

    void outOfTime();

    void needPermission();

    void onSn(String sn);

    /** The duplex server's own data for the running answer. */
    void onGetCustomData(String data, String token, String sn);

    /** The duplex server finished the answer's chain. */
    void onChainFinish(String sn);

    /** The duplex server's speech audio for the answer. */
    void onGetTTSData(String extraData, byte[] data, String sn);
}
