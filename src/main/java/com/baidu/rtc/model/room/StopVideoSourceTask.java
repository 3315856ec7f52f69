/*
 * Runnable that stops screen capture through the controller's screenCapturer and records that in
 * the shared screenStopped flag.
 */
package com.baidu.rtc.model.room;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.Logging;

public class StopVideoSourceTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RtcMediaController client;

    public StopVideoSourceTask(RtcMediaController client) {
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
        // Either guard ends the run: no screen capturer, or screenStopped already true. So running
        // the task twice calls stopCapture only once.
        if (client.screenCapturer.screenCapturer == null || client.screenStopped) {
            return;
        }
        Logging.d(RtcMediaController.getTag(), "Stop video source.");
        // The flag is set only after stopCapture returns; if stopCapture throws, screenStopped
        // stays false and a later run tries again.
        client.screenCapturer.screenCapturer.stopCapture();
        client.screenStopped = true;
    }
}
