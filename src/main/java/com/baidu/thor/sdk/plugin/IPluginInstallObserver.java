/*
 * Declares the binder interface for plugin-install callbacks: one method carrying a result code
 * and optional extras Bundle, plus its descriptor token.
 */
package com.baidu.thor.sdk.plugin;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPluginInstallObserver extends IInterface {
    /** Interface token used in binder transactions. */
    public static final String DESCRIPTOR = "com.baidu.thor.sdk.plugin.IPluginInstallObserver";

    public void onPluginInstalled(int result, Bundle extras) throws RemoteException;
}
