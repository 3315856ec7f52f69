/*
 * Decodes a stream of framed Opus packets into PCM through a native library, keeping a native
 * decoder handle between calls. init creates the handle and works out how many frames one packet
 * holds; each decode call walks the input packet by packet, passing the header's control word and
 * then the payload to the native side; release destroys the handle. Decoded packets either fill
 * the output array back to back or, when a packet callback is set, go to that callback one at a
 * time.
 */
package com.baidu.speech.audio.codec;

import android.util.Log;

public class OpusDecoder extends Decoder {
    public static final String TAG = "OpusDecoder";
    public static final int DECODE_PACKAGE_SIZE = 704;
    public static final int OPUS_PACKAGE_SIZE = 15360;
    public static final int DECODE_PACKAGE_TYPE_SIZE = 4;
    /**
     * Returned by decode when a length prefix reads as negative, including the -1 that toBigendInt
     * gives for an out-of-range offset.
     */
    public static final int OPUS_DATA_ERROR = -1001;

    public static native long create(int sampleRate, int chanl);

    public static native void decodeCtrl(long decoder, int ctrl);

    public static native int decodeByte(long decoder, byte[] inBuff,
                                        int inOff, int bufSize, byte[] outBuff, int outOff, int size);

    public static native int decodeShort(long decoder, byte[] inBuff,
                                         int inOff, int bufSize, short[] outBuff, int outOff, int size);

    public static native void destroy(long decoder);

    public static native int getErrorNo();

    /**
     * Zero means no native decoder; set by init and cleared by release.
     */
    public long mNativeDecoderHandle = 0;
    public int mFrameRate = 0;
    public int mChannels = 0;
    public int mPacketTimeInMs = 0;
    /**
     * Frames per packet, passed to the native decode as its size argument for every packet.
     */
    public int mPacketFrameSize = 0;

    // Reads a 4-byte big-endian int; returns -1 when the offset is past the buffer.
    private int toBigendInt(byte[] buff, int offset) {
        if (offset < 0 || offset > buff.length - 4) {
            return -1;
        }
        // Example: bytes 00 00 01 00 give 256; a first byte of 0x80 or more gives a negative
        // value, which decode treats as an error.
        return (((buff[offset] & 0xff) << 24)
                | (((buff[offset + 1] & 0xff) << 16))
                | (((buff[offset + 2] & 0xff) << 8))
                | (((buff[offset + 3] & 0xff))));
    }

    public OpusDecoder() {
    }

    @Override
    public int init(int sampleRate, int channel, int packetTimeInMs) {
        mNativeDecoderHandle = create(sampleRate, channel);
        // On failure the fields keep their old values and the native error number is returned
        // instead of 0.
        if (mNativeDecoderHandle == 0) {
            return getErrorNo();
        }

        mFrameRate = sampleRate;
        mChannels = channel;
        mPacketTimeInMs = packetTimeInMs;
        // Division comes first: 16000 Hz and 20 ms give 16 * 20 = 320, while 44100 Hz gives 44 *
        // 20 = 880 rather than 882.
        mPacketFrameSize = sampleRate / 1000 * packetTimeInMs;

        Log.d(TAG, "init :" + mPacketFrameSize);
        return 0;
    }

    @Override
    public int release() {
        Log.d(TAG, "release :" + mChannels);
        // Checking for zero makes a second release, or a release after a failed init, skip the
        // native destroy.
        if (mNativeDecoderHandle != 0) {
            destroy(mNativeDecoderHandle);
        }
        mNativeDecoderHandle = 0;

        // The callback is dropped here, so it must be set again if the decoder is initialised
        // anew.
        mPacketCallback = null;
        mFrameRate = 0;
        mChannels = 0;
        return 0;
    }

    // Each packet: 4-byte big-endian payload length, 4-byte control word, then the payload.
    @Override
    public int decode(byte[] in, int inOff, int size,
                      short[] out, int outOff, int destSize) {
        int decodeOff = inOff;
        int decodeSize = 0;
        // Stops once fewer than the 8 header bytes remain before size.
        while (decodeOff + DECODE_PACKAGE_TYPE_SIZE * 2 <= size) {
            final int bufSize = toBigendInt(in, decodeOff);
            decodeOff += 4;
            // A negative length aborts the whole call; the count of samples already decoded into
            // out is not returned.
            if (bufSize < 0) {
                return OPUS_DATA_ERROR;
            }
            // A payload that would run past size or the array end is left undecoded and ends the
            // loop, so only complete packets are counted.
            if (bufSize > size - decodeOff - 4 || bufSize > in.length - decodeOff - 4) {
                break;
            }
            int ctrl = toBigendInt(in, decodeOff);
            decodeOff += 4;
            // The control word is applied before the payload is decoded.
            decodeCtrl(mNativeDecoderHandle, ctrl);

            // Output lands at outOff plus the count decoded so far; packetSize is what the native
            // call reports.
            int packetSize = decodeShort(mNativeDecoderHandle, in, decodeOff, bufSize, out, outOff + decodeSize, mPacketFrameSize);
            // With a callback, decodeSize stays 0, so every packet is decoded at outOff and handed
            // over before the next one overwrites it, and the call returns 0.
            if (mPacketCallback != null) {
                mPacketCallback.onDecoded(out, outOff + decodeSize, packetSize);
            } else {
                decodeSize += packetSize;
            }
            decodeOff += bufSize;
        }
        // Sum of the per-packet counts, or 0 when a callback received them.
        return decodeSize;
    }

    /**
     * Same framing and flow as the short variant, but PCM is written as bytes through decodeByte
     * and each step is logged.
     */
    @Override
    public int decode(byte[] in, int inOff, int size,
                      byte[] out, int outOff, int destSize) {
        int decodeOff = inOff;
        int decodeSize = 0;
        while (decodeOff + DECODE_PACKAGE_TYPE_SIZE * 2 <= size) {
            final int bufSize = toBigendInt(in, decodeOff);
            decodeOff += 4;
            Log.d(TAG, "len :" + bufSize);
            if (bufSize < 0) {
                return OPUS_DATA_ERROR;
            }


            if (bufSize > size - decodeOff - 4 || bufSize > in.length - decodeOff - 4) {
                break;
            }


            int ctrl = toBigendInt(in, decodeOff);
            decodeOff += 4;
            decodeCtrl(mNativeDecoderHandle, ctrl);
            Log.d(TAG, "inOff:" + (decodeOff - DECODE_PACKAGE_TYPE_SIZE * 2) +
                    " bufSize:" + bufSize +
                    " outOff:" + outOff +
                    " size:" + decodeSize);
            // Here decodeSize advances by the byte count decodeByte reports, placing the next
            // packet right after this one.
            int packetSize = decodeByte(mNativeDecoderHandle, in, decodeOff, bufSize, out, outOff + decodeSize, mPacketFrameSize);
            Log.d(TAG, "dataOut:" + out[3]);
            if (mPacketCallback != null) {
                mPacketCallback.onDecoded(out, outOff + decodeSize, packetSize);
            } else {
                decodeSize += packetSize;
            }
            Log.d(TAG, "packetSize" + packetSize);
            decodeOff += bufSize;
        }
        return decodeSize;
    }
}
