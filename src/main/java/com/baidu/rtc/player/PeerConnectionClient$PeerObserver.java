/*
 * Receives PeerConnection callbacks for one connection and moves those it handles onto the
 * client's single-thread executor. There they update the client-wide remote track fields, hand the
 * receiver observer to each receiver, start the stats timer and notify the events listener. attach
 * must run before callbacks take effect: until then peerConnection is null and every handled
 * callback is dropped. detach clears the connection again, so later callbacks and queued stream
 * work stop. Each hand-off checks under the client's lock that the executor is still running.
 */
package com.baidu.rtc.player;

import com.webrtc.AudioTrack;
import com.webrtc.DataChannel;
import com.webrtc.IceCandidate;
import com.webrtc.Logging;
import com.webrtc.MediaStream;
import com.webrtc.PeerConnection;
import com.webrtc.PeerConnection$IceConnectionState;
import com.webrtc.PeerConnection$IceGatheringState;
import com.webrtc.PeerConnection$Observer;
import com.webrtc.PeerConnection$SignalingState;
import com.webrtc.RtpReceiver;
import com.webrtc.RtpReceiver$Observer;
import com.webrtc.VideoTrack;

import java.util.List;

public class PeerConnectionClient$PeerObserver implements PeerConnection$Observer
{
    public PeerConnectionClient client;
    /**
     * Set by attach and cleared by detach; a null value is the signal every handler uses to drop
     * work.
     */
    public PeerConnection peerConnection;
    public PeerConnectionHolder holder;
    /**
     * Created fresh in each attach and handed to every receiver when ICE connects. detach drops
     * it, so later receivers are not given it.
     */
    public RtpReceiver$Observer receiverObserver;
    
    public PeerConnectionClient$PeerObserver(final PeerConnectionClient client) {
        this.client = client;
    }
    
    /**
     * The notify helpers run on the executor through the queued lambdas and require the client's
     * events listener to be non-null.
     */
    private void notifyCandidateIp(final String candidate) {
        PeerConnectionClient.getEvents(this.client).onCandidateIp(candidate);
    }
    
    private void notifyIceSessionCreated(final String sid) {
        PeerConnectionClient.getEvents(this.client).onIceSessionCreated(sid);
    }
    
    /**
     * Only a failed check is reported; a passing result produces no callback.
     */
    private void notifyMtuCheck(final boolean ok) {
        if (!ok) {
            PeerConnectionClient.getEvents(this.client).onIceSessionMtuCheckFailed();
        }
    }
    
    private void notifyRtlAnswerSdp(final String localSdp) {
        PeerConnectionClient.getEvents(this.client).onRtlAnswerSdp(localSdp);
    }
    
