package com.baidu.speech.audio.codec;

public class AudioCodecFactory {

    static {
        // Loads the library behind OpusDecoder's and OpusEncoder's native methods on first use of
        // this factory.
        System.loadLibrary("BaiduSpeechSDK");
    }

    private AudioCodecFactory() {
    }

    public static IDecoder createOpusDecoder(int nSampleRate, int nChannel, int nPacketMSec) {
        IDecoder decoder = new OpusDecoder();
        // A failed native create leaves a zero handle, so no decoder is handed out.
        if (decoder.init(nSampleRate, nChannel, nPacketMSec) != 0) {
            return null;
        }
        return decoder;
    }

    public static OpusEncoder createOpusEncoder(int channelCount) {
        OpusEncoder encoder = new OpusEncoder();
        encoder.initEncode(channelCount);
        return encoder;
    }

}
