/*
 * Runnable that releases the audio source held in the controller's audioTrackHolder and clears
 * that reference; it touches only the holder's audioSource field.
 */
package com.baidu.rtc.model.room;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class DisposeVideoSourceTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RtcMediaController client;

    public DisposeVideoSourceTask(RtcMediaController client) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{client};
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of flag is set, for example with flag 3, the patch builds the object and
            // client is not assigned here.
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
        // The null check makes a repeated run a no-op: after dispose the field is set to null, so
        // a second task skips dispose instead of calling it on a released source.
        if (client.audioTrackHolder.audioSource != null) {
            client.audioTrackHolder.audioSource.dispose();
            client.audioTrackHolder.audioSource = null;
        }
    }
}
