/*
 * Reports agent health. reportException logs an exception's message when the agent configuration
 * asks for health data, and buildHealthData supplies a JSON array. Each method first offers the
 * call to the static interceptor $ic; a non-null result stands in for the body, and otherwise the
 * default body runs. The static initializer fetches the logger and the UAQ instance that
 * reportException uses, except when bit 1 of the class-init hook's flags is set, in which case
 * this code leaves both unassigned.
 */
package agent.report;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.uaq.agent.android.UAQ;

import agent.log.Logger2;
import agent.log.LoggerFactory;

import agent.base.BaseReporter;

import org.json.JSONArray;

public class HealthReporter extends BaseReporter {

    public static Logger2 logger;
    public static UAQ uaqAgent;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // The three else branches assign the same two fields, so the defaults apply when there is
        // no hook, when it returns null, or when bit 1 of its flags is clear.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(1691242505, "Ldh0/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(1691242505, "Ldh0/a;");
                } else {
                    logger = LoggerFactory.getLogger();
                    uaqAgent = UAQ.getInstance();
                }
            } else {
                logger = LoggerFactory.getLogger();
                uaqAgent = UAQ.getInstance();
            }
        } else {
            logger = LoggerFactory.getLogger();
            uaqAgent = UAQ.getInstance();
        }
    }

    public HealthReporter() {
        // If the hook sets bit 1 in the init context, the hook runs the constructor body with
        // thisArg set to this object and the constructor returns. Otherwise nothing follows the
        // implicit superclass call.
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

    public static void reportException(final Exception ex) {
        Interceptable interceptable = $ic;
        // A null interceptor result means the call was not handled, so the default path runs. The
        // config check comes before the null check. Example: an exception with message "timeout"
        // logs "noticeException:timeout", and a null message logs "noticeException:null".
        if (interceptable == null || interceptable.invokeL(65538, null, ex) == null) {
            if (!uaqAgent.getConfig().isCollectAgentHealth()) return;
            if (ex == null) return;

            logger.log((new StringBuilder("noticeException:")).append(ex.getMessage()).toString());
        }
    }

    @Override
    public JSONArray buildHealthData() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (JSONArray) result.objValue;
            }
        }
        // Without an interceptor result the method returns a fresh empty array, never null.
        return new JSONArray();
    }

    public void reset() {
        Interceptable interceptable = $ic;
        // Both branches return, so by default reset does nothing.
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            return;
        }
    }

}
