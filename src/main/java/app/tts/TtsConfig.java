/*
 * Static speech settings shared across the app: two volume strings, an enabled flag, and an
 * initialized flag that TtsEventReporter sets when speech starts and clears when it ends. It also
 * reports the synthesizer engine version and maps integers to VoiceSpeed values.
 */
package app.tts;

import com.baidu.newapp.tts.VoiceSpeed;
import com.baidu.tts.client.SynthesizerTool;

public final class TtsConfig {

    public static String mutedVolume = "0";
    public static String fullVolume = "1.0";
    /**
     * Starts false and is switched through setInitialized by speech start and end events.
     */
    public static boolean initialized = false;
    public static boolean enabled = true;

    public static final int getEngineVersion() {
        return SynthesizerTool.getEngineVersion();
    }

    public static final String getMutedVolume() {
        return mutedVolume;
    }

    public static final String getFullVolume() {
        return fullVolume;
    }

    /**
     * Compares value with each speed's getValue in the order SLOW, NORMAL, FAST, FASTER and
     * returns the first match; any other value gives UNKNOWN, and if two speeds shared a value the
     * earlier one would win.
     */
    public static final VoiceSpeed toVoiceSpeed(int value) {
        VoiceSpeed speed = VoiceSpeed.SLOW;
        if (value != VoiceSpeed.SLOW.getValue()) {
            speed = VoiceSpeed.NORMAL;
            if (value != VoiceSpeed.NORMAL.getValue()) {
                speed = VoiceSpeed.FAST;
                if (value != VoiceSpeed.FAST.getValue()) {
                    speed = VoiceSpeed.FASTER;
                    if (value != VoiceSpeed.FASTER.getValue()) {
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
