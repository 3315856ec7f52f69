/*
 * Supplies a do-nothing IPluginInstallObserver: asBinder returns null and the install callback
 * ignores its arguments, unless the $ic interceptor takes over the constructor or either method.
 */
package com.baidu.thor.sdk.plugin;

import android.os.Bundle;
import android.os.IBinder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/** Default implementation for IPluginInstallObserver. */
public class IPluginInstallObserver$Default implements IPluginInstallObserver {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public IPluginInstallObserver$Default() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    /**
     * Return the binder.
     */
    @Override
    public IBinder asBinder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (IBinder) result.objValue;
            }
        }
        // A null binder means this object is not backed by any Binder that could be passed to
        // another process.
        return null;
    }

    /**
     * Does nothing.
     */
    @Override
    public void onPluginInstalled(int result, Bundle extras) {
        Interceptable interceptable = $ic;
        // The interceptor result only decides whether the body runs, and the body is empty either
        // way, so the callback never has an effect here.
        if (interceptable == null || interceptable.invokeIL(1048577, this, result, extras) == null) {
            return;
        }
    }
}
