/*
 * Adapts a MainActivity to a BiConsumer that takes a String key and a Function1, forwarding both
 * to ListenerRegistry.dispatchListenerAlt unless the $ic interceptor returns a result.
 */
package app.home.actions;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.MainActivity;

import java.util.function.BiConsumer;

import kotlin.jvm.functions.Function1;

public final class ActivityActionConsumer implements BiConsumer
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final MainActivity activity;
        public ActivityActionConsumer(MainActivity mainActivity){
            this.activity = mainActivity;
        }



        @Override
        public final void accept(Object left, Object right) 
          {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048576, this, left, right) == null) {
                // Arguments are cast without checks, so a left value that is not a String, or a
                // right that is not a Function1, throws ClassCastException here.
                ListenerRegistry.dispatchListenerAlt(activity, (String) left, (Function1) right);
                return;
            }
        }

    }
