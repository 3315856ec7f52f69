/*
 * Contract for passing an int error code, a type and an object value back across processes.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.IInterface;
import android.os.RemoteException;

public interface HostInvokeCallback extends IInterface {
    void onResult(int error, Class dataType, Object nativeBuffer) throws RemoteException;
}
