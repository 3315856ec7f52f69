/*
 * Listens to the link health monitor and relays link-break and health-down reports to the client's
 * events listener. Each report moves onto the client's single-thread executor, so the listener
 * call runs in order with the client's other queued work. Each hand-off happens under the client's
 * lock and is skipped with a warning once the executor is null or shut down, so nothing is queued
 * after release. Health-up reports stop here.
 */
package com.baidu.rtc.player;

import com.baidu.rtc.player.stats.BRTCStatsReport;
import com.baidu.rtc.player.stats.LinkHealthMonitor$LinkHealthListener;
import com.webrtc.Logging;

public class PeerConnectionClient$LinkHealthForwarder implements LinkHealthMonitor$LinkHealthListener
{
    public PeerConnectionClient client;
    public PeerConnectionClient$PeerConnectionEvents events;
    
    public PeerConnectionClient$LinkHealthForwarder(final PeerConnectionClient client, final PeerConnectionClient$PeerConnectionEvents events) {
        this.client = client;
        this.events = events;
    }
    
    /**
     * Static helpers run by the queued lambdas. A null listener makes them do nothing.
     */
    public static void notifyLinkHealthDown(final PeerConnectionClient$PeerConnectionEvents events, final BRTCStatsReport report) {
        if (events != null) {
            events.onLinkHealthDown(report);
        }
    }
    
    public static void notifyLinkBreak(final PeerConnectionClient$PeerConnectionEvents events, final BRTCStatsReport report) {
        if (events != null) {
            events.onLinkBreak(report);
        }
    }
    
    @Override
    public void onLinkBreak(final BRTCStatsReport brtcStatsReport) {
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (PeerConnectionClient.getExecutor(this.client) == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "onLinkBreak: executor is already shutdown");
                return;
            }
            // The listener is read into a local before queuing, so the task uses the value current
            // when it was submitted.
            final PeerConnectionClient$PeerConnectionEvents listener = this.events;
            PeerConnectionClient.getExecutor(this.client).execute(() -> notifyLinkBreak(listener, brtcStatsReport));
        }
    }
    
    @Override
    public void onLinkHealthDown(final BRTCStatsReport brtcStatsReport) {
        synchronized (PeerConnectionClient.getLock(this.client)) {
            if (PeerConnectionClient.getExecutor(this.client) == null || PeerConnectionClient.getExecutor(this.client).isShutdown()) {
                Logging.w(PeerConnectionClient.TAG, "onLinkHealthDown: executor is already shutdown");
                return;
            }
            final PeerConnectionClient$PeerConnectionEvents listener = this.events;
            PeerConnectionClient.getExecutor(this.client).execute(() -> notifyLinkHealthDown(listener, brtcStatsReport));
        }
    }
    
    /**
     * Recovery reports are not forwarded, so PeerConnectionEvents.onLinkHealthUp is never raised
     * through this class.
     */
    @Override
    public void onLinkHealthUp(final BRTCStatsReport brtcStatsReport) {
    }
}
