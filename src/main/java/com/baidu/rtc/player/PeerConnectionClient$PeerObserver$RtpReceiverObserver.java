/*
 * Reports the first RTP packet of each media type to the client's events listener. For audio it
 * also raises onFirstAudioFramePlayout. PeerObserver hands this object to each receiver when ICE
 * connects. The listener is read through the owning PeerObserver's client, and nothing is reported
 * while that listener is null.
 */
package com.baidu.rtc.player;

import com.webrtc.Logging;
import com.webrtc.MediaStreamTrack$MediaType;
import com.webrtc.RtpReceiver$Observer;

public class PeerConnectionClient$PeerObserver$RtpReceiverObserver implements RtpReceiver$Observer {
    public PeerConnectionClient$PeerObserver peerObserver;

    public PeerConnectionClient$PeerObserver$RtpReceiverObserver(PeerConnectionClient$PeerObserver peerObserver) {
        this.peerObserver = peerObserver;
    }
    @Override
    public void onFirstPacketReceived(MediaStreamTrack$MediaType type) {
        Logging.d(PeerConnectionClient.TAG, "First rtp packet received " + type.toString());
        if (PeerConnectionClient.getEvents(peerObserver.client) != null) {
            PeerConnectionClient.getEvents(peerObserver.client).onFirstPacketReceived(type);
            if (type == MediaStreamTrack$MediaType.MEDIA_TYPE_AUDIO) {
                PeerConnectionClient.getEvents(peerObserver.client).onFirstAudioFramePlayout();
            }
        }
    }
}
