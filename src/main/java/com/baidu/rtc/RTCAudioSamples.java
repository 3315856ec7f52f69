/*
 * Immutable holder of one audio block; the constructor stores every argument as given, with no
 * checks.
 */
package com.baidu.rtc;

/**
 * A block of PCM audio handed between the app and the SDK: its format (bytes per sample), channel
 * count, sample rate and bytes.
 */
public class RTCAudioSamples {
    public final int audioFormat;
    public final int channelCount;
    public final int sampleRate;
    public final byte[] data;
    /**
     * Kept separately from data.length, so the array may be larger than the valid bytes. The array
     * is stored without copying.
     */
    public final int length;

    public RTCAudioSamples(int audioFormat, int channelCount, int sampleRate, byte[] data, int length) {
        this.audioFormat = audioFormat;
        this.channelCount = channelCount;
        this.sampleRate = sampleRate;
        this.data = data;
        this.length = length;
    }
}
