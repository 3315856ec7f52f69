package com.baidu.rtc.model.room;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Runnable that stores enabled in the client's videoTrackEnabled field and passes it to wa() on the
 * video capturer's track.
 */
public class SetVideoEnabledTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RtcMediaController client;
    public boolean enabled;

    public SetVideoEnabledTask(RtcMediaController client, boolean enabled) {
        // Titan hotfix hook: a patch may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            context.initArgs = new Object[]{client, enabled};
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
        this.enabled = enabled;
    }

    @Override
    public void run() {
        // Titan hotfix hook: a patch may take over this method
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Assigned before the null check, so the field changes even when there is no track yet.
        client.videoTrackEnabled = enabled;
        // This uses the videoCapturer track, not the audioTrackHolder track that SetMutedTask
        // uses.
        if (client.videoCapturer.videoTrack != null) {
            client.videoCapturer.videoTrack.setEnabled(enabled);
        }
    }
}
