/*
 * Client-side half of the plugin-manager binder. Each IPluginManager call is written into a Parcel
 * and sent through the wrapped IBinder to the remote Stub, whose onTransact decodes it. All three
 * calls are sent one-way with no reply parcel, so they report no result back to the caller. If
 * transact returns false and a fallback was registered through IPluginManager$Stub.setDefaultImpl,
 * the same call is repeated on that fallback. Every method first offers the call to the static $ic
 * hook, and a non-null hook result skips the body.
 */
package com.baidu.thor.sdk.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IPluginManager$Stub$PluginManagerProxy implements IPluginManager {
        public static Interceptable $ic;
        /**
         * Fallback implementation shared by all proxies. It is written only through
         * IPluginManager$Stub.setDefaultImpl and read through getDefaultImpl.
         */
        public static IPluginManager defaultImpl;
        public transient FieldHolder $fh;
        public IBinder remote;

        /**
         * The hook receives the remote binder in initArgs before anything else. If the hook runs
         * the constructor body itself, the assignment to remote below is skipped.
         */
        public IPluginManager$Stub$PluginManagerProxy(IBinder remote) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                Object[] initArgs = new Object[1];
                context.initArgs = initArgs;
                initArgs[0] = remote;
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
            this.remote = remote;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeV(1048576, this);
                if (result != null) {
                    return (IBinder) result.objValue;
                }
            }
            // Returns the wrapped remote binder, so handing it back to asInterface reaches the
            // same remote object.
            return this.remote;
        }

        @Override // com.baidu.thor.sdk.plugin.IPluginManager
        public void install(Uri uri, Bundle extra, IPluginInstallObserver observer) throws RemoteException {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLLL(1048578, this, uri, extra, observer) == null) {
                Parcel _data = Parcel.obtain();
                try {
                    // The descriptor token lets the receiving Stub's enforceInterface reject
                    // parcels meant for another interface.
                    _data.writeInterfaceToken("com.baidu.thor.sdk.plugin.IPluginManager");
                    // Each nullable parcelable is written as a 1/0 presence marker, followed by
                    // the object only when present. The order (uri, extra, observer binder) must
                    // match the reads in case 1 of IPluginManager$Stub.onTransact. For example, a
                    // null uri with a non-null extra writes 0, then 1, then the Bundle.
                    if (uri != null) {
                        _data.writeInt(1);
                        uri.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (extra != null) {
                        _data.writeInt(1);
                        extra.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // The observer travels as a binder reference so the remote side can call back
                    // into it; a null observer is sent as a null binder.
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    // Code 1 matches TRANSACTION_install. Flag 1 is IBinder.FLAG_ONEWAY, so no
                    // reply is read and the caller does not wait for the remote method to finish.
                    boolean _status = this.remote.transact(1, _data, null, 1);
                    // A false status from transact means the call was not delivered. The same
                    // arguments are then passed to the registered default implementation, if one
                    // exists.
                    if (!_status && IPluginManager$Stub.getDefaultImpl() != null) {
                        IPluginManager$Stub.getDefaultImpl().install(uri, extra, observer);
                    }
                } finally {
                    // Recycling in finally returns the pooled Parcel even when a write or transact
                    // throws; _data must not be touched afterwards.
                    _data.recycle();
                }
            }
        }

        @Override // com.baidu.thor.sdk.plugin.IPluginManager
        public void installBuiltIn(Bundle installInfo, IPluginInstallObserver observer) throws RemoteException {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048579, this, installInfo, observer) == null) {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.baidu.thor.sdk.plugin.IPluginManager");
                    // Same presence-marker encoding as install: 1 and then the Bundle, or just 0,
                    // followed by the observer binder, matching case 2 in onTransact.
                    if (installInfo != null) {
                        _data.writeInt(1);
                        installInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(observer != null ? observer.asBinder() : null);
                    // Code 2 matches TRANSACTION_installBuiltIn and is also sent one-way.
                    boolean _status = this.remote.transact(2, _data, null, 1);
                    if (!_status && IPluginManager$Stub.getDefaultImpl() != null) {
                        IPluginManager$Stub.getDefaultImpl().installBuiltIn(installInfo, observer);
                    }
                } finally {
                    _data.recycle();
                }
            }
        }

        @Override // com.baidu.thor.sdk.plugin.IPluginManager
        public void cleanPlugins() throws RemoteException {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.baidu.thor.sdk.plugin.IPluginManager");
                    // Only the interface token is sent. Code 3 matches TRANSACTION_cleanPlugins.
                    boolean _status = this.remote.transact(3, _data, null, 1);
                    if (!_status && IPluginManager$Stub.getDefaultImpl() != null) {
                        IPluginManager$Stub.getDefaultImpl().cleanPlugins();
                    }
                } finally {
                    _data.recycle();
                }
            }
        }
}
