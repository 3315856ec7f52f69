/*
 * A periodic task that reports room statistics, using the publisher handle's HUDStatistics entry,
 * whenever quality monitoring or stats reporting is enabled. It then posts the room's stats update
 * task again on the config handler after 60000 ms.
 */
package com.baidu.rtc.internal;

import com.baidu.rtc.logreport.HUDStatistics;

public class StatsUpdateTask implements Runnable {
    public BaiduRtcRoomImp room;

    public StatsUpdateTask(BaiduRtcRoomImp room) {
        this.room = room;
    }

    @Override
    public void run() {
        if (BaiduRtcRoomImp.getRoomConfig(this.room).qualityMonitorEnabled || BaiduRtcRoomImp.getRoomConfig(this.room).statsReportEnabled) {
            BaiduRtcRoomImp.getRoomState(this.room).reportStatistics(BaiduRtcRoomImp.getStatsReporter(this.room), (HUDStatistics) BaiduRtcRoomImp.getStatisticsMap(this.room).get(BaiduRtcRoomImp.getRoomState(this.room).publisherHandleId), BaiduRtcRoomImp.getRoomConfig(this.room));
        }
        // The repost happens even when both flags are off, so the 60-second cycle keeps running
        // and resumes reporting once a flag is turned on.
        BaiduRtcRoomImp.getRoomConfig(this.room).handler.postDelayed(BaiduRtcRoomImp.getStatsUpdateTask(this.room), 60000);
    }
}
