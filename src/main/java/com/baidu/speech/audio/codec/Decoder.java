/*
 * Base decoder storing the optional packet callback that subclasses pass each decoded packet to.
 */
package com.baidu.speech.audio.codec;

public abstract class Decoder implements IDecoder {

    public IPacketCallback mPacketCallback = null;

    public Decoder() {
    }

    @Override
    public void setPacketCallback(IPacketCallback callback) {
        mPacketCallback = callback;
    }

}
