package com.baidu.rtc.model.room;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.webrtc.audio.JavaAudioDeviceModule;

/**
 * Runnable that applies one muted value to the client flag, the audio track holder's track and
 * the audio module.
 */
public class SetMutedTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RtcMediaController client;
    public boolean muted;
    public JavaAudioDeviceModule audioModule;

    public SetMutedTask(RtcMediaController client, boolean muted, JavaAudioDeviceModule audioModule) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{client, muted, audioModule};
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
        this.muted = muted;
        this.audioModule = audioModule;
    }

    @Override
    public void run() {
        // Titan hotfix hook: a patch may take over this method
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Written before the null checks, so the flag changes even when no track or module exists.
        client.audioTrackEnabled = muted;
        if (client.audioTrackHolder.audioTrack != null) {
            client.audioTrackHolder.audioTrack.setEnabled(muted);
        }
        // The audio module may be null, which skips only the microphone step; the flag and track
        // are already set.
        if (audioModule != null) {
            audioModule.setMicrophoneMute(!muted);
        }
    }
}
