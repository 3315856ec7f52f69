/*
 * Lookup table for switching on InputMode. The static initializer fills an array, indexed by each
 * constant's ordinal, with case numbers 1 to 4 for MODE_ENTRY, MODE_AUDIO, MODE_NORMAL and
 * MODE_SHOW_MORE in that order. A switch reads the number for a mode's ordinal and picks its case
 * from it.
 */
package app.input;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.input.InputMode;

public final class InputModeOrdinalMap {
    public static int[] $SwitchMap$com$baidu$xiaoyan$input$InputMode;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Maps each InputMode ordinal to its switch case number
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        initialize: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(448247485, "Lqj0/e$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // When bit 1 of the flags is set, the interceptor's post-init step runs
                    // instead of building the table below.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(448247485, "Lqj0/e$a;");
                        break initialize;
                    }
                }
            }
            // The array is sized from values().length, so any InputMode constant not listed keeps
            // the value 0, which matches none of the cases 1 to 4.
            int[] map = new int[InputMode.values().length];
            map[InputMode.MODE_ENTRY.ordinal()] = 1;
            map[InputMode.MODE_AUDIO.ordinal()] = 2;
            map[InputMode.MODE_NORMAL.ordinal()] = 3;
            map[InputMode.MODE_SHOW_MORE.ordinal()] = 4;
            $SwitchMap$com$baidu$xiaoyan$input$InputMode = map;
        }
    }
}
