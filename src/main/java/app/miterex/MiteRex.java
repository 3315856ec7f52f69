/*
 * KvStore subclass reached as a lazy singleton: getInstance returns MiteRexHolder.INSTANCE, which
 * the JVM creates only when that holder class is first initialized, unless a Titan interceptor
 * answers with another instance.
 */
package app.miterex;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import kvstore.KvStore;

public class MiteRex extends KvStore {
    public static MiteRex getInstance() {
        InterceptResult result;
        Interceptable interceptable = $ic;
        if (interceptable == null || (result = interceptable.invokeV(65538, null)) == null) {
            return MiteRexHolder.INSTANCE;
        }
        return (MiteRex) result.objValue;
    }

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * The token is ignored. This constructor lets MiteRexHolder construct with a null argument.
     */
    public MiteRex(ConfigToken configToken) {
        this();
    }

    public MiteRex() {
        // The super call runs before the interceptor check, so the KvStore part is always
        // constructed with "thor_config", even when the interceptor replaces the rest of the body.
        super("thor_config");
        // A Titan hotfix may replace the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Flag bit 1 hands the remaining constructor body to the interceptor with thisArg set
            // to this; otherwise nothing more runs.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

}
