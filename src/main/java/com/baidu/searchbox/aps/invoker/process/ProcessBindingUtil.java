/*
 * Offers static checks that a service binding is in place, built on the PluginProcessManager
 * instance for the app context. Each ensure method returns true only when the binding already
 * exists; otherwise it requests binding with bindCallback and returns false at once, so a false
 * return means the binding was only requested, not completed.
 */
package com.baidu.searchbox.aps.invoker.process;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * 处理多进程绑定工具类
 */
public final class ProcessBindingUtil {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * 判断主App是否绑定，未绑定则自动绑定
     * @param bindCallback 绑定回调
     * @return true,主App已绑定;false,主App未绑定
     */
    public static boolean ensureHostBound(PluginProcessManager.ProcessBindCallback bindCallback) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65536, null, bindCallback)) != null) {
            return invokeL.booleanValue;
        }
        // The bound state is read on every call and nothing is cached here; getInstance is called
        // again with the same app context for the bind request.
        if (!PluginProcessManager.getInstance(PluginManager.getAppContext()).isHostBound()) {
            PluginProcessManager.getInstance(PluginManager.getAppContext()).bindHostService(bindCallback);
            return false;
        }
        return true;
    }

    /**
     * 判断megapp是否绑定，未绑定则自动绑定
     * @param bindCallback 绑定回调
     * @return true,megapp已绑定;false,megapp未绑定
     */
    public static boolean ensureMegappBound(PluginProcessManager.ProcessBindCallback bindCallback) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65537, null, bindCallback)) != null) {
            return invokeL.booleanValue;
        }
        // Follows the same pattern as ensureHostBound, but checks and requests the megapp binding
        // instead of the host binding.
        if (!PluginProcessManager.getInstance(PluginManager.getAppContext()).isMegappBound()) {
            PluginProcessManager.getInstance(PluginManager.getAppContext()).bindMegappService(bindCallback);
            return false;
        }
        return true;
    }

    /** 
     * 是否支持多进程
     * @return true,支持多进程;false,不支持多进程
     */
    public static boolean supportsMultiProcess() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65538, null)) != null) {
            return invokeV.booleanValue;
        }
        // Delegates the answer to PluginInvoker on each call; nothing here stores it.
        return PluginInvoker.supportMultiProcess();
    }
}
