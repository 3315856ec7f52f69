/*
 * A main-looper Handler that keeps OTA requests periodic. On each STARTOTA message it submits the
 * owner's RequestTask to the executor and posts the next STARTOTA after OtaServiceManager.mTimer
 * ms. Requests therefore repeat until stopOta removes the pending messages. Other message codes
 * only reach the base Handler.
 */
package com.baidu.algota;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class TimerHandler extends Handler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    private OtaServiceManager owner;

    /**
     * The looper decides which thread handles messages; OtaServiceManager passes the main looper.
     */
    public TimerHandler(OtaServiceManager owner, Looper looper) {
        super(looper);
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] initArgs = {owner, looper};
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

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, msg) == null) {
            super.handleMessage(msg);
            if (msg.what == OtaServiceManager.STARTOTA) {
                Log.i(OtaServiceManager.TAG, "ota------timer----------------------------startOtaRequest");
                OtaServiceManager otaServiceManager = this.owner;
                // Hands the native work to the single-thread executor so the main thread handling
                // this message is not blocked.
                otaServiceManager.mThreadExecutor.execute(otaServiceManager.strat);
                // mTimer is read on every tick, so a setRequestTimer change takes effect at the
                // next reschedule; with the default 180000 a pass runs every three minutes.
                this.owner.handler.sendEmptyMessageDelayed(OtaServiceManager.STARTOTA, OtaServiceManager.mTimer);
            }
        }
    }
}
