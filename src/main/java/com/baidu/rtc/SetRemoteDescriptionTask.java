/*
 * Applies a remote SDP for either role: runs it through applyAudioSettingsOf, reports the start,
 * applies the result with action 4, records parsed SDP info under the session id, and deactivates
 * both senders for a muted relay publisher. When isPeerUnavailable is true it reports a set-remote
 * failure with code -2 instead and does nothing else.
 */
package com.baidu.rtc;

import com.baidu.rtc.logreport.LogEventType;
import com.baidu.rtc.logreport.LogReporter;
import com.baidu.rtc.logreport.LogReporter2;
import com.webrtc.Logging;
import com.webrtc.SessionDescription;

public class SetRemoteDescriptionTask implements Runnable {
    public SessionDescription sdp;
    public RtcPeerConnection peer;

    public SetRemoteDescriptionTask(RtcPeerConnection peer, SessionDescription sdp) {
        this.sdp = sdp;
        this.peer = peer;
    }

    public void run() {
        if(RtcPeerConnection.isPeerUnavailable(this.peer)) {
            LogReporter2.report(RtcPeerConnection.isPublisher(this.peer)?LogEventType.PUBLISHER_SET_REMOTE_SDP_FAILED:LogEventType.SUBCRIBER_SET_REMOTE_SDP_FAILED, new Object[]{"setPublisherRemoteSdp-Executor-run", Integer.valueOf(-2), "peerConnection is null. or isError=true"});
        } else {
            // From here on only the returned description is applied, logged and parsed; the
            // original sdp is not read again.
            SessionDescription modifiedSdp = RtcPeerConnection.applyAudioSettingsOf(this.peer, this.sdp);
            LogReporter2.report(RtcPeerConnection.isPublisher(this.peer)?LogEventType.PUBLISHER_SET_REMOTE_SDP_START:LogEventType.SUBCRIBER_SET_REMOTE_SDP_START, new Object[]{"setPublisherRemoteSdp-Executor-run", "PUBLISHER_SET_REMOTE_SDP_START"});
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + ",PC Set Remote Description:" + modifiedSdp.sep);
            // The timer starts just before applyDescriptionOf, so the logged time covers only that
            // call.
            ElapsedTimer timer = new ElapsedTimer();
            RtcPeerConnection.applyDescriptionOf(this.peer, 4, modifiedSdp);
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + ",PC Set Remote Description@" + timer.elapsedMs() + "ms");
            LogReporter.getInstance().recordSdpInfo(this.peer.sessionId, SdpInfoParser.parse(modifiedSdp.sep));
            // Only a relay publisher whose config unmuted flag is false turns off its video and
            // audio senders, and only after the remote description has been applied.
            if(RtcPeerConnection.getConfig(this.peer).relay && !RtcPeerConnection.getConfig(this.peer).unmuted && RtcPeerConnection.isPublisher(this.peer)) {
                this.peer.setRtpSenderActive(false, "video");
                this.peer.setRtpSenderActive(false, "audio");
            }
        }
    }
}
