/*
 * Hooks DataChannel's sender so that a send also reaches other processes. In the main process it
 * calls DataChannelServiceManager.dispatchData directly. Elsewhere it wraps the pair in a
 * ServiceData and passes it to the remote service's sendData, which broadcasts in the service
 * process and fans out from there.
 */
package com.baidu.searchbox.datachannel.multiprocess;

import android.os.Binder;
import android.os.RemoteException;

import com.baidu.pyramid.runtime.multiprocess.ProcessUtils;
import com.baidu.searchbox.datachannel.DataChannel$Sender$Callback;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class SenderCallback implements DataChannel$Sender$Callback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SenderCallback() {
        // If an Interceptable's init context sets bit 1 of flag, construction is handed to
        // invokeInitBody and the constructor returns early.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override // com.baidu.searchbox.datachannel.DataChannel$Sender$Callback
    public void send(String action, String data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, action, data) == null) {
            // The process hosting the service dispatches directly; others go through the remote service.
            if (ProcessUtils.isMainProcess()) {
                // Outside an incoming Binder call, Binder.getCallingPid returns this process's own
                // pid, which dispatchData already skips. As a result, all other registered
                // processes are reached.
                DataChannelServiceManager.dispatchData(action, data, Binder.getCallingPid());
            } else {
                try {
                    // Without a service binder, the send goes no further than this process.
                    if (DataChannelServiceManager.getService() != null) {
                        DataChannelServiceManager.getService().sendData(new ServiceData(action, data));
                    }
                } catch (RemoteException e) {
                    // A failed remote call is only printed, and the data does not reach other
                    // processes.
                    e.printStackTrace();
                }
            }
        }
    }
}
