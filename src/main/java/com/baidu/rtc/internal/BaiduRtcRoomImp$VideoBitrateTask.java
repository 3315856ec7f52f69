/*
 * Applies a video bitrate range to the peer client when run. The minimum and maximum, in kbps, are
 * read from the room's parameter settings at run time, and the same values are logged and then
 * passed to the peer client.
 */
package com.baidu.rtc.internal;

import com.baidu.rtc.RtcParameterSettings;
import com.webrtc.Logging;

public class BaiduRtcRoomImp$VideoBitrateTask implements Runnable {
    public BaiduRtcRoomImp room;
    public RtcParameterSettings settings;

    public BaiduRtcRoomImp$VideoBitrateTask(BaiduRtcRoomImp room, RtcParameterSettings settings) {
        this.room = room;
        this.settings = settings;
    }

    @Override
    public void run() {
        // Skipped when there is no peer client, when the room's maximum is zero or less, or when
        // the settings given at construction have a minimum of zero or less; those settings take
        // part only in this check.
        if (!(BaiduRtcRoomImp.getPeerClient(this.room) == null || BaiduRtcRoomImp.getParamSettings(this.room).VideoMaxkbps <= 0 || this.settings.VideoMinkbps <= 0)) {
            StringBuilder str = new StringBuilder();
            str.append("Set video maximum bitrate: ");
            str.append(BaiduRtcRoomImp.getParamSettings(this.room).VideoMinkbps);
            str.append("-");
            str.append(BaiduRtcRoomImp.getParamSettings(this.room).VideoMaxkbps);
            Logging.d("brtc_BaiduRtcRoomImp", str.toString());
            BaiduRtcRoomImp.getPeerClient(this.room).setVideoBitrate(Integer.valueOf(BaiduRtcRoomImp.getParamSettings(this.room).VideoMinkbps), Integer.valueOf(BaiduRtcRoomImp.getParamSettings(this.room).VideoMaxkbps), null);
        }
    }
}
