/*
 * Declares interfaces only. A source exposes its sink through getInnerSampleSetInterface, and each
 * RTCAudioSamples block is then pushed to that sink through onAudioSamples.
 */
package com.baidu.rtc.audio;

import com.baidu.rtc.RTCAudioSamples;

/**
 * The SDK's audio manager contracts for external audio.
 */
public class BdRTCAudioManager {
    /** Takes samples into the engine's audio. */
    public interface InnerSampleSetInterface {
        void onAudioSamples(RTCAudioSamples samples);
    }

    /** An external audio source, as the engine's audio takes it. */
    public interface OutAudioSourceToInnerInterface {
        InnerSampleSetInterface getInnerSampleSetInterface();
    }
}
