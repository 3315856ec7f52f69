/*
 * Runnable that attaches one VideoSink to the video track held by the controller's video capturer.
 * The controller and sink are fixed at construction, but the track is read only when run executes.
 */
package com.baidu.rtc.model.room;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.VideoSink;
import com.webrtc.VideoTrack;

public class AddVideoSinkTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RtcMediaController client;
    public VideoSink sink;

    public AddVideoSinkTask(RtcMediaController client, VideoSink sink) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{client, sink};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 of the returned flag means the patch took over construction: it gets this
            // object as thisArg, and the constructor returns without setting client or sink.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.client = client;
        this.sink = sink;
    }

    @Override
    public void run() {
        // Titan hotfix hook: a patch may take over this method
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // The track is looked up at run time, not at construction; when no track exists yet, the
        // sink is not added and nothing retries it.
        VideoTrack sinkTask = client.videoCapturer.videoTrack;
        if (sinkTask == null) {
            return;
        }
        sinkTask.addSink(sink);
    }
}
