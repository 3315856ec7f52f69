/*
 * Periodic job scheduled by startStatsTimer on the stats executor. Each run looks up the peer's
 * holder and requests stats from its connection. It then updates link health and pushes the
 * collector's current report to the events listener. A run does nothing when the timer future is
 * cleared, the holder is missing or closed, or neither remote track was set by handleAddStream.
 */
package com.baidu.rtc.player;

import com.webrtc.Logging;
import com.webrtc.PeerConnection;

import java.math.BigInteger;

public class PeerConnectionClient$StatsCollectTask implements Runnable
{
    public PeerConnectionClient client;
    public BigInteger peerId;
    
    public PeerConnectionClient$StatsCollectTask(final PeerConnectionClient client, final BigInteger peerId) {
        this.client = client;
        this.peerId = peerId;
    }
    
    @Override
    public void run() {
        final PeerConnectionHolder holder = (PeerConnectionHolder)PeerConnectionClient.getConnections(this.client).get(this.peerId);
        // removePeerConnection and release null statsFuture, so a run already under way exits
        // here.
        if (PeerConnectionClient.getStatsFuture(this.client) == null) {
            return;
        }
        if (null != holder) {
            if (holder.closed) {
                return;
            }
            if (holder.remoteAudioTrack == null && holder.remoteVideoTrack == null) {
                return;
            }
            final PeerConnection peerConnection = holder.peerConnection;
            if (peerConnection == null) {
                return;
            }
            // A false return is only logged, and the health update and report still follow in the
            // same run.
            if (!peerConnection.wa(new PeerConnectionClient$StatsCollectTask$StatsReportForwarder(this), null)) {
                Logging.d(PeerConnectionClient.TAG, "get rtc states failure!");
            }
            // closed is checked again because removePeerConnection can set it from another thread
            // during this run.
            if (PeerConnectionClient.getStatsCollector(this.client) != null && !holder.closed) {
                PeerConnectionClient.getStatsCollector(this.client).updateLinkHealth();
            }
            if (PeerConnectionClient.getEvents(this.client) != null && PeerConnectionClient.getStatsCollector(this.client) != null) {
                PeerConnectionClient.getEvents(this.client).onStatsReport(PeerConnectionClient.getStatsCollector(this.client).getStatsReport());
            }
        }
    }
}
