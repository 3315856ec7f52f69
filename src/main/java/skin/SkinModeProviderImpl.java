/*
 * Default SkinModeProvider in which each method first offers the call, with its own numeric id, to
 * a Titan interceptor in $ic. With no interceptor, or a null answer, the fallbacks are fixed.
 * Skins report enabled, the default skin id is "0" and the night skin name is "night". The name
 * for any mode is an empty string, and the setter, apply and listener methods do nothing.
 */
package skin;

import android.content.Context;

import com.baidu.searchbox.skin.model.SkinModeType;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import skinlistener.SkinChangeListener;

public class SkinModeProviderImpl implements SkinModeProvider {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public SkinModeProviderImpl() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // Bit 1 of the flag hands the constructor body to the interceptor, which runs it with
            // this as the receiver.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    @Override
    public boolean isSkinEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048576, this);
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Defaults to true, unlike the night-mode queries, so skins count as enabled when nothing
        // intercepts.
        return true;
    }

    @Override
    public String getDefaultSkinId() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048577, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return "0";
    }

    @Override
    public void setSkinAnimated(boolean animated) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048578, this, animated) == null) {
            return;
        }
    }

    @Override
    public void applySkin(Context context, SkinModeType skinModeType, boolean animated) {
        Interceptable interceptable = $ic;
        // invokeLLZ carries both object arguments and the boolean in one call; applying a skin has
        // an effect only through the interceptor.
        if (interceptable == null || interceptable.invokeLLZ(1048579, this, context, skinModeType, animated) == null) {
            return;
        }
    }

    @Override
    public String getSkinName(SkinModeType skinModeType) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // The mode is forwarded as given, null included, and the empty-string fallback does
            // not depend on it.
            InterceptResult result = interceptable.invokeL(1048580, this, skinModeType);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return "";
    }

    @Override
    public void addSkinChangeListener(SkinChangeListener skinChangeListener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048581, this, skinChangeListener) == null) {
            return;
        }
    }

    @Override
    public String getNightSkinName() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(1048582, this);
            if (result != null) {
                return (String) result.objValue;
            }
        }
        return "night";
    }
}
