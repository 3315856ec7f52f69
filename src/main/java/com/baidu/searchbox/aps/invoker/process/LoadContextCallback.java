/*
 * Single no-argument notification that can be delivered across processes through its Stub and
 * Proxy.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.IInterface;
import android.os.RemoteException;

public interface LoadContextCallback extends IInterface {
    void onCallback() throws RemoteException;
}
