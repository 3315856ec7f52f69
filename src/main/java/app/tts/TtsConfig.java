package app.tts;

import com.baidu.newapp.tts.VoiceSpeed;
import com.baidu.tts.client.SynthesizerTool;

/**
 * Mutable static state shared by all callers, with no locking.
 */
public final class TtsConfig {

    public static String pitch = "0";
    public static String speed = "1.0";
    public static boolean initialized = false;
    public static boolean enabled = true;

    public static final int getEngineVersion() {
        return SynthesizerTool.getEngineVersion();
    }

    public static final String getPitch() {
        return pitch;
    }

    public static final String getSpeed() {
        return speed;
    }

    /**
     * Checks SLOW, NORMAL, FAST and FASTER in that order and returns the first whose value
     * matches. Any other int gives UNKNOWN.
     */
    public static final VoiceSpeed toVoiceSpeed(int i) {
        VoiceSpeed speed = VoiceSpeed.SLOW;
        if (i != VoiceSpeed.SLOW.getValue()) {
            speed = VoiceSpeed.NORMAL;
            if (i != VoiceSpeed.NORMAL.getValue()) {
                speed = VoiceSpeed.FAST;
                if (i != VoiceSpeed.FAST.getValue()) {
                    speed = VoiceSpeed.FASTER;
                    if (i != VoiceSpeed.FASTER.getValue()) {
                        speed = VoiceSpeed.UNKNOWN;
                    }
                }
            }
        }
        return speed;
    }

    public static final boolean isEnabled() {
        return enabled;
    }

    public static final boolean isInitialized() {
        return initialized;
    }

    public static final void setInitialized(boolean newValue) {
        initialized = newValue;
    }
}
