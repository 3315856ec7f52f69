/*
 * Wraps a callback and its PlayTask in a Runnable, so the pair can be posted and later handed to
 * DuplexAudioManager.dispatchCallback.
 */
package app.chat2;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import av.PlayTask;

import kotlin.jvm.functions.Function1;

public final class CallbackTask implements Runnable {
    // Titan 热修复拦截器
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final Function1 callback;
    public final PlayTask target;

    // 创建Runnable实例
    public CallbackTask(Function1 callback, PlayTask target) {
        this.callback = callback;
        this.target = target;
    }

    // 运行方法
    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        // When $ic is set and invokeV returns a non-null result, the interceptor has handled the
        // call and the dispatch is skipped.
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            DuplexAudioManager.dispatchCallback(this.callback, this.target);
        }
    }
}
