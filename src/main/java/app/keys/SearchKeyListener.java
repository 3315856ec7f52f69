/*
 * Key listener that forwards the view, key code and event to SearchController.handleKey for its
 * owner and returns that result as the consumed flag.
 */
package app.keys;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class SearchKeyListener implements View.OnKeyListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public final SearchController owner;

    public SearchKeyListener(SearchController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // When the interceptor answers with a non-null result, its booleanValue is returned
            // and SearchController is never called.
            InterceptResult result = interceptable.invokeLIL(1048576, this, v, keyCode, event);
            if (result != null) {
                return result.booleanValue;
            }
        }
        return SearchController.handleKey(owner, v, keyCode, event);
    }
}
