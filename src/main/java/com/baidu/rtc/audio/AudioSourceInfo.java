/*
 * Immutable pair of channel count and sample rate, read through getters. The constructor stores
 * both without range checks, so zero or negative values pass through.
 */
package com.baidu.rtc.audio;

/**
 * The format of an external audio source.
 */
public class AudioSourceInfo {
    private final int channelCount;
    private final int sampleRate;

    public AudioSourceInfo(int channelCount, int sampleRate) {
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public int getSampleRate() {
        return sampleRate;
    }
}
