/*
 * Handles a remote description on the subscriber's executor: logs how long the task waited,
 * applies the SDP with action 4, records parsed SDP info, then calls requestAnswer with the given
 * constraints. Availability is checked both before applying and before requesting the answer, so a
 * peer that becomes unavailable during the set step gets no answer request. Any exception is
 * printed and reported as a subscriber peerconnection creation failure, with the sanitized
 * message.
 */
package com.baidu.rtc;

import com.baidu.rtc.logreport.LogEventType;
import com.baidu.rtc.logreport.LogReporter;
import com.baidu.rtc.logreport.LogReporter2;
import com.webrtc.Logging;
import com.webrtc.MediaConstraints;
import com.webrtc.SessionDescription;

public class SubscriberRemoteSdpTask implements Runnable {
    public SessionDescription remoteSdp;
    public ElapsedTimer timer;
    public MediaConstraints constraints;
    public RtcPeerConnection peer;

    public SubscriberRemoteSdpTask(RtcPeerConnection peer, ElapsedTimer timer, SessionDescription sdp, MediaConstraints constraints) {
        this.peer = peer;
        this.timer = timer;
        this.remoteSdp = sdp;
        this.constraints = constraints;
    }

    public void run() {
        // The caller supplies the timer, so this first lap is the time spent queued.
        Logging.d("brtc_peerConnection", "Remote Description Wait Execute@" + this.timer.elapsedMs() + "ms");

        try {
            if(RtcPeerConnection.isPeerUnavailable(this.peer)) {
                return;
            }

            LogReporter2.report(LogEventType.SUBCRIBER_SET_REMOTE_SDP_START, new Object[] { "setSubscribeRemoteSdp-Executor-run" });
            // Resets the lap so the next log covers applyDescriptionOf plus recordSdpInfo only.
            this.timer.elapsedMs();
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + ",PC Set Remote Description duration start");
            RtcPeerConnection.applyDescriptionOf(this.peer, 4, this.remoteSdp);
            LogReporter.getInstance().recordSdpInfo(this.peer.sessionId, SdpInfoParser.parse(this.remoteSdp.sep));
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + ",PC Set Remote Description@" + this.timer.elapsedMs() + "ms");
            Logging.d("brtc_peerConnection", "isPublisher:" + RtcPeerConnection.isPublisher(this.peer) + " setRemoteSdp:" + this.remoteSdp.sep);
            LogReporter2.report(LogEventType.SUBSCRIBER_CREATER_ANSWER_START, new Object[] { "PeerConnectionClient-Executor-subscriberHandleRemoteJsep" });
            if(RtcPeerConnection.isPeerUnavailable(this.peer)) {
                return;
            }

            RtcPeerConnection.requestAnswer(this.peer, this.constraints);
        } catch (Exception e) {
            e.printStackTrace();
            LogReporter2.report(LogEventType.CREATE_SUBSCRIBER_PEERCONNECTION_FAILED, new Object[] { "subscriberHandleRemoteJsep-Executor-run-Exception", "-1", LogReporter2.sanitize(e.getMessage()) });
        }
    }
}
