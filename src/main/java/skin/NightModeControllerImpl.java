/*
 * Default NightModeController whose every method first offers the call to a Titan interceptor
 * stored in $ic. With no interceptor, or when the interceptor returns null, the setters and
 * bind/unbind do nothing. In that case each query returns false, so night mode reads as off, not
 * following the system and unsupported. Each method passes its own numeric id so the interceptor
 * can tell the calls apart.
 */
package skin;

import com.baidu.searchbox.skin.callback.NightModeChangeListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class NightModeControllerImpl implements NightModeController {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public NightModeControllerImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the flag is set, the interceptor runs the constructor body itself with
            // this instance as the receiver and the constructor returns; otherwise the empty
            // default body applies.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public void setNightModeEnabled(boolean enabled) {
        Interceptable interceptable = $ic;
        // Nothing else happens here whether or not the interceptor answers; the call has an effect
        // only through what the interceptor itself does.
        if (interceptable == null || interceptable.invokeZ(1048576, this, enabled) == null) {
            return;
        }
    }

    @Override
    public void setNightModeFollowSystem(boolean followSystem) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048577, this, followSystem) == null) {
            return;
        }
    }

    @Override
    public void unbindView(Object obj) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048578, this, obj) == null) {
            return;
        }
    }

    @Override
    public void bindView(Object obj, NightModeChangeListener nightModeChangeListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048579, this, obj, nightModeChangeListener) == null) {
            return;
        }
    }

    @Override
    public boolean isNightMode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // A non-null result supplies the answer in booleanValue; a null result falls through
            // to the false default.
            InterceptResult result = interceptable.invokeV(1048580, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    @Override
    public boolean isFollowSystem() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048581, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }

    @Override
    public boolean isNightModeSupported() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048582, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return false;
    }
}
