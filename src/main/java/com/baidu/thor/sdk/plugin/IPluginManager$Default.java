/*
 * Provides an IPluginManager that does nothing: install, installBuiltIn and cleanPlugins do no
 * work, and asBinder returns null unless the hook supplies a binder. Each method first offers the
 * call to the static $ic hook. Whatever the hook answers, the void methods then simply return.
 */
package com.baidu.thor.sdk.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class IPluginManager$Default implements IPluginManager {
        /**
         * Shared static hook checked at the top of every method and constructor in this class.
         * While it is null, the plain body runs.
         */
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        /**
         * If the hook is set and its pre-init step sets bit 1 of the context flag, the hook runs
         * the constructor body itself and construction ends there. Otherwise nothing more happens,
         * because the class holds no state.
         */
        public IPluginManager$Default() {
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

        @Override
        public void install(Uri uri, Bundle extra, IPluginInstallObserver observer) {
            Interceptable interceptable = $ic;
            // The method ends with no further work whether or not the hook returns a result.
            if (interceptable == null || interceptable.invokeLLL(1048578, this, uri, extra, observer) == null) {
                return;
            }
        }

        @Override
        public void cleanPlugins() {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
                return;
            }
        }

        @Override
        public void installBuiltIn(Bundle installInfo, IPluginInstallObserver observer) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048579, this, installInfo, observer) == null) {
                return;
            }
        }

        @Override
        public IBinder asBinder() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeV(1048576, this);
                if (result != null) {
                    return (IBinder) result.objValue;
                }
            }
            // With no hook result there is no binder to hand out, so callers that write asBinder()
            // into a Parcel send a null binder.
            return null;
        }
}
