/*
 * Panel factory whose createPanel builds a new BgmComponent2 on each call. If the static
 * interceptor $ic supplies a non-null result, its objValue is cast to panel.Panel and returned
 * instead. The constructor lets the same interceptor run a replacement constructor body through an
 * InitContext.
 */
package app.bgm;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import factory.BasePanelFactory;

public final class DefaultPanelFactory extends BasePanelFactory {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public DefaultPanelFactory() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // If invokeUnInit sets bit 0 of the flag, the interceptor runs the body itself with
            // thisArg pointing at this instance, and the constructor then returns.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public panel.Panel createPanel() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (panel.Panel) result.objValue;
            }
        }
        // Nothing is cached, so each call yields a fresh component.
        return new BgmComponent2();
    }
}
