/*
 * Runnable that turns local audio on: it sets the controller's audioTrackEnabled flag to true,
 * enables the audioTrackHolder's track when present, and calls ke() on the JavaAudioDeviceModule
 * if one was supplied. It mirrors DisableAudioTask step for step with the opposite values.
 */
package com.baidu.rtc.model.room;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.audio.JavaAudioDeviceModule;

public class EnableAudioTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RtcMediaController client;
    public JavaAudioDeviceModule audioModule;

    public EnableAudioTask(RtcMediaController client, JavaAudioDeviceModule audioModule) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{client, audioModule};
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
        this.audioModule = audioModule;
    }

    @Override
    public void run() {
        // Titan hotfix hook: a patch may take over this method
        Interceptable interceptable = $ic;
        // A non-null invokeV result marks a patched run, so none of the three audio steps below
        // happen.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // The flag is written before the null checks, so it reads true afterwards even if the
        // track or the module is absent.
        client.audioTrackEnabled = true;
        if (client.audioTrackHolder.audioTrack != null) {
            client.audioTrackHolder.audioTrack.setEnabled(true);
        }
        if (audioModule != null) {
            audioModule.ke();
        }
    }
}
