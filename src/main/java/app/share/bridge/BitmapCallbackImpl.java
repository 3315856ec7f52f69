/*
 * Fallback BitmapCallback that acts only through a Titan interceptor in the static $ic. Each
 * method hands its own constant, this and its arguments to $ic, and it uses a non-null result.
 * With $ic null it reports not ready and drops bitmaps.
 */
package app.share.bridge;

import android.graphics.Bitmap;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class BitmapCallbackImpl implements BitmapCallback {
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   public BitmapCallbackImpl() {
      Interceptable interceptable = $ic;
      // invokeInitBody runs with this as receiver only when bit 1 of the context flag is set;
      // otherwise construction does nothing.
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

   @Override
   public boolean isReady() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(1048576, this);
         if (result != null) {
            return result.booleanValue;
         }
      }
      return false;
   }

   @Override
   public void onBitmap(Bitmap bitmap) {
      Interceptable interceptable = $ic;
      // Both branches return, so without $ic the bitmap is ignored, and with $ic it is only
      // forwarded.
      if (interceptable == null || interceptable.invokeL(1048577, this, bitmap) == null) {
         return;
      }
   }
}
