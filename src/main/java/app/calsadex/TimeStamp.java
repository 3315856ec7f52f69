/*
 * Mutable holder for one long millisecond value; SharedStoreHolder keeps a shared instance of it.
 */
package app.calsadex;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class TimeStamp {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public long millis;

    /**
     * No field is set here, so millis starts at 0 unless a hook-run constructor body or later code
     * writes it.
     */
    public TimeStamp() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }
}
