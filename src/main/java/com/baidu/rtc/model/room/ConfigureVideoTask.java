/*
 * Runnable that keeps one controller reference and, when run, passes it to the static
 * RtcMediaController.runSwitchCamera, so that work happens on whatever thread executes the task.
 */
package com.baidu.rtc.model.room;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ConfigureVideoTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public RtcMediaController client;

    public ConfigureVideoTask(RtcMediaController client) {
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
        // A non-null result from invokeV means the patch handled run, so runSwitchCamera is not
        // called.
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // Everything after the hook is delegated; this task holds no state of its own beyond
        // client.
        RtcMediaController.runSwitchCamera(client);
    }
}
