/*
 * Relays remote video size changes to the room delegate, passing user id, width and height
 * unchanged; frame callbacks are accepted and ignored.
 */
package com.baidu.rtc.internal;

import com.baidu.rtc.RTCVideoFrame;
import com.baidu.rtc.RtcVideoObserver;

public class BaiduRtcRoomImp$VideoSizeObserver implements RtcVideoObserver {
    public BaiduRtcRoomImp room;

    public BaiduRtcRoomImp$VideoSizeObserver(BaiduRtcRoomImp room) {
        this.room = room;
    }

    @Override
    public void onVideoSizeChanged(long userId, int width, int height) {
        // Without a delegate, size changes are dropped.
        if (BaiduRtcRoomImp.getDelegate(this.room) != null) {
            BaiduRtcRoomImp.getDelegate(this.room).onVideoSizeChanged(userId, width, height);
        }
    }

    @Override
    public void onVideoFrame(RTCVideoFrame videoFrame, long userId) {
    }
}
