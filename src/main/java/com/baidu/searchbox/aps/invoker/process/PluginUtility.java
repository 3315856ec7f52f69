/*
 * Provides static helpers that convert plugin-API callback and listener types to and from their
 * counterparts in this package, plus process checks. The converters wrap rather than copy: each
 * callback gets one adapter or wrapper, and listener arrays and lists become per-index views that
 * read the source collection on every call. canSerializeArgs relies on the ProcessCallback from
 * PluginInvoker.getProcessCallback and returns false for any non-null argument when none is
 * registered. Every method first offers the call to the static $ic hook, whose non-null result is
 * returned instead.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件化工具类
 */
public final class PluginUtility {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Class elements are kept and every other element, including null, becomes Object.class; for
     * example, {String.class, "a", null} gives {String.class, Object.class, Object.class}. A null
     * array gives null, and an empty array gives an empty array.
     */
    public static Class[] toClassArray(Object[] objs) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65536, null, objs)) != null) {
            return (Class[]) invokeL.objValue;
        }
        if (objs == null) {
            return null;
        }
        Class[] clsArr = new Class[objs.length];
        for (int i = 0; i < objs.length; i++) {
            Object obj = objs[i];
            if (obj instanceof Class) {
                clsArr[i] = (Class) objs[i];
            } else {
                clsArr[i] = Object.class;
            }
        }
        return clsArr;
    }

    /**
     * Null maps to null, unlike toInvokeCallback, which always wraps; otherwise the returned
     * adapter deserializes each incoming buffer for the given callback.
     */
    public static HostInvokeCallback toHostInvokeCallback(com.baidu.searchbox.plugin.api.HostInvokeCallback hostInvokeCallback) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65537, null, hostInvokeCallback)) != null) {
            return (HostInvokeCallback) invokeL.objValue;
        }
        if (hostInvokeCallback == null) {
            return null;
        }
        return new HostInvokeCallbackAdapter(hostInvokeCallback);
    }

    /**
     * Null maps to null; otherwise, results from the plugin side are serialized before they reach
     * hostInvokeCallback.
     */
    public static com.baidu.searchbox.plugin.api.HostInvokeCallback toPluginHostInvokeCallback(HostInvokeCallback hostInvokeCallback) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65538, null, hostInvokeCallback)) != null) {
            return (com.baidu.searchbox.plugin.api.HostInvokeCallback) invokeL.objValue;
        }
        if (hostInvokeCallback == null) {
            return null;
        }
        return new HostInvokeCallbackWrapper(hostInvokeCallback);
    }

    /**
     * Always returns an adapter, even for a null callback, in which case InvokeCallbackAdapter
     * ignores the results.
     */
    public static InvokeCallback toInvokeCallback(com.baidu.searchbox.plugin.api.InvokeCallback invokeCallback) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65539, null, invokeCallback)) != null) {
            return (InvokeCallback) invokeL.objValue;
        }
        return new InvokeCallbackAdapter(invokeCallback);
    }

    /**
     * Always wraps, even a null callback; the wrapper skips the call when its callback is null.
     */
    public static com.baidu.searchbox.plugin.api.InvokeCallback toPluginInvokeCallback(InvokeCallback invokeCallback) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65540, null, invokeCallback)) != null) {
            return (com.baidu.searchbox.plugin.api.InvokeCallback) invokeL.objValue;
        }
        return new InvokeCallbackWrapper(invokeCallback);
    }

    /**
     * Builds a new ArrayList, so null input gives an empty list (with a log line in debug builds)
     * rather than null. Each element is an ArrayInvokeListener bound to the same array, so an
     * array of 3 yields entries for indices 0, 1 and 2 that read the array when run.
     */
    public static List toListenerList(com.baidu.searchbox.plugin.api.InvokeListener[] invokeListenerArr) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65541, null, invokeListenerArr)) != null) {
            return (List) invokeL.objValue;
        }
        List list = new ArrayList<>();
        if (invokeListenerArr == null) {
            if (BaseConfiger.isDebug()) {
                Log.v("PluginUtility", "convertInvokeListener method, but the listeners is null.");
            }
            return list;
        }
        int length = invokeListenerArr.length;
        for (int i = 0; i < length; i++) {
            list.add(new ArrayInvokeListener(invokeListenerArr, i));
        }
        return list;
    }

    /**
     * Unlike toListenerList, a null list gives null rather than an empty array. The array length
     * is fixed at the list size at call time, so later additions are not reachable, and an entry
     * whose index the list has shrunk past throws when run.
     */
    public static com.baidu.searchbox.plugin.api.InvokeListener[] toListenerArray(List list) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65542, null, list)) != null) {
            return (com.baidu.searchbox.plugin.api.InvokeListener[]) invokeL.objValue;
        }
        if (list == null) {
            return null;
        }
        int size = list.size();
        com.baidu.searchbox.plugin.api.InvokeListener[] listeners = new com.baidu.searchbox.plugin.api.InvokeListener[size];
        for (int i = 0; i < size; i++) {
            listeners[i] = new ListInvokeListener(list, i);
        }
        return listeners;
    }

    /**
     * Always wraps, even a null callback, which the adapter then ignores.
     */
    public static LoadContextCallback toLoadContextCallback(PluginInvoker.LoadContextCallback loadContextCallback) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65543, null, loadContextCallback)) != null) {
            return (LoadContextCallback) invokeL.objValue;
        }
        return new LoadContextCallbackAdapter(loadContextCallback);
    }

    /**
     * Finds the name by matching this process id against the ActivityManager's running-process
     * list, and returns null if that list is null or has no matching entry; context must be
     * non-null.
     */
    public static String getCurrentProcessName(Context context) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65544, null, context)) != null) {
            return (String) invokeL.objValue;
        }
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        String processName = null;
        if (runningAppProcesses == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
            if (info.pid == myPid) {
                processName = info.processName;
                break;
            }
        }
        return processName;
    }

    /**
     * 判断所有非空参数是否都可跨进程序列化
     */
    public static boolean canSerializeArgs(Object[] args) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65545, null, args)) != null) {
            return invokeL.booleanValue;
        }
        // A null or empty array counts as serializable. Null elements are skipped, and every other
        // element needs a ProcessCallback that accepts it through isSerializable or
        // isSerializableInHost, so {null, x} depends only on x.
        if (args != null && args.length != 0) {
            ProcessCallback processCallback = PluginInvoker.getProcessCallback();
            for (Object obj : args) {
                if (obj != null && (processCallback == null
                        || !processCallback.isSerializable(obj) && !processCallback.isSerializableInHost(obj))) {
                    return false;
                }
            }
        }
        return true;
    }
}
