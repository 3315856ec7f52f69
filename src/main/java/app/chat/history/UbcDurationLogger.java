/*
 * Sends a duration event for the history_list page through UBC flow "7554". beginFlow gets the
 * UBCManager through a lazily created Lazy and stores the new flow in a static field. endFlow
 * builds a JSON payload from the two timestamps the caller passes, attaches it to that flow, ends
 * it and clears the field. The timestamps come from the caller and are only copied into the
 * payload. All state is static and no method is synchronized, so the begin/end pairing relies on
 * callers.
 */
package app.chat.history;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UBCManager;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks only one UBC duration flow at a time, held in a static field. beginFlow replaces any
 * flow that has not yet ended.
 */
public final class UbcDurationLogger {
    /**
     * Created in the static initializer; endFlow builds its payload through this object rather
     * than through the receiver.
     */
    public static UbcDurationLogger instance;
    /**
     * The UBCManager is looked up on the first getUbcManager call, not when the class loads.
     */
    public static Lazy ubcManagerLazy;
    public static Flow flow;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // A Titan hotfix may take over class initialization and skip the default setup
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(2063421623, "Lqh0/f;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(2063421623, "Lqh0/f;");
                        break initialize;
                    }
                }
            }
            // Skipped when the interceptor's flag bit 1 is set; instance and ubcManagerLazy are
            // then left to its post-init step.
            instance = new UbcDurationLogger();
            ubcManagerLazy = LazyKt.lazy(UbcManagerProvider.INSTANCE);
        }
    }

    /**
     * With no interceptor the constructor does nothing, because all the state lives in static
     * fields.
     */
    public UbcDurationLogger() {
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

    public final void beginFlow() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048579, this) == null) {
            flow = getUbcManager().beginFlow("7554");
            return;
        }
    }

    public final void endFlow(long startTimestamp, long endTimestamp) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(1048576, this, new Object[]{startTimestamp, endTimestamp}) == null) {
            // Does nothing when no flow is active, so endFlow without a matching beginFlow is
            // harmless.
            Flow current = flow;
            if (current != null) {
                // For example, endFlow(1000, 4000) attaches
                // {"from":"wxy","page":"history_list","type":"duration","value":"page","ext":{"start_time":"1000","end_time":"4000"}}
                // as a string.
                current.setValueWithDuration(instance.buildDurationJson(startTimestamp, endTimestamp).toString());
                current.end();
            }
            // Cleared even when no flow was active, so calling endFlow twice ends the flow only
            // once.
            flow = null;
            return;
        }
    }

    public final JSONObject buildDurationJson(long startTimestamp, long endTimestamp) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(1048577, this, new Object[]{startTimestamp, endTimestamp});
            if (result != null) {
                return (JSONObject) result.objValue;
            }
        }
        try {
            JSONObject root = new JSONObject();
            root.put("from", "wxy");
            root.put("page", "history_list");
            root.put("type", "duration");
            root.put("value", "page");
            JSONObject ext = new JSONObject();
            ext.put("start_time", String.valueOf(startTimestamp));
            ext.put("end_time", String.valueOf(endTimestamp));
            // putOpt skips null values, but ext is never null here, so the ext entry is always
            // written.
            root.putOpt("ext", ext);
            return root;
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public final UBCManager getUbcManager() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048578, this);
            if (result != null) {
                return (UBCManager) result.objValue;
            }
        }
        return (UBCManager) ubcManagerLazy.getValue();
    }
}
