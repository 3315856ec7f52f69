/*
 * Shared SdpObserver that records the outcome of one SDP step: each callback sets status to a
 * SdpStatus value, keeps the description or error text, logs, then runs successCallback or
 * failureCallback if set. Subclasses call super first, so the stored state is ready before their
 * own work. action only labels log lines, and timer is a lap timer that subclasses and their tasks
 * reset and read.
 */
package com.baidu.rtc;

import com.webrtc.Logging;
import com.webrtc.SdpObserver;
import com.webrtc.SessionDescription;

public class SdpObserverBase implements SdpObserver {
    public int action;
    public @SdpStatus int status;
    public SessionDescription sessionDescription;
    public ElapsedTimer timer;
    public String createError;
    public String setError;
    /**
     * Optional hooks; the same successCallback runs after both create and set success, so a hook
     * that must tell them apart has to check status.
     */
    public Runnable successCallback;
    public Runnable failureCallback;

    public SdpObserverBase(int action) {
        this.status = SdpStatus.idle;
        this.timer = new ElapsedTimer();
        this.action = action;
    }

    /**
     * Stored as received; later set or failure callbacks leave it unchanged.
     */
    public void onCreateSuccess(SessionDescription sdp) {
        this.sessionDescription = sdp;
        this.status = SdpStatus.createSuccess;
        Logging.d("brtc_peerConnection", "action:" + this.action + ",status:" + this.status + ", onCreateSuccess");
        if(this.successCallback != null) {
            this.successCallback.run();
        }

    }

    public void onCreateFailure(String s) {
        this.status = SdpStatus.createFailed;
        this.createError = s;
        Logging.w("brtc_peerConnection", "action:" + this.action + ",status:" + this.status + ", onCreateFailure");
        if(this.failureCallback != null) {
            this.failureCallback.run();
        }

    }

    public void onSetSuccess() {
        this.status = SdpStatus.setSuccess;
        Logging.d("brtc_peerConnection", "action:" + this.action + ",status:" + this.status + ", onSetSuccess");
        if(this.successCallback != null) {
            this.successCallback.run();
        }

    }

    public void onSetFailure(String s) {
        this.status = SdpStatus.setFailed;
        this.setError = s;
        Logging.w("brtc_peerConnection", "action:" + this.action + ",status:" + this.status + ", onSetFailure");
        if(this.failureCallback != null) {
            this.failureCallback.run();
        }

    }
}
