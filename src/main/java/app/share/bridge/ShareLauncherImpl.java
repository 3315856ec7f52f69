/*
 * Fallback ShareLauncher that launches nothing unless a Titan interceptor is stored in the static
 * $ic.
 */
package app.share.bridge;

import android.content.Context;

import com.baidu.searchbox.socialshare.ShareCallback;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class ShareLauncherImpl implements ShareLauncher {
   public static Interceptable $ic;
   public transient FieldHolder $fh;

   public ShareLauncherImpl() {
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
   public void launch(Context context, String title, String content, String url, String imageUrl, ShareCallback callback) {
      Interceptable interceptable = $ic;
      // All six arguments go to invokeCommon in an Object array, in declaration order. Without $ic
      // the callback is not invoked here, and the result only feeds the null test.
      if (interceptable == null
            || interceptable.invokeCommon(1048576, this, new Object[]{context, title, content, url, imageUrl, callback}) == null) {
         return;
      }
   }
}
