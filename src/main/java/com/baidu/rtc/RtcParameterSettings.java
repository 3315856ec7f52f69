/*
 * Plain mutable holder with public fields and no synchronization; callers set what they need, and
 * the rest keep the initial values below.
 */
package com.baidu.rtc;

/**
 * The app's settings of a room's media (codec, encoder, jitter and report switches). The defaults
 * are those the peer-connection parameters start with.
 */
public class RtcParameterSettings {
    /** What the encoder gives up first when the bandwidth drops. */
    public enum RtcVideoDegradationPreference {
        /**
         * getValue returns the number in parentheses, so BALANCED gives 3 whatever the declaration
         * order.
         */
        DISABLED(0), MAINTAIN_FRAMERATE(1), MAINTAIN_RESOLUTION(2), BALANCED(3);

        private final int value;

        RtcVideoDegradationPreference(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** The audio encoder's bitrate mode. */
    public enum RtcAudioBitrateMode {
    }

    /** The audio's channel layout. */
    public enum RtcAudioChannel {
    }

    public boolean forceSoftwareEncoder;
    public boolean forceSoftwareDecoder;
    public boolean disableDropFrame;
    /**
     * Only this field, enablePruneSignal and videoGopSize start with a non-default value. The
     * other booleans start false, the numbers start at 0 and degradationPreference starts null.
     */
    public boolean enableReportAudioLevel = true;
    public int keyAgreementProto;
    public boolean AutoPublish;
    public boolean enablePruneSignal = true;
    public RtcVideoDegradationPreference degradationPreference;
    public int MaxNeteqDelay;
    public int videoGopSize = 30;
    public boolean ignoreUnknownSEI;
}
