/*
 * Declares the seven operations carried between processes over Binder. PluginInvokerInterface$Stub
 * receives them on the serving side and PluginInvokerInterface$Stub$Proxy sends them from the
 * client. Each may throw RemoteException when the other process cannot be reached.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface PluginInvokerInterface extends IInterface {
    void addInvokePluginStatistic(int i, String str, String str2, String str3, int i2, Object[] objArr, boolean z)
            throws RemoteException;

    int checkAndHandleBeforeLoad(String str, int i, Object[] objArr) throws RemoteException;

    void clearActivityTask() throws RemoteException;

    int getLiveActivityNum() throws RemoteException;

    void invokeHost(int i, String str, Class[] clsArr, Object[] objArr, String str2, HostInvokeCallback hostInvokeCallback)
            throws RemoteException;

    int invokeMethod(String str, String str2, String str3, String str4, boolean z, InvokeCallback invokeCallback,
            List list, LoadContextCallback loadContextCallback, int i, Object[] objArr) throws RemoteException;

    void onActivityResumed(String str) throws RemoteException;
}
