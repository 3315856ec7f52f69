/*
 * Builds a table from InputMode ordinals to the fixed case numbers 1 to 4, so code can branch on a
 * stable int instead of on the enum's ordinal. The table is filled once during class
 * initialization unless an interceptor reports that it handled initialization.
 */
package app.chat.input;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.input.InputMode;

public final class InputModeMap {
    /**
     * Indexed by InputMode.ordinal(). Modes without an entry below stay at 0, and the whole table
     * stays null if initialization is skipped.
     */
    public static int[] $SwitchMap$com$baidu$xiaoyan$input$InputMode;
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        // Titan hotfix interception of the static initializer
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-62233922, "Lwq0/e$a;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-62233922, "Lwq0/e$a;");
                        break init;
                    }
                }
            }
            // Sized from values() so every mode has a slot. For example, MODE_AUDIO's slot holds 2
            // whatever its ordinal is, so reordering the enum does not change the numbers.
            int[] switchMap = new int[InputMode.values().length];
            switchMap[InputMode.MODE_ENTRY.ordinal()] = 1;
            switchMap[InputMode.MODE_AUDIO.ordinal()] = 2;
            switchMap[InputMode.MODE_NORMAL.ordinal()] = 3;
            switchMap[InputMode.MODE_SHOW_MORE.ordinal()] = 4;
            // Assigned only after all four entries are written, so readers never see a half-filled
            // table.
            $SwitchMap$com$baidu$xiaoyan$input$InputMode = switchMap;
        }
    }
}
