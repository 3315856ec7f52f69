/*
 * Supplies the application name for the AppInfo contract by asking the AppNameSource singleton.
 * The constructor and getAppName first consult the static Interceptable $ic. When $ic is set and
 * returns a result, that result takes the place of the normal body; otherwise the plain code runs.
 * Callers normally get the shared instance from AppNameProviderHolder.
 */
package app.identity;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import app.appname.AppNameSource;
import app.deviceinfo.AppInfo;

public class AppNameProvider implements AppInfo {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public AppNameProvider() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
    }

    @Override
    public String getAppName() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        // Reached only when no interceptor is set or it returned null; the name is fetched from
        // AppNameSource on every call, with nothing cached here.
        return AppNameSource.getInstance().getAppName();
    }


}
