package com.baidu.rtc.model.room;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.Logging;

/**
 * Runnable that stops camera capture and sets cameraCaptureStopped to true, so that
 * RestartVideoSourceTask will start it again.
 */
public class StopVideoCaptureTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RtcMediaController client;

    public StopVideoCaptureTask(RtcMediaController client) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{client};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.client = client;
    }

    @Override
    public void run() {
        // Titan hotfix hook: a patch may take over this method
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Skips when there is no capturer or capture is already marked stopped, so stopCapture
        // runs once per restart.
        if (client.videoCapturer.cameraCapturer == null || client.cameraCaptureStopped) {
            return;
        }
        Logging.d(RtcMediaController.getTag(), "Stop video source.");
        try {
            client.videoCapturer.cameraCapturer.stopCapture();
        } catch (InterruptedException e) {
        }
        client.cameraCaptureStopped = true;
    }
}
