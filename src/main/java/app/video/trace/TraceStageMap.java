/*
 * Holds a lookup table from VideoPlayTraceStage ordinals to small case numbers, the form a switch
 * over that enum uses. The table is built once in the static initializer. If the
 * class-initialization interceptor marks initialization as taken over, the array stays null
 * instead. The interceptor may also install $ic.
 */
package app.video.trace;

import com.baidu.newapp.video.core.ubc.VideoPlayTraceStage;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class TraceStageMap {
    public static final int[] $SwitchMap$com$baidu$newapp$video$core$ubc$VideoPlayTraceStage;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        clinit: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(515485638, "Lrk/b$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(515485638, "Lrk/b$a;");
                        // original initializer is skipped
                        $SwitchMap$com$baidu$newapp$video$core$ubc$VideoPlayTraceStage = null;
                        break clinit;
                    }
                }
            }
            // The array is sized by the number of enum constants, so every ordinal is a valid
            // index. CREATE_PLAYER maps to 1, BEGIN_PLAYER to 2, and every other stage stays 0.
            int[] map = new int[VideoPlayTraceStage.values().length];
            map[VideoPlayTraceStage.CREATE_PLAYER.ordinal()] = 1;
            map[VideoPlayTraceStage.BEGIN_PLAYER.ordinal()] = 2;
            $SwitchMap$com$baidu$newapp$video$core$ubc$VideoPlayTraceStage = map;
        }
    }
}
