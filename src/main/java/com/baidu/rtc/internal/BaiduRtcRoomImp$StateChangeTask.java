/*
 * A Runnable that carries a room state value and applies it through BaiduRtcRoomImp.applyState on
 * whichever thread runs the task.
 */
package com.baidu.rtc.internal;

public class BaiduRtcRoomImp$StateChangeTask implements Runnable {
    public BaiduRtcRoomImp room;
    public int state;

    public BaiduRtcRoomImp$StateChangeTask(BaiduRtcRoomImp room, int state) {
        this.room = room;
        this.state = state;
    }

    @Override
    public void run() {
        BaiduRtcRoomImp.applyState(this.room, this.state);
    }
}
