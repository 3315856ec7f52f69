/*
 * Client-side proxy that forwards InvokeListener.onExecute: it sends one string to a remote binder
 * as transaction 1 and returns the string read from the reply. The constructor stores the binder,
 * and asBinder returns it. getInterfaceDescriptor gives the token every call begins with. Each
 * method first asks the static $ic hook, and a non-null hook result is returned in place of the
 * normal body.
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

public class InvokeListener$Stub$Proxy implements InvokeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Binder that onExecute transacts with. It is set only by the constructor.
     */
    public IBinder mRemote;

    public InvokeListener$Stub$Proxy(IBinder remote) {
        Interceptable interceptable = $ic;
        // If the hook sets bit 1 of the flag, the hook runs the body itself with this object, and
        // the assignment below is skipped.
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
        return "com.baidu.searchbox.aps.plugin.process.InvokeListener";
    }

    @Override
    public String onExecute(String str) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Unlike the void callbacks, here the hook's objValue becomes the returned string.
            InterceptResult result = interceptable.invokeL(1048578, this, str);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.baidu.searchbox.aps.plugin.process.InvokeListener");
            // The single string argument is written after the token.
            // InvokeListener$Stub.onTransact reads it back with readString.
            data.writeString(str);
            // Flags 0 makes the call two-way: this blocks until the stub has run onExecute and
            // filled the reply.
            this.mRemote.transact(1, data, reply, 0);
            // The reply begins with the exception status, so readException must come before
            // readString. It rethrows here any exception the stub reported.
            reply.readException();
            // readString can return null when the stub wrote a null result.
            return reply.readString();
        } finally {
            // The finally block recycles both parcels after the return value has been read,
            // including when an exception is thrown.
            reply.recycle();
            data.recycle();
        }
    }
}
