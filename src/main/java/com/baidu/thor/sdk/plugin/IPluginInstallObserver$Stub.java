/*
 * Server-side base for receiving plugin-install callbacks over binder: a subclass supplies
 * onPluginInstalled, the constructor registers the object under IPluginInstallObserver.DESCRIPTOR,
 * and onTransact decodes incoming parcels into calls to it. asInterface hands callers either that
 * local object, when queryLocalInterface finds it, or a new
 * IPluginInstallObserver$Stub$ObserverProxy that sends calls back through transact. The static
 * default-implementation accessors read and write the slot kept on the proxy class. Each method
 * first lets the $ic interceptor supply its result.
 */
package com.baidu.thor.sdk.plugin;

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

/** Local-side IPC implementation stub class. */
public abstract class IPluginInstallObserver$Stub
        extends Binder implements IPluginInstallObserver {
    public static Interceptable $ic;
    /** Transaction code for onPluginInstalled. */
    public static final int TRANSACTION_onPluginInstalled = (FIRST_CALL_TRANSACTION + 0);
    public transient FieldHolder $fh;

    /**
     * Construct the stub and attach it to the interface.
     */
    public IPluginInstallObserver$Stub() {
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
        // Registering the descriptor is what lets queryLocalInterface in asInterface return this
        // object instead of wrapping it in a proxy; this step is skipped when the interceptor runs
        // the constructor body.
        this.attachInterface(this, IPluginInstallObserver.DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an IPluginInstallObserver interface,
     * generating a proxy if needed.
     */
    public static IPluginInstallObserver asInterface(IBinder obj) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65537, null, obj);
            if (result != null) {
                return (IPluginInstallObserver) result.objValue;
            }
        }
        // A null binder gives a null interface rather than a proxy around nothing.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface(IPluginInstallObserver.DESCRIPTOR);
        // The instanceof check rejects a different interface that was registered under the same
        // descriptor string.
        if (iin != null && iin instanceof IPluginInstallObserver) {
            return ((IPluginInstallObserver) iin);
        }
        // No local match, so calls must cross the binder; each such call to asInterface creates a
        // new proxy.
        return new IPluginInstallObserver$Stub$ObserverProxy(obj);
    }

    /**
     * Retrieve the default implementation of this interface.
     */
    public static IPluginInstallObserver getDefaultImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) {
                return (IPluginInstallObserver) result.objValue;
            }
        }
        return IPluginInstallObserver$Stub$ObserverProxy.defaultImpl;
    }

    /**
     * Sets the default implementation of this interface.
     */
    public static boolean setDefaultImpl(IPluginInstallObserver impl) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeL(65539, null, impl);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The slot can be filled once: after that, any further call throws, even one passing null,
        // while a null argument on an empty slot leaves it empty and returns false.
        if (IPluginInstallObserver$Stub$ObserverProxy.defaultImpl != null) {
            throw new IllegalStateException("setDefaultImpl() called twice");
        }
        if (impl != null) {
            IPluginInstallObserver$Stub$ObserverProxy.defaultImpl = impl;
            return true;
        }

        return false;
    }

   /**
    * Simply return this.
    */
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
   public boolean onTransact(int code, Parcel data, Parcel reply,
                             int flags) throws RemoteException {
       Interceptable interceptable = $ic;
       if (interceptable != null) {
           InterceptResult interceptResult = interceptable.invokeCommon(1048577, this,
                   new Object[]{code, data, reply, flags});
           if (interceptResult != null) {
               return interceptResult.booleanValue;
           }
       }
       switch (code) {
           case INTERFACE_TRANSACTION: {
               // Writing the descriptor to reply lets the caller check which interface this binder
               // implements.
               reply.writeString(IPluginInstallObserver.DESCRIPTOR);
               return true;
           }
           case TRANSACTION_onPluginInstalled: {
               // enforceInterface consumes the token the proxy wrote first and throws on a
               // mismatch, so the reads below follow the proxy's write order: result int,
               // Bundle-present flag, then the Bundle.
               data.enforceInterface(IPluginInstallObserver.DESCRIPTOR);
               int result = data.readInt();
               Bundle info = null;
               if (0 != data.readInt()) {
                   info = Bundle.CREATOR.createFromParcel(data);
               }
               // No reply is written because the proxy sends this call one-way with a null reply
               // parcel.
               this.onPluginInstalled(result, info);
               return true;
           }
           default: {
               // Any other code goes to Binder's default handling.
               return super.onTransact(code, data, reply, flags);
           }
       }
   }
}
