/*
 * Receives camera-capture callbacks and routes them to the room's RTC client capturer observer,
 * reading the client and the started flag through static accessors on the room. onCapturerStarted
 * forwards the result and records that the capturer has started. onFrameCaptured sends a synthetic
 * started(true) before the first frame if no start was recorded, so the observer sees a start
 * before any frame. When the client or its observer is missing, frames go to the room's frame sink
 * instead, and start and stop events are dropped.
 */
package com.baidu.rtc.internal;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.CapturerObserver;
import com.webrtc.VideoFrame;

public class BaiduRtcRoomImp$CapturerListener implements CapturerObserver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public BaiduRtcRoomImp room;

    public BaiduRtcRoomImp$CapturerListener(BaiduRtcRoomImp room) {
        // Titan hotfix hook: an installed patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] initArgs = new Object[1];
            initContext.initArgs = initArgs;
            initArgs[0] = room;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        // This is skipped when the interceptor ran the constructor body, in which case room holds
        // whatever that body set.
        this.room = room;
    }

    @Override // com.webrtc.CapturerObserver
    public void onCapturerStarted(boolean success) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeZ(1048576, this, success) != null) {
            return;
        }
        if (BaiduRtcRoomImp.getRtcClient(this.room) != null && BaiduRtcRoomImp.getRtcClient(this.room).getCapturerObserver() != null) {
            BaiduRtcRoomImp.getRtcClient(this.room).getCapturerObserver().onCapturerStarted(success);
            // The flag is set to true even when success is false, so a failed start still
            // suppresses the synthetic start in onFrameCaptured.
            BaiduRtcRoomImp.setCapturerStarted(this.room, true);
        }
    }

    @Override // com.webrtc.CapturerObserver
    public void onCapturerStopped() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048577, this) != null) {
            return;
        }
        if (BaiduRtcRoomImp.getRtcClient(this.room) != null && BaiduRtcRoomImp.getRtcClient(this.room).getCapturerObserver() != null) {
            BaiduRtcRoomImp.getRtcClient(this.room).getCapturerObserver().onCapturerStopped();
        }
    }

    @Override // com.webrtc.CapturerObserver
    public void onFrameCaptured(VideoFrame frame) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048578, this, frame) != null) {
            return;
        }
        if (BaiduRtcRoomImp.getRtcClient(this.room) != null && BaiduRtcRoomImp.getRtcClient(this.room).getCapturerObserver() != null) {
            // Report the capturer as started on the first frame if that was not done yet
            if (!BaiduRtcRoomImp.isCapturerStarted(this.room)) {
                BaiduRtcRoomImp.getRtcClient(this.room).getCapturerObserver().onCapturerStarted(true);
                BaiduRtcRoomImp.setCapturerStarted(this.room, true);
            }
            BaiduRtcRoomImp.getRtcClient(this.room).getCapturerObserver().onFrameCaptured(frame);
        } else if (BaiduRtcRoomImp.getFrameSink(this.room) != null) {
            BaiduRtcRoomImp.getFrameSink(this.room).onFrame(frame);
        }
    }
}
