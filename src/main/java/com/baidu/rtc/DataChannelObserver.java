/*
 * Per-channel callback that logs buffer and state changes and fans each incoming message out to
 * the owning manager's listeners, then, when relay is off, to the peer's events. All receivers
 * share one ByteBuffer, so its position between them decides what each one reads.
 */
package com.baidu.rtc;

import com.baidu.rtc.listener.DataChannelListener;
import com.webrtc.DataChannel;
import com.webrtc.DataChannel$Buffer;
import com.webrtc.DataChannel$Observer;
import com.webrtc.Logging;

import java.util.Iterator;

public class DataChannelObserver implements DataChannel$Observer {
    public DataChannel channel;
    public DataChannelManager owner;

    public DataChannelObserver(DataChannelManager owner, DataChannel channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public void onBufferedAmountChange(long l) {
        Logging.d("brtc_peerConnection", "Data channel buffered amount changed: " +
                this.channel.when() + ": " + this.channel.sep());
    }

    @Override
    public void onStateChange() {
        Logging.d("brtc_peerConnection", "Data channel state changed:" +
                this.channel.when() + ": " + this.channel.sep());
    }

    @Override
    public void onMessage(DataChannel$Buffer buffer) {
        // consumeBuffer runs on the payload before it is logged or delivered.
        RtcPeerConnection.consumeBuffer(buffer.wa);

        Logging.d("brtc_peerConnection", "DataChannel onMessage, length:" + buffer.wa.remaining());

        Iterator iter = DataChannelManager.getListeners(owner).iterator();
        while (iter.hasNext()) {
            DataChannelListener item = (DataChannelListener)iter.next();
            // Every listener gets the same buffer object, tagged with the peer's session id.
            item.onMessage(buffer.wa, owner.peer.sessionId);
            // rewind data buffer
            buffer.wa.rewind();
        }

        // In relay mode the listeners are the only receivers; onRemoteData is reached only with
        // relay off and events set, and it gets the buffer as the last rewind left it.
        if (RtcPeerConnection.getConfig(owner.peer).relay) {
            return;
        }

        if (owner.peer.events != null) {
            owner.peer.events.onRemoteData(buffer.wa);
        }
    }
}
