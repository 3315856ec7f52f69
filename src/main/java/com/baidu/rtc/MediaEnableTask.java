/*
 * Runnable that switches one media kind on or off for its owner and then reports the change. run
 * compares kind with the exact strings video and audio: video goes to the owner's video controller
 * together with the owner's config and its videoParams, audio goes to the audio controller, and
 * any other string reaches neither controller. notifyMediaEnabled runs after the branch in every
 * case, including an unmatched kind.
 */
package com.baidu.rtc;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class MediaEnableTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public PeerConnectionClient owner;
    public String kind;
    public boolean enabled;

    public MediaEnableTask(PeerConnectionClient owner, String kind, boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[3];
            context.initArgs = args;
            args[0] = owner;
            args[1] = kind;
            args[2] = enabled;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.owner = owner;
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Matching is case-sensitive, so a kind of "Video" skips both controllers and only
        // triggers the notification with the given flag.
        if (kind.equals("video")) {
            PeerConnectionClient.getVideoController(owner).setEnabled(enabled, PeerConnectionClient.getConfig(owner),
                    PeerConnectionClient.getConfig(owner).videoParams);
        } else if (kind.equals("audio")) {
            PeerConnectionClient.getAudioController(owner).setEnabled(enabled);
        }

        PeerConnectionClient.notifyMediaEnabled(owner, enabled, kind);
    }
}
