/*
 * Gives every TextWatcher method an empty body, so a subclass only overrides the callbacks it
 * needs. The constructor and each callback first consult the static interceptor $ic, and the
 * interceptor may take over the call. When $ic is null, construction and every callback do
 * nothing.
 */
package input;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

/**
 * EmptyTextWatcher
 * 空的 TextWatcher 实现，供外部按需覆写
 */
public class EmptyTextWatcher implements TextWatcher {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public EmptyTextWatcher() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            // invokeUnInit lets the interceptor set flags on the context; if bit 1 is set,
            // invokeInitBody runs with this as thisArg and the constructor returns early.
            if ((flag & 1) != 0) {
                int extraFlag = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
        Interceptable interceptable = $ic;
        // Even with an interceptor set, a null result leaves the empty body, so nothing happens.
        if (interceptable == null || interceptable.invokeL(1048576, this, editable) == null) {
        }
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIII(1048577, this, charSequence, start, count, after) == null) {
        }
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLIII(1048578, this, charSequence, start, before, count) == null) {
        }
    }
}
