/*
 * Binds a MainActivity to a BiConsumer whose String key and Function1 arguments are forwarded to
 * ListenerRegistry.dispatchListener. The $ic interceptor can replace that call by returning a
 * result.
 */
package app.home.actions;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.xiaoyan.home.MainActivity;

import java.util.function.BiConsumer;

import kotlin.jvm.functions.Function1;

public final class ActivityLinkConsumer implements BiConsumer
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final MainActivity activity;
        public ActivityLinkConsumer(MainActivity mainActivity){
            this.activity = mainActivity;
        }



        @Override
        public final void accept(Object left, Object right) 
          {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048576, this, left, right) == null) {
                // The unchecked casts mean a wrongly typed left or right argument ends in
                // ClassCastException before any dispatch takes place.
                ListenerRegistry.dispatchListener(activity, (String) left, (Function1) right);
                return;
            }
        }

    }
