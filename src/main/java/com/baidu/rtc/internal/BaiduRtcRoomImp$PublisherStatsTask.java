/*
 * Runnable that sets up stats polling and the local user's room entry for the publisher handle
 * handlerId. It reads the session, room params, client, media settings and user map through static
 * accessors on the room and changes them in place. In order, it enables bandwidth stats, restarts
 * quality-monitor and SLI stats with a fresh HUDStatistics record, starts the shared stats loop at
 * most once, and reports a login event. It then updates or creates the local user's entry and
 * finally enables audio-level events.
 */
package com.baidu.rtc.internal;

import com.baidu.rtc.StatsEvents$EventType;
import com.baidu.rtc.logreport.HUDStatistics;
import com.baidu.rtc.model.user.RoomUsers$UserEntry;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.math.BigInteger;

public class BaiduRtcRoomImp$PublisherStatsTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BigInteger handlerId;
    public BaiduRtcRoomImp room;

    public BaiduRtcRoomImp$PublisherStatsTask(BaiduRtcRoomImp bRtcRoom, BigInteger handlerId) {
        // Titan hotfix hook: an installed patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = bRtcRoom;
            initArgs[1] = handlerId;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.room = bRtcRoom;
        this.handlerId = handlerId;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Bandwidth events use the session's own bweHandleId rather than handlerId, polled every
        // 5000 ms.
        if (BaiduRtcRoomImp.getSession(this.room).bweStatsEnabled && BaiduRtcRoomImp.getRtcClient(this.room) != null) {
            BaiduRtcRoomImp.getRtcClient(this.room).setStatsEventEnabled(true, 5000, BaiduRtcRoomImp.getSession(this.room).bweHandleId, StatsEvents$EventType.GET_BWE_EVENT);
        }
        if (BaiduRtcRoomImp.getRoomParams(this.room).qualityMonitorEnabled || BaiduRtcRoomImp.getRoomParams(this.room).sliEnabled) {
            if (BaiduRtcRoomImp.getRtcClient(this.room) != null) {
                // Restart quality and SLI stats for this publisher handle
                if (BaiduRtcRoomImp.getHudStatistics(this.room).get(this.handlerId) != null) {
                    BaiduRtcRoomImp.getRtcClient(this.room).setStatsEventEnabled(false, 0, this.handlerId, StatsEvents$EventType.GET_QUALITY_MONITOR_EVENT);
                    BaiduRtcRoomImp.getRtcClient(this.room).setStatsEventEnabled(false, 0, this.handlerId, StatsEvents$EventType.GET_SLI_EVENT);
                    BaiduRtcRoomImp.getHudStatistics(this.room).remove(this.handlerId);
                }
                // The enable argument is always true here, because this branch is entered only
                // when one of the two settings is on.
                BaiduRtcRoomImp.getRtcClient(this.room).setStatsEventEnabled(BaiduRtcRoomImp.getRoomParams(this.room).qualityMonitorEnabled || BaiduRtcRoomImp.getRoomParams(this.room).sliEnabled, 5000, this.handlerId, StatsEvents$EventType.GET_QUALITY_MONITOR_EVENT);
                BaiduRtcRoomImp.getRtcClient(this.room).setStatsEventEnabled(BaiduRtcRoomImp.getRoomParams(this.room).qualityMonitorEnabled || BaiduRtcRoomImp.getRoomParams(this.room).sliEnabled, 5000, this.handlerId, StatsEvents$EventType.GET_SLI_EVENT);
                HUDStatistics statistic = new HUDStatistics();
                BaiduRtcRoomImp.getMediaSettings(this.room);
                statistic.setEnableMultistream(true);
                statistic.setHandlerId(this.handlerId);
                statistic.setPublisher(true);
                BaiduRtcRoomImp.getHudStatistics(this.room).put(this.handlerId, statistic);
                // statsLoopStarted limits the post to once per room, and removeCallbacks first
                // ensures the stats runnable is not queued twice.
                if (!BaiduRtcRoomImp.getRoomParams(this.room).statsLoopStarted) {
                    BaiduRtcRoomImp.getRoomParams(this.room).statsLoopStarted = true;
                    BaiduRtcRoomImp.getRoomParams(this.room).handler.removeCallbacks(BaiduRtcRoomImp.getStatsRunnable(this.room));
                    BaiduRtcRoomImp.getRoomParams(this.room).handler.post(BaiduRtcRoomImp.getStatsRunnable(this.room));
                }
                // The event name ends with the local userId, so userId 42 gives
                // RTCROOM_LOGIN_OK_42. It is reported only when quality or SLI stats are enabled
                // and a client exists.
                BaiduRtcRoomImp.getSession(this.room).reportEvent("RTCROOM_LOGIN_OK_" + BaiduRtcRoomImp.getLocalUser(this.room).userId, BaiduRtcRoomImp.getLocalUser(this.room), BaiduRtcRoomImp.getRoomParams(this.room));
            }
        }
        // The user map is keyed by the BigInteger form of the local userId.
        RoomUsers$UserEntry temp_up = (RoomUsers$UserEntry) BaiduRtcRoomImp.getUserMap(this.room).get(BigInteger.valueOf(BaiduRtcRoomImp.getLocalUser(this.room).userId));
        if (temp_up != null) {
            if (BaiduRtcRoomImp.getRtcClient(this.room) != null) {
                // Audio-level events are turned off on the entry's old handleId before the entry
                // moves to handlerId; the last step re-enables them on the new handle when
                // audioLevelEnabled is set.
                BaiduRtcRoomImp.getRtcClient(this.room).setStatsEventEnabled(false, 0, temp_up.handleId, StatsEvents$EventType.GET_AUDIO_LEVEL_EVENT);
            }
            temp_up.hasVideo = BaiduRtcRoomImp.getMediaSettings(this.room).HasVideo;
            temp_up.hasAudio = BaiduRtcRoomImp.getMediaSettings(this.room).HasAudio;
            temp_up.handleId = this.handlerId;
            temp_up.displayName = BaiduRtcRoomImp.getLocalUser(this.room).displayName;
        } else {
            RoomUsers$UserEntry up_temp = new RoomUsers$UserEntry(this.handlerId, BaiduRtcRoomImp.getLocalUser(this.room).userId, BaiduRtcRoomImp.getMediaSettings(this.room).HasVideo, BaiduRtcRoomImp.getMediaSettings(this.room).HasAudio, BaiduRtcRoomImp.getLocalUser(this.room).displayName);
            BaiduRtcRoomImp.getUserMap(this.room).put(BigInteger.valueOf(BaiduRtcRoomImp.getLocalUser(this.room).userId), up_temp);
        }
        if (BaiduRtcRoomImp.getRtcClient(this.room) != null && BaiduRtcRoomImp.getRoomParams(this.room).audioLevelEnabled) {
            // audioLevelIntervalMs is passed through unchanged as the polling interval.
            int interval_tmp = BaiduRtcRoomImp.getRoomParams(this.room).audioLevelIntervalMs;
            BaiduRtcRoomImp.getRtcClient(this.room).setStatsEventEnabled(true, interval_tmp, this.handlerId, StatsEvents$EventType.GET_AUDIO_LEVEL_EVENT);
        }
    }
}
