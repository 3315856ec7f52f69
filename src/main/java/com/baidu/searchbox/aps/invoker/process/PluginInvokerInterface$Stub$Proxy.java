/*
 * Client-side binder proxy for PluginInvokerInterface. Each method writes a request Parcel that
 * starts with the interface descriptor, calls transact on the wrapped IBinder with that method's
 * transaction code, then reads back any remote exception and, for int methods, the result. Parcels
 * carry no field names, so the write order here must match exactly the order in which
 * PluginInvokerInterface$Stub.onTransact reads. Object arrays go through the process callback's
 * serializer, and callbacks travel as binder tokens. Both Parcels are recycled in finally blocks,
 * so they go back to the pool even when transact throws.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class PluginInvokerInterface$Stub$Proxy implements PluginInvokerInterface {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Binder of the remote Stub, returned by asBinder and used for every transact call.
     */
    public IBinder mRemote;

    public PluginInvokerInterface$Stub$Proxy(IBinder binder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{binder};
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                // When the interceptor runs the constructor body, this class does not assign
                // mRemote itself.
                return;
            }
        }
        this.mRemote = binder;
    }

    /**
     * Writes objArr in the form the Stub's readAndConvertObjectArray expects. With no
     * ProcessCallback registered, or with a null or empty array, a null array is written and the
     * remote side receives null. Otherwise the callback's serialized array is written with
     * Parcel.writeArray.
     */
    private void convertAndWriteObjectArray(Object[] objArr, Parcel parcel) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65537, this, objArr, parcel) != null) {
            return;
        }
        Object[] objectArray;
        ProcessCallback processCallback = PluginInvoker.getProcessCallback();
        if (processCallback == null || objArr == null || objArr.length <= 0) {
            objectArray = null;
        } else {
            objectArray = processCallback.serializeObjectArray(objArr);
        }
        parcel.writeArray(objectArray);
    }

    /**
     * Encodes the list as its size followed by one binder per element, with -1 standing for a null
     * list. For example, a two-listener list writes 2 and then two binders. An empty list writes 0
     * and arrives as an empty list, not null. Each element must be an InvokeListener or the cast
     * fails.
     */
    private void writeInvokeListenerList(List list, Parcel parcel) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65538, this, list, parcel) != null) {
            return;
        }
        if (list == null) {
            parcel.writeInt(-1);
            return;
        }
        int size = list.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            parcel.writeStrongBinder(((InvokeListener) list.get(i)).asBinder());
        }
    }

    /**
     * Sends code 6 (TRANSACTION_ADD_INVOKE_PLUGIN_STATISTIC). The boolean travels as int 1 or 0,
     * and the Stub treats any non-zero value as true.
     */
    @Override // com.baidu.searchbox.aps.invoker.process.PluginInvokerInterface
    public void addInvokePluginStatistic(int i, String str, String str2, String str3, int i2, Object[] objArr,
            boolean z) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048576, this,
                new Object[]{Integer.valueOf(i), str, str2, str3, Integer.valueOf(i2), objArr,
                        Boolean.valueOf(z)}) != null) {
            return;
        }
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.baidu.searchbox.plugin.process.PluginInvokerInterface");
            obtain.writeInt(i);
            obtain.writeString(str);
            obtain.writeString(str2);
            obtain.writeString(str3);
            obtain.writeInt(i2);
            convertAndWriteObjectArray(objArr, obtain);
            obtain.writeInt(z ? 1 : 0);
            this.mRemote.transact(6, obtain, obtain2, 0);
            // readException rethrows here any exception the remote side wrote into the reply. It
            // has to run before any result is read from the reply.
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return (IBinder) invokeV.objValue;
            }
        }
        return this.mRemote;
    }

    /**
     * Sends code 2 and returns the int the remote implementation produced. A transport failure
     * surfaces as RemoteException from transact.
     */
    @Override // com.baidu.searchbox.aps.invoker.process.PluginInvokerInterface
    public int checkAndHandleBeforeLoad(String str, int i, Object[] objArr) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeLIL = interceptable.invokeLIL(1048578, this, str, i, objArr);
            if (invokeLIL != null) {
                return invokeLIL.intValue;
            }
        }
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.baidu.searchbox.plugin.process.PluginInvokerInterface");
            obtain.writeString(str);
            obtain.writeInt(i);
            convertAndWriteObjectArray(objArr, obtain);
            this.mRemote.transact(2, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    /**
     * Sends code 5 with nothing after the descriptor. PluginActivityHelper calls this on the
     * megapp service.
     */
    @Override // com.baidu.searchbox.aps.invoker.process.PluginInvokerInterface
    public void clearActivityTask() throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(1048579, this) != null) {
            return;
        }
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.baidu.searchbox.plugin.process.PluginInvokerInterface");
            this.mRemote.transact(5, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    /**
     * Returns the same string written as the interface token, which the Stub checks with
     * enforceInterface.
     */
    public String getInterfaceDescriptor() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048580, this);
            if (invokeV != null) {
                return (String) invokeV.objValue;
            }
        }
        return "com.baidu.searchbox.plugin.process.PluginInvokerInterface";
    }

    /**
     * Sends code 4. PluginActivityHelper adds this value up across all bound services.
     */
    @Override // com.baidu.searchbox.aps.invoker.process.PluginInvokerInterface
    public int getLiveActivityNum() throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048581, this);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.baidu.searchbox.plugin.process.PluginInvokerInterface");
            this.mRemote.transact(4, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    /**
     * Sends code 3. The class array is written with plain writeArray rather than through the
     * serializer, and the Stub rebuilds it with PluginUtility.toClassArray. A null callback is
     * sent as a null binder.
     */
    @Override // com.baidu.searchbox.aps.invoker.process.PluginInvokerInterface
    public void invokeHost(int i, String str, Class[] clsArr, Object[] objArr, String str2,
            HostInvokeCallback hostInvokeCallback) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(1048582, this,
                new Object[]{Integer.valueOf(i), str, clsArr, objArr, str2, hostInvokeCallback}) != null) {
            return;
        }
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.baidu.searchbox.plugin.process.PluginInvokerInterface");
            obtain.writeInt(i);
            obtain.writeString(str);
            obtain.writeArray(clsArr);
            convertAndWriteObjectArray(objArr, obtain);
            obtain.writeString(str2);
            obtain.writeStrongBinder(hostInvokeCallback != null ? hostInvokeCallback.asBinder() : null);
            this.mRemote.transact(3, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    /**
     * Sends code 1, the call with the most arguments. The wire order is four strings, the flag as
     * an int, the invoke callback binder, the listener list, the load-context binder, the int,
     * then the object array. If the remote body throws, the Stub catches it and still replies, so
     * this returns -1 instead of throwing.
     */
    @Override // com.baidu.searchbox.aps.invoker.process.PluginInvokerInterface
    public int invokeMethod(String str, String str2, String str3, String str4, boolean z, InvokeCallback invokeCallback,
            List list, LoadContextCallback loadContextCallback, int i, Object[] objArr) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeCommon = interceptable.invokeCommon(1048583, this,
                    new Object[]{str, str2, str3, str4, Boolean.valueOf(z), invokeCallback, list,
                            loadContextCallback, Integer.valueOf(i), objArr});
            if (invokeCommon != null) {
                return invokeCommon.intValue;
            }
        }
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.baidu.searchbox.plugin.process.PluginInvokerInterface");
            obtain.writeString(str);
            obtain.writeString(str2);
            obtain.writeString(str3);
            obtain.writeString(str4);
            obtain.writeInt(z ? 1 : 0);
            obtain.writeStrongBinder(invokeCallback != null ? invokeCallback.asBinder() : null);
            writeInvokeListenerList(list, obtain);
            obtain.writeStrongBinder(loadContextCallback != null ? loadContextCallback.asBinder() : null);
            obtain.writeInt(i);
            convertAndWriteObjectArray(objArr, obtain);
            this.mRemote.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            return obtain2.readInt();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }

    /**
     * Sends code 7 carrying a single string.
     */
    @Override // com.baidu.searchbox.aps.invoker.process.PluginInvokerInterface
    public void onActivityResumed(String str) throws RemoteException {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048584, this, str) != null) {
            return;
        }
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.baidu.searchbox.plugin.process.PluginInvokerInterface");
            obtain.writeString(str);
            this.mRemote.transact(7, obtain, obtain2, 0);
            obtain2.readException();
        } finally {
            obtain2.recycle();
            obtain.recycle();
        }
    }
}
