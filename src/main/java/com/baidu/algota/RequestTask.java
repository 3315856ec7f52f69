/*
 * A Runnable that performs one native OTA request pass on whatever thread runs it.
 * OtaServiceManager's single-thread executor runs the same instance from startRequest and from
 * each TimerHandler tick.
 */
package com.baidu.algota;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class RequestTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    private OtaServiceManager owner;

    /**
     * When the interceptor takes over construction, owner is not stored here.
     */
    public RequestTask(OtaServiceManager owner) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {owner};
            newInitContext.initArgs = initArgs;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Names the executor's worker thread so native request passes are identifiable; the
            // executor reuses one thread, so repeated renaming has no further effect.
            Thread.currentThread().setName("sdk_ota");
            OtaServiceJNI.nativeStart();
        }
    }
}
