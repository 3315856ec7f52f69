/*
 * Event carrying a source ID and a reset flag, posted to the default BdEventBus to announce that a
 * tips source changed. post sends the message without a reset, and postWithReset lets callers
 * choose. Both build the message, log it when the debug flag read at class initialization is true,
 * and hand it to the bus. The constructor, the static initializer and each method first offer the
 * call to an interceptor, whose non-null result replaces the original body.
 */
package peldelin;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.bdeventbus.BdEventBus;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * Tips源更新消息</p>
 */
public class PeldeLinChangeSourceMessage {
    /**
     * Read from AppConfig.isDebug once, at class initialization, unless the interceptor skips that
     * step.
     */
    public static boolean debug;
    public static Interceptable $ic;
    private static final String TAG = "PeldeLinChangeSourceMessage";
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(2098515266, "Lt10/a;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                // With bit 1 set, debug is left at its default false, so postWithReset writes no
                // log line.
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(2098515266, "Lt10/a;");
                } else {
                    debug = AppConfig.isDebug();
                }
            } else {
                debug = AppConfig.isDebug();
            }
        } else {
            debug = AppConfig.isDebug();
        }
    }

    public PeldeLinChangeSourceMessage(NewTipsSourceID peldeLinSourceId, boolean isResetData) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = peldeLinSourceId;
            args[1] = isResetData;
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            // Bit 1 means the interceptor ran the constructor body, so neither field is assigned
            // here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
        this.peldeLinSourceId = peldeLinSourceId;
        this.resetData = isResetData;
    }

    public NewTipsSourceID peldeLinSourceId;

    public boolean resetData;//是否需要重置数据

    public static void post(NewTipsSourceID peldeLinSourceId) {
        Interceptable interceptable = $ic;
        // A non-null interceptor result replaces the post; otherwise it defaults to no reset, so
        // post(id) behaves as postWithReset(id, false).
        if (interceptable == null || interceptable.invokeL(65538, null, peldeLinSourceId) == null) {
            postWithReset(peldeLinSourceId, false);
            return;
        }
    }

    /**
     * 发送tips源更新的消息</p>
     *
     * @param peldeLinSourceId 源id
     * @param isResetData     是否需要重置数据
     */
    public static void postWithReset(NewTipsSourceID peldeLinSourceId, boolean isResetData) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLZ(65539, null, peldeLinSourceId, isResetData) == null) {
            PeldeLinChangeSourceMessage peldeLinSrcMessage = new PeldeLinChangeSourceMessage(peldeLinSourceId, isResetData);
            // String concatenation calls toString, giving for example
            // "PeldeLinChangeSourceMessage#mPeldeLinSourceID=<id>, mIsResetData=false".
            if (debug) {
                Log.d(TAG, "postPeldeLinSrcMsg, peldeLinSrcMessage=" + peldeLinSrcMessage);
            }
            // Delivery to subscribers is left to the bus; each call posts a new message instance.
            BdEventBus.Companion.getDefault().post(peldeLinSrcMessage);
            return;
        }
    }

    @Override
    public String toString() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return "PeldeLinChangeSourceMessage#mPeldeLinSourceID=" + peldeLinSourceId + ", mIsResetData=" + resetData;
    }
}
