/*
 * Touch listener tied to one TopBanner that passes every touch to CreateLayoutAction.dispatchTouch
 * and returns its boolean. The exception is when the static interceptor $ic is set and returns a
 * result for this method; then that result's boolean is returned instead.
 */
package app.banner;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ViewTouchListener implements View.OnTouchListener
{
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * This banner is the first argument of every dispatch. The field is final, so a listener
     * serves a single banner for its whole life.
     */
    public final TopBanner owner;
        public ViewTouchListener(TopBanner owner){
            this.owner = owner;
        }


      @Override
      public final boolean onTouch(View v, MotionEvent e) 
      {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
          InterceptResult result = interceptable.invokeLL(1048576, this, v, e);
          if (result != null) {
              return result.booleanValue;
          }
      }
      return CreateLayoutAction.dispatchTouch(owner, v, e);
      }

    }
