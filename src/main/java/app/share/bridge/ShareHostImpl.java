/*
 * Fallback ShareHost whose five methods act only through a Titan interceptor in the static $ic.
 * Each sends its own constant, this and its single argument if it has one. Without $ic the setters
 * and start do nothing, no state is kept here, and isDone stays false.
 */
package app.share.bridge;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.searchbox.socialshare.ShareListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareHostImpl implements ShareHost {
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   public ShareHostImpl() {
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
   public void setListener(ShareListener listener) {
      Interceptable interceptable = $ic;
      // Both branches return; the listener is forwarded, not stored.
      if (interceptable == null || interceptable.invokeL(1048576, this, listener) == null) {
         return;
      }
   }

   @Override
   public void setBitmap(Bitmap bitmap) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeL(1048577, this, bitmap) == null) {
         return;
      }
   }

   @Override
   public void start(Context context) {
      Interceptable interceptable = $ic;
      // start does not check whether the setters ran before it; it forwards only the context.
      if (interceptable == null || interceptable.invokeL(1048578, this, context) == null) {
         return;
      }
   }

   @Override
   public void setText(String text) {
      Interceptable interceptable = $ic;
      if (interceptable == null || interceptable.invokeL(1048579, this, text) == null) {
         return;
      }
   }

   @Override
   public boolean isDone() {
      Interceptable interceptable = $ic;
      if (interceptable != null) {
         InterceptResult result = interceptable.invokeV(1048580, this);
         if (result != null) {
            return result.booleanValue;
         }
      }
      // Reached when there is no interceptor or its result is null.
      return false;
   }
}
