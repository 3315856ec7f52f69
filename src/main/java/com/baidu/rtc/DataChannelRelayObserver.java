/*
 * Message fan-out identical to DataChannelObserver, bound through
 * DataChannelManager.registerObserver: each listener receives the shared buffer, which is rewound
 * before the next one, and events.onRemoteData is reached only when relay is off. Only the
 * state-change log text differs.
 */
package com.baidu.rtc;

import com.baidu.rtc.listener.DataChannelListener;
import com.webrtc.DataChannel;
import com.webrtc.DataChannel$Buffer;
import com.webrtc.DataChannel$Observer;
import com.webrtc.Logging;

import java.util.Iterator;

public class DataChannelRelayObserver implements DataChannel$Observer {
    public DataChannel channel;
    public DataChannelManager owner;

    public DataChannelRelayObserver(DataChannelManager owner, DataChannel channel) {
        this.owner = owner;
        this.channel = channel;
    }

    public void onBufferedAmountChange(long l) {
        Logging.d("brtc_peerConnection", "Data channel buffered amount changed: " + this.channel.when() + ": " + this.channel.sep());
    }

    public void onStateChange() {
        Logging.d("brtc_peerConnection", "Data channel onStateChange: " + this.channel.when() + ": " + this.channel.sep());
    }

    public void onMessage(DataChannel$Buffer buffer) {
        RtcPeerConnection.consumeBuffer(buffer.wa);
        Logging.d("brtc_peerConnection", "DataChannel onMessage, length:" + buffer.wa.remaining());

        Iterator iterator = DataChannelManager.getListeners(this.owner).iterator();

        while(iterator.hasNext()) {
            DataChannelListener listener = (DataChannelListener)iterator.next();
            listener.onMessage(buffer.wa, this.owner.peer.sessionId);
            // Rewinding after each listener puts position back to zero, so a listener that reads
            // the buffer does not leave the next one an already-read buffer.
            buffer.wa.rewind();
        }

        // Relay mode ends delivery at the listeners.
        if(RtcPeerConnection.getConfig(this.owner.peer).relay) {
            return;
        }

        if(this.owner.peer.events != null) {
            this.owner.peer.events.onRemoteData(buffer.wa);
        }

    }
}