    @Override
    public void onAddStream(final MediaStream mediaStream) {
        // Checking and submitting under the client's lock pairs with release, which shuts the
        // executor down under the same lock. Without the lock, execute could reach an executor
        // shut down between the check and the submit and throw.
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (this.peerConnection == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "pc is closed or executor is already shutdown.");
                return;
            }
            PeerConnectionClient.getExecutor(this.client).execute(() -> handleAddStream(mediaStream));
        }
    }
    
    @Override
    public void onCandidateMock(final String s) {
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (this.peerConnection == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "executor is already shutdown");
                return;
            }
            PeerConnectionClient.getExecutor(this.client).execute(() -> notifyCandidateIp(s));
        }
    }
    
    @Override
    public void onIceConnectionChange(final PeerConnection$IceConnectionState iceConnectionState) {
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (this.peerConnection == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "pc is closed or executor is already shutdown.");
                return;
            }
            PeerConnectionClient.getExecutor(this.client).execute(() -> handleIceConnectionState(iceConnectionState));
        }
    }
    
    @Override
    public void onIceSessionCreated(final String s) {
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (this.peerConnection == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "executor is already shutdown");
                return;
            }
            PeerConnectionClient.getExecutor(this.client).execute(() -> notifyIceSessionCreated(s));
        }
    }
    
    @Override
    public void onIceSessionMtuCheckResult(final boolean b) {
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (this.peerConnection == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "executor is already shutdown");
                return;
            }
            PeerConnectionClient.getExecutor(this.client).execute(() -> notifyMtuCheck(b));
        }
    }
    
    @Override
    public void onRemoveStream(final MediaStream mediaStream) {
        // Removing any stream clears both client-wide remote tracks, whichever stream it was. The
        // holder's own track fields are left as they were.
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (this.peerConnection == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "pc is closed or executor is already shutdown.");
                return;
            }
            PeerConnectionClient.getExecutor(this.client).execute(() -> clearTracks());
        }
    }
    
    @Override
    public void onRtlAnswerSdp(final String s) {
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (this.peerConnection == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "executor is already shutdown");
                return;
            }
            PeerConnectionClient.getExecutor(this.client).execute(() -> notifyRtlAnswerSdp(s));
        }
    }
    
    /**
     * Must run after holder.peerConnection is filled; createPeerConnection calls it right after
     * putting the holder in the map.
     */
    public void attach(final PeerConnectionHolder holder) {
        this.holder = holder;
        this.peerConnection = holder.peerConnection;
        this.receiverObserver = new PeerConnectionClient$PeerObserver$RtpReceiverObserver(this);
    }
    
    private void clearTracks() {
        PeerConnectionClient.setRemoteVideoTrack(this.client, null);
        PeerConnectionClient.setRemoteAudioTrack(this.client, null);
    }
    
    /**
     * The holder is kept, but the null connection stops handleAddStream and the CONNECTED branch
     * of handleIceConnectionState. DISCONNECTED and FAILED are still reported.
     */
    public void detach() {
        this.peerConnection = null;
        this.receiverObserver = null;
    }
    
    private void handleAddStream(final MediaStream mediaStream) {
        // Rechecked on the executor because detach or notifyPeerError may have run between queuing
        // and running.
        if (this.peerConnection == null || PeerConnectionClient.isClosed(this.client)) {
            return;
        }
        Logging.d(PeerConnectionClient.TAG, "=========== onAddStream ==========");
        AudioTrack remoteAudioTrack = null;
        VideoTrack remoteVideoTrack = null;
        // A track is adopted only when its list holds exactly one entry. Example: if ke has two
        // entries, no VideoTrack is stored and onRemoteRender is not raised, yet hasVideo below is
        // true.
        if (mediaStream.wa.size() == 1) {
            remoteAudioTrack = (AudioTrack) mediaStream.wa.get(0);
            PeerConnectionClient.setRemoteAudioTrack(this.client, remoteAudioTrack);
            // The holder's copy is what StatsCollectTask and applyVolume test. Without it, stats
            // runs stop at the track check and volume changes are ignored.
            this.holder.remoteAudioTrack = PeerConnectionClient.getRemoteAudioTrack(this.client);
        }
        if (mediaStream.ke.size() == 1) {
            remoteVideoTrack = (VideoTrack) mediaStream.ke.get(0);
            PeerConnectionClient.setRemoteVideoTrack(this.client, remoteVideoTrack);
            PeerConnectionClient.getRemoteVideoTrack(this.client).wa(true);
            this.holder.remoteVideoTrack = PeerConnectionClient.getRemoteVideoTrack(this.client);
            // Raised only when a video track was adopted, and always with an empty render id.
            PeerConnectionClient.getEvents(this.client).onRemoteRender(this.holder, "");
        }
        final boolean hasVideo = mediaStream.ke.size() != 0;
        final boolean hasAudio = mediaStream.wa.size() != 0;
        PeerConnectionClient.getEvents(this.client).onRemoteStreamStats(hasVideo, hasAudio, this.holder.peerId);
    }
    
    /**
     * Only CONNECTED, DISCONNECTED and FAILED produce callbacks; NEW and every other state is only
     * logged.
     */
    private void handleIceConnectionState(final PeerConnection$IceConnectionState iceConnectionState) {
        Logging.d(PeerConnectionClient.TAG, "IceConnectionState: " + iceConnectionState);
        if (iceConnectionState == PeerConnection$IceConnectionState.CONNECTED) {
            // Read once into a local, so the null check and the end() call use the same reference
            // even if detach runs meanwhile.
            final PeerConnection pc = this.peerConnection;
            if (pc == null) {
                return;
            }
            // The result of end() is cast to a list of RtpReceiver, and each receiver's wa is
            // given the shared receiverObserver so that first-packet events reach the listener.
            final List<RtpReceiver> receivers = (List<RtpReceiver>) pc.end();
            for (final RtpReceiver rtpReceiver : receivers) {
                if (this.receiverObserver != null) {
                    rtpReceiver.wa(this.receiverObserver);
                }
            }
            PeerConnectionClient.getEvents(this.client).onIceConnected();
            // startStatsTimer cancels any earlier schedule. Each reconnect therefore restarts
            // sampling for this peer at the client's current interval, with the first run 1000 ms
            // later.
            this.client.startStatsTimer(this.holder.peerId, PeerConnectionClient.getStatsIntervalMs(this.client));
        }
        else if (iceConnectionState == PeerConnection$IceConnectionState.DISCONNECTED) {
            PeerConnectionClient.getEvents(this.client).onIceDisconnected();
        }
        else if (iceConnectionState == PeerConnection$IceConnectionState.FAILED) {
            PeerConnectionClient.getEvents(this.client).onIceFailed();
        }
        else if (iceConnectionState == PeerConnection$IceConnectionState.NEW) {}
    }
    
    /**
     * These remaining PeerConnection$Observer callbacks do nothing here, so candidates, data
     * channels and signaling changes are not acted on.
     */
    @Override
    public void onAddTrack(final RtpReceiver rtpReceiver, final MediaStream[] array) {
    }
    
    @Override
    public void onDataChannel(final DataChannel dataChannel) {
    }
    
    @Override
    public void onIceCandidate(final IceCandidate iceCandidate) {
    }
    
    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] array) {
    }
    
    @Override
    public void onIceConnectionReceivingChange(final boolean b) {
    }
    
    @Override
    public void onIceGatheringChange(final PeerConnection$IceGatheringState iceGatheringState) {
    }
    
    @Override
    public void onRenegotiationNeeded() {
    }
    
    @Override
    public void onSignalingChange(final PeerConnection$SignalingState signalingState) {
    }
}
