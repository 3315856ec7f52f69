/*
 * TextWatcher whose three callbacks do nothing on their own. Each one offers the call to the
 * hotfix interceptor and otherwise just returns, so a subclass can override only the callbacks it
 * needs.
 */
package app.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SimpleTextWatcher implements TextWatcher {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * When an interceptor is installed and sets bit 1 in the init flag, this object becomes
     * thisArg and invokeInitBody runs the replacement constructor body before returning.
     */
    public SimpleTextWatcher() {
        Interceptable interceptable = $ic;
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
    public void afterTextChanged(Editable editable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, editable) == null) {
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Interceptable interceptable = $ic;
        // The text and the three ints are passed on unchanged. Each callback uses its own method
        // id, so the interceptor can tell the callbacks apart.
        if (interceptable == null || interceptable.invokeLIII(1048577, this, charSequence, start, count, after) == null) {
            return;
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIII(1048578, this, charSequence, start, before, count) == null) {
            return;
        }
    }
}
