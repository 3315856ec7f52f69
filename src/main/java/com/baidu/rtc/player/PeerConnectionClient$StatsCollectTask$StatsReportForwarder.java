/*
 * Receives the stats reports requested by a StatsCollectTask and passes them to the client's
 * StatsCollector, dropping them once release has cleared the collector.
 */
package com.baidu.rtc.player;

import com.webrtc.StatsObserver;
import com.webrtc.StatsReport;

public class PeerConnectionClient$StatsCollectTask$StatsReportForwarder
implements StatsObserver
{
    public PeerConnectionClient$StatsCollectTask task;
    
    public PeerConnectionClient$StatsCollectTask$StatsReportForwarder(final PeerConnectionClient$StatsCollectTask task) {
        this.task = task;
    }
    
    @Override
    public void onComplete(final StatsReport[] reports) {
        if (PeerConnectionClient.getStatsCollector(this.task.client) != null) {
            PeerConnectionClient.getStatsCollector(this.task.client).onStatsReports(reports);
        }
    }
}
