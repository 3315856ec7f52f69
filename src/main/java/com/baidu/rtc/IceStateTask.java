/*
 * Turns one ICE connection state change into application callbacks and log reports for one peer.
 * In relay mode the state first goes to the data-channel listeners. CONNECTED, DISCONNECTED and
 * FAILED then call the matching events method with the session id and file a publisher or
 * subscriber report, while CLOSED only reports. Other states produce just the debug log.
 * peer.events must be non-null whenever one of the three callback states arrives.
 */
package com.baidu.rtc;

import com.baidu.rtc.logreport.LogEventType;
import com.baidu.rtc.logreport.LogReporter2;
import com.webrtc.Logging;
import com.webrtc.PeerConnection$IceConnectionState;
import com.webrtc.PeerConnection$SignalingState;

public class IceStateTask implements Runnable {
    public PeerConnection$IceConnectionState iceState;
    public RtcPeerConnection peer;

    public IceStateTask(RtcPeerConnection peer, PeerConnection$IceConnectionState state) {
        this.peer = peer;
        this.iceState = state;
    }

    public void run() {
        Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + " IceConnectionState: " + this.iceState);

        // Listeners hear every state, including ones with no branch below, before any events
        // callback runs.
        if(RtcPeerConnection.getConfig(this.peer).relay && RtcPeerConnection.getDataChannels(this.peer) != null) {
            RtcPeerConnection.getDataChannels(this.peer).notifyIceConnectState(this.iceState, this.peer.sessionId);
        }

        // Every report carries the same location tag and the session id; the role decides only
        // which event type is used.
        if(this.iceState == PeerConnection$IceConnectionState.CONNECTED) {
            this.peer.events.onIceConnected(this.peer.sessionId);
            if(RtcPeerConnection.isPublisher(this.peer)) {
                LogReporter2.report(LogEventType.PUBLISHER_ICE_CONNECTED, new Object[] { "PCObserver-onIceConnectionChange", this.peer.sessionId });
            } else {
                LogReporter2.report(LogEventType.SUBCRIBER_ICE_CONNECTED, new Object[] { "PCObserver-onIceConnectionChange", this.peer.sessionId });
            }
        } else if(this.iceState == PeerConnection$IceConnectionState.DISCONNECTED) {
            PeerConnection$SignalingState state = this.peer.peerConnection.pass();
            // a disconnect during renegotiation is not reported
            if(state != PeerConnection$SignalingState.STABLE) {
                // Only a log line here: neither events nor LogReporter2 hears about this
                // disconnect.
                Logging.d("brtc_peerConnection", "IceConnectionState: disconnect skip, state:" + state);
            } else {
                this.peer.events.onIceDisconnected(this.peer.sessionId);
                if(RtcPeerConnection.isPublisher(this.peer)) {
                    LogReporter2.report(LogEventType.PUBLISHER_ICE_DISCONNECTED, new Object[] { "PCObserver-onIceConnectionChange", this.peer.sessionId });
                } else {
                    LogReporter2.report(LogEventType.SUBCRIBER_ICE_DISCONNECTED, new Object[] { "PCObserver-onIceConnectionChange", this.peer.sessionId });
                }

            }
        } else if(this.iceState == PeerConnection$IceConnectionState.FAILED) {
            // FAILED is delivered whatever the signaling state is, unlike DISCONNECTED.
            this.peer.events.onIceFailed(this.peer.sessionId);
            if(RtcPeerConnection.isPublisher(this.peer)) {
                LogReporter2.report(LogEventType.PUBLISHER_ICE_FAILED, new Object[] { "PCObserver-onIceConnectionChange", this.peer.sessionId });
            } else {
                LogReporter2.report(LogEventType.SUBCRIBER_ICE_FAILED, new Object[] { "PCObserver-onIceConnectionChange", this.peer.sessionId });
            }
        } else if(this.iceState == PeerConnection$IceConnectionState.CLOSED) {
            // CLOSED reaches no events callback, only the report.
            if(RtcPeerConnection.isPublisher(this.peer)) {
                LogReporter2.report(LogEventType.PUBLISHER_ICE_CLOSED, new Object[] { "PCObserver-onIceConnectionChange", this.peer.sessionId });
            } else {
                LogReporter2.report(LogEventType.SUBCRIBER_ICE_CLOSED, new Object[] { "PCObserver-onIceConnectionChange", this.peer.sessionId });
            }
        }
    }
}
