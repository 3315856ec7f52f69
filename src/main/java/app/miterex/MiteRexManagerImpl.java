/*
 * IMiteRexManager whose every operation is delegated to a Titan interceptor in $ic, each method
 * under its own id. With no interceptor, or with a null result, getBuiltInConfig and getConfig
 * return null, while refreshConfig, saveConfig and updateConfig do nothing.
 */
package app.miterex;

import com.baidu.thor.sdk.manager.ioc.IMiteRex;
import com.baidu.thor.sdk.manager.ioc.IMiteRexManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class MiteRexManagerImpl implements IMiteRexManager {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public MiteRexManagerImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Flag bit 1 lets the interceptor run the constructor body with thisArg set to this
            // instance; otherwise the constructor does no work.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public IMiteRex getBuiltInConfig(String type) {
        InterceptResult result;
        Interceptable interceptable = $ic;
        // A non-null InterceptResult supplies the config through objValue, cast to IMiteRex; any
        // other outcome yields null.
        if (interceptable == null || (result = interceptable.invokeL(1048576, this, type)) == null) {
            return null;
        }
        return (IMiteRex) result.objValue;
    }

    @Override
    public IMiteRex getConfig(int type) {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable == null || (result = interceptable.invokeI(1048577, this, type)) == null) {
            return null;
        }
        return (IMiteRex) result.objValue;
    }

    @Override
    public void refreshConfig() {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        // The interceptor's return value is discarded, so any refreshing happens only inside the
        // interceptor.
        interceptable.invokeV(1048578, this);
    }

    @Override
    public void saveConfig(IMiteRex curConfig) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        // curConfig is forwarded as is, null included; saveConfig and updateConfig differ only in
        // the id they pass.
        interceptable.invokeL(1048579, this, curConfig);
    }

    @Override
    public void updateConfig(IMiteRex curConfig) {
        Interceptable interceptable = $ic;
        if (interceptable == null) {
            return;
        }
        interceptable.invokeL(1048580, this, curConfig);
    }
}
