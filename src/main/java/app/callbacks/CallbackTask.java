/*
 * Packages a callback and a string key into a Runnable, so the pair can be queued and later handed
 * to WXYAccountGuideVideoPlayerView.invokeCallback on whichever thread runs it. A static
 * interceptor, when installed and returning non-null, replaces that call.
 */
package app.callbacks;

import com.baidu.searchbox.account.component.xiaoyan.WXYAccountGuideVideoPlayerView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import kotlin.jvm.functions.Function1;

public final class CallbackTask implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            WXYAccountGuideVideoPlayerView.invokeCallback(callback, key);
        }
    }

    public final Function1 callback;
    public final String key;

    public CallbackTask(Function1 callback, String key) {
        this.callback = callback;
        this.key = key;
    }
}
