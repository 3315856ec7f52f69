/*
 * Server-side binder base for PluginInvokerInterface. A serving process subclasses it, and
 * incoming calls reach onTransact, which checks the descriptor, reads the arguments in the order
 * the proxy wrote them, calls the abstract method and writes the reply. asInterface is the client
 * entry point: it returns the local object when the binder lives in the same process and wraps it
 * in a Proxy otherwise. Object arrays are passed to the process callback for deserialization, and
 * callback binders are turned back into their interfaces.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

public abstract class PluginInvokerInterface$Stub extends Binder implements PluginInvokerInterface {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    /**
     * Token written by the proxy and registered through attachInterface. Changing it on only one
     * side makes enforceInterface reject every call.
     */
    public static final String DESCRIPTOR = "com.baidu.searchbox.plugin.process.PluginInvokerInterface";
    /**
     * The transaction codes below must each equal the literal the proxy passes to transact for the
     * same method.
     */
    public static final int TRANSACTION_ACTIVITY_RESUMED = 7;
    public static final int TRANSACTION_ADD_INVOKE_PLUGIN_STATISTIC = 6;
    public static final int TRANSACTION_CHECK_AND_HANDLE_BEFORE_LOAD = 2;
    public static final int TRANSACTION_CLEAR_ACTIVITY_TASK = 5;
    public static final int TRANSACTION_GET_LIVE_ACTIVITY_NUM = 4;
    public static final int TRANSACTION_INVOKE_HOST = 3;
    public static final int TRANSACTION_INVOKE_METHOD = 1;
    public transient FieldHolder $fh;

    public PluginInvokerInterface$Stub() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        // Registering the descriptor lets queryLocalInterface find this object, which is how
        // asInterface skips the proxy within one process.
        attachInterface(this, DESCRIPTOR);
    }

    public static PluginInvokerInterface asInterface(IBinder iBinder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65537, null, iBinder);
            if (invokeL != null) {
                return (PluginInvokerInterface) invokeL.objValue;
            }
        }
        if (iBinder == null) {
            return null;
        }
        // A local object that does not implement PluginInvokerInterface is handled like a remote
        // binder and wrapped in a proxy.
        IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
        if (queryLocalInterface == null || !(queryLocalInterface instanceof PluginInvokerInterface)) {
            return new PluginInvokerInterface$Stub$Proxy(iBinder);
        }
        return (PluginInvokerInterface) queryLocalInterface;
    }

    /**
     * Reverses the proxy's writeInvokeListenerList. A negative count yields null; otherwise that
     * many binders are read and each is wrapped through InvokeListener$Stub.asInterface. A count
     * of 0 gives an empty list.
     */
    private ArrayList createInvokeListenerList(Parcel parcel) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65538, this, parcel);
            if (invokeL != null) {
                return (ArrayList) invokeL.objValue;
            }
        }
        int readInt = parcel.readInt();
        if (readInt < 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList(readInt);
        while (readInt > 0) {
            arrayList.add(InvokeListener$Stub.asInterface(parcel.readStrongBinder()));
            readInt--;
        }
        return arrayList;
    }

    /**
     * Reads the array with this class's loader. A null or empty array, or a missing
     * ProcessCallback, gives null, so an empty array sent by a caller arrives here as null.
     */
    private Object[] readAndConvertObjectArray(Parcel parcel) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(65539, this, parcel);
            if (invokeL != null) {
                return (Object[]) invokeL.objValue;
            }
        }
        ProcessCallback processCallback;
        Object[] readArray = parcel.readArray(getClass().getClassLoader());
        if (readArray == null || readArray.length == 0 || (processCallback = PluginInvoker.getProcessCallback()) == null) {
            return null;
        }
        return processCallback.deserializeObjectArray(readArray);
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048576, this);
            if (invokeV != null) {
                return (IBinder) invokeV.objValue;
            }
        }
        return this;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(1048577, this,
                    new Object[]{Integer.valueOf(i), parcel, parcel2, Integer.valueOf(i2)});
            if (invokeCommon != null) {
                return invokeCommon.booleanValue;
            }
        }
        // 1598968902 is IBinder.INTERFACE_TRANSACTION: answer with the descriptor
        if (i == 1598968902) {
            parcel2.writeString(DESCRIPTOR);
            return true;
        }
        switch (i) {
            case 1: {
                // This default is the reply if anything throws. Any Exception raised while reading
                // arguments or inside invokeMethod is swallowed, and the caller receives -1 with
                // no exception, unlike the other codes.
                int invokeMethod = -1;
                try {
                    parcel.enforceInterface(DESCRIPTOR);
                    invokeMethod = invokeMethod(parcel.readString(), parcel.readString(), parcel.readString(),
                            parcel.readString(), parcel.readInt() != 0,
                            InvokeCallback$Stub.asInterface(parcel.readStrongBinder()),
                            createInvokeListenerList(parcel),
                            LoadContextCallback$Stub.asInterface(parcel.readStrongBinder()), parcel.readInt(),
                            readAndConvertObjectArray(parcel));
                } catch (Exception e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
                parcel2.writeNoException();
                parcel2.writeInt(invokeMethod);
                return true;
            }
            case 2: {
                // From this code on, nothing is caught locally, so an exception from the
                // implementation leaves onTransact before writeNoException runs.
                parcel.enforceInterface(DESCRIPTOR);
                int checkAndHandleBeforeLoad = checkAndHandleBeforeLoad(parcel.readString(), parcel.readInt(),
                        readAndConvertObjectArray(parcel));
                parcel2.writeNoException();
                parcel2.writeInt(checkAndHandleBeforeLoad);
                return true;
            }
            case 3: {
                parcel.enforceInterface(DESCRIPTOR);
                // The arguments are read into locals before the call, fixing the read order as
                // int, string, class array, object array, string, callback.
                int readInt = parcel.readInt();
                String str = parcel.readString();
                Class[] clsArr = PluginUtility.toClassArray(parcel.readArray(getClass().getClassLoader()));
                Object[] objArr = readAndConvertObjectArray(parcel);
                String str2 = parcel.readString();
                HostInvokeCallback hostInvokeCallback = HostInvokeCallback$Stub.asInterface(parcel.readStrongBinder());
                // Only RuntimeException is caught here, so the caller still receives a normal
                // empty reply.
                try {
                    invokeHost(readInt, str, clsArr, objArr, str2, hostInvokeCallback);
                } catch (RuntimeException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
                parcel2.writeNoException();
                return true;
            }
            case 4: {
                parcel.enforceInterface(DESCRIPTOR);
                int liveActivityNum = getLiveActivityNum();
                parcel2.writeNoException();
                parcel2.writeInt(liveActivityNum);
                return true;
            }
            case 5:
                parcel.enforceInterface(DESCRIPTOR);
                clearActivityTask();
                parcel2.writeNoException();
                return true;
            case 6:
                parcel.enforceInterface(DESCRIPTOR);
                addInvokePluginStatistic(parcel.readInt(), parcel.readString(), parcel.readString(),
                        parcel.readString(), parcel.readInt(), readAndConvertObjectArray(parcel),
                        parcel.readInt() != 0);
                parcel2.writeNoException();
                return true;
            case 7:
                parcel.enforceInterface(DESCRIPTOR);
                onActivityResumed(parcel.readString());
                parcel2.writeNoException();
                return true;
            // Unknown codes fall back to Binder's default handling.
            default:
                return super.onTransact(i, parcel, parcel2, i2);
        }
    }
}
