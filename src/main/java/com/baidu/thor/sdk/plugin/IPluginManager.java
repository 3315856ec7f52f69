/*
 * Declares the three plugin-manager calls carried over binder, plus the descriptor string both
 * sides use to tag and check their parcels.
 */
package com.baidu.thor.sdk.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPluginManager extends IInterface {
    String DESCRIPTOR = "com.baidu.thor.sdk.plugin.IPluginManager";

    void cleanPlugins() throws RemoteException;

    void install(Uri uri, Bundle bundle, IPluginInstallObserver observer) throws RemoteException;

    void installBuiltIn(Bundle bundle, IPluginInstallObserver observer) throws RemoteException;
}
