/*
 * Implements PackageListener with bodies that do nothing by default. Each callback only forwards
 * its arguments to the Interceptable $ic when one is set, and returns whatever the result. The
 * interceptor can therefore give the listener behavior without any change to its callers.
 */
package pms.listener;

import com.baidu.searchbox.pms.bean.PackageInfo;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

import model.PackageProgressData;

public class PackageListenerImpl implements PackageListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public PackageListenerImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Whether or not the interceptor runs the body, the constructor sets no state, since
            // the class has no fields besides $fh.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void onDownloadStart(PackageInfo packageInfo, PackageProgressData progressData) {
        Interceptable interceptable = $ic;
        // Both branches return with nothing done; the interceptor's result is only tested, never
        // used.
        if (interceptable == null || interceptable.invokeLL(1048576, this, packageInfo, progressData) == null) {
            return;
        }
    }

    @Override
    public void onDownloadProgress(PackageInfo packageInfo, long bytesReceived, long bytesTotal) {
        Interceptable interceptable = $ic;
        // invokeCommon takes the arguments as an Object array, so the long byte counts are boxed
        // to Long; for example, 512 of 2048 bytes becomes {packageInfo, 512L, 2048L}.
        if (interceptable == null || interceptable.invokeCommon(1048577, this, new Object[]{packageInfo, bytesReceived, bytesTotal}) == null) {
            return;
        }
    }

    @Override
    public void onInstalled(PackageInfo packageInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, packageInfo) == null) {
            return;
        }
    }

    @Override
    public void onUninstalled(PackageInfo packageInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, packageInfo) == null) {
            return;
        }
    }

    @Override
    public void onUpdated(PackageInfo packageInfo) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048580, this, packageInfo) == null) {
            return;
        }
    }

    @Override
    public void onPackagesChanged(List added, List removed, List updated) {
        Interceptable interceptable = $ic;
        // The three lists are passed through untyped; nothing here reads or checks them, so null
        // lists reach the interceptor as null.
        if (interceptable == null || interceptable.invokeLLL(1048581, this, added, removed, updated) == null) {
            return;
        }
    }

    @Override
    public void onInstallProgress(PackageInfo packageInfo, long progress, long total) {
        Interceptable interceptable = $ic;
        // The same boxing as onDownloadProgress applies: progress and total travel as Long inside
        // the argument array.
        if (interceptable == null || interceptable.invokeCommon(1048582, this, new Object[]{packageInfo, progress, total}) == null) {
            return;
        }
    }

    @Override
    public void onInstallFailed(PackageInfo packageInfo, PackageProgressData progressData) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048583, this, packageInfo, progressData) == null) {
            return;
        }
    }

}
