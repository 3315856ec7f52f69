/*
 * Forwards scroll-change callbacks, together with the AITabView it was built for, to
 * AITabView.onScrollChanged.
 */
package selectimage;

import android.view.View;

import com.baidu.newapp.publisher.selectimage.AITabView;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class ScrollChangeHandler implements View.OnScrollChangeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public final AITabView tabView;

    public ScrollChangeHandler(AITabView tabView) {
        this.tabView = tabView;
    }

    @Override
    public final void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        Interceptable interceptable = $ic;
        // The five arguments are boxed into a single Object array because the interceptor's common
        // entry point takes them that way. A non-null return from the interceptor skips the
        // forward.
        if (interceptable == null
                || interceptable.invokeCommon(1048576, this,
                        new Object[]{v, scrollX, scrollY, oldScrollX, oldScrollY}) == null) {
            AITabView.onScrollChanged(this.tabView, v, scrollX, scrollY, oldScrollX, oldScrollY);
        }
    }
}
