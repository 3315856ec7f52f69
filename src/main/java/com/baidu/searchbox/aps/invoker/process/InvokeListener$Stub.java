/*
 * Receiving side of InvokeListener: a Binder whose abstract onExecute a subclass implements.
 * onTransact checks the token, passes the incoming string to onExecute, and writes a no-exception
 * marker followed by the returned string. asInterface returns this same object within the process
 * and wraps a binder owned elsewhere in InvokeListener$Stub$Proxy. The constructor registers this
 * object under DESCRIPTOR so that lookup can succeed. Every method first lets the static $ic hook
 * supply a result.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class InvokeListener$Stub extends Binder implements InvokeListener {
    public static Interceptable $ic;
    /**
     * Must match the token the proxy writes, or enforceInterface rejects the call.
     */
    public static final String DESCRIPTOR = "com.baidu.searchbox.aps.plugin.process.InvokeListener";
    public static final int TRANSACTION_ON_EXECUTE = 1;
    public transient FieldHolder $fh;

    public InvokeListener$Stub() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Lets queryLocalInterface(DESCRIPTOR) return this object, so asInterface can skip the
        // proxy for same-process callers.
        attachInterface(this, DESCRIPTOR);
    }

    public static InvokeListener asInterface(IBinder iBinder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, iBinder);
            if (result != null) {
                return (InvokeListener) result.objValue;
            }
        }
        // A null binder yields null.
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        // A null from queryLocalInterface means the binder is owned by another process, so it is
        // wrapped in the proxy.
        if (iInterface == null || !(iInterface instanceof InvokeListener)) {
            return new InvokeListener$Stub$Proxy(iBinder);
        }
        return (InvokeListener) iInterface;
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
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(1048577, this, new Object[]{code, data, reply, flags});
            if (result != null) {
                return result.booleanValue;
            }
        }
        switch (code) {
            case 1:
                data.enforceInterface(DESCRIPTOR);
                // onExecute runs before anything is written to the reply. If it throws, neither
                // the marker nor a result is written.
                String onExecute = onExecute(data.readString());
                // The marker precedes the string because the proxy calls readException before
                // readString.
                reply.writeNoException();
                reply.writeString(onExecute);
                return true;
            // 1598968902 is IBinder.INTERFACE_TRANSACTION. The reply holds just the descriptor.
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Other codes get Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
