/*
 * Client-side proxy that sends HostInvokeCallback.onResult to another process through a binder,
 * packing an error code, a class and a value into a Parcel. It holds only the binder given to the
 * constructor. asBinder hands that binder back, and getInterfaceDescriptor returns the token
 * written at the head of every call. Each method first offers the call to the static $ic hook, and
 * a non-null result from the hook replaces the normal body.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HostInvokeCallback$Stub$Proxy implements HostInvokeCallback {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Binder that every onResult call is sent to. The constructor sets it and nothing in this
     * class reassigns it.
     */
    public IBinder mRemote;

    public HostInvokeCallback$Stub$Proxy(IBinder remote) {
        Interceptable interceptable = $ic;
        // When a hook is installed, it is consulted first. If it sets bit 1 of the context flag,
        // it runs the constructor body itself with this object, and the assignment below is
        // skipped.
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = remote;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.mRemote = remote;
    }

    @Override
    public IBinder asBinder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (IBinder) result.objValue;
            }
        }
        return this.mRemote;
    }

    public String getInterfaceDescriptor() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return "com.baidu.searchbox.plugin.process.HostInvokeCallback";
    }

    @Override
    public void onResult(int i, Class cls, Object obj) throws RemoteException {
        Interceptable interceptable = $ic;
        // The call goes to the binder only when no hook is set or the hook returns null. A
        // non-null hook result means the call has already been handled.
        if (interceptable == null || interceptable.invokeILL(1048578, this, i, cls, obj) == null) {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Writes the token, then the int, the class and the value.
                // HostInvokeCallback$Stub.onTransact reads them back in exactly this order, so
                // changing one side alone breaks decoding.
                data.writeInterfaceToken("com.baidu.searchbox.plugin.process.HostInvokeCallback");
                data.writeInt(i);
                data.writeValue(cls);
                data.writeValue(obj);
                // Code 1 selects onResult on the stub. Flags 0 makes this a two-way call, so the
                // caller blocks until the other side replies.
                this.mRemote.transact(1, data, reply, 0);
                // Rethrows here any exception the stub reported in the reply.
                reply.readException();
            } finally {
                // The finally block returns both parcels to the pool even when transact or
                // readException throws.
                reply.recycle();
                data.recycle();
            }
        }
    }
}
