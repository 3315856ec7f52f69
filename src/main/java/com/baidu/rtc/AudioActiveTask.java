/*
 * Runnable that holds an owner PeerConnectionClient and a flag, and when run passes the flag to
 * setActive on the owner's audio controller. When the static $ic hook is set, both the constructor
 * and run first offer the call to it: the constructor may return before storing its fields, and
 * run returns as soon as the hook yields a non-null result.
 */
package com.baidu.rtc;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AudioActiveTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public PeerConnectionClient owner;
    public boolean enabled;

    public AudioActiveTask(PeerConnectionClient owner, boolean enabled) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = owner;
            args[1] = enabled;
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
        this.enabled = enabled;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // A missing controller is not an error here; the task then does nothing and the flag is
        // dropped.
        if (PeerConnectionClient.getAudioController(owner) != null) {
            PeerConnectionClient.getAudioController(owner).setActive(enabled);
        }
    }
}
