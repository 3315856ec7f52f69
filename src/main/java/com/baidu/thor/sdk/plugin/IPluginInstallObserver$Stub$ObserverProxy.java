/*
 * Client-side proxy that turns onPluginInstalled calls into one-way binder transactions on a
 * remote IBinder. It writes the interface token, the result code and an optional Bundle in the
 * order IPluginInstallObserver$Stub.onTransact reads them. It also holds the static defaultImpl
 * slot used by the stub's getDefaultImpl and setDefaultImpl, and falls back to that implementation
 * when transact reports failure.
 */
package com.baidu.thor.sdk.plugin;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Proxy implementation  of an RPC interface.
 */
public class IPluginInstallObserver$Stub$ObserverProxy implements IPluginInstallObserver {
    public static Interceptable $ic;
    /**
     * Fallback observer stored through IPluginInstallObserver$Stub.setDefaultImpl; null until a
     * non-null implementation has been set there.
     */
    public static IPluginInstallObserver defaultImpl;
    public transient FieldHolder $fh;
    public IBinder remote;

    /**
     * Construct the proxy with android-specific IPC interface.
     * @param remote the remote binder.
     */
    public IPluginInstallObserver$Stub$ObserverProxy(IBinder remote) {
        Interceptable interceptable = $ic;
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
        // Not reached when the interceptor runs the constructor body, in which case remote is left
        // for that body to set.
        this.remote = remote;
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
        return remote;
    }

    @Override
    public void onPluginInstalled(int result, Bundle info) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIL(1048577, this, result, info) == null) {
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken(IPluginInstallObserver.DESCRIPTOR);
                data.writeInt(result);
                // A leading int tells the reader whether a Bundle follows: 1 and then the
                // parcelled Bundle, or 0 alone for null, which onTransact turns back into a null
                // Bundle.
                if (info != null) {
                    data.writeInt(1);
                    info.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }

                // FLAG_ONEWAY makes the call asynchronous with no reply, so the reply parcel is
                // null and nothing is read back.
                boolean status = remote.transact(IPluginInstallObserver$Stub.TRANSACTION_onPluginInstalled,
                                                    data, null, IBinder.FLAG_ONEWAY);
                // A false return from transact resends the same arguments to the default
                // implementation, if one has been set.
                if (status == false && IPluginInstallObserver$Stub.getDefaultImpl() != null) {
                    IPluginInstallObserver$Stub.getDefaultImpl().onPluginInstalled(result, info);
                }
            } finally {
                // Recycling in finally returns the parcel even when transact or the fallback
                // throws.
                data.recycle();
            }
        }
    }
}
