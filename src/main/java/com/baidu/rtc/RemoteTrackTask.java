/*
 * Handles one remote transceiver for a subscriber: saves the first encoding's has value as text in
 * remoteSsrcs under the key from up(), stores the track from when().me() in remoteVideoTracks or
 * remoteAudioTracks, and with relay off tells events. Publishers and peers for which
 * isPeerUnavailable is true are ignored.
 */
package com.baidu.rtc;

import com.webrtc.AudioTrack;
import com.webrtc.Logging;
import com.webrtc.MediaStreamTrack$MediaType;
import com.webrtc.RtpParameters;
import com.webrtc.RtpParameters$Encoding;
import com.webrtc.RtpTransceiver;
import com.webrtc.VideoTrack;

public class RemoteTrackTask implements Runnable {
    public RtpTransceiver transceiver;
    public RtcPeerConnection peer;

    public RemoteTrackTask(RtcPeerConnection peer, RtpTransceiver transceiver) {
        this.peer = peer;
        this.transceiver = transceiver;
    }

    public void run() {
        if(!RtcPeerConnection.isPeerUnavailable(this.peer) && !RtcPeerConnection.isPublisher(this.peer)) {

            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + "， onTrack, mid:" + this.transceiver.up() + ", type:" + this.transceiver.me());
            RtpParameters parameters = this.transceiver.when().wa();

            // With an empty encoding list no remoteSsrcs entry is written; otherwise only index 0
            // is used.
            if(parameters.when.size() > 0) {
                this.peer.remoteSsrcs.put(this.transceiver.up(), String.valueOf(((RtpParameters$Encoding)parameters.when.get(0)).has));
            }

            // Types other than video and audio are recorded only in remoteSsrcs.
            if(this.transceiver.me() == MediaStreamTrack$MediaType.MEDIA_TYPE_VIDEO) {
                this.peer.remoteVideoTracks.put(this.transceiver.up(), (VideoTrack)this.transceiver.when().me());
                // In relay mode the track is stored, but no events callback runs.
                if(RtcPeerConnection.getConfig(this.peer).relay) {
                    return;
                }

                // Video gets a render callback before its stats callback, while audio gets only
                // the stats callback.
                this.peer.events.onRemoteRender(this.peer, this.transceiver.up());
                this.peer.events.onRemoteStreamStats("video", this.transceiver.up());
            } else if(this.transceiver.me() == MediaStreamTrack$MediaType.MEDIA_TYPE_AUDIO) {
                this.peer.remoteAudioTracks.put(this.transceiver.up(), (AudioTrack)this.transceiver.when().me());
                if(RtcPeerConnection.getConfig(this.peer).relay) {
                    return;
                }

                this.peer.events.onRemoteStreamStats("audio", this.transceiver.up());
            }
        }
    }
}
