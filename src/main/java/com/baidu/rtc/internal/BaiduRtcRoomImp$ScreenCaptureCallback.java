/*
 * Forwards Android's MediaProjection stop callback, fired when screen capture ends, to the room
 * delegate as a screen capture state change.
 */
package com.baidu.rtc.internal;

import android.media.projection.MediaProjection;

import com.webrtc.Logging;

public class BaiduRtcRoomImp$ScreenCaptureCallback extends MediaProjection.Callback {
    public BaiduRtcRoomImp room;

    public BaiduRtcRoomImp$ScreenCaptureCallback(BaiduRtcRoomImp room) {
        this.room = room;
    }

    @Override
    public void onStop() {
        Logging.w("brtc_BaiduRtcRoomImp", "User revoked permission to capture the screen.");
        // Without a delegate, the stop is only logged.
        if (BaiduRtcRoomImp.getDelegate(this.room) != null) {
            BaiduRtcRoomImp.getDelegate(this.room).onScreenCaptureStateChanged(3, 0);
        }
    }
}
