/*
 * When run, prepares the room's local renderer with the room's shared EGL context, attaches it and
 * hands the render view to the peer client. With no local renderer, it does nothing.
 */
package com.baidu.rtc.internal;

import com.baidu.rtc.RTCVideoView;

public class RenderViewAttacher implements Runnable {
    public BaiduRtcRoomImp room;
    public RTCVideoView renderView;

    public RenderViewAttacher(BaiduRtcRoomImp room, RTCVideoView renderView) {
        this.room = room;
        this.renderView = renderView;
    }

    @Override
    public void run() {
        if (BaiduRtcRoomImp.getLocalRenderer(this.room) != null) {
            try {
                BaiduRtcRoomImp.getLocalRenderer(this.room).setUserId("");
                // Failures from setUserId or init are only printed, so attach still runs
                // afterwards.
                BaiduRtcRoomImp.getLocalRenderer(this.room).init(BaiduRtcRoomImp.getEglBase(this.room).getEglBaseContext(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BaiduRtcRoomImp.getLocalRenderer(this.room).attach();
            // The render view reaches the peer client only when one exists; otherwise only the
            // renderer is attached.
            if (BaiduRtcRoomImp.getPeerClient(this.room) != null) {
                BaiduRtcRoomImp.getPeerClient(this.room).setRenderView(this.renderView);
            }
        }
    }
}
