/*
 * When run, marks the room's timing as started and stamps the room state with the current time in
 * milliseconds.
 */
package com.baidu.rtc.internal;

public class BaiduRtcRoomImp$TimestampTask implements Runnable {
    public BaiduRtcRoomImp room;

    public BaiduRtcRoomImp$TimestampTask(BaiduRtcRoomImp room) {
        this.room = room;
    }

    @Override
    public void run() {
        BaiduRtcRoomImp.getRoomConfig(this.room).timingStarted = true;
        // This is wall-clock time, so elapsed values derived from it move if the system clock
        // changes.
        BaiduRtcRoomImp.getRoomState(this.room).startTimeMs = System.currentTimeMillis();
        boolean isSettingListenQueueSize = BaiduRtcRoomImp.getRoomConfig(this.room).qualityMonitorEnabled;
    }
}
