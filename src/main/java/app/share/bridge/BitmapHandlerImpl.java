/*
 * Fallback BitmapHandler behind BitmapHandler.DEFAULT. Each method forwards to the static
 * interceptor $ic when one is set and otherwise gives a fixed answer: isReady reports false and
 * setBitmap keeps nothing.
 */
package app.share.bridge;

import android.graphics.Bitmap;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 大图处理
 */
public class BitmapHandlerImpl implements BitmapHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public BitmapHandlerImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // With bit 1 of the init flag set, the interceptor runs the constructor body; thisArg
            // is filled first because the new object reaches invokeInitBody only through the
            // context.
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
    public void setBitmap(Bitmap bitmap) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, bitmap) == null) {
            return;
        }
    }
}
