/*
 * Routes one batch of WebRTC stats reports for a handle id to the room's handlers according to its
 * event type. Audio levels and downlink network state go to room update methods. Every batch also
 * updates encoder statistics if the id is the publisher handle, or decoder statistics otherwise.
 * Quality checks and SLI handling run only while quality monitoring or stats reporting is enabled.
 */
package com.baidu.rtc.internal;

import com.baidu.rtc.RtcStats$EventType;
import com.baidu.rtc.logreport.HUDStatistics;
import com.webrtc.StatsReport;

import java.math.BigInteger;

public class StatsReportHandler implements Runnable {
    public RtcStats$EventType event;
    public BaiduRtcRoomImp room;
    public StatsReport[] statsReports;
    public BigInteger userId;

    public StatsReportHandler(BaiduRtcRoomImp room, RtcStats$EventType event, StatsReport[] statsReports, BigInteger userId) {
        this.room = room;
        this.event = event;
        this.statsReports = statsReports;
        this.userId = userId;
    }

    @Override
    public void run() {
        if (this.event == RtcStats$EventType.GET_AUDIO_LEVEL_EVENT) {
            BaiduRtcRoomImp.updateAudioLevels(this.room, this.statsReports, this.userId);
            // After each update, the delegate receives the whole set of remote audio levels, not
            // only this user's level.
            if (BaiduRtcRoomImp.getRoomConfig(this.room).audioVolumeIndication && BaiduRtcRoomImp.getDelegate(this.room) != null) {
                BaiduRtcRoomImp.getDelegate(this.room).onAudioVolumeIndication(this.room.getRemoteAudioLevels());
            }
        }
        // The userId field is compared with the publisher handle id; publisher batches feed that
        // handle's HUDStatistics entry and are skipped when there is none.
        if (this.userId.equals(BaiduRtcRoomImp.getRoomState(this.room).publisherHandleId)) {
            HUDStatistics pstatistics = (HUDStatistics) BaiduRtcRoomImp.getStatisticsMap(this.room).get(this.userId);
            if (pstatistics != null) {
                pstatistics.updateEncoderStatistics(this.statsReports);
            }
        } else {
            BaiduRtcRoomImp.updateDecoderStatistics(this.room, this.statsReports);
        }
        // Quality checks apply only to GET_QUALITY_MONITOR_EVENT batches from the publisher or
        // subscriber handle.
        if ((BaiduRtcRoomImp.getRoomConfig(this.room).qualityMonitorEnabled || BaiduRtcRoomImp.getRoomConfig(this.room).statsReportEnabled) && this.event == RtcStats$EventType.GET_QUALITY_MONITOR_EVENT && (this.userId.equals(BaiduRtcRoomImp.getRoomState(this.room).publisherHandleId) || this.userId.equals(BaiduRtcRoomImp.getRoomState(this.room).subscriberHandleId))) {
            BaiduRtcRoomImp.checkQuality(this.room, this.userId);
        }
        // SLI handling is limited to GET_SLI_EVENT batches from the publisher handle.
        if ((BaiduRtcRoomImp.getRoomConfig(this.room).qualityMonitorEnabled || BaiduRtcRoomImp.getRoomConfig(this.room).statsReportEnabled) && this.event == RtcStats$EventType.GET_SLI_EVENT && this.userId.equals(BaiduRtcRoomImp.getRoomState(this.room).publisherHandleId)) {
            BaiduRtcRoomImp.handleSliEvent(this.room);
        }
        if (this.event == RtcStats$EventType.GET_NETWORK_DOWN_STATE) {
            BaiduRtcRoomImp.updateNetworkDownState(this.room, this.statsReports);
        }
    }
}
