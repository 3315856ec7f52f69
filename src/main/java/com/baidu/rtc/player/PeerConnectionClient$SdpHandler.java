/*
 * Serves as the SdpObserver for one connection. When an offer is created, it keeps a rebuilt copy
 * and queues that copy to be passed to the connection. After a successful set,
 * notifyLocalDescription decides whether to report the local SDP to the events listener. The same
 * handler observes the sets made by applyRemoteDescription, so the decision uses whether the
 * connection's sum() is null and the updating flag. Queued work runs on the client's single-thread
 * executor, and failures go to reportError.
 */
package com.baidu.rtc.player;

import com.webrtc.Logging;
import com.webrtc.PeerConnection;
import com.webrtc.SdpObserver;
import com.webrtc.SessionDescription;

import java.math.BigInteger;

public class PeerConnectionClient$SdpHandler implements SdpObserver
{
    public PeerConnectionClient client;
    public BigInteger peerId;
    public PeerConnection peerConnection;
    /**
     * Set when an offer arrives while a local description already exists, and cleared once that
     * update is reported. It is written in onCreateSuccess before the hand-off and read on the
     * executor.
     */
    public volatile boolean updating;
    public SessionDescription localDescription;
    /**
     * attach copies holder.sdpHandler, which createPeerConnection sets to this same handler, so
     * setLocalDescription passes this object to wa.
     */
    public PeerConnectionClient$SdpHandler sdpHandler;
    
    public PeerConnectionClient$SdpHandler(final PeerConnectionClient client) {
        this.client = client;
    }
    
    private void notifyLocalDescription() {
        if (this.peerConnection == null || PeerConnectionClient.isClosed(this.client)) {
            return;
        }
        // Branches: sum() null reports the description. sum() non-null with updating true reports
        // once and clears the flag. Anything else is only logged. Example: a second offer sets
        // updating, so its success is reported even though sum() is no longer null.
        if (this.peerConnection.sum() == null) {
            Logging.d(PeerConnectionClient.TAG, "Local SDP set successfully");
            // A literal substring test on sep; any other profile text gives false.
            final boolean mismatch = this.localDescription.sep.contains("profile-level-id=640c1f");
            PeerConnectionClient.getEvents(this.client).onLocalDescription(this.localDescription, this.peerId, mismatch);
        }
        else if (this.updating) {
            Logging.d(PeerConnectionClient.TAG, "Local SDP update successfully");
            final boolean mismatch = this.localDescription.sep.contains("profile-level-id=640c1f");
            PeerConnectionClient.getEvents(this.client).onLocalDescription(this.localDescription, this.peerId, mismatch);
            this.updating = false;
        }
        else {
            Logging.d(PeerConnectionClient.TAG, "Remote SDP set successfully");
        }
    }
    
    @Override
    public void onCreateFailure(final String error) {
        // Holding the lock keeps release from shutting the executor between reportError's shutdown
        // check and its execute.
        synchronized (PeerConnectionClient.getLock(this.client)) {
            PeerConnectionClient.reportError(this.client, "createSDP error: " + error);
        }
    }
    
    @Override
    public void onCreateSuccess(final SessionDescription origSdp) {
        Logging.d(PeerConnectionClient.TAG, "SDP on create success");
        final SessionDescription sdp = new SessionDescription(origSdp.when, origSdp.sep);
        // Any create after the first marks an update.
        if (this.localDescription != null) {
            this.updating = true;
        }
        // Stored before the executor check, so even a dropped set leaves this as the latest
        // description.
        this.localDescription = sdp;
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (this.peerConnection == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "pc is closed or executor is already shutdown.");
                return;
            }
            PeerConnectionClient.getExecutor(this.client).execute(() -> setLocalDescription(sdp));
        }
    }
    
    @Override
    public void onSetFailure(final String s) {
        synchronized (PeerConnectionClient.getLock(this.client)) {
            PeerConnectionClient.reportError(this.client, "setSDP error: " + s);
        }
    }
    
    @Override
    public void onSetSuccess() {
        // Runs for every successful set made with this handler, local or remote.
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (this.peerConnection == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "pc is closed or executor is already shutdown.");
                return;
            }
            PeerConnectionClient.getExecutor(this.client).execute(() -> notifyLocalDescription());
        }
    }
    
    public void attach(final PeerConnectionHolder peerConnectionHolder) {
        this.peerConnection = peerConnectionHolder.peerConnection;
        this.sdpHandler = peerConnectionHolder.sdpHandler;
        this.peerId = peerConnectionHolder.peerId;
    }
    
    /**
     * Only the connection is cleared; localDescription and updating survive, but queued work stops
     * at the null checks.
     */
    public void detach() {
        this.peerConnection = null;
    }
    
    private void setLocalDescription(final SessionDescription localSpd) {
        if (this.peerConnection == null || PeerConnectionClient.isClosed(this.client)) {
            return;
        }
        Logging.d(PeerConnectionClient.TAG, "Set local SDP from " + localSpd.when + " description:" + localSpd.sep);
        this.peerConnection.wa(this.sdpHandler, localSpd);
    }
}
