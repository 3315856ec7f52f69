/*
 * Delivers an error to events at most once while isClosed reflects setClosed: the first run on a
 * peer that is not closed calls onPeerConnectionError and marks the peer closed, and every later
 * error is dropped. events must be set for that first run.
 */
package com.baidu.rtc;

public class PeerErrorTask implements Runnable {
    public String errorMessage;
    public RtcPeerConnection peer;

    public PeerErrorTask(RtcPeerConnection peer, String errorMessage) {
        this.peer = peer;
        this.errorMessage = errorMessage;
    }

    public void run() {
        if(!RtcPeerConnection.isClosed(this.peer)) {
            this.peer.events.onPeerConnectionError(this.peer.sessionId, this.errorMessage);
            RtcPeerConnection.setClosed(this.peer, true);
        }
    }
}
