/*
 * Provider that supplies SpeechController instances, each a new TtsSpeechController unless the
 * interceptor returns its own object.
 */
package speech;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import provider.InstanceProvider;

public final class SpeechControllerImpl extends InstanceProvider {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * The class has no fields of its own, so the constructor only gives an installed interceptor
     * the chance to run a replacement body.
     */
    public SpeechControllerImpl() {
        super();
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
    public SpeechController createInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                // A non-null result's object value is cast to SpeechController, so an interceptor
                // must return that type or the cast throws ClassCastException.
                return (SpeechController) result.objValue;
            }
        }
        return new TtsSpeechController();
    }
}
