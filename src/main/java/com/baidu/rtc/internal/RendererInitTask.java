/*
 * When run, initialises the room's preview renderer against the shared EGL context; with no
 * preview renderer it does nothing, and init exceptions are printed rather than thrown.
 */
package com.baidu.rtc.internal;

public class RendererInitTask implements Runnable {
    public BaiduRtcRoomImp room;

    public RendererInitTask(BaiduRtcRoomImp room) {
        this.room = room;
    }

    @Override
    public void run() {
        if (BaiduRtcRoomImp.getPreviewRenderer(this.room) != null) {
            try {
                BaiduRtcRoomImp.getPreviewRenderer(this.room).init(BaiduRtcRoomImp.getEglBase(this.room).getEglBaseContext(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
