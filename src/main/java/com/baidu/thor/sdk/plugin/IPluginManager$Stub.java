/*
 * Server-side half of the plugin-manager binder. A concrete subclass implements the three
 * IPluginManager methods, and onTransact decodes each incoming Parcel and calls the matching one.
 * asInterface turns an IBinder into an IPluginManager. It returns the local Stub when the binder
 * lives in this process, and otherwise wraps the binder in IPluginManager$Stub$PluginManagerProxy.
 * setDefaultImpl and getDefaultImpl manage the single fallback that proxies use when a transaction
 * fails, and each method first asks the static $ic hook.
 */
package com.baidu.thor.sdk.plugin;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public abstract class IPluginManager$Stub extends Binder implements IPluginManager {
        public static Interceptable $ic;
        /**
         * Transaction codes shared with the proxy and with the literal cases in onTransact.
         * Changing a value means changing it in all three places.
         */
        public static final int TRANSACTION_cleanPlugins = 3;
        public static final int TRANSACTION_install = 1;
        public static final int TRANSACTION_installBuiltIn = 2;
        public transient FieldHolder $fh;

        public IPluginManager$Stub() {
            super();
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
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface find it, so same-process callers skip the proxy.
            attachInterface(this, IPluginManager.DESCRIPTOR);
        }

        public static IPluginManager asInterface(IBinder obj) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeL(65537, null, obj);
                if (result != null) {
                    return (IPluginManager) result.objValue;
                }
            }
            // A null binder yields a null manager rather than a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(IPluginManager.DESCRIPTOR);
            // When no local IPluginManager is registered on the binder, calls must go through a
            // proxy. A new proxy object is created on each such call.
            if (iin == null || !(iin instanceof IPluginManager)) {
                return new IPluginManager$Stub$PluginManagerProxy(obj);
            }
            return (IPluginManager) iin;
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
            // The Stub is itself the Binder, so it returns this.
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeCommon(1048577, this, new Object[]{code, data, reply, flags});
                if (result != null) {
                    return result.booleanValue;
                }
            }
            // z holds the presence marker of the first parcelable argument; a non-zero int means
            // the object follows in the parcel.
            boolean z = false;
            switch (code) {
                case 1:
                    // enforceInterface checks the token written by the proxy and throws if it
                    // names a different interface.
                    data.enforceInterface(IPluginManager.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        z = true;
                    }
                    // Java evaluates arguments left to right, so the reads follow the proxy's
                    // write order: uri marker, uri, extra marker, extra, observer binder.
                    install(z ? Uri.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, IPluginInstallObserver$Stub.asInterface(data.readStrongBinder()));
                    // Nothing is written to reply, matching the proxy's one-way sends. Returning
                    // true reports the code as handled.
                    return true;
                case 2:
                    data.enforceInterface(IPluginManager.DESCRIPTOR);
                    if (data.readInt() != 0) {
                        z = true;
                    }
                    installBuiltIn(z ? Bundle.CREATOR.createFromParcel(data) : null, IPluginInstallObserver$Stub.asInterface(data.readStrongBinder()));
                    return true;
                case 3:
                    data.enforceInterface(IPluginManager.DESCRIPTOR);
                    cleanPlugins();
                    return true;
                // The platform's interface-descriptor query code. The descriptor is written into
                // reply so a caller can learn which interface this binder serves.
                case 1598968902:
                    reply.writeString(IPluginManager.DESCRIPTOR);
                    return true;
                default:
                    // Any other code goes to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static boolean setDefaultImpl(IPluginManager impl) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeL(65539, null, impl);
                if (result != null) {
                    return result.booleanValue;
                }
            }
            // Only one fallback can be registered. After a successful registration, any further
            // call throws IllegalStateException, even one passing null. Before that, null returns
            // false, and the first non-null argument is stored and returns true.
            if (IPluginManager$Stub$PluginManagerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                // The fallback is kept in a static field of the proxy class, where getDefaultImpl
                // reads it.
                IPluginManager$Stub$PluginManagerProxy.defaultImpl = impl;
                return true;
            }
        }

        public static IPluginManager getDefaultImpl() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeV(65538, null);
                if (result != null) {
                    return (IPluginManager) result.objValue;
                }
            }
            return IPluginManager$Stub$PluginManagerProxy.defaultImpl;
        }
}
