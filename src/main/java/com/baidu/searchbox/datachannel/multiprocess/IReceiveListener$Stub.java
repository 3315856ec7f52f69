/*
 * Server-side base for IReceiveListener. It is a Binder subclass that attaches itself under
 * DESCRIPTOR, so asInterface returns the local object in the same process and wraps a foreign
 * binder in IReceiveListener$Stub$Proxy otherwise. onTransact decodes transaction 1 in the order
 * the proxy wrote it and calls the subclass's dataCalback. The fallback implementation the proxy
 * uses is kept in the proxy's static sDefaultImpl and can be set only once through setDefaultImpl.
 */
package com.baidu.searchbox.datachannel.multiprocess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public abstract class IReceiveListener$Stub extends Binder implements IReceiveListener {
    public static Interceptable $ic = null;
    public static final String DESCRIPTOR = "com.baidu.searchbox.datachannel.multiprocess.IReceiveListener";
    public static final int TRANSACTION_dataCalback = 1;
    public transient FieldHolder $fh;

    public IReceiveListener$Stub() {
        // Registering this object under the descriptor makes queryLocalInterface on it return
        // this, which asInterface relies on for same-process calls.
        attachInterface(this, "com.baidu.searchbox.datachannel.multiprocess.IReceiveListener");
    }

    public static IReceiveListener asInterface(IBinder iBinder) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeL = interceptable.invokeL(65537, null, iBinder)) == null) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.baidu.searchbox.datachannel.multiprocess.IReceiveListener");
            // A local match skips marshalling entirely, so in-process callers invoke dataCalback
            // directly.
            if (queryLocalInterface != null && (queryLocalInterface instanceof IReceiveListener)) {
                return (IReceiveListener) queryLocalInterface;
            }
            return new IReceiveListener$Stub$Proxy(iBinder);
        }
        return (IReceiveListener) invokeL.objValue;
    }

    public static IReceiveListener getDefaultImpl() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65538, null)) == null) ? IReceiveListener$Stub$Proxy.sDefaultImpl : (IReceiveListener) invokeV.objValue;
    }

    public static boolean setDefaultImpl(IReceiveListener iReceiveListener) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeL = interceptable.invokeL(65539, null, iReceiveListener)) == null) {
            // Only the first non-null implementation is stored. Later calls, and any call with
            // null, return false and leave it unchanged.
            if (IReceiveListener$Stub$Proxy.sDefaultImpl == null && iReceiveListener != null) {
                IReceiveListener$Stub$Proxy.sDefaultImpl = iReceiveListener;
                return true;
            }
            return false;
        }
        return invokeL.booleanValue;
    }

    @Override // android.os.IInterface
    public IBinder asBinder() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048576, this)) == null) ? this : (IBinder) invokeV.objValue;
    }

    @Override // android.os.Binder
    public boolean onTransact(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeCommon = interceptable.invokeCommon(1048577, this, new Object[]{Integer.valueOf(i), parcel, reply, Integer.valueOf(flags)})) == null) {
            switch (i) {
                case 1:
                    // enforceInterface throws SecurityException if the caller's token differs from
                    // the descriptor, which stops mismatched parcels from being decoded.
                    parcel.enforceInterface("com.baidu.searchbox.datachannel.multiprocess.IReceiveListener");
                    // Reads the presence flag written by the proxy: zero yields a null argument,
                    // and anything else reads a ServiceData through its CREATOR.
                    dataCalback(parcel.readInt() != 0 ? ServiceData.CREATOR.createFromParcel(parcel) : null);
                    // Writing no exception lets the proxy's readException return normally.
                    reply.writeNoException();
                    return true;
                // This is the platform's IBinder.INTERFACE_TRANSACTION code, the descriptor query,
                // answered by writing the descriptor string.
                case 1598968902:
                    reply.writeString("com.baidu.searchbox.datachannel.multiprocess.IReceiveListener");
                    return true;
                default:
                    // Unknown codes are left to Binder's own handling.
                    return super.onTransact(i, parcel, reply, flags);
            }
        }
        return invokeCommon.booleanValue;
    }
}
