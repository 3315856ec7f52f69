/*
 * Static helpers that reach other processes through the PluginInvokerInterface binder services
 * held by PluginProcessManager. One clears the activity task of the megapp service, but only from
 * the main process and only when multi-process is supported. The other adds up the live activity
 * counts of all bound services. Both fall back quietly, doing nothing or returning 0, when
 * multi-process is unsupported, nothing is bound or a remote call fails; the stack trace is
 * printed only in debug builds.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.os.RemoteException;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.Iterator;

public class PluginActivityHelper {
    // Hotfix interceptor installed by the Titan runtime
    public static Interceptable $ic;
    /**
     * Per-instance holder for the interceptor; this class's own code never reads it.
     */
    public transient FieldHolder $fh;

    public PluginActivityHelper() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }

    /**
     * Returns early, with no remote call, when the interceptor yields a non-null result. A missing
     * megapp service or a RemoteException leaves the remote task as it was, and the caller is not
     * told.
     */
    public static void clearMegappProcessActivityTask() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65537, null) != null) {
            return;
        }
        boolean supportsMultiProcess = ProcessBindingUtil.supportsMultiProcess();
        // Both checks must pass; in any other process, or without multi-process support, the
        // method does nothing.
        if (supportsMultiProcess && PluginManager.isMainProcess()) {
            PluginProcessManager pluginProcessManager = PluginProcessManager
                    .getInstance(PluginManager.getAppContext());
            if (pluginProcessManager.isMegappBound()) {
                try {
                    PluginInvokerInterface megappService = pluginProcessManager.getMegappService();
                    if (megappService != null) {
                        megappService.clearActivityTask();
                    }
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Asks each bound service over binder for its live activity count and adds them up. For
     * example, services reporting 2, 0 and 3 give 5. Null entries in the service collection are
     * skipped.
     */
    public static int getOtherProcessLiveActivityNum() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65538, null);
            if (invokeV != null) {
                return invokeV.intValue;
            }
        }
        // Without multi-process support, or with nothing bound, the result is 0.
        boolean supportsMultiProcess = ProcessBindingUtil.supportsMultiProcess();
        if (supportsMultiProcess) {
            PluginProcessManager pluginProcessManager = PluginProcessManager
                    .getInstance(PluginManager.getAppContext());
            if (pluginProcessManager.isBound()) {
                try {
                    Iterator iterator = pluginProcessManager.getServices().iterator();
                    int i = 0;
                    while (iterator.hasNext()) {
                        PluginInvokerInterface pluginInvokerInterface = (PluginInvokerInterface) iterator.next();
                        if (pluginInvokerInterface != null) {
                            i += pluginInvokerInterface.getLiveActivityNum();
                        }
                    }
                    return i;
                } catch (RemoteException e) {
                    if (BaseConfiger.isDebug()) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return 0;
    }
}
