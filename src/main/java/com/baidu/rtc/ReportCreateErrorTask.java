/*
 * Passes the observer's createError to reportSetSdpFailure when run; that text is set by
 * onCreateFailure, so it is null if that has not run yet.
 */
package com.baidu.rtc;

public class ReportCreateErrorTask implements Runnable {
    public RtcPeerConnection peer;
    public SdpObserverBase callback;

    public ReportCreateErrorTask(RtcPeerConnection peer, SdpObserverBase callback) {
        this.peer = peer;
        this.callback = callback;
    }

    public void run() {
        RtcPeerConnection.reportSetSdpFailure(this.peer, this.callback.createError);
    }
}
