/*
 * Stores a context, message ID, app ID and ClientEventInfo in final fields and, when a() runs,
 * hands them to e_2.a, so repeated calls pass the same values.
 */
package push.task;

import android.content.Context;

import com.baidu.android.pushservice.e_2;
import com.baidu.android.pushservice.m.d$c;
import com.baidu.android.pushservice.pull.ClientEventInfo;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ClientEventTask implements d$c {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final Context context;
    public final String appId;
    public final int msgId;
    public final ClientEventInfo eventInfo;

    public ClientEventTask(Context context, int msgId, String appId, ClientEventInfo eventInfo) {
        this.context = context;
        this.msgId = msgId;
        this.appId = appId;
        this.eventInfo = eventInfo;
    }

    @Override
    public final void a() {
        Interceptable interceptable = $ic;
        // A non-null result from the Interceptable replaces the e_2.a call entirely.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            e_2.a(context, msgId, appId, eventInfo);
            return;
        }
    }
}
