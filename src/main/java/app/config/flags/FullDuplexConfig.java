/*
 * Holds one optional flag, supportFullDuplex, that loadFromJson reads from a JSON string. The
 * static block may install an interceptor in $ic from ClassClinitInterceptorStorage, and it runs
 * before any instance exists. When $ic is set, the constructor and loadFromJson hand control to it
 * first and skip their own bodies if it takes over.
 */
package app.config.flags;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import kotlin.ResultKt;
import kotlin.Unit;

import org.json.JSONObject;

public final class FullDuplexConfig {

    public static final Companion Companion;
    /**
     * Interceptor shared by the constructor and loadFromJson; while it is null, both always run
     * their plain bodies.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /** The Kotlin companion object of this class. */
    public static final class Companion {
        public Companion(Object marker) {
        }
    }

    /**
     * Null until loadFromJson finds the key, then TRUE or FALSE; a later call without the key
     * keeps the earlier value.
     */
    public Boolean supportFullDuplex;

    static {
        Companion companion = null;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                // A null result leaves $ic unset and falls through to the normal Companion
                // creation.
                InterceptResult result = interceptable.invokeClinit(1866711743, "Ljl0/i;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The interceptor has taken over class initialization.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1866711743, "Ljl0/i;");
                        // Leaving the labelled block skips the allocation below, so Companion is
                        // assigned null in this case.
                        break init;
                    }
                }
            }
            companion = new Companion(null);
        }
        Companion = companion;
    }

    public FullDuplexConfig() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Bit 1 means the interceptor runs the constructor body itself, with this instance
            // passed as thisArg.
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    public final void loadFromJson(String str) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // A non-null interceptor result means the call was handled there, so the string is not
        // parsed at all.
        if ((interceptable != null) && (invokeL = interceptable.invokeL(1048576, this, str)) != null) {
            return;
        }
        // Null or empty input returns before parsing and leaves supportFullDuplex unchanged.
        if (str == null || str.length() == 0) {
            return;
        }
        try {
            JSONObject json = new JSONObject(str);
            // For example, {"supportFullDuplex":true} sets TRUE, {} leaves the field as it was,
            // and {"supportFullDuplex":"yes"} sets FALSE because optBoolean returns false for
            // values it cannot read as a boolean.
            if (json.has("supportFullDuplex")) {
                this.supportFullDuplex = Boolean.valueOf(json.optBoolean("supportFullDuplex"));
            }
        } catch (Throwable e) {
            // Malformed JSON lands here, the failure object is not kept, and the method returns
            // normally with the field untouched.
            ResultKt.createFailure(e);
        }
    }
}
