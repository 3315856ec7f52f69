/*
 * Stores a type, context, app ID and flag in final fields and passes them to e_2.a when a() runs.
 * This overload takes the int type first, unlike the one ClientEventTask calls.
 */
package push.task;

import android.content.Context;

import com.baidu.android.pushservice.e_2;
import com.baidu.android.pushservice.m.d$c;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class PushDispatchTask implements d$c {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final int type;
    public final Context context;
    public final String appId;
    public final boolean flag;

    public PushDispatchTask(int type, Context context, String appId, boolean flag) {
        this.type = type;
        this.context = context;
        this.appId = appId;
        this.flag = flag;
    }

    @Override
    public final void a() {
        Interceptable interceptable = $ic;
        // With a non-null interceptor result, e_2.a is not called.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            e_2.a(type, context, appId, flag);
            return;
        }
    }
}
