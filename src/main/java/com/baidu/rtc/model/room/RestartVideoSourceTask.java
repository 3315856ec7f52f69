package com.baidu.rtc.model.room;

import com.baidu.rtc.logreport.LogEvent;
import com.baidu.rtc.logreport.LogReporter2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.Logging;

/**
 * Runnable that restarts camera capture after StopVideoCaptureTask; cameraCaptureStopped true marks
 * capture as stopped between the two tasks.
 */
public class RestartVideoSourceTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RtcMediaController client;

    public RestartVideoSourceTask(RtcMediaController client) {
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
        // Runs only when a capturer exists and capture is marked stopped, so startCapture is not
        // called on a running capturer.
        if (client.videoCapturer.cameraCapturer == null || !client.cameraCaptureStopped) {
            return;
        }
        Logging.d(RtcMediaController.getTag(), "Restart video source.");
        LogReporter2.report(LogEvent.OPEN_CAMERA_START, new Object[]{"PCRTCClient-createVideoTrack",
                client.videoFps, client.videoWidth, client.videoHeight});

        // Arguments are videoWidth, videoHeight and videoFps, in that order.
        client.videoCapturer.cameraCapturer.startCapture(client.videoWidth, client.videoHeight, client.videoFps);
        // Cleared only after startCapture returns; if it throws, the flag stays set and a later
        // run retries.
        client.cameraCaptureStopped = false;
    }
}
