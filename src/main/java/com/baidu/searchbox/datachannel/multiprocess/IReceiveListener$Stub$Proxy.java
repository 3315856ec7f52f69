/*
 * Client side of IReceiveListener across processes. dataCalback writes the interface token, a
 * presence flag and the ServiceData into a Parcel and sends transaction 1 through the wrapped
 * IBinder. IReceiveListener$Stub.onTransact reads them back in that same order. When transact
 * returns false and a default implementation has been set through the stub, the call goes to that
 * implementation instead.
 */
package com.baidu.searchbox.datachannel.multiprocess;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IReceiveListener$Stub$Proxy implements IReceiveListener {
    public static Interceptable $ic;
    public static IReceiveListener sDefaultImpl;
    public transient FieldHolder $fh;
    /**
     * The binder every transaction is sent through; asBinder also returns it.
     */
    public IBinder mRemote;

    public IReceiveListener$Stub$Proxy(IBinder iBinder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{iBinder};
            interceptable.invokeUnInit(65536, newInitContext);
            int i = newInitContext.flag;
            if ((i & 1) != 0) {
                int i2 = i & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.mRemote = iBinder;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // When an Interceptable returns a non-null result, that result replaces the wrapped
        // binder.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? this.mRemote : (IBinder) invokeV.objValue;
    }

    public String getInterfaceDescriptor() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048578, this)) == null) ? "com.baidu.searchbox.datachannel.multiprocess.IReceiveListener" : (String) invokeV.objValue;
    }

    @Override // com.baidu.searchbox.datachannel.multiprocess.IReceiveListener
    public void dataCalback(ServiceData serviceData) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, serviceData) == null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.baidu.searchbox.datachannel.multiprocess.IReceiveListener");
                // The int 1 or 0 records whether a ServiceData follows, so the receiving side can
                // rebuild a null argument. A null serviceData writes only the token and a 0.
                if (serviceData != null) {
                    data.writeInt(1);
                    serviceData.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                // transact returns false when the receiving side does not handle code 1; only then
                // is the default implementation consulted.
                if (!this.mRemote.transact(1, data, reply, 0) && IReceiveListener$Stub.getDefaultImpl() != null) {
                    IReceiveListener$Stub.getDefaultImpl().dataCalback(serviceData);
                    return;
                }
                // Rethrows any exception the remote side recorded in the reply, so remote failures
                // surface here.
                reply.readException();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
