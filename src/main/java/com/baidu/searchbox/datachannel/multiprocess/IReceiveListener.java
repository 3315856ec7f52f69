/*
 * Callback through which ServiceData is pushed to a listener in another process.
 */
package com.baidu.searchbox.datachannel.multiprocess;

import android.os.IInterface;
import android.os.RemoteException;

public interface IReceiveListener extends IInterface {
    void dataCalback(ServiceData serviceData) throws RemoteException;
}
