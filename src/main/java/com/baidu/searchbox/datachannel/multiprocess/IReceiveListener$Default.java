/*
 * Implements IReceiveListener with no Binder and no behavior of its own. Without an installed
 * Interceptable, asBinder yields null and dataCalback does nothing; with one, both calls are
 * handed to it.
 */
package com.baidu.searchbox.datachannel.multiprocess;

import android.os.IBinder;
import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IReceiveListener$Default implements IReceiveListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public IReceiveListener$Default() {
        // If an Interceptable's init context sets bit 1 of flag, the constructor body is handed to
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

    @Override // android.os.IInterface
    public IBinder asBinder() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // Null is returned because this object is not backed by any Binder.
        if (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) {
            return null;
        }
        return (IBinder) invokeV.objValue;
    }

    @Override // com.baidu.searchbox.datachannel.multiprocess.IReceiveListener
    public void dataCalback(ServiceData serviceData) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            interceptable.invokeL(1048577, this, serviceData);
        }
    }
}
