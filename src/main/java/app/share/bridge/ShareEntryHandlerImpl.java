/*
 * Fallback ShareEntryHandler behind ShareEntryHandler.DEFAULT. Both methods hand the call to the
 * static interceptor $ic when present; without it, handleEntry does nothing with the activity and
 * getTitle returns an empty string, never null.
 */
package app.share.bridge;

import com.baidu.searchbox.socialshare.baidu.bdshare.BDShareEntryActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * 分享入口处理
 */
public class ShareEntryHandlerImpl implements ShareEntryHandler {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ShareEntryHandlerImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 of the flag makes the interceptor run the constructor body, with this passed
            // through thisArg, which is set first.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void handleEntry(BDShareEntryActivity shareDialog) {
        Interceptable interceptable = $ic;
        // Whether the interceptor returns a result or not, the method returns without further
        // work.
        if (interceptable == null || interceptable.invokeL(1048577, this, shareDialog) == null) {
            return;
        }
    }

    @Override
    public String getTitle() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return "";
    }
}
