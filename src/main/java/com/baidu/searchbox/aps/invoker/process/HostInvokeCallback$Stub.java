/*
 * Receiving side of HostInvokeCallback: a Binder that a concrete subclass completes by
 * implementing onResult. onTransact unpacks a code-1 parcel in the order the proxy writes it (int,
 * class, value) and passes the fields to onResult. asInterface turns an IBinder into a
 * HostInvokeCallback. It returns the local object itself when the binder lives in the same process
 * and wraps the binder in a HostInvokeCallback$Stub$Proxy otherwise. The constructor registers
 * this object under DESCRIPTOR, which is what lets the local lookup find it. Every method first
 * lets the static $ic hook supply its own result.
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

public abstract class HostInvokeCallback$Stub extends Binder implements HostInvokeCallback {
    public static Interceptable $ic;
    /**
     * Token both sides must share. enforceInterface in onTransact rejects any parcel whose header
     * carries a different string.
     */
    public static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.HostInvokeCallback";
    public static final int TRANSACTION_ON_RESULT = 1;
    public transient FieldHolder $fh;

    public HostInvokeCallback$Stub() {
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
        // After attachInterface, queryLocalInterface(DESCRIPTOR) returns this object. That is what
        // lets asInterface skip the proxy for callers in the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Reads the class slot with this class's loader. A null or any non-Class value becomes
     * Object.class, so onResult gets a usable type instead of null.
     */
    private Class readResultClass(Parcel in) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65538, this, in);
            if (result != null) {
                return (Class) result.objValue;
            }
        }
        Object value = in.readValue(getClass().getClassLoader());
        if (value instanceof Class) {
            return (Class) value;
        }
        return Object.class;
    }

    public static HostInvokeCallback asInterface(IBinder iBinder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, iBinder);
            if (result != null) {
                return (HostInvokeCallback) result.objValue;
            }
        }
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        // queryLocalInterface gives null for a binder owned by another process, so a proxy is
        // built. A local object that does not implement HostInvokeCallback is wrapped in a proxy
        // as well.
        if (iInterface == null || !(iInterface instanceof HostInvokeCallback)) {
            return new HostInvokeCallback$Stub$Proxy(iBinder);
        }
        return (HostInvokeCallback) iInterface;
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
                // Java evaluates arguments left to right, so the reads run as int, class, value,
                // which matches the proxy's write order.
                onResult(data.readInt(), readResultClass(data), data.readValue(getClass().getClassLoader()));
                // This line is reached only after onResult returns, so the proxy's readException
                // sees success. If onResult throws, this line is skipped.
                reply.writeNoException();
                return true;
            // 1598968902 is IBinder.INTERFACE_TRANSACTION, the code a caller sends to ask which
            // descriptor this binder serves.
            case 1598968902:
                reply.writeString(DESCRIPTOR);
                return true;
            default:
                // Unknown codes fall through to Binder's default handling.
                return super.onTransact(code, data, reply, flags);
        }
    }
}
