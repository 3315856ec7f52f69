/*
 * Carries string action/data pairs between the app's processes through a Binder service published
 * under the name "remote_data_channel_service". registerService publishes a stub whose addReceiver
 * files each remote listener under the caller's pid in ReceiverRegistry. The stub's sendData
 * broadcasts locally and then calls dispatchData to fan out to listeners in other processes.
 * registerCallbacks installs SenderCallback as DataChannel's sender hook and adds a registry hook.
 * On registerReceiver, that registry hook looks up the service through getService and hands it a
 * listener that rebroadcasts incoming data inside its own process.
 */
package com.baidu.searchbox.datachannel.multiprocess;

import android.os.Binder;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;

import com.baidu.pyramid.runtime.multiprocess.IPCServiceManager;
import com.baidu.searchbox.datachannel.DataChannel$Registry;
import com.baidu.searchbox.datachannel.DataChannel$Registry$Callback;
import com.baidu.searchbox.datachannel.DataChannel$Sender;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import appcontext.AppContextHolder;

import java.util.List;
import java.util.Map;

public class DataChannelServiceManager {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public DataChannelServiceManager() {
    }

    public static void registerService() {
        Interceptable interceptable = $ic;
        // When an Interceptable is installed and returns a non-null result for this call, that
        // result replaces the body; otherwise the body below runs.
        if (interceptable == null || interceptable.invokeV(65536, null) == null) {
            // The anonymous stub's methods run on Binder threads of the publishing process, so
            // Binder.getCallingPid inside them identifies the client process.
            IPCServiceManager.addService("remote_data_channel_service", new IRemoteDataChannelService$Stub() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // com.baidu.searchbox.datachannel.multiprocess.IRemoteDataChannelService
                public void addReceiver(IReceiveListener iReceiveListener) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048576, this, iReceiveListener) == null) {
                        // Keying the listener by the caller's pid is what lets dispatchData later
                        // skip both the sending process and this one.
                        ReceiverRegistry.getInstance().addReceiver(Binder.getCallingPid(), iReceiveListener);
                    }
                }

                @Override // com.baidu.searchbox.datachannel.multiprocess.IRemoteDataChannelService
                public boolean sendData(ServiceData serviceData) {
                    InterceptResult invokeL;
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null && (invokeL = interceptable2.invokeL(1048577, this, serviceData)) != null) {
                        return invokeL.booleanValue;
                    }
                    // The local broadcast reaches receivers in this process, and the fan-out then
                    // reaches other processes except the sender. For example, with listeners
                    // registered by pids 100 and 200, a call from 100 reaches only 200's
                    // listeners. A null serviceData sends nothing but still returns true.
                    if (serviceData != null) {
                        DataChannel$Sender.sendBroadcastLocal(AppContextHolder.getAppContext(), serviceData.action, serviceData.data);
                        DataChannelServiceManager.dispatchData(serviceData.action, serviceData.data, Binder.getCallingPid());
                        return true;
                    }
                    return true;
                }
            }, false);
        }
    }

    public static IRemoteDataChannelService getService() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable == null || (invokeV = interceptable.invokeV(65537, null)) == null) {
            // Yields null when IPCServiceManager finds no binder under the service name, so
            // callers must check before use.
            IBinder binder = IPCServiceManager.getService("remote_data_channel_service", true);
            if (binder != null) {
                return IRemoteDataChannelService$Stub.asInterface(binder);
            }
            return null;
        }
        return (IRemoteDataChannelService) invokeV.objValue;
    }

    public static void registerCallbacks() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65538, null) == null) {
            DataChannel$Sender.setCallback(new SenderCallback());
            DataChannel$Registry.setCallback(new DataChannel$Registry$Callback() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                @Override // com.baidu.searchbox.datachannel.DataChannel$Registry$Callback
                public void registerReceiver() {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeV(1048576, this) == null) {
                        try {
                            // getService is called twice, once for the null check and once for the
                            // call, and each call is a separate IPCServiceManager lookup.
                            if (getService() != null) {
                                // The listener is itself a Binder object, so passing it through
                                // addReceiver lets the service process call back into this
                                // process. Its dataCalback rebroadcasts the received pair locally.
                                getService().addReceiver(new IReceiveListener$Stub() {
                                    public static Interceptable $ic;
                                    public transient FieldHolder $fh;

                                    @Override // com.baidu.searchbox.datachannel.multiprocess.IReceiveListener
                                    public void dataCalback(ServiceData serviceData) throws RemoteException {
                                        Interceptable interceptable3 = $ic;
                                        if (interceptable3 == null || interceptable3.invokeL(1048576, this, serviceData) == null) {
                                            DataChannel$Sender.sendBroadcastLocal(AppContextHolder.getAppContext(), serviceData.action, serviceData.data);
                                        }
                                    }
                                });
                            }
                        } catch (RemoteException e) {
                            // A RemoteException from addReceiver is only printed, and this process
                            // then gets no forwarded data.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    // Forwards the data to the receivers of every other process, skipping this one and the sender's.
    public static boolean dispatchData(String action, String data, int excludedPid) {
        InterceptResult invokeLLI;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLLI = interceptable.invokeLLI(65539, null, action, data, excludedPid)) != null) {
            return invokeLLI.booleanValue;
        }
        Map<Integer, List<IReceiveListener>> receivers = ReceiverRegistry.getInstance().getReceivers();
        // Holding the map's lock during iteration keeps it from overlapping other code that
        // synchronizes on the same map.
        synchronized (receivers) {
            for (Map.Entry<Integer, List<IReceiveListener>> entry : receivers.entrySet()) {
                // For example, with myPid 100 and excludedPid 200, and listeners under pids 100,
                // 200 and 300, only 300's listeners are called.
                if (entry.getKey().intValue() != Process.myPid() && entry.getKey().intValue() != excludedPid) {
                    List<IReceiveListener> value = entry.getValue();
                    for (int i = 0; i < value.size(); i++) {
                        IReceiveListener iReceiveListener = value.get(i);
                        if (iReceiveListener != null) {
                            try {
                                // Each listener gets its own ServiceData. A RemoteException from
                                // one listener is printed and the loop moves on to the next.
                                iReceiveListener.dataCalback(new ServiceData(action, data));
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Returns true whether or not any listener was reached.
        return true;
    }
}
