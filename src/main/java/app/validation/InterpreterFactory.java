/*
 * Builds validation interpreters by reflection. An underscore-separated name becomes a class name
 * under a fixed package, and that class is instantiated through its no-argument constructor. The
 * new interpreter is then tagged with the original name. createInterpreter delegates to
 * loadInterpreter, and the shared instance comes from SingletonHolder. Every method first offers
 * the call to the static interceptor $ic, whose non-null result replaces the body.
 */
package app.validation;

import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.validation.js.BaseInterpreter;
import com.baidu.validation.utils.ValidationLog;

public class InterpreterFactory {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Ignores its argument and runs the no-argument constructor; SingletonHolder builds the shared
     * instance through it, passing null.
     */
    public InterpreterFactory(Marker marker) {
        this();
    }

    public static InterpreterFactory getInstance() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65538, null)) != null) {
            return (InterpreterFactory) invokeV.objValue;
        }
        return SingletonHolder.getInstance();
    }

    public static String toClassName(String name) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65539, null, name)) != null) {
            return (String) invokeL.objValue;
        }
        // Example: "check_phone" splits into "check" and "phone", and each first letter is
        // upper-cased, giving the package prefix followed by "CheckPhone".
        String[] split = name.split("_");
        StringBuilder sb = new StringBuilder();
        sb.append("com.baidu.validation.js.interpreter.");
        for (String part : split) {
            char[] charArray = part.toCharArray();
            // Subtracting ' ' (32) turns an ASCII lower-case letter into its upper-case form; any
            // other first character is kept unchanged.
            if (charArray[0] >= 'a' && charArray[0] <= 'z') {
                charArray[0] = (char) (charArray[0] - ' ');
            }
            sb.append(new String(charArray));
        }
        return sb.toString();
    }

    public BaseInterpreter createInterpreter(String name) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeL = interceptable.invokeL(1048576, this, name)) == null) ? loadInterpreter(name) : (BaseInterpreter) invokeL.objValue;
    }

    public final BaseInterpreter loadInterpreter(String name) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(1048577, this, name)) != null) {
            return (BaseInterpreter) invokeL.objValue;
        }
        // Null or empty names yield null without any reflection.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        try {
            BaseInterpreter baseInterpreter = (BaseInterpreter) Class.forName(toClassName(name)).newInstance();
            baseInterpreter.setName(name);
            return baseInterpreter;
        } catch (Exception e) {
            ValidationLog.e(e);
            return null;
        }
    }

    public InterpreterFactory() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
            }
        }
    }
}
