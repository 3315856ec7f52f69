/*
 * Fallback SwitchConfig used as SwitchConfig.DEFAULT. getSwitch passes key and defaultValue to the
 * static interceptor $ic and returns its booleanValue; without an interceptor or a result it
 * returns false.
 */
package app.share.bridge;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 配置开关
 */
public class SwitchConfigImpl implements SwitchConfig {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SwitchConfigImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 of the flag lets the interceptor run the constructor body on this object,
            // passed in thisArg.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public boolean getSwitch(String key, boolean defaultValue) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // invokeLZ carries the string key and the boolean defaultValue together.
            InterceptResult result = interceptable.invokeLZ(1048576, this, key, defaultValue);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

}
