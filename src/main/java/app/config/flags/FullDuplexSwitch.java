/*
 * Gives ChatBridge the group and name of one switch through getGroup and getName. The constructor
 * sets name to "fullDuplex" and no shown code assigns group. Each getter first asks the
 * interceptor in $ic, using a different method id for each, and returns its objValue cast to
 * String when it answers. Otherwise it returns the field. The static block sets $ic before any
 * instance is built.
 */
package app.config.flags;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class FullDuplexSwitch extends ChatBridge {

    public static final Companion Companion;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /** The Kotlin companion object of this class. */
    public static final class Companion {
        public Companion(Object marker) {
        }
    }
    /**
     * Never assigned in the shown code, so getGroup yields null unless the field is set from
     * outside or the interceptor answers.
     */
    public String group;
    public String name;

    static {
        Companion companion = null;
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                // A null result leaves $ic unset, and normal initialization creates the Companion.
                InterceptResult result = interceptable.invokeClinit(1866711774, "Ljl0/j;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // The interceptor has taken over class initialization.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(1866711774, "Ljl0/j;");
                        // Leaving the block skips the Companion allocation, so Companion ends up
                        // null.
                        break init;
                    }
                }
            }
            companion = new Companion(null);
        }
        Companion = companion;
    }

    public FullDuplexSwitch() {
        super();
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Bit 1 hands the constructor body to the interceptor and returns early.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        // Skipped on that early return, so name stays null there.
        this.name = "fullDuplex";
    }

    @Override
    public String getGroup() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // A non-null interceptor result wins; its objValue must be a String or the cast throws
        // ClassCastException.
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048576, this)) != null) ? (String) invokeV.objValue : this.group;
    }

    @Override
    public String getName() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // Same pattern as getGroup, with its own method id, falling back to the name field.
        return ((interceptable != null) && (invokeV = interceptable.invokeV(1048577, this)) != null) ? (String) invokeV.objValue : this.name;
    }
}
