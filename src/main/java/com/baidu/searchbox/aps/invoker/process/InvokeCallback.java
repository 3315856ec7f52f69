/*
 * Contract for reporting an int error code together with a string result.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvokeCallback extends IInterface {
    void onResult(int error, String resultJson) throws RemoteException;
}
