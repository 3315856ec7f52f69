/*
 * Callback contract through which PeerConnectionClient and its helper classes report SDP results,
 * ICE state, decoding milestones, stats and errors to the player. Many calls are made from the
 * client's single-thread executor. onStatsReport runs on the stats executor. Decoder, network and
 * first-packet callbacks run on whatever thread invoked the forwarding class.
 */
package com.baidu.rtc.player;

import com.baidu.rtc.player.stats.BRTCStatsReport;
import com.webrtc.MediaStreamTrack$MediaType;
import com.webrtc.NetworkChangeDetector$ConnectionType;
import com.webrtc.SessionDescription;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public interface PeerConnectionClient$PeerConnectionEvents
{
    /**
     * mismatch is true when the local SDP text contains the literal profile-level-id=640c1f.
     */
    public void onLocalDescription(final SessionDescription sdp, final BigInteger peerId, final boolean mismatch);
    
    public void onIceConnected();
    
    public void onIceDisconnected();
    
    /**
     * Raised once at the end of closeAllConnections, after every holder is closed and the factory
     * is disposed.
     */
    public void onPeerConnectionClosed();
    
    public void onPeerClosed(final BigInteger peerId);
    
    public void onIceFailed();
    
    /**
     * Raised at most once per initialize, because notifyPeerError sets closed after the first
     * call.
     */
    public void onPeerConnectionError(final String description);
    
    public void onRemoteDescription(final SessionDescription sdp, final BigInteger peerId);
    
    /**
     * The flags report whether each of the added stream's two track lists is non-empty, and an
     * empty stream gives false for both.
     */
    public void onRemoteStreamStats(final Boolean hasVideo, final Boolean hasAudio, final BigInteger peerId);
    
    public void onConnectionTypeChanged(final NetworkChangeDetector$ConnectionType connectionType);
    
    public void onIceSessionCreated(final String type);
    
    public void onIceSessionMtuCheckFailed();
    
    public void onCandidateIp(final String ip);
    
    public void onRtlAnswerSdp(final String sdp);
    
    /**
     * Raised right after onFirstPacketReceived for the first audio RTP packet, not at actual
     * playout.
     */
    public void onFirstAudioFramePlayout();
    
    public void onFirstFrameDecoded(final int width, final long uid);
    
    public void onDecoderOpened(final int decoder, final int mime);
    
    public void onStatsReport(final BRTCStatsReport stats);
    
    public void onLinkHealthDown(final BRTCStatsReport stats);
    
    public void onLinkBreak(final BRTCStatsReport stats);
    
    public void onFirstPacketReceived(final MediaStreamTrack$MediaType type);
    
    public void onRemoteRender(final PeerConnectionHolder holder, final String renderId);
    
    public void onSEIRecv(final ByteBuffer data);

    public void onLinkHealthUp(final BRTCStatsReport stats);

    public void onRemoteStreamStats(final String videoStats, final String audioStats);
}
