/*
 * Encodes PCM to Opus through native methods that take no handle, so encoder state lives on the
 * native side, created by initEncode and freed by releaseEncode. Input bytes are first
 * reinterpreted as 16-bit samples.
 */
package com.baidu.speech.audio.codec;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OpusEncoder {
    public static final String TAG = "OpusEncoder";
    public static final int ENCODE_IN_PACKAGE_SIZE = 5120;
    public static final int ENCODE_OUT_PACKAGE_SIZE = 15360;

    public static native void createEncode(int encodeFrame);

    public static native int opusEncode(short[] in, int pcmSize, byte[] out, int outSize);

    public static native void destroyEncode();

    public short[] byteToShortArray(byte[] src, int offset, int count) {
        if (count == 0) {
            return new short[0];
        }
        ByteBuffer bb = ByteBuffer.allocate(count);
        bb.order(ByteOrder.nativeOrder());
        bb.put(src, offset, count);
        ((Buffer) bb).clear();
        // Uses the platform byte order; an odd count drops the last byte, so 5 bytes give 2
        // shorts.
        short[] shortValue = new short[count / 2];
        bb.asShortBuffer().get(shortValue);
        return shortValue;
    }

    public int encodebByte(byte[] inByte, int offset, byte[] outByte, int destSize) {
        // The whole input array is converted from index 0, and offset is passed on as the native
        // pcmSize argument.
        short[] shortValue = byteToShortArray(inByte, 0, inByte.length);
        return opusEncode(shortValue, offset, outByte, destSize);
    }

    public void initEncode(int encodeFrame) {
        createEncode(encodeFrame);
    }

    public void releaseEncode() {
        destroyEncode();
    }

}
