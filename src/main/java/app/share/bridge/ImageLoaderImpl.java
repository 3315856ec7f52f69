/*
 * Fallback ImageLoader whose three methods work only through a Titan interceptor in the static
 * $ic. Each passes its own constant, this and its arguments. Without $ic, prefetch and display do
 * nothing and loadBitmap returns null.
 */
package app.share.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ImageLoaderImpl implements ImageLoader {
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   public ImageLoaderImpl() {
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
   public void prefetch(String url) {
      Interceptable interceptable = $ic;
      // The method returns whether or not $ic is set and whatever it returns; url is only
      // forwarded.
      if (interceptable == null || interceptable.invokeL(1048576, this, url) == null) {
         return;
      }
   }

   @Override
   public Bitmap loadBitmap(String url, int size) {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         // url and size go as separate arguments. A null result falls through to null, so callers
         // must handle a missing bitmap.
         InterceptResult result = interceptable.invokeLI(1048577, this, url, size);
         if (result != null) {
            return (Bitmap) result.objValue;
         }
      }
      return null;
   }

   @Override
   public void display(Context context, String key, boolean enabled, String url) {
      Interceptable interceptable = $ic;
      // All four arguments are packed into an Object array, with enabled boxed to Boolean; the
      // result only feeds the null test.
      if (interceptable == null || interceptable.invokeCommon(1048578, this, new Object[]{context, key, enabled, url}) == null) {
         return;
      }
   }
}
