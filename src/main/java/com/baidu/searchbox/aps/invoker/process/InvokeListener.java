/*
 * Contract for running a request given as a string and returning a string result.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.IInterface;
import android.os.RemoteException;

public interface InvokeListener extends IInterface {
    String onExecute(String params) throws RemoteException;
}
