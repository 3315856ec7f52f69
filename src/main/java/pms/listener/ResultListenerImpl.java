/*
 * Implements ResultListener, but only onResult offers its data to the Interceptable. onEvent and
 * onProgress have empty bodies with no interceptor check, so events and progress updates are
 * always dropped.
 */
package pms.listener;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import model.PackageEventData;
import model.PackageProgressData;
import model.PackageResultData;

public class ResultListenerImpl implements ResultListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public ResultListenerImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 is set the interceptor runs the constructor body; either way no state is
            // set.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void onResult(PackageResultData data) {
        Interceptable interceptable = $ic;
        // The data is handed to the interceptor if one is set; nothing else happens to it.
        if (interceptable == null || interceptable.invokeL(1048576, this, data) == null) {
            return;
        }
    }

    @Override
    public void onEvent(PackageEventData eventData) {
    }

    @Override
    public void onProgress(PackageProgressData packageProgressData) {
    }
}
