/*
 * Contract for packet decoders: init prepares one for a sample rate, channel count and packet
 * length, decode turns encoded bytes into byte or short PCM, and release frees it.
 */
package com.baidu.speech.audio.codec;

public interface IDecoder {
    interface IPacketCallback {
        void onDecoded(byte[] pcm, int offset, int length);

        void onDecoded(short[] pcm, int offset, int length);
    }

    int init(int sampleRate, int channel, int packetMSec);

    int release();

    int decode(byte[] in, int inOff, int size,
               byte[] out, int outOff, int destSize);

    int decode(byte[] in, int inOff, int size,
               short[] out, int outOff, int destSize);

    void setPacketCallback(IPacketCallback callback);
}
