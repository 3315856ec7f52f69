/*
 * Relays decoder callbacks from the video decoder factory straight to the client's events
 * listener, without passing through the client's executor. Each call is skipped when no listener
 * was supplied.
 */
package com.baidu.rtc.player;

import com.webrtc.VideoDecoder$VideoDecoderCallback;

import java.nio.ByteBuffer;

public class PeerConnectionClient$DecoderCallbackForwarder implements
        VideoDecoder$VideoDecoderCallback {
    public PeerConnectionClient$PeerConnectionEvents events;

    public PeerConnectionClient$DecoderCallbackForwarder(PeerConnectionClient$PeerConnectionEvents events) {
        this.events = events;
    }

    @Override
    public void onDecoderOpened(int decoder, int mime) {
        if (events != null) {
            events.onDecoderOpened(decoder, mime);
        }
    }

    @Override
    public void onFirstFrameDecoded(int width, long uid) {
        if (events != null) {
            events.onFirstFrameDecoded(width, uid);
        }
    }

    @Override
    public void onSEIRecv(ByteBuffer data, String type, long uid) {
        if (events != null) {
            // Only the buffer reaches the listener, because the events interface takes just the
            // data. The type string and uid are dropped here.
            events.onSEIRecv(data);
        }
    }
}
