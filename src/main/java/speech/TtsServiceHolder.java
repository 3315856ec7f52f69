/*
 * Keeps one shared holder object and a static reference to the text-to-speech service, named by
 * the pair tts and tts_service. Both are created in the class initializer. getService reads the
 * static reference rather than per-instance state, so every holder returns the same value.
 * SpeechController exposes the shared instance as an interface constant.
 */
package speech;

import com.baidu.pyramid.runtime.service.ServiceReference;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class TtsServiceHolder {
    public static TtsServiceHolder instance;

    public static ServiceReference ttsService;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // When the interceptor storage reports flag bit 1, the post-initialization callback runs
        // and both assignments below are skipped.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1088192509, "Lul/g$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // a patched initializer has already run, skip the original one
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1088192509, "Lul/g$a;");
                        break clinit;
                    }
                }
            }
            instance = new TtsServiceHolder();
            ttsService = new ServiceReference("tts", "tts_service");
        }
    }

    /**
     * There are no fields to set, so the constructor only lets an installed interceptor run a
     * replacement body.
     */
    public TtsServiceHolder() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    /**
     * Returns the interceptor's object when it gives a non-null result, otherwise the static
     * ttsService shared by all instances.
     */
    public final ServiceReference getService() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (ServiceReference) result.objValue;
            }
        }
        return ttsService;
    }
}
